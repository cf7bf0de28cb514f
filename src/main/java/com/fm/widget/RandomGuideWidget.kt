package com.fm.widget

import android.view.View

/**
 * The random player's guide layer: shown once, closed by a tap on it (or by back). onDismiss runs
 * when a shown guide is closed.
 */
class RandomGuideWidget(private val layout: View, private val onDismiss: () -> Unit) {

    val isShowing: Boolean
        get() = layout.visibility == View.VISIBLE

    init {
        layout.setOnClickListener { dismiss() }
    }

    fun show() {
        layout.visibility = View.VISIBLE
    }

    fun dismiss() {
        // Only a shown guide closes, so onDismiss runs once per show even when both a tap and back
        // call dismiss.
        if (isShowing) {
            layout.visibility = View.GONE
            onDismiss()
        }
    }
}
