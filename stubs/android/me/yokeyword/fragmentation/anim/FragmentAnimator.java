// Stand-in for Fragmentation's FragmentAnimator (me.yokeyword.fragmentation.anim, 1.3.x API). The
// stand-in plays no transition animation, so the animator that the app sets and reads back carries
// no animation resources.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
