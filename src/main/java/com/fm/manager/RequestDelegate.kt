/*
 * Runs one of two kinds of background request for a listener: a head request or a more request,
 * with the head request taking priority. A head request cancels any pending more request, but a
 * more request will not start while any request is in flight. Each request calls the listener's
 * onDo method on an io thread. Its return value is then checked and sent to the success or failed
 * callback on the main thread. The two flags stop overlapping starts and are cleared when a result
 * arrives. After destroy, nothing starts until listeners are set again.
 */
package com.fm.manager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RequestDelegate<T> {

    private var isHeadRequest = false
    private var headRequestListener: OnHeadRequestListener<T>? = null
    private var isMoreRequest = false
    private var moreRequestListener: OnMoreRequestListener<T>? = null
    private var disposable: Disposable? = null

    /**
     * Returns false without doing anything when a head request is running or no listener is set;
     * otherwise returns true as soon as the request starts, before any result arrives.
     */
    fun tryHeadRequest(): Boolean {
        if (isHeadRequest) {
            return false
        }
        val listener = headRequestListener ?: return false
        isHeadRequest = true
        listener.onHeadRequestBegin()
        // Head and more requests share one disposable, so starting either cancels whichever is
        // still pending; a cancelled more request may be tried again.
        disposable?.dispose()
        // Clearing this flag is needed because the disposed more request would never reach its own
        // subscribe block to clear it, and tryMoreRequest would then stay blocked.
        isMoreRequest = false

        // The empty string only triggers the chain; map calls onDoHeadRequest on an io thread, and
        // its return value is what every callback receives.
        disposable = Observable.just("")
                .observeOn(Schedulers.io())
                .map {
                    return@map listener.onDoHeadRequest()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The flag is cleared before the callbacks run, so a callback may start a new
                    // head request.
                    isHeadRequest = false
                    // A true result from onHeadRequestResult (the request succeeded) goes to the
                    // success callback.
                    if (listener.onHeadRequestResult(it)) {
                        listener.onHeadRequestSuccess(it)
                    } else {
                        listener.onHeadRequestFailed(it)
                    }
                }
        return true
    }

    fun isHeadRequest(): Boolean {
        return isHeadRequest
    }

    fun setHeadRequestListener(l: OnHeadRequestListener<T>) {
        headRequestListener = l
    }

    fun tryMoreRequest() {
        // Ignored while either request is in flight; unlike tryHeadRequest it gives the caller no
        // result.
        if (isHeadRequest || isMoreRequest) {
            return
        }
        val listener = moreRequestListener ?: return
        isMoreRequest = true
        listener.onMoreRequestBegin()
        disposable?.dispose()
        disposable = Observable.just("")
                .observeOn(Schedulers.io())
                .map {
                    return@map listener.onDoMoreRequest()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    isMoreRequest = false
                    if (listener.onMoreRequestResult(it)) {
                        listener.onMoreRequestSuccess(it)
                    } else {
                        listener.onMoreRequestFailed(it)
                    }
                }
    }

    fun setMoreRequestListener(l: OnMoreRequestListener<T>) {
        moreRequestListener = l
    }

    /**
     * Disposing drops a pending result, so no listener hears of it; the cleared flags leave the
     * delegate idle.
     */
    fun destroy() {
        disposable?.dispose()
        disposable = null
        isHeadRequest = false
        isMoreRequest = false
        headRequestListener = null
        moreRequestListener = null
    }

}
