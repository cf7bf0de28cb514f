package com.fm.net.podcast

import com.fm.bean.podcast.PodcastDetailBean
import com.fm.net.AESRequester
import com.fm.net.NetConstant
import com.fm.net.RequestResultBean
import com.fm.net.RequestStateEnum
import com.fm.util.JsonUtil
import org.json.JSONObject

/**
 * The header details of a podcast channel.
 */
class PodcastDetailRequester(private val podcastId: Int) :
    AESRequester<RequestResultBean<PodcastDetailBean>>(NetConstant.domain + "podcast/get_podcast") {

    override fun onResponseAfterDecrtpt(json: String): RequestResultBean<PodcastDetailBean> {
        // A reply that fails to parse gives FAILED with an empty bean, never null.
        return JsonUtil.fromJson(json, PodcastDetailBean::class.java)?.let {
            RequestResultBean(it, RequestStateEnum.SUCCESS)
        } ?: onError()
    }

    override fun onError(): RequestResultBean<PodcastDetailBean> {
        return RequestResultBean(PodcastDetailBean(), RequestStateEnum.FAILED)
    }

    override fun onGetPostJsonParam(): JSONObject {
        // Put at send time, so every request of this requester carries its own id.
        putJsonParam("podcast_id", podcastId)
        return super.onGetPostJsonParam()
    }
}
