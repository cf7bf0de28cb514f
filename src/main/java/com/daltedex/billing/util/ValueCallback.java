/*
 * A generic interface with type parameter V and no methods.
 */
package com.daltedex.billing.util;

public interface ValueCallback<V> {
}
