/*
 * Opens the home fragment through the activity, adding a tab-position argument only when tabPos is
 * zero or more.
 */
package com.fm.intent

import android.os.Bundle
import com.fm.act.SupportFragmentActivity
import com.fm.fragment.HomeFragment

/**
 * app内跳转到fm的主页
 */
fun startHomeFg(act: SupportFragmentActivity, tabPos: Int = -1) {
    act.findOrCreateFragmentWithArgs(HomeFragment::class.java,
        if (tabPos >= 0) Bundle().apply { putInt("args_pos_tab", tabPos) } else null)

}
