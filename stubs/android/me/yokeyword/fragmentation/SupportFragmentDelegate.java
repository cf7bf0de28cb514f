// Stand-in for Fragmentation's SupportFragmentDelegate (me.yokeyword.fragmentation, 1.3.x API):
// the members that the app's fragments call. A fragment starts others on the fragment stack of its
// own FragmentManager (see TransactionDelegate); it is "support visible" while it is resumed, not
// hidden, its user-visible hint is set and its parent is visible; the first time it becomes so it
// gets onLazyInitView. No transition animation is played.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragmentDelegate {
    private static final int RESULT_CANCELED = 0;

    private final ISupportFragment support;
    private final Fragment fragment;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ISupportActivity supportActivity;
    private FragmentActivity activity;
    private FragmentAnimator fragmentAnimator;
    private Bundle newBundle;
    private ResultRecord resultRecord;
    private Bundle savedInstanceState;
    private boolean resumed;
    private boolean supportVisible;
    private boolean lazyInitDone;
    /** Set when a pop takes the fragment away. */
    private boolean leaving;

    public SupportFragmentDelegate(ISupportFragment support) {
        if (!(support instanceof Fragment)) {
            throw new RuntimeException("Must extend Fragment");
        }
        this.support = support;
        this.fragment = (Fragment) support;
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction();
    }

    public void onAttach(Activity activity) {
        if (!(activity instanceof ISupportActivity)) {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must implement ISupportActivity");
        }
        this.supportActivity = (ISupportActivity) activity;
        this.leaving = false;
        this.activity = (FragmentActivity) activity;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }

    /** No transition animation is played. */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    /** With no animation, the enter "animation" ends as soon as the activity is created. */
    public void onActivityCreated(final Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded()) {
                    support.onEnterAnimationEnd(savedInstanceState);
                }
            }
        });
    }

    /** The support FragmentManager saves the hidden state itself: nothing more to keep. */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
        resumed = true;
        updateVisible();
    }

    public void onPause() {
        resumed = false;
        updateVisible();
    }

    /** A new view needs its lazy init again. */
    public void onDestroyView() {
        lazyInitDone = false;
    }

    /** A fragment started for a result hands its result back when it is popped. */
    public void onDestroy() {
        final ResultRecord record = resultRecord;
        resultRecord = null;
        if (record != null && fragment.isRemoving()) {
            record.requester.getSupportDelegate().post(new Runnable() {
                @Override
                public void run() {
                    record.requester.onFragmentResult(record.requestCode, record.resultCode, record.data);
                }
            });
        }
    }

    public void onHiddenChanged(boolean hidden) {
        updateVisible();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        updateVisible();
    }

    /** @deprecated use {@link #post(Runnable)}. */
    @Deprecated
    public void enqueueAction(Runnable runnable) {
        post(runnable);
    }

    /** Runs the action on the main thread after what is already queued there. */
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public boolean isSupportVisible() {
        return supportVisible;
    }

    /** By default a fragment takes the activity's animator. */
    public FragmentAnimator onCreateFragmentAnimator() {
        // Before onAttach the library throws when asked for the animator; this stub falls back to
        // a plain FragmentAnimator.
        return supportActivity != null ? supportActivity.getFragmentAnimator() : new FragmentAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        if (fragmentAnimator == null) {
            fragmentAnimator = support.onCreateFragmentAnimator();
        }
        return fragmentAnimator;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator;
    }

    /** @return false: by default a fragment leaves the back press to its parent and activity. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Sets the result that goes back to the fragment that called startForResult. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        if (resultRecord != null) {
            resultRecord.resultCode = resultCode;
            resultRecord.data = bundle;
        }
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void onNewBundle(Bundle args) {
    }

    /** The bundle that a SINGLETOP or SINGLETASK start adds to the fragment's arguments. */
    public void putNewBundle(Bundle newBundle) {
        this.newBundle = newBundle;
    }

    public void hideSoftInput() {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : fragment.getView();
        if (view != null) {
            inputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showSoftInput(final View view) {
        if (view == null || activity == null) {
            return;
        }
        view.requestFocus();
        // The library shows the keyboard after a 200 ms delay; this stub only posts it, with no
        // delay.
        post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    /** The animation is not played. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        TransactionDelegate.loadRootFragment(fragment.getChildFragmentManager(), containerId, toFragment, addToBackStack);
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, TransactionDelegate.STANDARD);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        // The library keeps the request in the started fragment's arguments, so it survives
        // re-creation; this field is lost then.
        toFragment.getSupportDelegate().resultRecord = new ResultRecord(requestCode, support);
        start(toFragment);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        TransactionDelegate.start(fragment.getFragmentManager(), support, toFragment, launchMode);
    }

    public void startWithPop(ISupportFragment toFragment) {
        TransactionDelegate.startWithPopTo(fragment.getFragmentManager(), support, toFragment, fragment.getClass(), true);
    }

    public void startWithPopTo(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        TransactionDelegate.startWithPopTo(fragment.getFragmentManager(), support, toFragment, targetFragmentClass, includeTargetFragment);
    }

    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        TransactionDelegate.replace(fragment.getFragmentManager(), support, toFragment, addToBackStack);
    }

    public void pop() {
        TransactionDelegate.pop(fragment.getFragmentManager());
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        TransactionDelegate.popTo(fragment.getFragmentManager(), targetFragmentClass, includeTargetFragment);
    }

    void leave() {
        leaving = true;
        updateVisible();
    }

    Bundle takeNewBundle() {
        Bundle bundle = newBundle;
        newBundle = null;
        return bundle;
    }

    /** Works out whether the user sees the fragment and calls its visibility callbacks on a change. */
    private void updateVisible() {
        boolean visible = resumed && !leaving && !fragment.isHidden() && fragment.getUserVisibleHint() && isParentVisible();
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                support.onLazyInitView(savedInstanceState);
            }
            support.onSupportVisible();
        } else {
            support.onSupportInvisible();
        }
        // The children follow their parent.
        if (fragment.getHost() != null) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof ISupportFragment) {
                    ((ISupportFragment) child).getSupportDelegate().updateVisible();
                }
            }
        }
    }

    private boolean isParentVisible() {
        Fragment parent = fragment.getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof ISupportFragment) {
            return ((ISupportFragment) parent).isSupportVisible();
        }
        return parent.isResumed() && !parent.isHidden() && parent.getUserVisibleHint();
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private static final class ResultRecord {
        final int requestCode;
        final ISupportFragment requester;
        int resultCode = RESULT_CANCELED;
        Bundle data;

        ResultRecord(int requestCode, ISupportFragment requester) {
            this.requestCode = requestCode;
            this.requester = requester;
        }
    }
}
