/*
 * Fetches the details of one podcast episode. idEpisode is sent in the POST JSON as episode_id,
 * and the decrypted response is parsed into an EpisodeDetailBean wrapped in a RequestResultBean.
 */
package com.fm.net.podcast

import com.fm.bean.podcast.EpisodeDetailBean
import com.fm.net.AESRequester
import com.fm.net.NetConstant
import com.fm.net.RequestResultBean
import com.fm.net.RequestStateEnum
import com.fm.util.JsonUtil
import org.json.JSONObject

class EpisodeDetailRequester : AESRequester<RequestResultBean<EpisodeDetailBean?>>(NetConstant.domain + "podcast/get_episode") {
    /**
     * Must be set before the request runs, because onGetPostJsonParam reads it. An unset id goes
     * out as 0.
     */
    var idEpisode: Long = 0

    override fun onResponseAfterDecrtpt(json: String): RequestResultBean<EpisodeDetailBean?> {
        // A null parse result falls back to onError, so callers get null data with FAILED state.
        return JsonUtil.fromJson(json, EpisodeDetailBean::class.java)?.let {
            RequestResultBean<EpisodeDetailBean?>(it, RequestStateEnum.SUCCESS)
        } ?: onError()
    }

    override fun onError(): RequestResultBean<EpisodeDetailBean?> {
        return RequestResultBean(null, RequestStateEnum.FAILED)
    }

    override fun onGetPostJsonParam(): JSONObject {
        putJsonParam("episode_id", idEpisode)
        return super.onGetPostJsonParam()
    }
}
