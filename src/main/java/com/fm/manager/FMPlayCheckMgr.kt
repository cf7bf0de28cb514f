/*
 * Runs a one-by-one playback check of stations supplied by a server. initCheck fetches the list,
 * doCheck plays the station after the one last checked today, and the player delegate's callbacks
 * time each attempt and report success or failure. Each accepted report calls doCheck again, so
 * the loop goes on until the list runs out, a report is rejected, or a request throws. shouldLoop
 * gates every step, so callbacks that arrive after destroy are ignored.
 */
package com.fm.manager

import com.daltedex.business.bbase
import com.fm.bean.FMCheckStationBean
import com.fm.db.entity.BaseStation
import com.fm.net.FMCheckStationResultRequest
import com.fm.net.FMIsCheckRequest
import com.fm.player.FMCheckPlayerDelegate
import com.fm.util.SettingPref
import com.fm.util.TimeUtil
import com.evrelia.common.utils.LogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class FMPlayCheckMgr {

    /**
     * The player callbacks drive the loop: the stream-URL request starts the timer, and a started
     * or failed playback stops the timer and sends a report.
     */
    private val fmCheckPlayerDelegate : FMCheckPlayerDelegate =
        FMCheckPlayerDelegate(bbase.app()).apply {
            setCallback(object : FMCheckPlayerDelegate.ICheckStationPlayerCallback {
                override fun onRequestStreamUrl(station: BaseStation?) {
                    onRequestUrl()
                }
                override fun onPreparedAndStart(station: BaseStation?) {
                    onStationStartPlay(station)
                }
                // State changes play no part in the check.
                override fun onPlayerStateChanged(station: BaseStation?,
                                                  isPlaying: Boolean, errorCode: Int) {
                }
                override fun onError(station: BaseStation?, tag: String, errMsg: String?) {
                    onPlayError(station)
                }
            })
        }
    private var disposable: Disposable? = null
    private var feedbackDisposable: Disposable ? = null
    /**
     * Cleared by destroy or when the list runs out; while it is false, doCheck and the player
     * callbacks do nothing.
     */
    private var shouldLoop = true
    private var checkBeanList: ArrayList<FMCheckStationBean>? = null
    /**
     * Set when the stream URL is requested and when the play outcome arrives; their difference, in
     * whole seconds, is what gets reported.
     */
    private var requestStartTime: Long = 0
    private var requestEndTime: Long = 0

    companion object {
        private var sIns: FMPlayCheckMgr? = null
        fun getIns() : FMPlayCheckMgr {
            if (sIns == null)
                sIns = FMPlayCheckMgr()
            return sIns!!
        }
        const val TG = "FMPlayCheckMgr"
    }

    /**
     * Registers the player listener, then asks the server on an IO thread whether a check is
     * needed. Only a code of 2000 with a non-empty list starts the loop, on the main thread. Any
     * other response leaves the check idle without calling destroy.
     */
    fun initCheck() {
        fmCheckPlayerDelegate.setupPlayerListener()
        val isCheckRequest = FMIsCheckRequest.factory.create()
        disposable = Observable.just("")
                .map { isCheckRequest.request() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    LogUtils.logDebug(TG, "needToCheck" + it.code.toString())
                    if (it.code == 2000 && (it.checkList?.size ?: 0) > 0) {
                        LogUtils.logDebug(TG, "checkListSize:" + it.checkList?.size)
                        checkBeanList = it.checkList
                        shouldLoop = true
                        doCheck()
                    }
                }
                // A request that throws ends the check.
                .subscribe({}, { destroy() })
    }

    /**
     * Plays the next station in list order and saves its eId before playing, so a restart later
     * the same day resumes after it.
     */
    private fun doCheck() {
        LogUtils.logDebug(TG, "doCheck_loop:" + shouldLoop)
        if (checkBeanList != null && shouldLoop) {
            val lastId = getLastCheckId()
            // This default is used when no bean has the stored id. Example: with eIds 5, 7, 9, a
            // last id of 7 plays 9, a last id of 9 gives null and ends the check, and an id not in
            // the list plays 5.
            var nextBean = checkBeanList?.get(0)
            // Pick the station after the last checked one; none left once the last one was checked
            for (bean in checkBeanList!!) {
                val index = checkBeanList!!.indexOf(bean)
                if (bean.eId == lastId) {
                    nextBean = if (index == checkBeanList!!.size - 1) null else checkBeanList?.get(index+1)
                    break
                }
            }
            nextBean?.let {
                SettingPref.setFMCheckLastId(it.eId)
                fmCheckPlayerDelegate.play(it)
                LogUtils.logDebug(TG, "checkStationId:" + it.idRadio.toString())
            } ?: run {
                shouldLoop = false
                destroy()
            }
        }
    }

    // The last checked id only counts for the current day
    private fun getLastCheckId() : Long {
        val checkDate = SettingPref.getFMCheckDate()
        val todayDate = TimeUtil.getSimpleDate()
        return if (checkDate == todayDate) {
            SettingPref.getFMCheckLastId()
        } else {
            // When the stored date differs, the date is reset to today and 0 is returned instead
            // of the saved id.
            SettingPref.setFMCheckDate(todayDate)
            0
        }
    }

    private fun onRequestUrl() {
        if (shouldLoop) {
            requestStartTime = System.currentTimeMillis()
        }
    }

    /**
     * On a successful start, playback is stopped at once and success is reported; the report's
     * response decides whether doCheck continues.
     */
    fun onStationStartPlay(station: BaseStation?) {
        if (shouldLoop) {
            // The station is expected to be the FMCheckStationBean passed to play; any other
            // non-null type makes this cast throw.
            val bean = station as FMCheckStationBean?
            LogUtils.logDebug(TG, "PlaySuccess:" + station?.idRadio)
            LogUtils.logDebug(TG, "PlaySuccess:" + bean?.playAddress)
            requestEndTime = System.currentTimeMillis()
            fmCheckPlayerDelegate.stopPlay("STOP_BY_FM_CHECK")

            feedbackCheckResult(true, station?.idRadio)
        }
    }

    /**
     * Unlike a successful start, no stopPlay is issued before the failure report.
     */
    fun onPlayError(station: BaseStation?) {
        if (shouldLoop) {
            val bean = station as FMCheckStationBean?
            LogUtils.logDebug(TG, "PlayError:" + station?.idRadio)
            LogUtils.logDebug(TG, "PlayError:" + bean?.playAddress)
            requestEndTime = System.currentTimeMillis()

            feedbackCheckResult(false, station?.idRadio)
        }
    }

    /**
     * Clearing shouldLoop makes any callback that still arrives a no-op, and disposing both
     * subscriptions means a pending request's result is never handled.
     */
    fun destroy() {
        LogUtils.logDebug(TG, "destroy")
        shouldLoop = false
        fmCheckPlayerDelegate.release()
        disposable?.dispose()
        feedbackDisposable?.dispose()
    }

    private fun feedbackCheckResult(successPlay: Boolean, radioId: Long? = 0) {
        // Integer division truncates: 2500 ms is reported as 2 seconds.
        val time = (requestEndTime - requestStartTime) / 1000
        // playFailed and requestFailed are 0 on success; playSuccess and requestSuccess are 1.
        val playFailed = if (successPlay) 0 else 1
        val playSuccess = if (successPlay) 1 else 0
        val requestFailed = if (successPlay) 0 else 1
        val requestSuccess = if (successPlay) 1 else 0

        // A null radio id throws here because of the non-null assertion.
        val request = FMCheckStationResultRequest.factory.create(playFailed, playSuccess, radioId!!, requestFailed, requestSuccess, time.toInt())
        feedbackDisposable = Observable.just("")
                .map { request.request() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    LogUtils.logDebug(TG, "checkFeedback" + it.result_code)
                    // An accepted report moves on to the next station; a rejected one ends the
                    // check.
                    if (it.isSucessful())
                        doCheck() else destroy()
                }
                // A report that throws ends the check like a rejected one.
                .subscribe({}, { destroy() })
    }
}
