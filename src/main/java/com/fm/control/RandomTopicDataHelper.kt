/*
 * Fetches a page of random radio topics in the background, drops those already collected or
 * already played today, and reports the outcome through EventBus as a RandomTopicEvent. A
 * companion-level state flag is shared by every helper instance, so only one request runs at a
 * time. Each path through the request and the filtering sets the flag back to done, as does
 * dispose when it cancels a pending request. The events carry code 200 with a non-empty list, 500
 * for an empty or failed follow-up page, and 404 for an empty or failed first load.
 */
package com.fm.control

import android.text.TextUtils
import com.fm.bean.RandomTopicBean
import com.fm.db.ObjectBoxMgr
import com.fm.db.entity.RandomTopicPlayedEntity
import com.fm.event.RandomTopicEvent
import com.fm.net.RandomTopicRequester
import com.fm.task.ThreadTask
import com.fm.task.runIOThread
import com.fm.util.SettingPref
import com.fm.util.TimeUtil
import com.evrelia.common.utils.LogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import java.util.ArrayList
import java.util.HashMap
import io.reactivex.Observable

class RandomTopicDataHelper {
    companion object {

        private const val STATE_REQUESTING = 1
        private const val STATE_REQUEST_DONE = 2
        private const val ALL = "All"
        const val TG = "RandomTopicDataHelper"
        /**
         * Lives in the companion object, so it is one flag for all instances rather than one per
         * helper.
         */
        private var STATE = STATE_REQUEST_DONE
    }

    private var disposable: Disposable? = null
    /**
     * Page index sent to the requester; it only grows, by one per call made with offsetIncrease
     * set.
     */
    private var offset = 0

    fun dispose() {
        // A request cancelled while pending releases the shared state.
        if (disposable?.isDisposed == false) STATE = STATE_REQUEST_DONE
        disposable?.dispose()
    }


    fun requestRandomData(offsetIncrease: Boolean) {
        // A call made while another request is in flight is silently dropped.
        if(STATE != STATE_REQUEST_DONE) return

        STATE = STATE_REQUESTING
        // Comma-separated filter values, skipped entirely when "All" is selected
        val jsonArray = JSONArray()
        val filter = SettingPref.getRandomTopicFilter()
        if(!filter.contains(ALL)) {
            // For example, "Rock,,Jazz" yields ["Rock","Jazz"], with the blank piece skipped; any
            // filter string containing "All" sends an empty array.
            for(item in filter.split(",")) {
                if(!TextUtils.isEmpty(item)) {
                    jsonArray.put(item)
                }
            }
        }
        if(offsetIncrease) {
            offset++
        }
        val randomTopicRequester = RandomTopicRequester.create(offset,jsonArray)
        // The request runs inside map so that subscribeOn moves it onto the IO scheduler, while
        // the result handling after observeOn runs on the main thread.
        disposable = Observable.just("")
            .map {
                randomTopicRequester.request()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                LogUtils.logDebug(TG,"resultCode:")
                if(it.isSuccessfull()) {


                    handleRepeatRadio(it.data,offsetIncrease)

                } else {
                    // A failure on a follow-up page (500) is reported apart from a failure on the
                    // first load (404).
                    if(offsetIncrease) {

                        EventBus.getDefault().post(RandomTopicEvent(500,null))
                        STATE = STATE_REQUEST_DONE

                    } else  {

                        EventBus.getDefault().post(RandomTopicEvent(404,null))
                        STATE = STATE_REQUEST_DONE

                    }
                }
            }.subscribe()
    }

    /**
     * 过滤收藏的和播放的
     */
    private fun handleRepeatRadio(netList :List<RandomTopicBean.RandomBean>,  offsetIncrease: Boolean) {
        // Gathers the eIds of collected stations and of stations played today into one map, then
        // keeps only network results whose eId is absent from it.
        var collectRadios = ObjectBoxMgr.findCollectStation()
        val playedRadios = ArrayList<RandomTopicPlayedEntity>()
        val repeatMap = HashMap<Long?,Any>()
        val date = SettingPref.getRandomTopicPlayDate()
        val today = TimeUtil.getSimpleDate()
        // The played list counts only for the stored day; on a new day the stored date is moved to
        // today, and the old played records are deleted on an IO thread without being read.
        if(date == today) {
            playedRadios.addAll(ObjectBoxMgr.findRandomPlayedRadios())
        } else {
            SettingPref.setRandomTopicPlayDate(today)
            //清除之前的日期记录
            runIOThread {
                ObjectBoxMgr.removeAllRandomPlayedRadios()
            }

        }
        for(collectRadio in collectRadios) {
            repeatMap.put(collectRadio.eId,collectRadio)
        }
        for(playedRadio in playedRadios) {
            repeatMap.put(playedRadio.eId,playedRadio)
        }

        ThreadTask<ArrayList<RandomTopicBean.RandomBean>>({
            val filterList = ArrayList<RandomTopicBean.RandomBean>()
            for(netRadio in netList) {
                if(repeatMap[netRadio.eId] == null) {
                    filterList.add(netRadio)
                }
            }
            filterList
        },{
            // An empty result after filtering is reported with the same 500/404 split as a failed
            // request.
            if(it.size > 0) {

                EventBus.getDefault().post(RandomTopicEvent(200,it))
                STATE = STATE_REQUEST_DONE
            } else {

                if(offsetIncrease) {
                    EventBus.getDefault().post(RandomTopicEvent(500,null))
                    STATE = STATE_REQUEST_DONE
                } else {
                    EventBus.getDefault().post(RandomTopicEvent(404,null))
                    STATE = STATE_REQUEST_DONE
                }
            }
        })

    }
}
