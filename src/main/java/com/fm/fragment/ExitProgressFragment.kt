/*
 * Builds its view in code with no layout file: a FrameLayout holding a wrap-size ProgressBar,
 * centred by its layout gravity. newInstance takes no arguments, so every instance looks the same.
 */
package com.fm.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * The page the exit material shows while the app closes: a progress circle.
 */
class ExitProgressFragment : Fragment() {

    companion object {
        fun newInstance(): ExitProgressFragment {
            return ExitProgressFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = FrameLayout(inflater.context)
        root.addView(ProgressBar(inflater.context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return root
    }
}
