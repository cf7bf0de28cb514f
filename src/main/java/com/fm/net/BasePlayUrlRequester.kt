/*
 * Turns a response into a list of playable stream URLs. A subclass pulls one raw URL out of the
 * JSON through onGetOriginPlayUrlFromJson, and onResponse sorts it by its path. Playlist URLs (M3U
 * or PLS) get a further request whose returned entries become the list. Any other URL is returned
 * as a one-item list, and a missing URL gives null, the same as onError.
 */
package com.fm.net

import android.net.Uri
import android.text.TextUtils
import com.evrelia.common.utils.LogUtils

abstract class BasePlayUrlRequester(baseUrl: String) : BaseRequester<MutableList<String>?>(baseUrl) {
    abstract fun onGetOriginPlayUrlFromJson(json: String): String?

    override fun onError(): MutableList<String>? {
        return null
    }

    /**
     * 判断播放链接的类型
     *
     * @param url url地址
     * @return 不支持的：UNKNOW，m3u：M3U，pls：PLS
     */
    protected fun getUrlType(url: String): TypeUrlEnum {
        if (TextUtils.isEmpty(url)) {
            return TypeUrlEnum.UNKNOW
        }

        // Only the URI path decides the type; the host and the query string are ignored.
        val uri = Uri.parse(url)
        val path = uri.path

        LogUtils.logDebug(TG, "getUrlType path $path")

        if (TextUtils.isEmpty(path)) {
            return TypeUrlEnum.UNKNOW
        } else {
            if (PlaylistUtil.isM3UType(path)) {
                return TypeUrlEnum.M3U
            } else if (PlaylistUtil.isPLSType(path)) {
                return TypeUrlEnum.PLS
            }
        }

        return TypeUrlEnum.UNKNOW
    }

    /**
     * 处理返回的json数据，取出播放链接，m3u和pls链接会再请求解析
     */
    override fun onResponse(json: String): MutableList<String>? {
        val path = onGetOriginPlayUrlFromJson(json)

        val list: MutableList<String>?
        if (path != null) {
            // An empty URL is handled like a null one, so the result is null.
            if (TextUtils.isEmpty(path)) {
                list = null
            } else {
                val type = getUrlType(path)
                LogUtils.logDebug(TG, "request $type $path")
                // If PlaylistUtil reports the path as PLS, PlsRequester fetches the playlist, and
                // a null from it makes the whole result null. UNKNOW means the URL itself is
                // played.
                list = when (type) {
                    TypeUrlEnum.M3U ->
                        M3uRequester().request(path)?.toMutableList()
                    TypeUrlEnum.PLS ->
                        PlsRequester().request(path)?.toMutableList()
                    TypeUrlEnum.UNKNOW ->
                        mutableListOf(path)
                }
            }
        } else {
            list = null
        }

        return list
    }

    companion object {
        const val TG = "vz-PlayUrlRequester"

        enum class TypeUrlEnum {
            UNKNOW, M3U, PLS
        }
    }

}
