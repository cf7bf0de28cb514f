package com.fm.manager;

import android.app.Application;

/**
 * <pre>
 *     desc   : APP 初始化器
 * </pre>
 */
public class AppInitializer {

    /**
     * The body is empty, so calling this initializes nothing.
     */
    public static void initialize(Application application) {
    }
}
