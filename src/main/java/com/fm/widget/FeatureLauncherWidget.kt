/*
 * Runs a startup hand-off from a splash view to a feature window. After a delayed post on a
 * main-looper Handler, the splash slides down 200dp while a center background fades in. When the
 * slide ends, the splash fades out and is hidden while the feature view fades in. Once that fade
 * ends, a FeatureWindowWidget is built on the feature view, given the close callback, and a show
 * event is recorded. destroy removes the pending runnable, cancels both view animations and
 * destroys the widget if one was created.
 */
package com.fm.widget

import android.animation.Animator
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import com.fm.util.DensityUtil
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import java.util.HashMap

class FeatureLauncherWidget(
        val act: Activity,
        val rootView: View?,
        private val closeListener: () -> Unit
) {
    /**
     * Gives no-op bodies for every callback except onAnimationEnd, so each listener object only
     * overrides the end event.
     */
    interface EndAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationCancel(p0: Animator?) = Unit
        override fun onAnimationRepeat(p0: Animator?) = Unit
        override fun onAnimationStart(p0: Animator?) = Unit
    }

    var featureWindowWidget: FeatureWindowWidget? = null
    /**
     * The views are looked up once at construction; with a null rootView every animation step does
     * nothing.
     */
    val vSplash = rootView?.findViewById<View>(R.id.root_splash)
    val vFeature = rootView?.findViewById<View>(R.id.root_feature_window)
    val vBgCenter = rootView?.findViewById<View>(R.id.v_bg_center)
    val handler = Handler(Looper.getMainLooper())
    var runnable: Runnable? = null

    // After the delay, slides the splash away and then fades in the feature window
    fun showFeatureWindow(delay: Long) {
        runnable = Runnable {
            moveSplashView {
                hideSplashView()
                initFeatureWindow()
            }
        }

        handler.postDelayed(runnable!!, delay)
    }

    private fun moveSplashView(cb: () -> Unit) {
        vBgCenter?.visibility = View.VISIBLE
        vBgCenter?.alpha = 0f
        // This 1000ms fade runs apart from the callback chain, so it is still going when the
        // splash slide ends at 500ms.
        vBgCenter?.animate()?.alpha(1f)?.setDuration(1000)?.start()

        vSplash?.let {
            it.animate()
                    ?.translationY(DensityUtil.dp2pxFloat(200f))
                    ?.setDuration(500)
                    ?.setListener(object : EndAnimatorListener {
                        override fun onAnimationEnd(p0: Animator?) {
                            // hideSplashView and initFeatureWindow both start here, so the 500ms
                            // splash fade-out and the feature fade-in overlap.
                            cb()
                        }
                    })?.start()
        }
    }

    private fun hideSplashView() {
        vSplash?.let {
            it.animate()
                    ?.alpha(0f)
                    ?.setDuration(500)
                    ?.setListener(object : EndAnimatorListener {
                        override fun onAnimationEnd(p0: Animator?) {
                            vSplash.visibility = View.GONE
                        }
                    })?.start()
        }
    }

    private fun initFeatureWindow() {
        vFeature?.let {
            it.visibility = View.VISIBLE
            // Alpha is reset before showing so the fade starts from fully transparent.
            it.alpha = 0f
            it.animate()
                    ?.alpha(1f)
                    ?.setDuration(500)
                    ?.setListener(object : EndAnimatorListener {
                        override fun onAnimationEnd(p0: Animator?) {
                            showFeatureWindow()
                        }
                    })?.start()
        }
    }

    private fun showFeatureWindow() {
        vFeature?.let {
            featureWindowWidget = FeatureWindowWidget(it, act)
            featureWindowWidget?.init()
            featureWindowWidget?.closeWindowListener = closeListener

            val map = HashMap<String, String>()
            map["STATUS"] = "Success"
            UsageRecorder.recordEventWithParams("/APP/SHOW_FEATURE_TOAST", map)
        }
    }

    fun destroy() {
        // Kotlin's run scope function binds the Runnable as this; it does not execute the
        // runnable.
        runnable?.run {
            handler.removeCallbacks(this)
            runnable = null
        }

        vSplash?.animate()?.cancel()
        vFeature?.animate()?.cancel()
        featureWindowWidget?.destroy()
    }
}
