package com.fm.net

import com.fm.bean.StationBean

/**
 * 获取电台的列表的请求
 */
class PageStationRequest(baseUrl: String, offsetRecord: OffsetRecord) : BasePageListRequest<StationBean>(baseUrl, offsetRecord, stationListType())
