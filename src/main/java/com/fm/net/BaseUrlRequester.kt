/*
 * Downloads a url's body as lines and lets a subclass turn them into a list of play urls.
 */
package com.fm.net

import java.io.IOException
import java.io.Reader
import okhttp3.Response

/**
 * 请求url内容返回
 *
 * 与BaseRequester的区别是 这里返回的是播放地址；而BaseRequester则是接口请求的返回
 */
abstract class BaseUrlRequester {
    fun request(url: String): List<String>? {
        var urlList: List<String>? = null
        var strings: List<String>? = null

        try {
            val response: Response = get(url)
            // A missing body returns null directly.
            val body = response.body() ?: return null
            val bodyReader: Reader = body.charStream() ?: return null
            strings = bodyReader.readLines() ?: return null
        } catch (e: IOException) { // 您的设备没有网络，请检查网络设置
            e.printStackTrace()
        }
        if (strings != null) {
            urlList = parsePlayUrlList(url, strings)
        }
        return urlList
    }

    protected abstract fun parsePlayUrlList(url: String, lines: List<String>): List<String>?
}
