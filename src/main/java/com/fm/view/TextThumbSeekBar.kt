package com.fm.view

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

/**
 * A SeekBar whose thumb shows text: when the text changes, relayoutThumb gives the thumb its new
 * size and position.
 */
class TextThumbSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.seekBarStyle)
    : SeekBar(context, attrs, defStyleAttr) {

    fun relayoutThumb() {
        // The seek bar sizes its thumb from the intrinsic size only on a size change, so one is
        // reported with the current size.
        onSizeChanged(width, height, width, height)
        // The bar then measures and draws again with the resized thumb.
        requestLayout()
        invalidate()
    }
}
