/*
 * Declares no methods, so it can only mark implementing classes by type.
 */
package com.daltedex.billing.util;

public interface Notifiable {
}
