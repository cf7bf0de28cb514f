package com.fm.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.fm.db.entity.BaseStation
import com.fm.manager.FMAnimateManager
import com.fm.widget.ShortCutWidget

/**
 * A FrameLayout that holds the shortcut tip (its create_shortcut_item stub) and hides the tip when
 * a touch lands outside of it.
 */
class ContainShortCutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null until setShortCutWidget gets both a station and an animate manager; until then
     * showShortCut and touches leave the tip alone.
     */
    private var shortCutWidget: ShortCutWidget? = null

    /**
     * The widget inflates the stub, so it is built on the first call only; later calls only
     * point it at the new station. Without a station or an animate manager nothing changes.
     */
    fun setShortCutWidget(station: BaseStation?, fmAnimateManager: FMAnimateManager?) {
        if (station == null || fmAnimateManager == null) return
        val widget = shortCutWidget ?: ShortCutWidget(this).also { shortCutWidget = it }
        widget.setShortCut(station, fmAnimateManager)
    }

    fun showShortCut() {
        shortCutWidget?.moveUp()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Checked on the down only, before the children see the touch. The event still goes on to
        // them, so the tap that hides the tip also reaches its target.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            shortCutWidget?.disMiss(ev)
        }
        return super.dispatchTouchEvent(ev)
    }
}
