package com.fm.net.podcast

import com.fm.bean.podcast.BasePodcastEpisodeBean
import com.fm.net.AESRequester
import com.fm.net.NetConstant
import com.fm.net.OffsetRecord
import com.fm.net.RequestResultBean
import com.fm.net.RequestStateEnum
import com.fm.util.JsonUtil
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * The episodes of a podcast channel, page by page, newest first unless set ascending.
 */
class EpisodeListRequester(private val podcastId: Int) :
    AESRequester<RequestResultBean<MutableList<BasePodcastEpisodeBean>>>(NetConstant.domain + "podcast/episodes") {
    private val offsetRecord = OffsetRecord(PAGE_SIZE)
    private var ascend = false

    fun isAscend(): Boolean = ascend

    fun setAscend(ascend: Boolean) {
        this.ascend = ascend
    }

    fun hasMore(): Boolean = offsetRecord.hasMore()

    fun resetPage() {
        // Back to offset 0 with more assumed.
        offsetRecord.reset()
    }

    fun requestNextPage(): RequestResultBean<MutableList<BasePodcastEpisodeBean>> {
        offsetRecord.moveToNextPage()
        return request()
    }

    override fun onResponseAfterDecrtpt(json: String): RequestResultBean<MutableList<BasePodcastEpisodeBean>> {
        val type = object : TypeToken<MutableList<BasePodcastEpisodeBean>>() {}.type
        // An unparsable reply gives a FAILED result with an empty list and leaves hasMore as it
        // was.
        val list = JsonUtil.fromJsonType<MutableList<BasePodcastEpisodeBean>>(json, type) ?: return onError()
        // A short page is the last one: with a size of 20, 13 episodes set hasMore to false.
        offsetRecord.setHasMore(list.size >= offsetRecord.getPageSize())
        return RequestResultBean(list, RequestStateEnum.SUCCESS)
    }

    override fun onError(): RequestResultBean<MutableList<BasePodcastEpisodeBean>> {
        return RequestResultBean(mutableListOf(), RequestStateEnum.FAILED)
    }

    override fun onGetPostJsonParam(): JSONObject {
        // The paging values are read at send time, so the cursor must be moved before request
        // runs.
        putJsonParam("podcast_id", podcastId)
        putJsonParam("size", offsetRecord.getPageSize())
        putJsonParam("offset", offsetRecord.getOffset())
        putJsonParam("order", if (ascend) "asc" else "desc")
        return super.onGetPostJsonParam()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
