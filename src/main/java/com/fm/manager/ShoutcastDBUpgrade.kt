/*
 * Refreshes an out-of-date stored station. It fetches the station again by its eId on an IO
 * thread. Back on the main thread, it replaces the stored favourite or recent-play entity with a
 * rebuilt one that keeps the old collect or last-play date. Callers get the old and new objects
 * through onSuccessful, or the original through onError. The disposable field links upgrade to
 * dispose.
 */
package com.fm.manager

import com.fm.bean.StationBean
import com.fm.db.ObjectBoxMgr
import com.fm.db.entity.BaseStation
import com.fm.db.entity.CollectStationEntity
import com.fm.db.entity.RecentPlayEntity
import com.fm.net.ApiClient
import com.fm.player.BaseMediaData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ShoutcastDBUpgrade<T : BaseMediaData> {

    /**
     * Holds only the subscription from the latest upgrade call, because a later call replaces the
     * reference, so dispose cancels just that one.
     */
    var disposable: Disposable? = null

    fun dispose() {
        disposable?.dispose()
        disposable = null
    }

    fun upgrade(
        station: T,
        onSuccessful: ((oldStation: T, newStation: T) -> Unit)? = null,
        onError: ((station: T) -> Unit)? = null
    ) {
        // Objects that are not a BaseStation return with neither callback invoked, so the caller
        // gets no signal at all.
        if (station !is BaseStation) {
            return
        }
        // A station that needs no upgrade is reported through onError, not onSuccessful.
        if (!station.needUpgrade()) {
            onError?.invoke(station)
            return
        }

        // Fetches the station again off the main thread and replaces the stored entity with the fresh data
        disposable = Observable.just("")
            .subscribeOn(Schedulers.io())
            .map { ApiClient.getStationInfo(station.eId).blockingGet() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                if (disposable != null) {
                    // Results that arrive after dispose has cleared disposable are dropped by
                    // the null check above.
                    val newBean = ApiClient.getStationBean(it)
                    var newMediaData: T? = null
                    if (newBean != null) {
                        when (station) {
                            is CollectStationEntity -> {
                                // The old favourite is removed without a view refresh, then the
                                // rebuilt entity, carrying the old collectDate, is stored under
                                // the same label.
                                ObjectBoxMgr.removeCollectStationEntity(station.eId, "FAVOURITE", notifyUpdateView = false)
                                val entity = StationBean.toCollectStationEntity(
                                    newBean,
                                    station.collectDate
                                )
                                ObjectBoxMgr.putCollectStation(entity, "FAVOURITE")
                                newMediaData = entity as T
                            }
                            is RecentPlayEntity -> {
                                // Recent plays use the same remove-then-put sequence, keeping the
                                // old lastPlayDate.
                                ObjectBoxMgr.removeRecentPlayEntity(station.eId)
                                val entity = StationBean.toRecentPlayEntity(
                                    newBean,
                                    station.lastPlayDate
                                )
                                ObjectBoxMgr.putRecentPlayStation(entity)
                                newMediaData = entity as T
                            }
                        }
                    }
                    // newMediaData stays null when the response yields no bean or the station is
                    // neither entity type, and both cases end in onError.
                    if (newMediaData != null) {
                        onSuccessful?.invoke(station, newMediaData)
                    } else {
                        onError?.invoke(station)
                    }
                }
            }, { onError?.invoke(station) })
    }

}
