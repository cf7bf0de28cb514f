/*
 * Hosts a pager of recently played items with an FM tab and an episodes tab, plus a title bar and
 * a tab strip. onCreateView refreshes the A/B switches, builds the pager through initView, then
 * applies any tab position found in the fragment arguments; onNewBundle applies a newly delivered
 * position the same way. The starting tab comes from an A/B config value and falls back to the FM
 * tab when out of range. MyAdapter maps each position to a new child fragment and takes titles
 * from its list of tab names.
 */
package com.fm.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fm.act.SupportFragmentActivity
import com.fm.app.config.AppSwitches
import com.fm.delegate.TitleBar
import com.live.radio.pop.music.fm.free.R
import com.ogaclejapan.smarttablayout.SmartTabLayout

class RecentHomeFragment : BaseSupportFragment() {
    private val TAG = "xm-RecentHomeFragment"
    private var adapter: MyAdapter? = null
    private var vpHome: ViewPager? = null

    /**
     * Set in onAttach(Activity) with an unchecked cast, so attaching to any other activity type
     * throws a ClassCastException.
     */
    private lateinit var activity: SupportFragmentActivity
    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)

        this.activity = activity as SupportFragmentActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.recent_fg_home, container, false)
        AppSwitches.AbTestConfig.checkSwitch()
        initView(view)
        // Has to follow initView, because onArgs returns early while adapter is still null and
        // would otherwise ignore the requested tab.
        onArgs()
        return view
    }

    override fun onNewBundle(args: Bundle?) {
        super.onNewBundle(args)
        onArgs(args)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        vpHome = null
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

    }

    companion object {
        const val POS_BROWSE_FM = 0
        const val POS_BROWSE_EPISODE = 1
        const val KEY_ARGS_POS_TAB = "args_pos_tab"

    }

    private fun setVpItem(pos: Int) {
        vpHome?.setCurrentItem(pos, false)
    }

    /**
     * Reads KEY_ARGS_POS_TAB with a default of -1, so a missing key, a null bundle or a value
     * outside 0 until count (for example 2 with two tabs) leaves the current tab unchanged.
     */
    private fun onArgs(args: Bundle? = arguments) {

        args?.apply {
            if (adapter == null) {
                return
            }
            val pos = getInt(KEY_ARGS_POS_TAB, -1)
            if (pos < 0 || pos >= adapter!!.count) {
                return
            }
            setVpItem(pos)

        }
    }

    private fun initView(root: View) {

        TitleBar(root, this).setTitle(R.string.menu_recently_play).show()

        vpHome = root.findViewById(R.id.vp_home)

        val adapter = MyAdapter(childFragmentManager)
        this.adapter = adapter
        adapter.addTab(getString(R.string.fm))
        adapter.addTab(getString(R.string.episodes))
        vpHome!!.adapter = adapter
        // This is only the initial tab; onArgs may move the pager afterwards.
        vpHome!!.setCurrentItem(getDefaultPosition(adapter))
        val mSmartTabLayout = root.findViewById<SmartTabLayout>(R.id.tabs_home)
        // Two tabs are always added above, so the strip is shown here; it is hidden only when the
        // adapter holds one tab or none.
        if (adapter.getCount() <= 1) {
            mSmartTabLayout.setVisibility(View.GONE)
        } else {
            mSmartTabLayout.setVisibility(View.VISIBLE)
        }
        mSmartTabLayout.setViewPager(vpHome)
    }

    /**
     * Example: a config value of 1 selects the episodes tab, while 5 or -1 falls back to
     * POS_BROWSE_FM, which is 0.
     */
    private fun getDefaultPosition(myAdapter: MyAdapter?): Int {
        if (myAdapter == null) {
            return 0
        }
        val i = AppSwitches.AbTestConfig.getRecentHomePosition()
        return if (i < 0 || i >= myAdapter.count) {
            return POS_BROWSE_FM

        } else {
            i
        }
    }


    inner class MyAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val list = ArrayList<String>()
        fun addTab(tab: String) {
            list.add(tab)

        }

        /**
         * Any position other than the two constants also yields the FM list; FragmentPagerAdapter
         * calls getItem only when it holds no fragment for that position, so returning a new
         * instance each time is expected.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                POS_BROWSE_FM -> RecentlyPlayFg()

                POS_BROWSE_EPISODE -> RecentlyPlayEpisodeFg()
                else -> RecentlyPlayFg()

            }
        }

        /**
         * The page count follows the titles added through addTab, not the cases in getItem.
         */
        override fun getCount(): Int {
            return list.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return list.get(position)
        }
    }
}
