package com.fm.net.podcast

import com.fm.bean.podcast.PodcastBean
import com.fm.net.NetConstant
import com.fm.net.OffsetRecord
import com.fm.util.JsonUtil
import com.google.gson.reflect.TypeToken

/**
 * Factory of the podcast list requesters.
 */
object PodcastRequestFactory {
    private const val PAGE_SIZE = 10
    /**
     * One page of 100 fills the related list in a single request.
     */
    private const val RELATED_SIZE = 100

    /** Parser of a decrypted podcast list: a JSON array of podcasts. */
    fun listParser(): (json: String) -> List<PodcastBean>? = { json ->
        JsonUtil.fromJsonType<List<PodcastBean>>(json, object : TypeToken<List<PodcastBean>>() {}.type)
    }

    /** The top channels. */
    fun create(): PodcastPageListRequest =
        PodcastPageListRequest(NetConstant.domain + "podcast/top_podcast", OffsetRecord(PAGE_SIZE))

    /** The channels of a podcast category. */
    fun create(categoryId: Int): PodcastPageListRequest {
        // Each request gets a fresh cursor. category_id is set here, while the other factories
        // leave their key to the caller.
        val request = PodcastPageListRequest(NetConstant.domain + "podcast/category_podcast", OffsetRecord(PAGE_SIZE))
        request.putJsonParam("category_id", categoryId)
        return request
    }

    /** Channel search; the caller puts the key. */
    fun createChannelSearchRequest(): PodcastPageListRequest =
        PodcastPageListRequest(NetConstant.domain + "podcast/search", OffsetRecord(PAGE_SIZE))

    /** One long page of top channels, for the recommendations of the player screen. */
    fun createPageListRequest(): PodcastPageListRequest =
        PodcastPageListRequest(NetConstant.domain + "podcast/top_podcast", OffsetRecord(RELATED_SIZE))
}
