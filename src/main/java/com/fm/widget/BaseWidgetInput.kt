/*
 * Wraps a root view as a String input: the title text view is found once at construction, gets a
 * trailing non-empty icon when required, and later calls set its text and the root's click
 * listener.
 */
package com.fm.widget

import android.view.View
import android.widget.TextView
import com.live.radio.pop.music.fm.free.R

abstract class BaseWidgetInput constructor(val rootView: View, val isNonEmpty: Boolean) : IWidgetInput<String> {
    /**
     * rootView must contain tv_title_input, or construction throws.
     */
    private val tvTitle: TextView = rootView.findViewById(R.id.tv_title_input)

    init {
        if (isNonEmpty) {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_non_empty, 0)
        }
    }

    override fun setTitle(idTitle: Int) {
        tvTitle.setText(idTitle)
    }

    override fun setOnClickListener(onClick: View.OnClickListener) {
        rootView.setOnClickListener(onClick)
    }
}
