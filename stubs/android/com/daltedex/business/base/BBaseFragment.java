package com.daltedex.business.base;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the business SDK's Fragment base, which can't be had: a plain support Fragment.
 */
public class BBaseFragment extends Fragment {
}
