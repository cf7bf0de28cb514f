/*
 * Measures and draws a single string with a white anti-aliased Paint. The text, padding, alpha and
 * colour-filter setters redraw it. The intrinsic size adds the padding to the text's measured
 * width and font height, while draw centres the text in whatever bounds it is given.
 */
package com.fm.view

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * Draws one line of white text, sized by the text and the padding (the seek bar thumb that shows
 * the play time).
 */
class TextDrawable(resources: Resources, text: String, textSize: Float) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = android.graphics.Color.WHITE
        this.textSize = textSize
        textAlign = Paint.Align.LEFT
    }
    private var paddingLeft = 0
    private var paddingTop = 0
    private var paddingRight = 0
    private var paddingBottom = 0

    var text: String = text
        set(value) {
            field = value
            invalidateSelf()
        }

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        paddingLeft = left
        paddingTop = top
        paddingRight = right
        paddingBottom = bottom
        invalidateSelf()
    }

    override fun getIntrinsicWidth(): Int {
        // The measured text width is rounded up to whole pixels, and the left and right padding
        // are added.
        return Math.ceil(paint.measureText(text).toDouble()).toInt() + paddingLeft + paddingRight
    }

    override fun getIntrinsicHeight(): Int {
        val fm = paint.fontMetricsInt
        // The height is the font's ascent-to-descent span (ascent is negative), plus the top and
        // bottom padding. It does not depend on the text itself.
        return fm.descent - fm.ascent + paddingTop + paddingBottom
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        val fm = paint.fontMetricsInt
        // Centred in the bounds, which the seek bar may make larger than the intrinsic size.
        val x = b.left + (b.width() - paint.measureText(text)) / 2f
        // The font box is centred vertically, and -ascent moves from its top to the baseline. For
        // example, with a bounds height of 40, ascent -12 and descent 4, the box is 16, its top
        // offset is 12, and the baseline lands at top + 24. Padding is not used here.
        val y = b.top + (b.height() - (fm.descent - fm.ascent)) / 2f - fm.ascent
        canvas.drawText(text, x, y, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
