/*
 * Lets the user pick a sleep-timer length from five fixed minute options in a bottom sheet, then
 * start or cancel it. The list adapter reports each tap back into posSelected, which also
 * refreshes the time label. The start listener later reads that same index to parse the minutes,
 * start TimingManager and log the choice. Callers chain the setters and then call show(), which
 * attaches the inflated view each time it runs.
 */
package com.fm.widget.dialog

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.TextView
import com.fm.adapter.TimerOptionAdapter
import com.fm.manager.TimingManager
import com.fm.util.TimeUtil
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder

class BottomDialogTimerOff(ctx: Context){
    private val bottomDialog = BottomSheetDialog(ctx)
    private val dialogView = LayoutInflater.from(ctx).inflate(R.layout.bottom_sheet_timer,null)
    /**
     * Index into items. The value 2 preselects the 45-minute entry until the adapter reports a
     * tap.
     */
    private var posSelected: Int = 2
    /**
     * Each entry must begin with exactly two digits, because both the label and the start handler
     * read the first two characters as minutes. For example, "15" plus the minutes string yields
     * 15.
     */
    var items = arrayListOf(
            "15" + ctx.resources.getString(R.string.minutes),
            "30" + ctx.resources.getString(R.string.minutes),
            "45" + ctx.resources.getString(R.string.minutes),
            "60" + ctx.resources.getString(R.string.minutes),
            "90" + ctx.resources.getString(R.string.minutes)
    )

    private val rcView: RecyclerView = dialogView.findViewById(R.id.rcv_timer)
    private val tvStartTimer: TextView = dialogView.findViewById(R.id.tv_start_timer)
    private val tvCancelTimer: TextView = dialogView.findViewById(R.id.tv_cancel_timer)
    private val tvSelectTime: TextView = dialogView.findViewById(R.id.tv_select_time)

    init {
        val ctx = rcView.context
        rcView.layoutManager = LinearLayoutManager(ctx)

        // Tapping position 3 sets posSelected to 3 and shows "60:00" in the label.
        rcView.adapter = TimerOptionAdapter(ctx, items, onPosSelected = { pos ->
            posSelected = pos
            // the first two characters of each item are the minute count
            dialogView.findViewById<TextView>(R.id.tv_select_time).text = items[posSelected].substring(0,2) + ":00"
        })
    }

    fun setOnStartClick(onStartClick: (Int)->Unit): BottomDialogTimerOff{
        tvStartTimer.setOnClickListener {
            // For the 90 entry this yields 90, which goes through durationParser before the timer
            // starts.
            val timerLength = items[posSelected].trim().substring(0,2).toInt()
            TimingManager.INSTANCE.startTiming(TimeUtil.durationParser(timerLength))
            UsageRecorder.recordEventWithValue("/APP/TIMER_LENGTH", items[posSelected])
            UsageRecorder.recordEvent("/APP/TIMER_START")
            // The callback runs after the timer is started and logged, and the sheet closes only
            // after the callback returns.
            onStartClick(posSelected)
            bottomDialog.dismiss()
        }
        return this
    }

    fun setOnCancelClick(onCancelClick: ()->Unit): BottomDialogTimerOff{
        tvCancelTimer.setOnClickListener {
            UsageRecorder.recordEvent("/APP/TIMER_CANCEL")
            onCancelClick()
            bottomDialog.dismiss()
        }
        return this
    }

    fun show(){
        bottomDialog.setContentView(dialogView)
        bottomDialog.show()
    }
}
