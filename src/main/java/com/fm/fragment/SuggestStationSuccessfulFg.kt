package com.fm.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fm.delegate.TitleBar
import com.fm.intent.IntentNavigator
import com.live.radio.pop.music.fm.free.R

/**
 * Shown after a station suggestion succeeds. It offers only a title bar and a link to suggest another.
 */
class SuggestStationSuccessfulFg : BaseSupportFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fg_sugesst_station_successful, container, false)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        TitleBar(view, this).setTitle(R.string.menu_suggest_station).build()
        val another = view.findViewById<TextView>(R.id.tv_suggest_anther)
        // Tapping the suggest-another text opens the suggestion form again in place of this page.
        another.setOnClickListener {
            IntentNavigator.ShareIntentHelper.suggestAnother(this, true)
        }
    }

}
