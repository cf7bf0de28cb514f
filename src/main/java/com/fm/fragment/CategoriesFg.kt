/*
 * Shows a titled screen with three swipeable pages (genre, country and language browsing) linked
 * to a tab strip. onCreateView only inflates the layout. onViewCreated then builds the title bar,
 * finds the pager and tabs, and attaches the inner adapter. The adapter creates each page's
 * fragment when the pager asks for it, using the child fragment manager.
 */
package com.fm.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fm.delegate.TitleBar
import com.live.radio.pop.music.fm.free.R
import com.ogaclejapan.smarttablayout.SmartTabLayout

class CategoriesFg : BaseSupportFragment() {

    private var vpCategories: ViewPager? = null
    private var tabCategories: SmartTabLayout? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fg_categories,container,false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TitleBar(view,this).setTitle(R.string.categories).build().show()

        vpCategories = view.findViewById(R.id.vp_categories)
        tabCategories = view.findViewById(R.id.tab_categories)

        // Pages live inside this fragment, so they are managed by the child fragment manager. The
        // adapter is attached before setViewPager, so the tab strip can read page titles when it
        // links.
        val adapter = CategoriesAdapter(childFragmentManager)
        vpCategories?.adapter = adapter
        tabCategories?.setViewPager(vpCategories)
        // With three pages and a limit of 2 on each side, every page is kept alive once it has
        // been created.
        vpCategories?.offscreenPageLimit = 2
    }

    inner class CategoriesAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // Positions must match getCount: 0 is genre, 1 is country, and any other position (in
            // practice 2) is language.
            return when (position) {
                0 -> BrowseFg.newInstance(false)
                1 -> AddressPickFg.newInstance(0,"CHANGE_COUNTRY", true, false)
                else -> LanguageBrowserFragment.newInstance(true, false)
            }
        }

        override fun getCount(): Int {
            return 3
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Titles follow the same position order as getItem. They are null if the fragment has
            // no context.
            return when (position) {
                0 -> context?.getString(R.string.genre)
                1 -> context?.getString(R.string.country)
                else -> context?.getString(R.string.language)
            }
        }
    }
}
