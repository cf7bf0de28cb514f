/*
 * Abstract activity that implements the fragmentation library's ISupportActivity by forwarding
 * lifecycle, touch, back and animator hooks to one SupportActivityDelegate, with helpers to start,
 * find, show and pop fragments through it. Back presses always go to the delegate, which in this
 * library reaches onBackPressedSupport when no fragment consumes them. That method pops when more
 * than one back-stack entry exists and otherwise exits the app. Subclasses set a root fragment
 * with loadRootFragment and then navigate with the start and pop helpers.
 */
package com.fm.act;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;

import com.daltedex.business.base.BBaseMainBaseActivity;
import com.daltedex.business.bbase;
import com.fm.util.AssertHelper;
import com.fm.util.FragmentFactoryKt;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class SupportFragmentActivity extends BBaseMainBaseActivity implements ISupportActivity {
    /**
     * Created with the instance, so it exists before any lifecycle callback forwards to it.
     */
    final SupportActivityDelegate fragmentDelegate = new SupportActivityDelegate(this);

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return fragmentDelegate;
    }

    @Override
    public ExtraTransaction extraTransaction() {
        return fragmentDelegate.extraTransaction();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is set up after super.onCreate has run.
        fragmentDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        fragmentDelegate.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The delegate is torn down before super.onDestroy, the reverse of the order in onCreate.
        fragmentDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the delegate returns true, super is never called, so the event never reaches the
        // window's views.
        return fragmentDelegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onBackPressed() {
        // Final, so subclasses cannot bypass the delegate; they override onBackPressedSupport
        // instead.
        fragmentDelegate.onBackPressed();
    }

    private void exitApp() {
        // The exit material is shown only when both checks pass, and isAutoShowExitMaterial
        // returns false here unless a subclass overrides it.
        bbase.upgrade().canShow(false);
        bbase.usage().record("/B/APP_EXIT");
        if (isExitMaterialEnable() && isAutoShowExitMaterial()) {
            showExitMaterial();
        }
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public void onBackPressedSupport() {
        // Example: with two entries the top fragment is popped; with one, the app exits and the
        // root fragment stays.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            popFragment();
        } else {
            exitApp();
        }
    }

    @Override
    public boolean isAutoShowExitMaterial() {
        return false;
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return fragmentDelegate.getFragmentAnimator();
    }

    @Override
    public void setFragmentAnimator(FragmentAnimator animator) {
        fragmentDelegate.setFragmentAnimator(animator);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return fragmentDelegate.onCreateFragmentAnimator();
    }

    @Override
    public void post(Runnable action) {
        fragmentDelegate.post(action);
    }

    public void loadRootFragment(int containerId, @NonNull ISupportFragment fragment) {
        fragmentDelegate.loadRootFragment(containerId, fragment);
    }

    /**
     * @param fragment target fragment
     */
    public void startFragment(ISupportFragment fragment) {
        fragmentDelegate.start(fragment);
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findOrCreateFragmentWithArgs(Class<T> fragment, Bundle args) {
        // 摆脱重复情况下再次加入的问题
        ISupportFragment targetFragment = findFragment(fragment);
        if (targetFragment == null) {
            targetFragment = FragmentFactoryKt.newFragment(fragment);
        }
        // If neither lookup nor creation yields a fragment, AssertHelper fails and null is
        // returned.
        if (targetFragment == null) {
            AssertHelper.Companion.fail();
        } else {
            // New arguments are attached before the fragment is shown with launch mode 2.
            targetFragment.putNewBundle(args);
            showFragment(targetFragment, 2);
        }
        return (T) targetFragment;
    }


    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findOrCreateFragment(Class<T> fragment) {
       // Same as findOrCreateFragmentWithArgs, with null arguments.
       return findOrCreateFragmentWithArgs(fragment,null);
    }

    public void showFragment(ISupportFragment targetFragment, int launchMode) {
        fragmentDelegate.start(targetFragment, launchMode);
    }

    public void startWithPopTo(ISupportFragment fragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        fragmentDelegate.startWithPopTo(fragment, targetFragmentClass, includeTargetFragment);
    }

    public void popFragment() {
        fragmentDelegate.pop();

    }

    public void popToFragment(Class<?> toFragmentClass, boolean includeSelf) {
        fragmentDelegate.popTo(toFragmentClass, includeSelf);

    }

    public void popToFragmentThen(Class<?> toFragmentClass, boolean includeSelf, Runnable afterPopAction) {
        fragmentDelegate.popTo(toFragmentClass, includeSelf, afterPopAction);
    }

    public void popToFragmentThenWith(Class<?> toFragmentClass, boolean includeSelf, Runnable afterPopAction, int popAnim) {
        fragmentDelegate.popTo(toFragmentClass, includeSelf, afterPopAction, popAnim);
    }

    public ISupportFragment getTopFragment() {
        // Read from the support fragment manager, so only fragments this activity holds are
        // considered.
        return SupportHelper.getTopFragment(getSupportFragmentManager());
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportHelper.findFragment(getSupportFragmentManager(), fragmentClass);
    }
}
