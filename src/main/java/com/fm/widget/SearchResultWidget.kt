/*
 * Lazily inflates a search-results area from a ViewStub that holds a ViewPager and a
 * SmartTabLayout, with pages for radio, channel and episode searches. The adapter's list of string
 * resource ids serves both as page titles and as the keys that choose which fragment to create.
 * show inflates on its first call only and makes the area visible, hide sets it GONE, and
 * onDestroy hides the area and drops the view references.
 */
package com.fm.widget

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewStub
import com.daltedex.business.base.BBaseFragment
import com.fm.fragment.ChannelSearchFragment
import com.fm.fragment.EpisodeSearchFragment
import com.fm.fragment.RadioSearchFragment
import com.live.radio.pop.music.fm.free.R
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.evrelia.common.utils.LogUtils

class SearchResultWidget(val vs: ViewStub, val fm: FragmentManager) : IWidget {
    private var rootView: View? = null

    /**
     * As an inner class it pages through the outer FragmentManager; fg is used only to resolve the
     * title strings.
     */
    inner class MyAdapter(val fg: Fragment) : FragmentPagerAdapter(fm) {
        val list = mutableListOf<Int>()

        init {
            list.add(R.string.radio)
            list.add(R.string.channel)
            list.add(R.string.episodes)
        }

        /**
         * Any id other than channel or episodes falls through to radio, so position 0, whose id is
         * R.string.radio, yields RadioSearchFragment.
         */
        override fun getItem(position: Int): Fragment {
            when(list[position]) {
                R.string.channel -> return ChannelSearchFragment()
                R.string.episodes -> return EpisodeSearchFragment()
                else -> return RadioSearchFragment()
            }

        }

        override fun getCount(): Int {
            return list.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            val title = fg.getString(list[position])
            LogUtils.logWarning(TG, "getPageTitle ${position} -> ${title}")
            return title
        }

    }
    private var viewPager:ViewPager? = null

    private var tabs: SmartTabLayout? = null

    override fun show(fg: BBaseFragment) {
        initViews(fg)
        rootView?.visibility = View.VISIBLE
    }

    override fun hide() {
        rootView?.visibility = View.GONE
    }

    /**
     * Hides the area before releasing the references, so the last inflated view is left GONE.
     */
    override fun onDestroy() {
        hide()
        rootView = null
        viewPager = null
        tabs = null
    }

    private fun initViews(fg: BBaseFragment) {
        if (rootView == null) {
            rootView = vs.inflate()
            viewPager = rootView?.findViewById<ViewPager>(R.id.vp_search_result)
            val adapter = MyAdapter(fg)
            viewPager?.adapter = adapter
            tabs = rootView?.findViewById(R.id.tabs_search_result)
            // Tabs are hidden for one page or fewer; the list always holds three ids, so they are
            // attached.
            if (adapter.count > 1) {
                tabs?.setViewPager(viewPager)
            } else {
                tabs?.visibility = View.GONE
            }

        }
    }

    companion object {
        const val TG = "vz-SearchResultWidget"
    }
}
