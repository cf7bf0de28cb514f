package com.fm.page

import android.support.v4.app.Fragment

/**
 * A page that FgPageMgr creates by class, shows in its container and pops by its back-stack name.
 */
open class FragmentPage : Fragment()
