package com.fm.util

import com.google.a.a.a.a.a.a

/**
 * Unparsable or out-of-range input yields 0; the exception goes to a.b.
 */
public fun safeToInt(str: String): Int {
    var n = 0
    try {
        n = Integer.parseInt(str)
    } catch (e: NumberFormatException) {
        a.b(e)
    }
    return n
}

public fun safeToLog(str: String, defaultValue: Long): Long {
    var n = defaultValue
    try {
        n = java.lang.Long.parseLong(str)
    } catch (e: NumberFormatException) {
        a.b(e)
    }
    return n
}
