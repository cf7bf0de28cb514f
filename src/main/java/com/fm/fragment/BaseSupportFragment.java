/*
 * Base fragment that connects the Fragmentation library to the app's pages. It implements
 * ISupportFragment by forwarding lifecycle callbacks and navigation calls to one
 * SupportFragmentDelegate made for this fragment. On top of that it adds helpers to find or create
 * child fragments. Each time a page becomes visible, it tells MainActivity whether to show the
 * play bar, based on hasPlayBar. Subclasses change this by overriding hasPlayBar and
 * getAdditionalPageInfo.
 */
package com.fm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;

import java.util.Map;

import com.daltedex.business.base.BBaseFragment;
import com.fm.act.MainActivity;
import com.fm.util.AssertHelper;
import com.fm.util.FragmentFactoryKt;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class BaseSupportFragment extends BBaseFragment implements ISupportFragment {
    /**
     * Created along with the field, before any lifecycle callback, so every forwarding method can
     * use it from onAttach on.
     */
    final SupportFragmentDelegate mDelegate = new SupportFragmentDelegate(this);
    /**
     * Null until onAttach runs; it is set from the delegate rather than from the argument.
     */
    protected FragmentActivity mActivity;

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return mDelegate;
    }

    @Override
    public ExtraTransaction extraTransaction() {
        return mDelegate.extraTransaction();
    }

    @Override
    public void onAttach(Activity activity) {
        // Setup callbacks call super first and then the delegate. onDestroyView and onDestroy do
        // the reverse, so the delegate's teardown runs before the fragment's own.
        super.onAttach(activity);
        mDelegate.onAttach(activity);
        mActivity = mDelegate.getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The animation choice is left entirely to the delegate, and super is not called.
        return mDelegate.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    public void onDestroyView() {
        mDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mDelegate.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    @Deprecated
    public void enqueueAction(Runnable runnable) {
        mDelegate.enqueueAction(runnable);
    }

    @Override
    public void post(Runnable runnable) {
        mDelegate.post(runnable);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        mDelegate.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        mDelegate.onLazyInitView(savedInstanceState);
    }

    /**
     * 可见时把本页面的标记通知给宿主MainActivity
     */
    @Override
    public void onSupportVisible() {
        mDelegate.onSupportVisible();
        // getMainActivity gives null when the host is another activity or the fragment is
        // detached; in that case no play-bar call is made. The delegate is told first, then the
        // host.
        MainActivity activity = getMainActivity();
        if (activity != null) {
            activity.showPlayBar(hasPlayBar());
        }
    }

    @Override
    public void onSupportInvisible() {
        mDelegate.onSupportInvisible();
    }

    @Override
    public final boolean isSupportVisible() {
        return mDelegate.isSupportVisible();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return mDelegate.onCreateFragmentAnimator();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return mDelegate.getFragmentAnimator();
    }

    /**
     * 设置全局动画
     *
     * @param fragmentAnimator FragmentAnimator对象
     */
    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        mDelegate.setFragmentAnimator(fragmentAnimator);
    }

    @Override
    public boolean onBackPressedSupport() {
        return mDelegate.onBackPressedSupport();
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        mDelegate.setFragmentResult(resultCode, bundle);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        mDelegate.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewBundle(Bundle args) {
        mDelegate.onNewBundle(args);
    }

    @Override
    public void putNewBundle(Bundle args) {
        mDelegate.putNewBundle(args);
    }

    protected void hideSoftInput() {
        mDelegate.hideSoftInput();
    }

    protected void showSoftInput(View view) {
        mDelegate.showSoftInput(view);
    }

    /**
     * 加载根Fragment
     *
     * @param containerId 容器id
     * @param toFragment  目标Fragment
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        mDelegate.loadRootFragment(containerId, toFragment);
    }

    public void loadRootFragmentAnimated(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        mDelegate.loadRootFragment(containerId, toFragment, addToBackStack, allowAnim);
    }

    /**
     * 启动目标Fragment
     *
     * @param toFragment 目标Fragment
     */
    public void start(ISupportFragment toFragment) {
        mDelegate.start(toFragment);
    }

    /**
     * 查找已有的子Fragment, 没有则新建; 找到后传入参数并以2启动
     */
    public <T extends ISupportFragment> T findOrNewFragmentWithArgs(Class<T> clz, Bundle args) {
        // Searches only among this fragment's children, by class, through the child fragment
        // manager.
        ISupportFragment fragment = findChildFragment(clz);

        if (fragment == null) {
            fragment = FragmentFactoryKt.newFragment(clz);
        }

        // Reached only when newFragment also returns null. AssertHelper.Companion.fail is called
        // and null is returned, so callers must check the result.
        if (fragment == null) {
            AssertHelper.Companion.fail();
            return null;
        }
        // A child that was found, not only a new one, receives the bundle and is started again.
        // Request code 2 is the code passed back to onFragmentResult. The cast to T is unchecked.
        fragment.putNewBundle(args);
        startForResult(fragment, 2);
        return (T) fragment;
    }

    public <T extends ISupportFragment> T findOrNewFragment(Class<T> clz) {
        // Passes a null bundle on to putNewBundle.
        return findOrNewFragmentWithArgs(clz, null);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        mDelegate.startForResult(toFragment, requestCode);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        mDelegate.start(toFragment, launchMode);
    }

    public void replaceFragment(ISupportFragment toFragment) {
        // Despite the name, this calls startWithPop, which starts the new fragment and pops this
        // one; the two-argument overload below calls the delegate's replaceFragment instead.
        mDelegate.startWithPop(toFragment);
    }

    public void startWithPopTo(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        mDelegate.startWithPopTo(toFragment, targetFragmentClass, includeTargetFragment);
    }

    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        mDelegate.replaceFragment(toFragment, addToBackStack);
    }

    public void popBack() {
        mDelegate.pop();
    }


    public void popToClass(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        mDelegate.popTo(targetFragmentClass, includeTargetFragment);
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        // Returns null when no child of that class is found.
        return SupportHelper.findFragment(getChildFragmentManager(), fragmentClass);
    }

    /**
     * Extra parameters of this page for the page events; none by default.
     */
    public Map<String, Object> getAdditionalPageInfo() {
        return null;
    }

    /**
     * 宿主为MainActivity时返回它, 否则返回null
     */
    public MainActivity getMainActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof MainActivity ? (MainActivity) activity : null;
    }

    /**
     * The default is true. Subclasses override it to change the flag sent to MainActivity when
     * the page becomes visible.
     */
    public boolean hasPlayBar() {
        // Read on each onSupportVisible, so an override may return different values over time.
        return true;
    }

}
