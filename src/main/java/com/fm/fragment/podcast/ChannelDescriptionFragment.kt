/*
 * Shows a channel description under a titled bar: newFg puts the text in the arguments bundle, and
 * onCreateView reads it back into the TextView.
 */
package com.fm.fragment.podcast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.fm.delegate.TitleBar
import com.fm.fragment.BaseSupportFragment
import com.live.radio.pop.music.fm.free.R

class ChannelDescriptionFragment : BaseSupportFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.fg_channel_description_detail, container, false)
        val descriptionView = layout.findViewById<TextView>(R.id.channel_description_detail)
        // Without arguments, for example when created by the plain constructor, this sets null and
        // the TextView shows nothing.
        descriptionView.text = arguments?.getString(DESCRIPTION)
        TitleBar(layout, this)
                .setTitle(R.string.description)
                .build()
        return layout
    }

    companion object {
        private const val DESCRIPTION = "DESCRIPTION"

        /**
         * Passing the text through arguments, not a constructor, lets it survive when the system
         * recreates the fragment.
         */
        fun newFg(des : String): ChannelDescriptionFragment {
            val fragment = ChannelDescriptionFragment()
            val bundle = Bundle()
            bundle.putString(DESCRIPTION, des)
            fragment.arguments = bundle
            return fragment
        }
    }

}
