package com.daltedex.privacywrapper

import android.app.Activity
import android.content.Context

/**
 * Stand-in for the maker's consent (GDPR) wrapper, which can't be had. It shows no dialog: the
 * consent step is reported processed at once.
 */
class GdprWrapper private constructor() {

    fun init() {
    }

    fun tryShowingGdpr(activity: Activity, host: Activity, listener: OnDefaultGdprListener?) {
        listener?.onGdprProcessed()
    }

    fun onLaunchStart() {
    }

    fun onLaunchDestory() {
    }

    fun onEnterMainActivity() {
    }

    interface OnDefaultGdprListener {
        fun onGdprProcessed()
        fun onCancel()
        fun onClickLink()
    }

    companion object {
        private val instance = GdprWrapper()

        fun getInstance(context: Context): GdprWrapper = instance
    }
}
