/*
 * Turns visibility hints and resume/pause into show and hide callbacks for pages. Each of these
 * callbacks runs checkToShow, which calls onFirstShowToUser once and otherwise calls onShowToUser
 * or onHideToUser only when isShowToUser changes. Child views found by id stay cached until the
 * view is destroyed.
 */
package com.fm.fragment;

import android.view.View;

import java.util.HashMap;

public class BaseSupportPageFragment extends com.fm.fragment.BaseSupportFragment {
    private boolean isFirstShowToUser = true;
    private boolean isVisibleHint;
    private boolean isShowToUser;
    private HashMap viewCache;

    @java.lang.Override()
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleHint = isVisibleToUser;
        checkToShow();
    }

    @java.lang.Override()
    public void onResume() {
        super.onResume();
        checkToShow();
    }

    @java.lang.Override()
    public void onPause() {
        super.onPause();
        checkToShow();
    }

    // 可见提示与resumed状态同时满足时视为对用户显示, 否则视为隐藏
    private final void checkToShow() {
        boolean resumed = isResumed();
        if (!isShowToUser && isVisibleHint && resumed) {
            // Runs before onShowToUser, and only on the first show. For example, a true hint
            // followed by onResume fires first-show and then show; a later false hint fires hide,
            // and a true hint after that fires show alone.
            if (isFirstShowToUser) {
                onFirstShowToUser();
                isFirstShowToUser = false;
            }
            isShowToUser = true;
            onShowToUser();
        } else if (isShowToUser && (!isVisibleHint || !resumed)) {
            isShowToUser = false;
            onHideToUser();
        }
    }

    protected void onFirstShowToUser() {
    }

    protected void onShowToUser() {
    }

    protected void onHideToUser() {
    }

    protected final boolean isShowedToUser() {
        return isShowToUser;
    }

    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // Keys are boxed view ids. A null lookup result is stored too, but get returns null for
        // it, so the next call looks it up again.
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @java.lang.Override()
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so that a recreated view never gets views from the old hierarchy.
        clearCache();
    }

    public BaseSupportPageFragment() {
        super();
    }
}
