/*
 * Shows one FragmentPage at a time in a container, replacing the current one. Each page is pushed
 * onto the back stack under a name built from its hash code, so finishPage can pop back to exactly
 * that entry. fragmentList records the pages started here and backs the index-based overloads.
 */
package com.fm.page

import android.support.v4.app.FragmentManager

class FgPageMgr(private val idContainer: Int, private val fragmentMgr: FragmentManager) {
    companion object {
        private const val BACK_STACK_PREFIX = "fragment_page_"
    }

    /**
     * Ordered by start time; indices shift when a page is removed.
     */
    private val fragmentList = ArrayList<FragmentPage>()

    fun startPage(cls: Class<out FragmentPage>) {
        // The class needs a public no-argument constructor, or newInstance throws.
        var fragment = cls.newInstance()
        fragmentList.add(fragment)
        fragmentMgr.beginTransaction().replace(idContainer, fragment)
                .addToBackStack(BACK_STACK_PREFIX + fragment.hashCode())
                .commit()
    }

    @Suppress("UNUSED")
    fun startPageAndFinishSelf(page: FragmentPage, cls: Class<out FragmentPage>) {
        fragmentList.remove(page)
        // Pops only the newest back-stack entry, whichever page it holds.
        fragmentMgr.popBackStack()
        startPage(cls)
    }

    fun finishPage(page: FragmentPage) {
        fragmentList.remove(page)
        // The inclusive pop removes this page's entry and every entry pushed after it.
        fragmentMgr.popBackStack(BACK_STACK_PREFIX + page.hashCode(), FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun finishPage(i: Int) {
        finishPage(fragmentList[i])
    }

    /**
     * Removes the fragment without touching the back stack or fragmentList.
     */
    fun removePage(page: FragmentPage) {
        fragmentMgr.beginTransaction().remove(page).commit()
    }

    fun removePage(i: Int) {
        fragmentMgr.beginTransaction().remove(fragmentList[i]).commit()
    }
}
