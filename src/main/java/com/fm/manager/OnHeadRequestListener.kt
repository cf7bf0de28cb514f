package com.fm.manager

/**
 * The first-page request that RequestDelegate runs: onDoHeadRequest on an IO thread, the rest on
 * the main thread. onHeadRequestResult returning true (success) sends the result to
 * onHeadRequestSuccess, false to onHeadRequestFailed.
 */
interface OnHeadRequestListener<T> {
    fun onHeadRequestBegin() {}

    /**
     * Runs on the IO thread, so it may block, and it must not touch views.
     */
    fun onDoHeadRequest(): T

    fun onHeadRequestResult(t: T): Boolean

    fun onHeadRequestFailed(t: T) {}

    fun onHeadRequestSuccess(t: T) {}
}
