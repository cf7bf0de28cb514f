/*
 * Paged podcast list request built on the shared page-list base with the podcast list parser;
 * needDecrtpt defaults to true.
 */
package com.fm.net.podcast

import com.fm.bean.podcast.PodcastBean
import com.fm.net.BasePageListRequest
import com.fm.net.OffsetRecord

class PodcastPageListRequest(baseUrl: String, offsetRecord: OffsetRecord, needDecrtpt: Boolean = true) : BasePageListRequest<PodcastBean>(
    baseUrl,
    offsetRecord,
    PodcastRequestFactory.listParser(),
    needDecrtpt
)
