/*
 * Flips isExpanded on each image click and passes the new state to onStateChanged; a null
 * imageView gets no listener.
 */
package com.fm.widget

import android.widget.ImageView

class SwitchButtonByImg (
    val imageView:ImageView?,
    onStateChanged:(img: ImageView, isExpanded: Boolean) -> Unit) {

    var isExpanded = false

    init {
        imageView?.setOnClickListener{
            toggle()
            onStateChanged(imageView, isExpanded)
        }
    }

    fun toggle(){
        isExpanded = !isExpanded
    }
}
