/*
 * Parses decimal strings into Int or Long, catching NumberFormatException so bad input falls back
 * to 0 or to a default the caller supplies.
 */
package com.fm.util


/**
 * Unparsable or out-of-range input yields 0; the exception is printed.
 */
public fun safeToInt(str: String): Int {
    var n = 0
    try {
        n = Integer.parseInt(str)
    } catch (e: NumberFormatException) {
        e.printStackTrace()
    }
    return n
}

/**
 * For example, "12x" returns defaultValue.
 */
public fun safeToLong(str: String, defaultValue: Long): Long {
    var n = defaultValue
    try {
        n = java.lang.Long.parseLong(str)
    } catch (e: NumberFormatException) {
        e.printStackTrace()
    }
    return n
}
