package com.fm.delegate

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.fm.fragment.BaseSupportFragment
import com.live.radio.pop.music.fm.free.R

/**
 * The title bar of a secondary page: the Toolbar root_tittle_page of rootView (or the one named by
 * setTitleViewVisible), with its title, a back button that pops the page, and the share and
 * report actions of a podcast channel. Each setter applies at once and returns this, so calls
 * chain; with no toolbar they do nothing.
 */
class TitleBar(private val rootView: View?, private val fragment: BaseSupportFragment) {

    /** Implemented by a page that reports its channel from the title bar. */
    interface ChannelFeedbackOnclickListener {
        fun feedbackOnclick(rootView: View, channelId: Int?)
    }

    /**
     * Null when rootView is null or has no such view; every setter then does nothing.
     */
    private var toolbar: Toolbar? = rootView?.findViewById(R.id.root_tittle_page)
    private var titleViewVisible = true
    private var onShareClick: (() -> Unit)? = null
    private var onFeedbackClick: (() -> Unit)? = null

    fun setTitle(title: String?): TitleBar {
        toolbar?.title = title
        // Each setTitle reapplies toolbar_title_color, overriding a colour set earlier by
        // setTitleWithColor.
        setTitleColor()
        return this
    }

    fun setTitle(@StringRes titleId: Int): TitleBar {
        toolbar?.setTitle(titleId)
        setTitleColor()
        return this
    }

    /**
     * color is a colour value (such as -1 for white), not a resource id.
     */
    fun setTitleWithColor(@StringRes titleId: Int, color: Int): TitleBar {
        toolbar?.setTitle(titleId)
        toolbar?.setTitleTextColor(color)
        return this
    }

    fun showBackButton(): TitleBar {
        return setBackIcon(R.mipmap.ic_back)
    }

    fun setBackIcon(@DrawableRes icon: Int): TitleBar {
        toolbar?.setNavigationIcon(icon)
        // Back pops this bar's fragment, not the activity.
        toolbar?.setNavigationOnClickListener { fragment.popBack() }
        return this
    }

    /**
     * Binds the bar to the view idTitleView of the root and shows it or hides it (a page shown
     * inside another page has no title of its own).
     */
    fun setTitleViewVisible(idTitleView: Int, visible: Boolean): TitleBar {
        // Replaces the bar: titles and actions set on the earlier toolbar stay there, so call this
        // before the other setters.
        toolbar = rootView?.findViewById(idTitleView)
        titleViewVisible = visible
        toolbar?.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun showShareButton(): TitleBar {
        addAction(ID_SHARE, R.string.share)
        return this
    }

    fun setShareClickListener(l: () -> Unit): TitleBar {
        onShareClick = l
        return this
    }

    /**
     * Adds the report action; it hands the listener the page's view and the channel id.
     */
    fun setFeedbackListener(view: View?, channelId: Int?, l: ChannelFeedbackOnclickListener): TitleBar {
        addAction(ID_FEEDBACK, R.string.report)
        // Falls back to the toolbar as the view when the page passes none; channelId may be null.
        onFeedbackClick = { (view ?: toolbar)?.let { l.feedbackOnclick(it, channelId) } }
        return this
    }

    fun build(): TitleBar {
        // Reapplies the visibility chosen by setTitleViewVisible, which is shown by default.
        toolbar?.visibility = if (titleViewVisible) View.VISIBLE else View.GONE
        return this
    }

    fun show() {
        build()
    }

    private fun setTitleColor() {
        toolbar?.let { it.setTitleTextColor(ContextCompat.getColor(it.context, R.color.toolbar_title_color)) }
    }

    private fun addAction(id: Int, @StringRes title: Int) {
        val bar = toolbar ?: return
        // Skips an existing item, so calling the setter twice still adds one action.
        if (bar.menu.findItem(id) == null) {
            bar.menu.add(Menu.NONE, id, Menu.NONE, title).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        // One listener serves both actions and reads the callbacks at click time, so a share
        // listener set after showShareButton still applies.
        bar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                ID_SHARE -> onShareClick?.invoke()
                ID_FEEDBACK -> onFeedbackClick?.invoke()
            }
            true
        }
    }

    companion object {
        /**
         * Menu.FIRST is 1, so the ids are 2 and 3, clear of Menu.NONE (0).
         */
        private const val ID_SHARE = Menu.FIRST + 1
        private const val ID_FEEDBACK = Menu.FIRST + 2
    }
}
