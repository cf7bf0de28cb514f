/*
 * Hands out one lazily created instance; getInstance checks for null again inside a class-wide
 * lock so concurrent first calls build only one.
 */
package com.evrelia.common;

public class AppSingleton {
    private static AppSingleton instance;

    public static AppSingleton getInstance() {
        if (instance == null) {
            synchronized (AppSingleton.class) {
                if (instance == null) {
                    instance = new AppSingleton();
                }
            }
        }
        return instance;
    }

    private AppSingleton() {

    }
}
