/*
 * Requests an episode's play address by posting idEpisode as episode_id, then takes the address
 * from the response's result field.
 */
package com.fm.net.podcast

import android.text.TextUtils
import com.fm.net.BasePlayUrlRequester
import com.fm.net.NetConstant
import com.fm.util.JsonUtil
import org.json.JSONObject

class EpisodePlayUrlRequester : BasePlayUrlRequester(NetConstant.domain + "podcast/episode_play_address") {
    companion object {
        const val TG = "vz-EpisodePlayUrlRequester"
    }

    var idEpisode: Long = 0

    override fun onGetPostJsonParam(): JSONObject {
        putJsonParam("episode_id", idEpisode)
        return super.onGetPostJsonParam()
    }

    override fun onGetOriginPlayUrlFromJson(json: String): String? {
        val urlStr = JsonUtil.getJsonString(json, "result")
        // TextUtils.isEmpty is true for null or empty, so a missing address is always returned as
        // null.
        return if (TextUtils.isEmpty(urlStr)) null else urlStr
    }
}
