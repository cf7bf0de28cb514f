package com.evrelia.common.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes a stream or reader quietly, for finally blocks.
 */
public class CloseUtils {
    public static void close(Closeable closeable) {
        // A null is ignored. An IOException from close is printed rather than thrown, so it cannot
        // mask an exception already leaving a finally block.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
