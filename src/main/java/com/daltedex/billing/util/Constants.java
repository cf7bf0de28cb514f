/*
 * An empty class with no fields or methods.
 */
package com.daltedex.billing.util;

public class Constants {
}
