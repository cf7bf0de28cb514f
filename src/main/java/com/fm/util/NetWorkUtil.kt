package com.fm.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * The kind of network the device is connected through.
 */
object NetWorkUtil {
    enum class NetState {
        NO_NET,
        MOBILE,
        /** Any connection that is not a mobile one. */
        WIFI
    }

    fun getNetState(context: Context): NetState {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = manager?.activeNetworkInfo
        return when {
            info == null || !info.isConnected -> NetState.NO_NET
            info.type == ConnectivityManager.TYPE_MOBILE -> NetState.MOBILE
            else -> NetState.WIFI
        }
    }
}
