package com.fm.widget

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.daltedex.business.base.BBaseFragment
import com.fm.act.SupportFragmentActivity
import com.fm.intent.startHomeFg
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.utils.LogUtils

/**
 * The empty view of a list (layout_empty_to_recommend, inflated from its stub here): image, hint,
 * sub hint and a way to the recommended stations of the home page. The page sets it up again each
 * time the list turns empty; setFragment shows it.
 */
class EmptyToRecommendWidget(vs: ViewStub, private val act: SupportFragmentActivity, private val tag: String) {

    /**
     * Inflating replaces the stub, so a stub serves one widget only. root is null only after
     * destroy.
     */
    private var root: View? = vs.inflate()
    private var fg: BBaseFragment? = null

    init {
        root?.findViewById<View>(R.id.tv_empty_to_recommend)?.setOnClickListener {
            // Only from a page that is still shown.
            if (fg?.isAdded != false) {
                LogUtils.logDebug(tag, "EmptyToRecommendWidget opens the recommended stations")
                startHomeFg(act, 0)
            }
        }
    }

    /**
     * Keeps fg for the click check and shows the view; the setters below only fill in content.
     */
    fun setFragment(fg: BBaseFragment) {
        this.fg = fg
        root?.visibility = View.VISIBLE
    }

    fun setImage(resId: Int) {
        root?.findViewById<ImageView>(R.id.iv_empty)?.setImageResource(resId)
    }

    fun setHint(resId: Int) {
        root?.findViewById<TextView>(R.id.tv_empty_hint)?.setText(resId)
    }

    fun setSubHint(resId: Int) {
        root?.findViewById<TextView>(R.id.tv_empty_sub_hint)?.setText(resId)
    }

    /**
     * For a list of recommended stations inside the empty view. layout_empty_to_recommend holds
     * none (its button leads to them), so there is nothing to scroll and l is not attached.
     */
    fun setScrollListener(l: RecyclerView.OnScrollListener) {
    }

    fun hide() {
        root?.visibility = View.GONE
    }

    fun destroy() {
        // Later calls then find no view and do nothing.
        root = null
        fg = null
    }
}
