/*
 * A generic interface with type parameters V and T and no methods.
 */
package com.daltedex.billing.util;

public interface ConvertCallback<V, T> {
}
