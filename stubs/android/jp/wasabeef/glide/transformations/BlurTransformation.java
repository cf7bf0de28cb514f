// Stand-in for glide-transformations 2.x's BlurTransformation (jp.wasabeef.glide.transformations),
// which no registry here serves: only the members that the app calls. A Glide 3 bitmap
// transformation that blurs the image with a box blur of the given radius, across then down.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int[] pixels = new int[width * height];
        int[] across = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        boxBlur(pixels, across, height, width, width, 1);
        boxBlur(across, pixels, width, height, 1, width);
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(width, height, config);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, config);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ")";
    }

    /**
     * Each output pixel is the mean of the 2 * radius + 1 pixels around it along its line (edge
     * pixels repeat past the ends); a line starts every lineStep and its pixels are pixelStep apart.
     */
    private void boxBlur(int[] src, int[] dst, int lines, int length, int lineStep, int pixelStep) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = src[start + clamp(i, length) * pixelStep];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[start + i * pixelStep] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | b / window;
                int out = src[start + clamp(i - radius, length) * pixelStep];
                int in = src[start + clamp(i + radius + 1, length) * pixelStep];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(length - 1, index));
    }
}
