package com.daltedex.billing.annotation;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The connection state of the billing manager: 0 not connected, 1 connecting, 2 connected.
 */
@IntDef({0, 1, 2})
@Retention(RetentionPolicy.SOURCE)
public @interface StateDef {
}
