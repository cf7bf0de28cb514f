/*
 * Holds the single MainThread instance, created when this class is first loaded.
 */
package com.daltedex.billing.util;

class MainThreadHolder {

    static MainThread INSTANCE = new MainThread();

    private MainThreadHolder() {
    }

}
