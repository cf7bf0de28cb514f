/*
 * Loads the recommended station list once and caches it until reset. loadData must run on the main
 * thread; it answers from the cache, joins a load already in flight, or starts one that calls the
 * API on an io thread and delivers the result on the main thread. Every result, failed or not,
 * goes through StationDataConsumer, which stores it, notifies the latest callback and clears the
 * in-flight marker, so a failure is cached as well until reset.
 */
package com.fm.manager

import com.fm.bean.StationBean
import com.fm.net.ApiClient
import com.fm.net.RequestResultBean
import com.fm.net.RequestStateEnum
import com.fm.util.AssertHelper
import com.evrelia.common.utils.LogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

object RecommendDataMgr {
    private const val TG = "RecommendDataMgr"

    private var disposable: Disposable? = null
    private var resultBean: RequestResultBean<List<StationBean>>? = null
    private var listener: ((RequestResultBean<List<StationBean>>) -> Unit)? = null

    fun loadData(callback: ((RequestResultBean<List<StationBean>>) -> Unit)? = null) {
        AssertHelper.assertMainThread()
        // Replaces any earlier callback, so while a load is in flight only the most recent caller
        // is notified.
        this.listener = callback
        if (resultBean != null) {
            LogUtils.logDebug(TG, "loadData loaded")
            listener?.invoke(resultBean!!)
            return
        }

        // A non-null disposable marks a load in flight; StationDataConsumer clears it on
        // completion and reset clears it on cancel.
        if (disposable != null) {
            LogUtils.logDebug(TG, "loadData loading...")
            return
        }
        LogUtils.logDebug(TG, "----- loadData begin ------ ")
        // The single emitted item only triggers one run of StationDataLoader.
        disposable = Observable.just("")
            .subscribeOn(Schedulers.io())
            .map(StationDataLoader)
            .observeOn(AndroidSchedulers.mainThread())
            // A load that throws is delivered as a failed result, as a failed request is.
            .subscribe(StationDataConsumer, Consumer { StationDataConsumer.accept(RequestResultBean(listOf(), RequestStateEnum.FAILED)) })
    }

    fun reset() {
        LogUtils.logDebug(TG, "reset")
        if (disposable != null && disposable?.isDisposed == false) {
            disposable!!.dispose()
            LogUtils.logDebug(TG, "onDestroyView dispose")
        }
        // Clearing the cache and the marker lets the next loadData start a fresh request.
        disposable = null
        resultBean = null
        listener = null
    }

    fun destroy() {
        LogUtils.logDebug(TG, "destroy")
        reset()
    }

    private object StationDataConsumer : Consumer<RequestResultBean<List<StationBean>>> {
        override fun accept(t: RequestResultBean<List<StationBean>>) {
            onStationsLoaded(t)
        }

        private fun onStationsLoaded(result: RequestResultBean<List<StationBean>>) {
            LogUtils.logDebug(TG, "loaded subscribe")

            resultBean = result
            listener?.invoke(result)
            listener = null
            disposable = null
        }
    }

    private object StationDataLoader :
        Function<String, RequestResultBean<List<StationBean>>> {
        override fun apply(it: String): RequestResultBean<List<StationBean>> {
            return loadStations(it)
        }

        private fun loadStations(it: String): RequestResultBean<List<StationBean>> {
            val result: RequestResultBean<List<StationBean>> =
                ApiClient.recommendStationRequester().request()
            LogUtils.logDebug(TG, "initData thread " + result.data.size)
            return result
        }

    }
}
