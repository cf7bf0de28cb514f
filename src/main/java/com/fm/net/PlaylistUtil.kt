/*
 * Tells playlist formats apart by a substring match anywhere in the path, not only at its end.
 */
package com.fm.net

object PlaylistUtil {
    fun isM3UType(path: String): Boolean {
        return path.contains(".m3u") || path.contains(".m3u8")
    }

    fun isPLSType(path: String): Boolean {
        return path.contains(".pls") || path.contains(".PLS")
    }
}
