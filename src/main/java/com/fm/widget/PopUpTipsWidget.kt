/*
 * Builds a tip balloon in a popup window, with a pointer triangle above or below the text. The
 * constructor type picks which triangle stays visible and which one later margin calls move.
 * Callers set text, pointer position and animation, then show it with either show method. Both
 * show methods fire the show listener right after displaying, and the window's dismiss relays to
 * the dismiss listener.
 */
package com.fm.widget

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.daltedex.business.bbase
import com.fm.manager.FMAnimateManager
import com.fm.util.DensityUtil
import com.live.radio.pop.music.fm.free.R

class PopUpTipsWidget constructor(type:String){



    private var fmAnimateManager = FMAnimateManager()
    val view = LayoutInflater.from(bbase.app()).inflate(R.layout.popup_normal_tip, null, false)
    var tipsType = type
    val window = fmAnimateManager.createPopupWindow(view)
    /**
     * Holds the triangle left visible, assigned in init before any method can run.
     */
    var point:View?

    var tipsShowListener:(()-> Unit)? = null
    var tipsDisMissListener:(()-> Unit)? = null

    init {
        // Any type other than UP_TIPS, BOTTOM_TIPS included, keeps the down triangle.
        when(type){
            UP_TIPS ->{
                view.findViewById<ImageView>(R.id.triangle_down)?.visibility = View.GONE
                point = view.findViewById(R.id.triangle_up)
            }
            else ->{
                view.findViewById<ImageView>(R.id.triangle_up)?.visibility = View.GONE
                point = view.findViewById(R.id.triangle_down)
            }
        }
        // Registered once here so every dismiss reaches tipsDisMissListener, which is read at
        // dismiss time and so may be set after construction.
        window.setOnDismissListener {
            tipsDisMiss()
        }
    }

    private fun tipsDisMiss(){
        tipsDisMissListener?.invoke()
    }

    /**
     * Margins are raw pixels given to setMargins, and the params are assigned back so the pointer
     * is laid out again.
     */
    fun setPointMargin(gravity: Int,left:Int,top:Int,right:Int,bottom:Int){
        val layoutParams = point?.layoutParams as LinearLayout.LayoutParams
        layoutParams.gravity = gravity
        layoutParams.setMargins(left,top,right,bottom)
        point?.layoutParams = layoutParams
    }

    fun setTipText(text:String){
        view.findViewById<TextView>(R.id.popup_balloon)?.text = text
    }

    fun moveDownView(view: View){
        fmAnimateManager.moveDownView(view)
    }

    fun moveUpView(view: View,dp:Float){
        fmAnimateManager.moveUpView(view,DensityUtil.dp2px(dp))
    }

    fun setTipsAnimation(animResource:Int){
        window.animationStyle = animResource
    }

    fun showTipsAt(view: View,gravity: Int, xOffset: Int, yOffset: Int){
        window.showAtLocation(view,gravity,xOffset, yOffset)
        tipsShowListener?.invoke()

    }

    fun showTipsAsDropDown(view: View,xOffset: Int, yOffset: Int){
        window.showAsDropDown(view,xOffset, yOffset)
        tipsShowListener?.invoke()
    }

    companion object {
        const val UP_TIPS = "UP_TIPS"
        const val BOTTOM_TIPS = "BOTTOM_TIPS"

    }
}
