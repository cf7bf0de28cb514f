/*
 * Keeps the caller's list in newest-first order, capped at MAX_SIZE, and changes that list in
 * place.
 */
package com.fm.util

import java.util.ArrayList

class LimitSizeQueue<T>(private val list: ArrayList<T>, private val MAX_SIZE: Int = 5) {

    fun add(e: T) {
        list.add(0, e)
        // With the default cap of 5, adding a sixth element drops the last, oldest one.
        if (list.size > MAX_SIZE) {
            list.removeAt(list.size - 1)
        }
    }

    fun remove(e: T): Boolean {
        return list.remove(e)
    }

    fun removeAt(index: Int): T? {
        val size = size()
        // Indexes out of range return null instead of throwing.
        if (index < 0 || size <= index) {
            return null
        }
        return list.removeAt(index)
    }

    // Moves the element at index to the front
    fun top(index: Int) {
        val element = removeAt(index)
        if (element != null) {
            add(element)
        }
    }

    fun getList() = list

    operator fun get(index: Int) = list[index]

    fun size() = list.size

}
