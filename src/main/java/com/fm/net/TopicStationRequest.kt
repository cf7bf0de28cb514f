/*
 * A paged station list request whose position is kept in the given OffsetRecord.
 */
package com.fm.net

import com.fm.bean.StationBean

class TopicStationRequest(baseUrl: String, offsetRecord: OffsetRecord) :
    BasePageListRequest<StationBean>(baseUrl, offsetRecord, ApiClient.topicStationListParser())
