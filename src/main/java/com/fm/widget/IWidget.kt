package com.fm.widget

import com.daltedex.business.base.BBaseFragment

/**
 * A part of a page that shows and hides its own views.
 */
interface IWidget {
    /**
     * fg is the page the widget shows in.
     */
    fun show(fg: BBaseFragment)
    fun hide()
    fun onDestroy()
}
