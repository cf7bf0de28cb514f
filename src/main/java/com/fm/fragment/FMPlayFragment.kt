/*
 * Sets up the shared play screen for the current station. The overrides give the source label
 * "PLAYFG", turn on the ad slot and the toolbar, and pick the background colour, mask drawable and
 * clock-play-collection panel. onViewCreated reveals the sleep-timer label, which the inherited
 * layout must contain as tv_timer, or setting its visibility throws.
 */
package com.fm.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.fm.fragment.playV2.BaseFMPlayV2Fg
import com.fm.manager.TimingManager
import com.fm.widget.dialog.BottomDialogTimerOff
import com.fm.widget.dialog.BottomDialogTimerOn
import com.live.radio.pop.music.fm.free.R

/**
 * The player screen of the station that plays now, opened from the play bar.
 */
class FMPlayFragment : BaseFMPlayV2Fg() {

    /**
     * The sleep timer: a running timer offers stop or a new time, otherwise the times to start.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvTimer = view.findViewById<TextView>(R.id.tv_timer)
        tvTimer.visibility = View.VISIBLE
        tvTimer.setOnClickListener {
            // The timer state is read at tap time, so the dialog matches the timer as it is then,
            // not as it was when the view was created.
            if (TimingManager.INSTANCE.isTimerRunning) {
                // millisUtilFinish is in milliseconds; integer division by 1000 drops the
                // fraction, so 125,900 ms gives 125 s.
                val left = TimingManager.INSTANCE.millisUtilFinish / 1000
                val dialog = BottomDialogTimerOn(it.context).setOnStopClick {}
                        .setOnResetClick { BottomDialogTimerOff(tvTimer.context).setOnStartClick {}.setOnCancelClick {}.show() }
                // Formats minutes and seconds: 125 s gives 02:05, and 3,725 s gives 62:05, because
                // minutes are not split into hours.
                dialog.tvSelectTime.text = String.format("%02d:%02d", left / 60, left % 60)
                dialog.show()
            } else {
                BottomDialogTimerOff(it.context).setOnStartClick {}.setOnCancelClick {}.show()
            }
        }
    }

    override fun fromWhere(): String {
        return "PLAYFG"
    }

    override fun hasGG(): Boolean {
        return true
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun getMaskBgDrawableRes(): Int {
        return R.drawable.mask_bg_play_v2_random
    }

    override fun getBgColorRes(): Int {
        return R.color.bg_fm_play_v2
    }

    override fun getPanelType(): PanelType {
        return PanelType.CLOCK_PLAY_COLLECTION
    }
}
