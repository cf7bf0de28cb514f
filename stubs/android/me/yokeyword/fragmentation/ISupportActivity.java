// Stand-in for Fragmentation's ISupportActivity (me.yokeyword.fragmentation, 1.3.x API): only the
// members that the app's activity implements.
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportActivity {
    SupportActivityDelegate getSupportDelegate();

    ExtraTransaction extraTransaction();

    FragmentAnimator getFragmentAnimator();

    void setFragmentAnimator(FragmentAnimator fragmentAnimator);

    FragmentAnimator onCreateFragmentAnimator();

    void post(Runnable runnable);

    /** Called when no fragment of the stack has taken the back press. */
    void onBackPressedSupport();
}
