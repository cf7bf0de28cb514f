/*
 * Keeps one ObjectBox store holding recently played stations, recently played episodes, favourite
 * stations and random-topic played radios. init must run before any other call, because reading
 * the lateinit store earlier throws UninitializedPropertyAccessException. Recent lists are read
 * newest first by lastPlayDate and trimmed when new entries are added. Adding or removing a
 * favourite records a usage event with its source and result. Most favourite changes also post a
 * CollectDbChangeSignal on the default EventBus.
 */
package com.fm.db

import android.app.Application
import android.content.Context
import com.fm.bean.CollectDbChangeSignal
import com.fm.bean.StationBean
import com.fm.db.entity.BaseStation
import com.fm.db.entity.CollectStationEntity
import com.fm.db.entity.CollectStationEntity_
import com.fm.db.entity.ObjectBoxModel
import com.fm.db.entity.RandomTopicPlayedEntity
import com.fm.db.entity.RecentPlayEntity
import com.fm.db.entity.RecentPlayEntity_
import com.fm.db.entity.RecentPlayEpisodeEntity
import com.fm.db.entity.RecentPlayEpisodeEntity_
import com.fm.manager.RateGuide
import com.fm.player.BaseMediaData
import com.evrelia.common.UsageRecorder
import com.evrelia.common.utils.LogUtils
import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.Property
import org.greenrobot.eventbus.EventBus
import java.util.Date
import java.util.HashMap

object ObjectBoxMgr {

    private lateinit var app: Application
    private lateinit var boxStore: BoxStore

    /**
     * Trimming only starts once the stored list is longer than this, and each insert removes at
     * most one entry.
     */
    private const val MAX_RECENT_COUNT = 50

    fun init(app: Application) {
        this.app = app
        boxStore = ObjectBoxModel.buildModel().androidContext(app).build()
    }

    private fun <T> put(o: T, box: Box<T>): Long {
        return box.put(o)
    }

    private fun <T> remove(id: Long, box: Box<T>) {
        box.remove(id)
    }

    private fun <T> removeAll(box: Box<T>) {
        box.removeAll()
    }

    /**
     * Sorted in descending order, so index 0 is the newest and the last index is the oldest.
     */
    private fun <T> findAll(box: Box<T>, orderProperty: Property<T>): List<T> {
        return box.query().orderDesc(orderProperty).build().find()
    }

    private fun <T> findAll(box: Box<T>): List<T> {
        return box.query().build().find()
    }

    /**
     * Returns the entity with the highest value of the property, or null when the box is empty.
     */
    private fun <T> queryFirst(box: Box<T>, orderProperty: Property<T>): T? {
        return box.query().orderDesc(orderProperty).build().findFirst()
    }

    /**
     * Returns whichever of the latest station and the latest episode was played later. A missing
     * record or date counts as time 0, and a tie goes to the station. For example, a station at
     * 1000 ms and an episode at 2000 ms gives the episode. With both boxes empty the result is
     * null.
     */
    fun getAllRecentRecordFirst(): BaseMediaData? {
        var result: BaseMediaData?
        val lastStation = findLastPlayStation()
        val lastEpisode = findLastPlayEpisodeStation()

        val stationPlayTime: Long = lastStation?.lastPlayDate?.time ?: 0
        val episodePlayTime: Long = lastEpisode?.lastPlayDate?.time ?: 0
        if (stationPlayTime >= episodePlayTime) {
            result = lastStation
            LogUtils.logDebug("sjh", "vfm")
        } else {
            result = lastEpisode
            LogUtils.logDebug("sjh", "vEpisode")
        }
        return result
    }

    //region RecentPlayEntity
    private fun getRecentPlayBox(): Box<RecentPlayEntity> {
        return boxStore.boxFor(RecentPlayEntity::class.java)
    }

    /**
     * Reads the whole sorted list before putting and, if it is too long, drops the oldest entry by
     * eId. That removal also records the delete usage event.
     */
    fun putRecentPlayStation(entity: RecentPlayEntity): Long {
        val recentStationList = findRecentPlayStation()
        if (recentStationList.size > MAX_RECENT_COUNT) {
            val lastRecentEntity = recentStationList[recentStationList.size - 1]
            removeRecentPlayEntity(lastRecentEntity.eId)
        }
        return put(entity, getRecentPlayBox())
    }

    fun findRecentPlayStation(): List<RecentPlayEntity> {
        return findAll(getRecentPlayBox(), RecentPlayEntity_.lastPlayDate)
    }

    fun findLastPlayStation(): RecentPlayEntity? {
        return queryFirst(getRecentPlayBox(), RecentPlayEntity_.lastPlayDate)
    }

    fun removeRecentPlayEntity(id: Long) {
        remove(id, getRecentPlayBox())
        UsageRecorder.recordEventWithValue("/APP/RECENT_STATION_DELETE", id.toString())
    }
    //endregion

    //region RecentPlayEpisodeEntity
    private fun getRecentPlayEpisodeBox(): Box<RecentPlayEpisodeEntity> {
        return boxStore.boxFor(RecentPlayEpisodeEntity::class.java)
    }

    /**
     * Trims the same way as the station list, passing the oldest entity's episode_id to the
     * removal.
     */
    fun putRecentPlayEpisodeStation(entity: RecentPlayEpisodeEntity): Long {
        val recentStationList = findRecentPlayEpisodeStation()
        if (recentStationList.size > MAX_RECENT_COUNT) {
            val lastRecentEntity = recentStationList[recentStationList.size - 1]
            removeRecentPlayEpisodeEntity(lastRecentEntity.episode_id)
        }
        return put(entity, getRecentPlayEpisodeBox())
    }

    fun findRecentPlayEpisodeStation(): List<RecentPlayEpisodeEntity> {
        return findAll(getRecentPlayEpisodeBox(), RecentPlayEpisodeEntity_.lastPlayDate)
    }

    fun findLastPlayEpisodeStation(): RecentPlayEpisodeEntity? {
        return queryFirst(getRecentPlayEpisodeBox(), RecentPlayEpisodeEntity_.lastPlayDate)
    }

    fun removeRecentPlayEpisodeEntity(id: Long) {
        remove(id, getRecentPlayEpisodeBox())
        UsageRecorder.recordEventWithValue("/APP/RECENT_STATION_DELETE", id.toString())
    }
    //endregion

    //region CollectStationEntity
    private fun getCollectStationBox(): Box<CollectStationEntity> {
        return boxStore.boxFor(CollectStationEntity::class.java)
    }

    /**
     * The ADD usage event is recorded only when put returns a positive id.
     */
    fun putCollectStation(entity: CollectStationEntity, source: String): Long {
        val id = put(entity, getCollectStationBox())

        if (id > 0) {
            val map = HashMap<String, String>()
            map["SOURCE"] = source
            map["RESULT"] = "ADD"
            map["STATION_ID"] = entity.idRadio.toString()
            UsageRecorder.recordEventWithParams("/APP/STATION_FAVOURITE", map)
        }

        return id
    }

    /**
     * Runs in order: possibly shows the rate dialog, converts the bean using the current time as
     * collect date, stores it, then posts the change signal for bean.eId whatever the store
     * result. Returns true when the id is positive.
     */
    fun putCollectStation(bean: BaseStation, source: String, context: Context): Boolean {
        RateGuide().maybeShowRateDialog(context)
        val id = putCollectStation(StationBean.toCollectStationEntity(bean, Date()), source)
        EventBus.getDefault().post(CollectDbChangeSignal(bean.eId))
        return id > 0
    }

    /**
     * Favourites sorted newest collectDate first.
     */
    fun findCollectStation(): List<CollectStationEntity> {
        return findAll(getCollectStationBox(), CollectStationEntity_.collectDate)
    }

    /**
     * notifyUpdateView=false only skips the EventBus post; the CANCEL usage event is always
     * recorded.
     */
    fun removeCollectStationEntity(id: Long, source: String, notifyUpdateView: Boolean = true) {
        remove(id, getCollectStationBox())
        if (notifyUpdateView) {
            EventBus.getDefault().post(CollectDbChangeSignal(id, false))
        }
        val map = HashMap<String, String>()
        map["SOURCE"] = source
        map["RESULT"] = "CANCEL"
        map["STATION_ID"] = id.toString()
        UsageRecorder.recordEventWithParams("/APP/STATION_FAVOURITE", map)
    }

    /**
     * Matches on the eId property rather than the box id and returns the first hit or null.
     */
    fun findCollectedEntity(id: Long): CollectStationEntity? {
        return getCollectStationBox().query().equal(CollectStationEntity_.eId, id).build().findFirst()
    }

    /**
     * Strictly earlier than date, and the results are not ordered.
     */
    fun findCollectedEntityListLessByDate(date: Date): List<CollectStationEntity> {
        return getCollectStationBox().query().less(CollectStationEntity_.collectDate, date).build().find()
    }

    fun isStationCollected(id: Long): Boolean {
        return findCollectedEntity(id) != null
    }
    //endregion

    //region RandomTopicPlayedEntity
    fun getRandomPlayBox(): Box<RandomTopicPlayedEntity> {
        return boxStore.boxFor(RandomTopicPlayedEntity::class.java)
    }

    /**
     * Unordered; it returns every stored row.
     */
    fun findRandomPlayedRadios(): List<RandomTopicPlayedEntity> {
        return findAll(getRandomPlayBox())
    }

    fun putRandomPlayedRadio(bean: RandomTopicPlayedEntity) {
        put(bean, getRandomPlayBox())
    }

    /**
     * Clears the whole random-topic box in a single call.
     */
    fun removeAllRandomPlayedRadios() {
        removeAll(getRandomPlayBox())
    }
    //endregion
}
