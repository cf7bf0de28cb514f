/*
 * Offers a home-screen shortcut for a radio station and builds it when the user confirms. The
 * prompt layout is inflated from a ViewStub at construction. setShortCut reveals it, wires the
 * confirm button and supplies the FMAnimateManager; moveUp and moveDown only animate once that
 * manager is set. Confirming hides the prompt, loads the station logo through Glide and passes it
 * to ShortcutCreator, falling back to the bundled default logo when the load fails. disMiss closes
 * the prompt when given a touch outside it.
 */
package com.fm.widget

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.graphics.drawable.IconCompat
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.daltedex.business.bbase
import com.fm.db.entity.BaseStation
import com.fm.manager.FMAnimateManager
import com.fm.manager.ShortcutJumpManager
import com.fm.manager.ShortcutTipManager
import com.fm.util.ShortcutCreator
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder

class ShortCutWidget(rootView: View) {
    /**
     * Inflated eagerly, so the stub is replaced even if the prompt is never shown.
     */
    private var tipsLayout: FrameLayout? =
        rootView.findViewById<ViewStub>(R.id.create_shortcut_item).inflate() as FrameLayout
    private var fmAnimateManager: FMAnimateManager? = null
    /**
     * Looked up in rootView, not inside tipsLayout.
     */
    private var check: View? =
        rootView.findViewById<View>(R.id.confirm)
    /**
     * Width and height in pixels that Glide scales the logo bitmap to.
     */
    private val ICON_SIZE = 128

    fun setShortCut(station: BaseStation,fmAnimateManager: FMAnimateManager){
        if (tipsLayout!=null)
            tipsLayout!!.visibility=View.VISIBLE
        if (tipsLayout!=null)
            tipsLayout!!.isClickable=true
        if (check!=null)
            // Each call replaces the listener, so the station from the latest setShortCut call is
            // the one built.
            check!!.setOnClickListener{
                moveDown()
                UsageRecorder.recordEvent("/APP/SHORTCUT_CLICK")
                formShortCut(station)
            }
        setFMAnimateManager(fmAnimateManager)
    }

    private fun setFMAnimateManager(fmAnimateManager: FMAnimateManager){
        this.fmAnimateManager=fmAnimateManager
    }

    fun moveUp(){
        if (fmAnimateManager!=null)
            fmAnimateManager!!.moveUpView(tipsLayout)
        // Recorded even when no manager is set and nothing moves.
        UsageRecorder.recordEvent("/APP/SHORTCUT_SHOW")
    }

    fun moveDown(){
        if (fmAnimateManager!=null)
            fmAnimateManager!!.hideView(tipsLayout)
    }

    private fun formShortCut(station: BaseStation) {
        val application = bbase.app()
        // Built once before the load so both callbacks below use the same intent.
        val intent = ShortcutJumpManager.createJumpIntent(application, station)
        Glide.with(bbase.app()).load(station.urlLogo).asBitmap()
            .into(object : SimpleTarget<Bitmap>(ICON_SIZE, ICON_SIZE) {
                override fun onResourceReady(
                    resource: Bitmap,
                    glideAnimation: GlideAnimation<in Bitmap>
                ) {
                    val icon = IconCompat.createWithBitmap(resource)
                    ShortcutTipManager.EventLogger.log(station.eId.toString())
                    ShortcutCreator.create(
                        bbase.app(),
                        station.eId.toString(),
                        station.name,
                        icon,
                        intent
                    )
                }

                // A failed logo load still yields a shortcut, with the bundled default icon in
                // place of the logo.
                override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                    super.onLoadFailed(e, errorDrawable)
                    ShortcutTipManager.EventLogger.log(station.eId.toString())
                    val icon = IconCompat.createWithResource(bbase.app(), R.mipmap.logo_default_fm)
                    ShortcutCreator.create(
                        bbase.app(), station.eId.toString(), station.name,
                        icon, intent
                    )
                }
            })
    }

    // Hides the tips layout when a touch lands outside of it
    fun disMiss(ev: MotionEvent) {
        if (tipsLayout?.visibility == View.VISIBLE) {
            var rect = Rect()
            tipsLayout?.getGlobalVisibleRect(rect)
            // For example, with the prompt spanning y 1500 to 1920, a touch at y 800 falls outside
            // and the prompt is hidden; a touch at y 1700 leaves it open.
            if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                moveDown()
            }
        }
    }
}
