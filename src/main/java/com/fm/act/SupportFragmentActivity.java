package com.fm.act;

import android.os.Bundle;
import android.support.annotation.ae;
import android.support.annotation.af;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;

import com.daltedex.business.base.BBaseMainBaseActivity;
import com.daltedex.business.bbase;
import com.fm.util.AssertHelper;
import com.fm.util.FragmentFactoryKt;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.b;
import me.yokeyword.fragmentation.d;
import me.yokeyword.fragmentation.e;
import me.yokeyword.fragmentation.g;
import me.yokeyword.fragmentation.i;

/**
 * Hands lifecycle, touch, back and fragment navigation to a single fragmentDelegate.
 */
public abstract class SupportFragmentActivity extends BBaseMainBaseActivity implements d {
    final g fragmentDelegate = new g(this);

    @Override
    public g k() {
        return fragmentDelegate;
    }

    @Override
    public b l() {
        return fragmentDelegate.a();
    }

    @Override
    protected void onCreate(@af Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentDelegate.a(savedInstanceState);
    }

    @Override
    protected void onPostCreate(@af Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        fragmentDelegate.b(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The delegate is cleaned up before super.onDestroy runs.
        fragmentDelegate.i();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If the delegate consumes the event, the activity does not dispatch it.
        return fragmentDelegate.a(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onBackPressed() {
        // Declared final, so every back press goes through the delegate and subclasses cannot
        // bypass it.
        fragmentDelegate.g();
    }

    private void isDrawerClose() {
        bbase.upgrade().canShow(false);
        bbase.usage().record("/B/APP_EXIT");
        // Exit material shows only when both checks pass. isAutoShowExitMaterial returns false
        // here unless a subclass overrides it.
        if (isExitMaterialEnable() && isAutoShowExitMaterial()) {
            showExitMaterial();
        }
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public void f() {
        // With more than one back-stack entry a fragment is popped. With one or none, the activity
        // exits.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            popFragment();
        } else {
            isDrawerClose();
        }
    }

    @Override
    public boolean isAutoShowExitMaterial() {
        return false;
    }

    @Override
    public FragmentAnimator m() {
        return fragmentDelegate.c();
    }

    @Override
    public void a(FragmentAnimator animator) {
        fragmentDelegate.a(animator);
    }

    @Override
    public FragmentAnimator n() {
        return fragmentDelegate.d();
    }

    @Override
    public void a(Runnable action) {
        fragmentDelegate.a(action);
    }

    public void loadRootFragment(int containerId, @ae e fragment) {
        fragmentDelegate.a(containerId, fragment);
    }

    /**
     * @param fragment target fragment
     */
    public void startFragment(e fragment) {
        fragmentDelegate.b(fragment);
    }

    @SuppressWarnings("unchecked")
    public <T extends e> T findOrCreateFragmentWithArgs(Class<T> fragment, Bundle args) {
        // 摆脱重复情况下再次加入的问题
        e targetFragment = findFragment(fragment);
        // An existing instance of the class is reused so the same fragment is not added a second
        // time.
        if (targetFragment == null) {
            targetFragment = FragmentFactoryKt.newFragment(fragment);
        }
        // If fail() returns normally, the caller receives null.
        if (targetFragment == null) {
            AssertHelper.companion.fail();
        } else {
            targetFragment.d(args);
            showFragment(targetFragment, 2);
        }
        return (T) targetFragment;
    }


    @SuppressWarnings("unchecked")
    public <T extends e> T findOrCreateFragment(Class<T> fragment) {
       // Same lookup, but with null args.
       return findOrCreateFragmentWithArgs(fragment,null);
    }

    public void showFragment(e targetFragment, int flags) {
        fragmentDelegate.a(targetFragment, flags);
    }

    public void replaceFragment(e fragment, Class<?> fragmentFrom, boolean isPopTo) {
        fragmentDelegate.a(fragment, fragmentFrom, isPopTo);
    }

    public void popFragment() {
        fragmentDelegate.j();

    }

    public void popToFragment(Class<?> toFragmentClass, boolean includeSelf) {
        fragmentDelegate.a(toFragmentClass, includeSelf);

    }

    public void popToFragmentThen(Class<?> toFragmentClass, boolean includeSelf, Runnable afterPopAction) {
        fragmentDelegate.a(toFragmentClass, includeSelf, afterPopAction);
    }

    public void popToFragmentThenWith(Class<?> toFragmentClass, boolean includeSelf, Runnable afterPopAction, int popAnim) {
        fragmentDelegate.a(toFragmentClass, includeSelf, afterPopAction, popAnim);
    }

    public e getTopFragment() {
        return i.a(getSupportFragmentManager());
    }

    @SuppressWarnings("unchecked")
    public <T extends e> T findFragment(Class<T> fragmentClass) {
        return i.a(getSupportFragmentManager(), fragmentClass);
    }
}
