/*
 * Shows a bottom sheet for a running sleep timer, with stop and reset actions. Both handlers
 * cancel TimingManager, log their own event, run the caller's callback and then dismiss the sheet.
 * They differ only in the event name and the callback they run.
 */
package com.fm.widget.dialog

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.view.LayoutInflater
import android.widget.TextView
import com.fm.manager.TimingManager
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder

class BottomDialogTimerOn(ctx: Context){
    private val bottomDialog = BottomSheetDialog(ctx)
    private val dialogView = LayoutInflater.from(ctx).inflate(R.layout.bottom_sheet_timer_on,null)

    private val tvStopTimer: TextView = dialogView.findViewById(R.id.tv_stop_timer)
    private val tvResetTimer: TextView = dialogView.findViewById(R.id.tv_reset_timer)
    /**
     * Public so callers can write the label. Nothing in this class sets its text.
     */
    val tvSelectTime: TextView = dialogView.findViewById(R.id.tv_select_time)

    fun setOnStopClick(onStopClick: ()->Unit): BottomDialogTimerOn{
        tvStopTimer.setOnClickListener {
            TimingManager.INSTANCE.cancel()
            UsageRecorder.recordEvent("/APP/TIMER_STOP")
            onStopClick()
            bottomDialog.dismiss()
        }
        return this
    }

    fun setOnResetClick(onResetClick: ()->Unit): BottomDialogTimerOn{
        tvResetTimer.setOnClickListener {
            // Reset cancels the timer just as stop does, and any restart is left to onResetClick.
            TimingManager.INSTANCE.cancel()
            UsageRecorder.recordEvent("/APP/TIMER_RESET")
            onResetClick()
            bottomDialog.dismiss()
        }
        return this
    }

    fun show(){
        bottomDialog.setContentView(dialogView)
        bottomDialog.show()
    }
}
