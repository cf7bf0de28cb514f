/*
 * Shows a centered, modal loading dialog with an animated GIF and an optional message, and returns
 * it to the caller. It cannot be dismissed by back press or by touching outside, so the caller
 * must dismiss the returned Dialog.
 */
package com.fm.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.live.radio.pop.music.fm.free.R

class LoadingDlg {
    /**
     * Holds only the dialog from the latest show() call, since each call builds a new one.
     */
    private var dlg:Dialog? = null
    fun show(act:Activity,msg:String = ""): Dialog {
        val view = act.layoutInflater.inflate(R.layout.dlg_loading, null)
        // An empty msg leaves the layout's own text in the message view.
        if (!TextUtils.isEmpty(msg)) {
            view.findViewById<TextView>(R.id.tv_dlg_msg).text = msg
        }

        Glide.with(act).load(R.mipmap.gif_loading).asGif().into(view.findViewById<ImageView>(R.id.iv_loading))

        val dialog = Dialog(act)
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window.setGravity(Gravity.CENTER)
        dialog.show()
        dialog.window.setBackgroundDrawableResource(com.daltedex.business.R.color.transparent)
        dlg = dialog
        return dialog
    }
}
