package com.fm.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.live.radio.pop.music.fm.free.R

/**
 * The random player's middle button: the loading circle while a station loads, then "next", or
 * "retry" after a failure; both run the retry action. The collect button is hidden while the
 * station failed, as there is nothing playing to collect.
 */
class LoadingRetryWidget(ivLoading: ImageView, private val btnNext: View, private val vCollection: View, loadingRes: Int) {

    private val loadingWidget = CircleLoadingWidget(ivLoading)
    private var retryAction: (() -> Unit)? = null

    init {
        ivLoading.setImageResource(loadingRes)
        // One listener for both labels; it runs whatever setRetryAction set last.
        btnNext.setOnClickListener { retryAction?.invoke() }
    }

    fun setRetryAction(action: () -> Unit) {
        retryAction = action
    }

    fun showLoading() {
        btnNext.visibility = View.GONE
        // Brings the collect button back from INVISIBLE after a failure.
        vCollection.visibility = View.VISIBLE
        loadingWidget.show()
    }

    fun showNext() {
        loadingWidget.hide()
        (btnNext as? TextView)?.setText(R.string.next)
        btnNext.visibility = View.VISIBLE
        vCollection.visibility = View.VISIBLE
    }

    fun showRetry() {
        loadingWidget.hide()
        (btnNext as? TextView)?.setText(R.string.retry)
        btnNext.visibility = View.VISIBLE
        // INVISIBLE, not GONE, so the row keeps its layout and the other buttons do not shift.
        vCollection.visibility = View.INVISIBLE
    }
}
