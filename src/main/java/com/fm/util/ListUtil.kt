package com.fm.util

object ListUtil {
    /**
     * A shuffled copy of list, cut to at most n items; list itself is left as it is.
     */
    fun <T> shuffleTake(list: ArrayList<T>, n: Int): ArrayList<T> {
        val copy = ArrayList(list)
        copy.shuffle()
        return ArrayList(copy.take(n))
    }
}
