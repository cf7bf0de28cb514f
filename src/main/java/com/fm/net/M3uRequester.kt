/*
 * Turns the lines of an M3U playlist into stream URLs. It skips blank lines and lines that look
 * like markup, and it resolves relative entries against the playlist's own directory. When an
 * entry is itself an M3U link, a new M3uRequester fetches it and its URLs are merged in place, so
 * nested playlists are flattened in order.
 */
package com.fm.net

import com.evrelia.common.utils.LogUtils

/**
 * M3U连接的解析器
 */
class M3uRequester : BaseUrlRequester() {

    protected override fun parsePlayUrlList(url: String, lines: List<String>): List<String>? {
        val result = mutableListOf<String>()
        for (line in lines) {
            LogUtils.logDebug("vz-PlayUrlRequester", "parsePlayUrlList#line:$line")
            // Blank lines and lines starting with #, < or [ are not treated as stream URLs.
            if (line.isBlank()
                    || line.startsWith("#")//注释
                    || line.startsWith("<")
                    || line.startsWith("[")
                )
                continue
            var l = line
            // Any entry that doesn't start with "http" counts as relative; "https" entries also
            // match and are kept as they are.
            if (!l.startsWith("http"))
                l = getAbsolutePath(url, l)
            //是否还是m3u
            if (PlaylistUtil.isM3UType(l)) {
                LogUtils.logDebug("vz-PlayUrlRequester", "parsePlayUrlList#is_m3u_type:$l")
                val response = M3uRequester().request(l)
                // A null result from the nested request adds nothing.
                if (response != null)
                    result.addAll(response)
            } else {
                LogUtils.logDebug("vz-PlayUrlRequester", "parsePlayUrlList#add_to_lines:$l")
                result.add(l)
            }

        }
        LogUtils.logDebug("vz-PlayUrlRequester", "parsePlayUrlList#request $lines \n\n $result ")
        return result
    }

    /**
     * 用原请求url所在的目录拼接返回的相对路径，得到新的请求url
     * @param requestUrl 原请求url
     * @param returnUrl 返回的请求url
     * @return 回调的真实url
     */
    private fun getAbsolutePath(requestUrl: String, returnUrl: String): String {
        val list = requestUrl.split("/")
        val stringBuilder = StringBuilder()
        list.subList(0, list.size - 1).forEach {
            stringBuilder.append(it).append("/")
        }
        stringBuilder.append(returnUrl)

        return stringBuilder.toString()
    }
}
