package com.fm.widget

import android.view.View
import android.view.ViewStub
import com.daltedex.business.base.BBaseFragment

/**
 * The "nothing found" view of a result list, inflated from its stub on the first show.
 */
class SearchEmptyWidget(private val vs: ViewStub) : IWidget {
    private var view: View? = null

    override fun show(fg: BBaseFragment) {
        // A ViewStub can be inflated only once, so later shows reuse the view kept from the first
        // inflate.
        val v = view ?: vs.inflate().also { view = it }
        v.visibility = View.VISIBLE
    }

    override fun hide() {
        view?.visibility = View.GONE
    }

    override fun onDestroy() {
        hide()
        view = null
    }
}
