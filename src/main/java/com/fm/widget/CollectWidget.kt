/*
 * Drives a collect toggle icon for one station: the image shows the collected or uncollected
 * state, and a click reports the intended new state to the caller, sometimes with a one-time
 * shortcut tip, then saves or removes the station through ObjectBoxMgr. The click handler never
 * updates collectedStatus itself, so the caller must call setCollectStatus after each click or the
 * next click repeats the same action.
 */
package com.fm.widget

import android.content.Context
import android.widget.ImageView
import com.fm.app.config.AppSwitches
import com.fm.db.ObjectBoxMgr
import com.fm.db.entity.BaseStation
import com.fm.manager.FMAnimateManager
import com.fm.manager.ShortcutTipManager
import com.live.radio.pop.music.fm.free.R

class CollectWidget constructor(val iv: ImageView, private var collectedStatus: Boolean, var uncollectedImg: Int = R.mipmap.ic_uncollected_playfg) {
    private var stationBean: BaseStation? = null
    private var fmAnimateManager: FMAnimateManager = FMAnimateManager()

    init {
        iv.setImageResource(if (collectedStatus) R.mipmap.ic_collected else uncollectedImg)
    }

    fun setCollectStatus(isCollected: Boolean) {
        collectedStatus = isCollected
        iv.setImageResource(if (isCollected) R.mipmap.ic_collected else uncollectedImg)
    }

    /**
     * A null station leaves the listener unset; onClick receives the toggled state and whether the
     * shortcut tip may be shown.
     */
    fun setOnClickListener(station: BaseStation?, context: Context, inWhere: String = "", onClick: (isCollect: Boolean, canShowShortcut: Boolean) -> Unit) {
        if (station != null) {
            stationBean = station
            iv.setOnClickListener {
                // 动画进行中不响应点击
                if (fmAnimateManager.isAnimating()) {
                    return@setOnClickListener
                }
                // The tip is offered only when collecting with the switch on, and only if it was
                // neither shown this launch nor flagged for this station's eId.
                if (!collectedStatus
                        && AppSwitches.AbTestConfig.isShortcutTipEnabled()
                        && !ShortcutTipManager.hasShowTipInCurrentLaunch(stationBean)
                        && !ShortcutTipManager.getHasShowTipFlag(stationBean!!.eId.toString())) {
                    ShortcutTipManager.recordShowTip(stationBean) // st记录一次
                    onClick.invoke(!collectedStatus, true)
                } else {
                    onClick.invoke(if (collectedStatus) false else true, false)
                }
                if (!collectedStatus) {
                    ObjectBoxMgr.putCollectStation(stationBean!!, inWhere, context)
                } else {
                    ObjectBoxMgr.removeCollectStationEntity(stationBean!!.eId, inWhere)
                }
            }
        }
    }

    fun updateStationBean(baseStation: BaseStation?) {
        if (baseStation != null) {
            stationBean = baseStation
        }
    }

    fun destroyAnimate() {
        fmAnimateManager.destroy()
    }

    val animateManager: FMAnimateManager
        get() = fmAnimateManager

    fun playCollectAnimation(finishRunnable: Runnable) {
        fmAnimateManager.playAnimation(iv, finishRunnable)
    }
}
