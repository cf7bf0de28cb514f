package com.fm.widget

import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.live.radio.pop.music.fm.free.R

/**
 * The loading and reload-on-error layer of a page. root is the page's empty root_reload
 * FrameLayout, which this fills with layout_reload; a tap on retry runs the reload listener.
 */
class ReloadWidget(private val fg: Fragment, private val root: View) {

    /**
     * Not attached while inflating; init adds the content.
     */
    private val content: View = LayoutInflater.from(root.context).inflate(R.layout.layout_reload, root as ViewGroup, false)
    private val loadingWidget = CircleLoadingWidget(content.findViewById<ImageView>(R.id.iv_reload_loading))
    private val vHint: View = content.findViewById(R.id.tv_reload_hint)
    private val vRetry: View = content.findViewById(R.id.tv_reload_action)
    private var onReloadListener: (() -> Unit)? = null
    /**
     * True between showLoading and the next hideLoading, showReload or hide. While it is set,
     * hideReload keeps the layer.
     */
    private var loading = false

    init {
        (root as ViewGroup).addView(content)
        // Hidden until a state is shown, so the empty layer takes no room in a page that never
        // needs it.
        root.visibility = View.GONE
        vRetry.setOnClickListener {
            // A tap while the page is gone (the fragment detached) starts nothing.
            if (fg.isAdded) {
                onReloadListener?.invoke()
            }
        }
    }

    fun setOnReloadListener(l: () -> Unit) {
        onReloadListener = l
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun showLoading() {
        loading = true
        root.visibility = View.VISIBLE
        // loading is already true, so hideReload clears the old error but keeps the layer for the
        // circle.
        hideReload()
        loadingWidget.show()
    }

    fun hideLoading() {
        loading = false
        loadingWidget.hide()
        // A shown error keeps the layer, e.g. after showReload then hideLoading the retry stays
        // up.
        if (vRetry.visibility != View.VISIBLE) {
            root.visibility = View.GONE
        }
    }

    fun showReload() {
        loading = false
        loadingWidget.hide()
        root.visibility = View.VISIBLE
        vHint.visibility = View.VISIBLE
        vRetry.visibility = View.VISIBLE
    }

    fun hideReload() {
        vHint.visibility = View.GONE
        vRetry.visibility = View.GONE
        // While loading, the layer stays, as it still holds the circle.
        if (!loading) {
            root.visibility = View.GONE
        }
    }

    fun hide() {
        loading = false
        loadingWidget.hide()
        hideReload()
        root.visibility = View.GONE
    }
}
