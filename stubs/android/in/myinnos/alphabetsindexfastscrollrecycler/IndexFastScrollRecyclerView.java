package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

/**
 * Stand-in for the AlphabetIndex-Fast-Scroll-RecyclerView library (no registry serves it): a
 * RecyclerView with an index bar at its right edge that lists the sections of its adapter (a
 * SectionIndexer); touching a letter scrolls to the first item of that section.
 */
public class IndexFastScrollRecyclerView extends RecyclerView {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barWidth;

    public IndexFastScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Sizes and colors are fixed here, and attrs only reaches RecyclerView, unlike the
        // library, which also reads its own index-bar attributes from it.
        float density = context.getResources().getDisplayMetrics().density;
        barWidth = 20 * density;
        barPaint.setColor(Color.BLACK);
        barPaint.setAlpha(153);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndexBarColor(String color) {
        int alpha = barPaint.getAlpha();
        barPaint.setColor(Color.parseColor(color));
        barPaint.setAlpha(alpha);
        invalidate();
    }

    public void setIndexBarTransparentValue(float value) {
        barPaint.setAlpha((int) (255 * value));
        invalidate();
    }

    public void setIndexBarTextColor(String color) {
        textPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    private Object[] sections() {
        Adapter adapter = getAdapter();
        if (adapter instanceof SectionIndexer) {
            Object[] sections = ((SectionIndexer) adapter).getSections();
            if (sections != null) {
                return sections;
            }
        }
        return new Object[0];
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = sections();
        if (sections.length == 0) {
            return;
        }
        // This draws a plain square bar over the full height and no preview of the touched letter,
        // unlike the library, which draws a rounded, inset bar and shows the touched letter large
        // while it is pressed.
        float left = getWidth() - barWidth;
        canvas.drawRect(left, 0, getWidth(), getHeight(), barPaint);
        float cell = (float) getHeight() / sections.length;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), left + barWidth / 2,
                    cell * i + (cell + textPaint.getTextSize()) / 2, textPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return (sections().length > 0 && e.getX() >= getWidth() - barWidth) || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Object[] sections = sections();
        if (sections.length == 0 || e.getX() < getWidth() - barWidth) {
            return super.onTouchEvent(e);
        }
        int section = (int) (e.getY() / getHeight() * sections.length);
        section = Math.max(0, Math.min(sections.length - 1, section));
        int position = ((SectionIndexer) getAdapter()).getPositionForSection(section);
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
        return true;
    }
}
