/*
 * Helpers that run a callback once, either on RxJava's io pool after a debug log or on the Android
 * main thread.
 */
package com.fm.task

import com.evrelia.common.utils.LogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun runIOThread(ioAction: () -> Unit) {
    // The empty item only triggers one emission, and the subscription is not kept, so the call
    // returns without waiting for the action.
    Observable.just("")
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe {
                LogUtils.logDebug("runIOThread", "begin")
                ioAction.invoke()
            }
}


fun runMainThread(mainAction: () -> Unit) {
    Observable.just("")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mainAction.invoke()
            }
}
