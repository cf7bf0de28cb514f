package com.fm.widget

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.live.radio.pop.music.fm.free.R

/**
 * The random player's layer while its first stations load: the loading circle, or the failure
 * hint, with a back button that runs onQuit (the layer covers the page's own back button).
 */
class RandomPagerLoadingQuitWidget(act: Activity?, private val layout: View, private val onQuit: () -> Unit) {

    /**
     * layout is passed only for the layout params; the content is added by hand below. Without an
     * activity, the layout's own context inflates it.
     */
    private val content: View = LayoutInflater.from(act ?: layout.context).inflate(R.layout.layout_reload, layout as ViewGroup, false)
    private val loadingWidget = CircleLoadingWidget(content.findViewById<ImageView>(R.id.iv_reload_loading))
    private val vHint: View = content.findViewById(R.id.tv_reload_hint)
    private val tvQuit: TextView = content.findViewById(R.id.tv_reload_action)
    /**
     * Set by release; after that the back button no longer quits.
     */
    private var released = false

    init {
        (layout as ViewGroup).addView(content)
        tvQuit.setText(R.string.quit)
        tvQuit.visibility = View.VISIBLE
        // A tap after release runs nothing.
        tvQuit.setOnClickListener { if (!released) onQuit() }
        // Touches stop here, so the pager below does not move while loading.
        layout.isClickable = true
    }

    fun show() {
        layout.visibility = View.VISIBLE
        vHint.visibility = View.GONE
        loadingWidget.show()
    }

    fun showError() {
        layout.visibility = View.VISIBLE
        loadingWidget.hide()
        vHint.visibility = View.VISIBLE
    }

    fun hide() {
        loadingWidget.hide()
        layout.visibility = View.GONE
    }

    fun release() {
        released = true
        loadingWidget.hide()
        (layout as ViewGroup).removeView(content)
    }
}
