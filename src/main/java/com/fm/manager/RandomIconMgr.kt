/*
 * Hands out a randomly chosen default icon address from a fixed list that is built once, when the
 * object is first used. Each address joins the CDN host from DeviceUtil with a numbered image file
 * under the same default path, and getRandomIcUrl draws one index per call from a shared Random.
 */
package com.fm.manager

import com.fm.util.DeviceUtil
import java.util.Random

object RandomIconMgr { // 单例对象
    /**
     * Read once when the object is initialised, so a later change of host is not seen by the list.
     */
    private val localUrl: String = DeviceUtil.getCdnServerAddress()

    private val RANDOM = Random()

    private val iconUrls = arrayListOf(
        "http://$localUrl/default/FM/random/default/1.png",
        "http://$localUrl/default/FM/random/default/2.png",
        "http://$localUrl/default/FM/random/default/3.png",
        "http://$localUrl/default/FM/random/default/4.png",
        "http://$localUrl/default/FM/random/default/5.jpg",
        "http://$localUrl/default/FM/random/default/6.jpg",
        "http://$localUrl/default/FM/random/default/7.png",
        "http://$localUrl/default/FM/random/default/8.jpg",
        "http://$localUrl/default/FM/random/default/9.jpg",
        "http://$localUrl/default/FM/random/default/10.jpg",
        "http://$localUrl/default/FM/random/default/11.jpg",
        "http://$localUrl/default/FM/random/default/12.jpg",
        "http://$localUrl/default/FM/random/default/13.jpg",
        "http://$localUrl/default/FM/random/default/14.jpg",
        "http://$localUrl/default/FM/random/default/15.jpg",
        "http://$localUrl/default/FM/random/default/16.jpg",
        "http://$localUrl/default/FM/random/default/17.jpg",
        "http://$localUrl/default/FM/random/default/18.jpg"
        )


    /**
     * nextInt(size) returns 0 to 17 for the 18 entries, so every index is valid and each entry is
     * equally likely.
     */
    private fun randomPos(): Int {
        return RANDOM.nextInt(iconUrls.size)
    }

    fun getRandomIcUrl(): String {
        return iconUrls[randomPos()]
    }
}
