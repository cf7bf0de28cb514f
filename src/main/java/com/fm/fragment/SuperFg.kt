/*
 * Tracks whether the fragment is actually visible to the user by combining the user-visible hint
 * with the resumed state. Every hint change, resume and pause re-evaluates that state and fires
 * the show or hide hooks that subclasses override.
 */
package com.fm.fragment

import com.daltedex.business.base.BBaseFragment
import com.fm.act.MainActivity

/**
 * 사용자에게 보이는 상태를 추적하는 fragment
 */
open class SuperFg : BBaseFragment() {
    private var isVisibleHint = false
    private var isShowToUser = false
    /**
     * Starts true and is cleared after onFirstShowToUser runs, so that hook fires at most once per
     * instance.
     */
    private var isFirstShowToUser = true
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isVisibleHint = isVisibleToUser
        checkToShow()
    }

    override fun onResume() {
        super.onResume()
        checkToShow()
    }

    override fun onPause() {
        super.onPause()
        checkToShow()
    }

    /**
     * 조건에 맞는가를 판단한다.
     */
    private fun checkToShow() {
        val isResumed = isResumed
        // Acts only on a transition: the isShowToUser guard keeps repeated resume or hint calls
        // from firing onShowToUser twice in a row.
        if (!isShowToUser && isVisibleHint && isResumed) {
            if (isFirstShowToUser) {
                // The first-show hook always runs before onShowToUser on the same transition.
                onFirstShowToUser()
                isFirstShowToUser = false
            }
            isShowToUser = true
            onShowToUser()
        } else if (isShowToUser && (!isVisibleHint || !isResumed)) {
            isShowToUser = false
            onHideToUser()
        }
    }

    fun getMainAct(): MainActivity? {
        return activity as? MainActivity
    }

    protected open fun onFirstShowToUser() {}
    protected open fun onShowToUser() {}
    protected open fun onHideToUser() {}
    protected fun isShowedToUser(): Boolean {
        return isShowToUser
    }
}
