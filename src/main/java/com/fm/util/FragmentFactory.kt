/*
 * Creates a fragment of the given class by calling its no-argument constructor reflectively.
 */
package com.fm.util

import me.yokeyword.fragmentation.ISupportFragment

fun <T : ISupportFragment> newFragment(cls: Class<T>): T? {
    val t = cls.newInstance()
    if (t == null) {
        AssertHelper.fail()
    }
    return t
}
