package com.fm.manager

/**
 * The next-page request that RequestDelegate runs, with the same threads and the same meaning of
 * onMoreRequestResult as OnHeadRequestListener.
 */
interface OnMoreRequestListener<T> {
    fun onMoreRequestBegin() {}

    /**
     * Runs on the IO thread like onDoHeadRequest, and may block.
     */
    fun onDoMoreRequest(): T

    fun onMoreRequestResult(t: T): Boolean

    fun onMoreRequestFailed(t: T) {}

    fun onMoreRequestSuccess(t: T) {}
}
