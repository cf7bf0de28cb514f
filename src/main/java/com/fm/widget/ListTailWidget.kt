/*
 * Switches a list footer between hidden, loading and end states. Both footer views are found once
 * in the root view, and each method sets both visibilities, so at most one of them shows.
 */
package com.fm.widget

import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.live.radio.pop.music.fm.free.R

class ListTailWidget(private val fg: Fragment, private val rootView: View) {

    private var listTailLoading: ImageView = rootView.findViewById<ImageView>(R.id.list_tail_loading)
    private var listTailEnd: View = rootView.findViewById<View>(R.id.list_tail_end)

    fun hide() {
        listTailLoading.visibility = View.GONE
        listTailEnd.visibility = View.GONE
    }
    fun showLoading() {
        listTailLoading.visibility = View.VISIBLE
        listTailEnd.visibility = View.GONE
        // The animated loading image goes through Glide tied to the fragment's lifecycle.
        Glide.with(fg).load(R.mipmap.gif_loading)
                .asGif()
                .into(listTailLoading)

    }

    fun showEnd() {
        listTailLoading.visibility = View.GONE
        listTailEnd.visibility = View.VISIBLE
    }


}
