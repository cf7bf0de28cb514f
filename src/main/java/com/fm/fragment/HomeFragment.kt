/*
 * Shows a home screen with a two-tab ViewPager whose tabs are FM (position 0) and podcast
 * (position 1), headed by a SmartTabLayout strip. Attaching stores the host as a
 * SupportFragmentActivity and, when it implements IMainPage, as the main page that receives drawer
 * and visibility calls. onCreateView must run initView before onArgs, because onArgs needs the
 * adapter to check the requested tab. The initial tab comes from a one-time configured default,
 * then from the "args_pos_tab" argument, and onNewBundle applies a later bundle's tab the same
 * way.
 */
package com.fm.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.fm.app.config.AppSwitches
import com.fm.act.SupportFragmentActivity
import com.fm.delegate.ToolBarTitleDelegate
import com.fm.fragment.podcast.PodcastRecommendFragment
import com.fm.intent.IntentNavigator
import com.fm.util.SettingPref
import com.fm.view.TabItemNewTagView
import com.live.radio.pop.music.fm.free.R
import com.ogaclejapan.smarttablayout.SmartTabLayout

class HomeFragment : BaseSupportFragment() {

    private val TAG = "xm-HomeFragment"

    companion object {
        const val POS_BROWSE_FM = 0
        const val POS_BROWSE_PODCAST = 1

        const val KEY_ARGS_POS_TAB = "args_pos_tab"
    }

    private var mainPage: IMainPage? = null
    /**
     * Set by the Activity overload of onAttach, which throws a ClassCastException if the host is
     * not a SupportFragmentActivity.
     */
    private lateinit var activity: SupportFragmentActivity
    private var vpHome: ViewPager? = null


    override fun onAttach(activity: Activity?) {
            super.onAttach(activity)
            this.activity = activity as SupportFragmentActivity

        }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fg_home, container, false).also {
      AppSwitches.AbTestConfig.isRandomEntryEnabled()
      initView(it)
      onArgs()
    }
  }

  override fun onNewBundle(args: Bundle?) {
    super.onNewBundle(args)
    // This applies the new bundle's tab when the fragment is reused with it.
    onArgs(args)
  }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
           android.R.id.home -> {
               mainPage?.openDrawer()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the pager reference makes setVpItem a no-op until a new view is created.
        vpHome = null
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // If the host does not implement IMainPage, mainPage stays null and the drawer and
        // visibility calls are skipped.
        if (context is IMainPage) {
            mainPage = context
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        mainPage?.run {
            setHomeVisible(true)
        }
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        mainPage?.run {
            setHomeVisible(false)
        }
    }

    private var adapter: MyAdapter? = null

    private fun setVpItem(pos: Int) {
        // Passing false jumps to the page with no scroll animation.
        vpHome?.setCurrentItem(pos, false)
    }

    /**
     * 处理并响应参数
     */
    private fun onArgs(args: Bundle? = arguments) {
        // A missing key or a null bundle gives -1 and is ignored; with two tabs, 1 selects
        // podcast, while 2 is out of range and is ignored.
        val newPos: Int = args?.getInt(KEY_ARGS_POS_TAB, -1) ?: -1
        if (newPos >= 0 && adapter != null && newPos < adapter!!.count) {
            setVpItem(newPos)
        }
    }

    private fun initTitle(view: View) {
        ToolBarTitleDelegate(view, this)
            .setNavigationIcon(R.mipmap.ic_drawer_entrance,
              object : View.OnClickListener{
                override fun onClick(v: View?) {
                    mainPage?.openDrawer()
                }
              })
            .enableSearch()
    }

    private fun initView(view: View) {
        initTitle(view)


        vpHome = view.findViewById(R.id.vp_home)
        adapter =
            MyAdapter(
                childFragmentManager
            ).apply {
                addTab(getString(R.string.fm))
                addTab(getString(R.string.podcast))
            }
        // The current item is set before the tab strip binds to the pager, so the strip starts on
        // that tab.
        vpHome!!.adapter = adapter
        vpHome!!.currentItem = getDefaultPosition(adapter)

        val tabLayout = view.findViewById<SmartTabLayout>(R.id.tabs_home)
        // With fewer than two tabs the strip is hidden, but it is still bound to the pager.
        if (adapter!!.count <= 1) {
            tabLayout.visibility = View.GONE
        } else {
            tabLayout.visibility = View.VISIBLE
            tabLayout.setCustomTabView(TabViewFactory)
        }
        tabLayout.setViewPager(vpHome)
    }

    /**
     * 获取默认显示的tab位置
     */
    private fun getDefaultPosition(adapter: MyAdapter?): Int {
        // With configuredPos 1, two tabs and the flag unset, this returns 1 and sets the flag, so
        // later calls return 0; a configured 5 returns 0 and leaves the flag unset.
        var defPos = 0
        adapter?.run {
            val configuredPos = AppSwitches.AbTestConfig.defaultTabPosition()
            if (configuredPos in 0 until count) {
                // the configured default tab is applied only once
                if (!SettingPref.hasSetDefaultTab()) {
                    defPos = configuredPos
                    SettingPref.setDefaultTab(true)
                }
            }
        }
        return defPos
    }

    private fun startRandomFg() {
        IntentNavigator.ShareIntentHelper.startRandom(activity)
    }


    inner class MyAdapter(fm:FragmentManager) : FragmentPagerAdapter(fm) {

        private val list = ArrayList<String>()

        fun addTab(tab: String) {
            list.add(tab)
        }

        /**
         * Fragments are chosen by position, not by title, so the order of the addTab calls must
         * match positions 0 and 1.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> RecommendedFg()
                1 -> PodcastRecommendFragment()
                else -> RecommendedFg()
            }
        }

        override fun getCount(): Int {
            // The tab count follows the added titles, so the pager and the strip show exactly as
            // many pages as addTab was called.
            return list.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return list[position]
        }
    }

    /**
     * A single shared object that builds each tab view and reads the adapter's titles for its
     * labels.
     */
    private object TabViewFactory : SmartTabLayout.TabProvider {
        override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): TabItemNewTagView {
            val viewTab = LayoutInflater.from(container.context).inflate(
                R.layout.view_tab_item_new_tag, container, false) as TabItemNewTagView
            viewTab.bindViews(R.id.tv_tab, R.id.iv_tab_flag_new)

            val pageTitle = adapter.getPageTitle(position)
            viewTab.setTabText(pageTitle?.toString())

            // the podcast tab shows a "new" tag until it has been selected once
            if (position == 1 && !SettingPref.getHomePodcastTabSelected()) {
                viewTab.setNewTagVisibility(View.VISIBLE)
                viewTab.setOnSelectedListener(object : TabItemNewTagView.OnSelectedListener {
                    // The tag is hidden and the flag saved whenever the listener fires, whatever
                    // the value of selected.
                    override fun onSelected(selected: Boolean) {
                        viewTab.setNewTagVisibility(View.GONE)
                        SettingPref.setHomePodcastTabSelected(true)
                    }
                })
            }

            return viewTab
        }
    }
}
