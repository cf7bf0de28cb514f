package com.fm.net

import com.fm.bean.SearchBean
import com.fm.bean.StationBean
import com.fm.util.JsonUtil
import com.google.gson.reflect.TypeToken
import io.reactivex.Single

/** Parser of a decrypted station list: a JSON array of stations. */
fun stationListType(): (json: String) -> List<StationBean>? = { json ->
    JsonUtil.fromJsonType<List<StationBean>>(json, object : TypeToken<List<StationBean>>() {}.type)
}

/**
 * Factory of the station requesters and their list parsers.
 */
object ApiClient {
    /**
     * The page size of every paged station list made here.
     */
    private const val PAGE_SIZE = 10

    /**
     * These three parsers are the same, because each reply is a plain array of stations.
     */
    fun stationListParser() = stationListType()

    fun topicStationListParser() = stationListType()

    fun stationInfoParser() = stationListType()

    /** Parser of the search results. */
    fun searchStationListParser(): (json: String) -> List<SearchBean.SearchStationBean>? = { json ->
        JsonUtil.fromJsonType<List<SearchBean.SearchStationBean>>(json, object : TypeToken<List<SearchBean.SearchStationBean>>() {}.type)
    }

    /** The recommended stations of the home page. */
    fun recommendStationRequester(): StationRequester = StationRequester(NetConstant.domain + "fm/recommend")

    /** The top 100 stations for the device language. */
    fun top100StationRequester(): StationRequester = StationRequester(NetConstant.domain + "fm/top_radio")

    /** Stations of a category; the caller puts category_id. */
    fun newPageStationRequest(): PageStationRequest =
        PageStationRequest(NetConstant.domain + "fm/category_radio", OffsetRecord(PAGE_SIZE))

    /**
     * A null id or code leaves that parameter out of the request.
     */
    fun countryStations(countryId: Int?, languageCode: String?): PageStationRequest =
        pageStationRequest("fm/country_radio", countryId, languageCode)

    fun languageStations(countryId: Int?, languageCode: String?): PageStationRequest =
        pageStationRequest("fm/language_radio", countryId, languageCode)

    private fun pageStationRequest(path: String, countryId: Int?, languageCode: String?): PageStationRequest {
        // Each call builds a fresh cursor at offset 0, so requests never share paging.
        val request = PageStationRequest(NetConstant.domain + path, OffsetRecord(PAGE_SIZE))
        countryId?.let { request.putJsonParam("country_id", it) }
        languageCode?.let { request.putJsonParam("language_code", it) }
        return request
    }

    /** Stations of a playlist; the caller puts playlist_id. */
    fun topicStationRequest(): TopicStationRequest =
        TopicStationRequest(NetConstant.domain + "fm/playlist_radio", OffsetRecord(PAGE_SIZE))

    /** Station search; the caller puts the key. */
    fun searchPageStationRequest(): SearchPageStationRequest = SearchPageStationRequest(NetConstant.domain + "fm/search")

    /** One station by its radio id, as a list of one. */
    fun getStationDetail(radioId: Int): StationByLinkRequester {
        val request = StationByLinkRequester(NetConstant.domain + "fm/radio_info")
        request.putJsonParam("radio_id", radioId)
        return request
    }

    /** The current entry of an old shoutcast station, found by its station id. */
    fun getStationInfo(eId: Long): Single<RequestResultBean<List<StationBean>>> = Single.fromCallable {
        // The blocking request runs only when the Single is subscribed, on the subscriber's
        // scheduler.
        val request = StationByShoutcastRequester(NetConstant.domain + "fm/shoutcast_radio")
        request.putJsonParam("station_id", eId)
        request.request()
    }

    /**
     * A failed result or an empty list gives null. Only the first station is used.
     */
    fun getStationBean(result: RequestResultBean<List<StationBean>>): StationBean? =
        if (result.isSuccessfull()) result.data.firstOrNull() else null
}
