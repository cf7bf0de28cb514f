/*
 * Draws the source bitmap through a clamped BitmapShader into a rounded rectangle of the same
 * size, so only the area inside the rounded corners is painted. getId keys Glide's cache by the
 * radius.
 */
package com.fm.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.fm.util.DensityUtil

/**
 * A Glide transformation that rounds the bitmap's corners by radiusDp.
 */
class RoundedCornerTransform(context: Context, private val radiusDp: Int) : BitmapTransformation(context) {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // The output keeps the source's size, not outWidth by outHeight. A pooled bitmap of that
        // size and config is reused when the pool has one; otherwise a new bitmap is made.
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
                ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // radiusDp is converted to pixels on every transform.
        val radius = DensityUtil.dp2pxFloat(radiusDp.toFloat())
        Canvas(result).drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, paint)
        return result
    }

    override fun getId(): String {
        // Different radii give different ids, so Glide caches their results apart.
        return "com.fm.view.RoundedCornerTransform$radiusDp"
    }
}
