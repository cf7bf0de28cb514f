/*
 * Shows a modal, white, elevated popup where the user picks a reason to report a podcast or an
 * episode. The radio group turns the checked button into an integer code from 1 to 8, kept in a
 * local variable that the report button reads. Report records a usage event and sends either a
 * podcast or an episode request on an IO thread. Both buttons close the popup, and the dismiss
 * listener restores the activity's full opacity. showAsDropDown must run before anything reads
 * window, since it is only assigned there.
 */
package com.fm.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView
import com.fm.net.ReportEpisodeRequest
import com.fm.net.ReportPodacastRequest
import com.fm.task.runIOThread
import com.fm.util.EasyToast
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import java.util.HashMap

class WidgetPopWinReport{
    lateinit var window: PopupWindow

    private lateinit var contentView: View
    /**
     * The idLayout layout must contain views with ids btn_cancle, btn_report and ly_gr, or the
     * findViewById calls below fail. The popup is placed with showAtLocation, using gravity plus
     * xoff and yoff within the anchor's window.
     */
    fun showAsDropDown(activity: Activity, anchor: View?, idLayout: Int
             , xoff: Int=0, yoff: Int=0, gravity: Int= Gravity.START, podacastIdOrepisodeId: Int?, isPodacastID:Boolean){
        // Dim the activity while the popup is shown
        val lp = activity.window.attributes

        anchor?.context?.let { context->
            // Dimming is undone by the dismiss listener set below; if the anchor or its context
            // is null, no popup is shown and the activity is not dimmed.
            lp.alpha = 0.3f
            activity.window.attributes = lp
            contentView = LayoutInflater.from(context).inflate(idLayout, null, false)
            // Passing true as focusable lets the popup take touch and back-key input while it is
            // shown.
            window = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

            window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.elevation = 30f
            }
            window.isOutsideTouchable = false
            window.showAtLocation(anchor, gravity, xoff, yoff)


            contentView.findViewById<TextView>(R.id.btn_cancle).setOnClickListener {
                if (window.isShowing) {
                    window.dismiss()
                }
            }
            // A value of 0 means no reason has been checked yet. Both the radio listener, which
            // writes it, and the report click, which reads it, capture this same variable.
            var reportType = 0
            contentView.findViewById<TextView>(R.id.btn_report).setOnClickListener {
                if (window.isShowing) {
                    runIOThread{
                        // With no reason chosen, nothing is recorded or sent, but the popup still
                        // closes.
                        if (reportType != 0) {
                            if (isPodacastID) {
                                val params = HashMap<String, String>()
                                params["TYPE"] = "CHANNEL"
                                // A null id is sent as -1 to both the event and the request, e.g.
                                // ID becomes "-1".
                                params["ID"] = (podacastIdOrepisodeId ?: -1).toString()
                                params["REPORT"] = "$reportType"
                                UsageRecorder.recordEventWithParams("/APP/PODCAST/REPORT", params)
                                ReportPodacastRequest.create(podacastIdOrepisodeId
                                        ?: -1, reportType).request()
                            }
                            if (!isPodacastID) {
                                val params = HashMap<String, String>()
                                params["TYPE"] = "EPISODE"
                                params["ID"] = (podacastIdOrepisodeId ?: -1).toString()
                                params["REPORT"] = "$reportType"
                                UsageRecorder.recordEventWithParams("/APP/PODCAST/REPORT", params)
                                ReportEpisodeRequest.create(podacastIdOrepisodeId
                                        ?: -1, reportType).request()
                            }

                        }
                    }
                    // The toast is shown on the UI thread right away and does not wait for the
                    // background request.
                    if (reportType != 0) {
                        EasyToast.show(R.string.tv_report_toast, 0)
                    }
                    window.dismiss()
                }
            }

            // This reads group.checkedRadioButtonId rather than checkedId. Checking
            // RD_content_mismathch sets 3, and any unlisted id leaves the previous code in place.
            contentView.findViewById<RadioGroup>(R.id.ly_gr).setOnCheckedChangeListener { group, checkedId ->

                if (group.checkedRadioButtonId == R.id.RD_cannot_paly) {
                    reportType = 1
                } else if (group.checkedRadioButtonId == R.id.RD_Incompleteepisodelist) {
                    reportType = 2
                } else if (group.checkedRadioButtonId == R.id.RD_content_mismathch) {
                    reportType = 3
                } else if (group.checkedRadioButtonId == R.id.RD_update_nottimely) {
                    reportType = 4
                } else if (group.checkedRadioButtonId == R.id.RD_duplicate_episodes) {
                    reportType = 5
                } else if (group.checkedRadioButtonId == R.id.RD_inappropriate_content) {
                    reportType = 6
                } else if (group.checkedRadioButtonId == R.id.RD_cyright_infrigement) {
                    reportType = 7
                } else if (group.checkedRadioButtonId == R.id.RD_badimage_incoreettx) {
                    reportType = 8
                }
            }
            // This runs however the popup closes (cancel, report or back key) and writes alpha 1
            // back through the same attributes object.
            window.setOnDismissListener {
                lp.alpha = 1f
                activity.window.attributes = lp
            }
        }
    }


}
