/*
 * Base for playable media entities stored with ObjectBox, with transient fields that time startup
 * delay and playback. The expected order is onBeginToPlay, which resets and stamps the request
 * time, then onPlayStarted once playback begins. Both durations come from these two millisecond
 * timestamps, where zero means unset. Timing methods are synchronized on the instance, so the pair
 * is read and written together.
 */
package com.fm.player

import com.fm.util.AssertHelper
import com.evrelia.common.utils.LogUtils
import io.objectbox.annotation.BaseEntity
import io.objectbox.annotation.Transient

@BaseEntity
abstract class BaseMediaData {
    companion object {
        const val TG = "PlayPv"
    }

    /**
     * Not persisted; the getter turns a null backing value into an empty string.
     */
    @Transient
    open var source: String = ""
        get() = field ?: ""

    abstract fun getDisplayName(): String?

    abstract fun getLogoUrl(): String?

    @Transient
    @Volatile
    var beginToPlayTime = 0L
    @Transient
    @Volatile
    var playStartedTime = 0L

    @Synchronized
    fun resetRecordTime() {
        beginToPlayTime = 0
        playStartedTime = 0
        LogUtils.logWarning(TG, "resetRecordTime")
    }

    @Synchronized
    fun onBeginToPlay() {
        resetRecordTime()
        beginToPlayTime = System.currentTimeMillis()
        LogUtils.logWarning(TG, "onBeginToPlay")
    }

    @Synchronized
    fun isBegined() = beginToPlayTime > 0

    @Synchronized
    fun onPlayStarted() {
        // A second call without a reset is reported through AssertHelper and keeps the first
        // timestamp.
        if (playStartedTime <= 0) {
            playStartedTime = System.currentTimeMillis()
            LogUtils.logWarning(TG, "onPlayStarted1")
        } else {
            AssertHelper.fail("onPlayStarted")
        }
    }

    @Suppress("unused")
    fun isPlayStarted() = playStartedTime > 0

    @Synchronized
    fun getDurationToPlay() = when {
        // For example, begin at 1000 and start at 1800 give 800 ms.
        beginToPlayTime > 0 && playStartedTime > 0 -> playStartedTime - beginToPlayTime
        // A start stamped before the begin is inconsistent, so it is reported and counted as zero.
        playStartedTime in 1..beginToPlayTime - 1 -> {
            AssertHelper.fail("$playStartedTime , $beginToPlayTime")
            0L
        }
        // Playback has not started yet, so this is the time elapsed since the begin so far.
        beginToPlayTime > 0 -> System.currentTimeMillis() - beginToPlayTime
        else -> 0L
    }

    @Synchronized
    fun getDurationPlaying() = if (playStartedTime > 0) System.currentTimeMillis() - playStartedTime else 0L

    @Transient
    open var isPlaying = false
    @Transient
    open var bufferingTimes = 0
    abstract fun isValid(): Boolean
}
