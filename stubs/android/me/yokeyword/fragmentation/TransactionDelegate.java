// Part of the stand-in for Fragmentation (me.yokeyword.fragmentation, 1.3.x API): the fragment
// stack kept on a support FragmentManager, shared by the activity and fragment delegates. Each
// started fragment is added to its container under its class name, hides the one below it and is
// put on the back stack under the same name; no transition animation is played.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

final class TransactionDelegate {
    static final int STANDARD = 0;
    static final int SINGLETOP = 1;
    static final int SINGLETASK = 2;

    private TransactionDelegate() {
    }

    static void loadRootFragment(FragmentManager fm, int containerId, ISupportFragment to, boolean addToBackStack) {
        Fragment toFragment = (Fragment) to;
        String tag = toFragment.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction().add(containerId, toFragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        commit(fm, ft);
    }

    /**
     * Starts {@code to} in the container of {@code from} (the top of the stack when null). With
     * SINGLETOP or SINGLETASK a fragment of the same class already on top, or anywhere in the
     * stack, is brought back instead and gets the new bundle.
     */
    static void start(FragmentManager fm, ISupportFragment from, ISupportFragment to, int launchMode) {
        ISupportFragment top = SupportHelper.getTopFragment(fm);
        if (launchMode == SINGLETOP || launchMode == SINGLETASK) {
            ISupportFragment existing = launchMode == SINGLETOP
                    ? (top != null && top.getClass() == to.getClass() ? top : null)
                    : SupportHelper.findFragment(fm, to.getClass());
            if (existing != null) {
                if (existing != top) {
                    popTo(fm, existing.getClass(), false);
                }
                Bundle args = argumentsWithNewBundle(to);
                if (existing != to) {
                    Bundle existingArgs = arguments((Fragment) existing);
                    existingArgs.putAll(args);
                    args = existingArgs;
                }
                existing.onNewBundle(args);
                return;
            }
        }
        Fragment fromFragment = (Fragment) (from != null ? from : top);
        if (fromFragment == null) {
            throw new IllegalStateException("No fragment to start from: load a root fragment first");
        }
        add(fm, fromFragment.getId(), (Fragment) top, to);
    }

    /** Pops {@code from} (and what lies above it) then starts {@code to} in the same container. */
    static void startWithPopTo(FragmentManager fm, ISupportFragment from, ISupportFragment to,
                               Class<?> popToClass, boolean includePopToFragment) {
        Fragment fromFragment = (Fragment) (from != null ? from : SupportHelper.getTopFragment(fm));
        if (fromFragment == null) {
            throw new IllegalStateException("No fragment to start from: load a root fragment first");
        }
        int containerId = fromFragment.getId();
        popTo(fm, popToClass, includePopToFragment);
        add(fm, containerId, (Fragment) SupportHelper.getTopFragment(fm), to);
    }

    static void replace(FragmentManager fm, ISupportFragment from, ISupportFragment to, boolean addToBackStack) {
        Fragment toFragment = (Fragment) to;
        String tag = toFragment.getClass().getName();
        argumentsWithNewBundle(to);
        FragmentTransaction ft = fm.beginTransaction().replace(((Fragment) from).getId(), toFragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        commit(fm, ft);
    }

    static void pop(FragmentManager fm) {
        // After onSaveInstanceState the stack may no longer change: the pop is dropped.
        if (fm.getBackStackEntryCount() > 0 && !fm.isStateSaved()) {
            ISupportFragment top = SupportHelper.getTopFragment(fm);
            if (top != null) {
                top.getSupportDelegate().leave();
            }
            fm.popBackStack();
            executePending(fm);
        }
    }

    /** Pops the fragments above the topmost one of {@code targetClass}, and that one too if asked. */
    static void popTo(FragmentManager fm, Class<?> targetClass, boolean includeTarget) {
        if (fm.isStateSaved()) {
            return;
        }
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            String name = fm.getBackStackEntryAt(i).getName();
            if (targetClass.getName().equals(name)) {
                leaveAbove(fm, fm.findFragmentByTag(name), includeTarget);
                fm.popBackStack(name, includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
                executePending(fm);
                return;
            }
        }
    }

    /**
     * The fragments that a pop takes away turn invisible before the one below them turns visible,
     * and none shows on the way down.
     */
    private static void leaveAbove(FragmentManager fm, Fragment target, boolean includeTarget) {
        List<Fragment> fragments = fm.getFragments();
        if (!fragments.contains(target)) {
            return;
        }
        int from = fragments.indexOf(target) + (includeTarget ? 0 : 1);
        for (int i = fragments.size() - 1; i >= from; i--) {
            if (fragments.get(i) instanceof ISupportFragment) {
                ((ISupportFragment) fragments.get(i)).getSupportDelegate().leave();
            }
        }
    }

    private static void add(FragmentManager fm, int containerId, Fragment hide, ISupportFragment to) {
        Fragment toFragment = (Fragment) to;
        String tag = toFragment.getClass().getName();
        argumentsWithNewBundle(to);
        FragmentTransaction ft = fm.beginTransaction().add(containerId, toFragment, tag);
        if (hide != null && hide != toFragment) {
            ft.hide(hide);
        }
        commit(fm, ft.addToBackStack(tag));
    }

    /** Merges the bundle put with putNewBundle into the fragment's arguments. */
    private static Bundle argumentsWithNewBundle(ISupportFragment to) {
        Bundle args = arguments((Fragment) to);
        Bundle newBundle = to.getSupportDelegate().takeNewBundle();
        if (newBundle != null) {
            args.putAll(newBundle);
        }
        return args;
    }

    private static Bundle arguments(Fragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            // Once the state is saved the arguments may not change: the bundle is only handed on.
            if (!fragment.isStateSaved()) {
                fragment.setArguments(args);
            }
        }
        return args;
    }

    private static void commit(FragmentManager fm, FragmentTransaction ft) {
        ft.commitAllowingStateLoss();
        executePending(fm);
    }

    private static void executePending(FragmentManager fm) {
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException alreadyExecuting) {
            // Called from a fragment callback while the manager runs its transactions: the
            // manager runs this one too before that pass ends.
        }
    }
}
