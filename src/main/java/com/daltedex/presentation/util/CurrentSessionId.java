package com.daltedex.presentation.util;

/**
 * The id of the current app session: the time this process first asked for it.
 */
public class CurrentSessionId {
    /**
     * Set once when the class loads, so the id changes only when the process restarts.
     */
    private static final long ID = System.currentTimeMillis();

    public static long get() {
        return ID;
    }
}
