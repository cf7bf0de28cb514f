/*
 * Reports how a station or podcast episode playback ended. Each method skips null or not-yet-begun
 * items and builds a string map with ids, success flag, request and playing durations, source, the
 * stop reason and the buffering count. It logs that map and records it through UsageRecorder. When
 * playback actually started, it also sends trace events with start, end and duration, both for the
 * specific page and for the shared audio page. Finally it clears the item's buffering count and
 * record times.
 */
package com.fm.player

import com.daltedex.business.bbase
import com.daltedex.business.func.apptracer.PageType
import com.fm.bean.podcast.BasePodcastEpisodeBean
import com.fm.db.entity.BaseStation
import com.evrelia.common.UsageRecorder
import com.evrelia.common.utils.LogUtils

class PlayPv {
    companion object {
        const val TG = "PlayPv"
        /**
         * These values are passed in as stopByWho and written unchanged to WHO_STOP; the last four
         * carry a STOP_BY_ prefix while the earlier ones start with BY_.
         */
        const val STOP_BY_USER = "BY_USER"
        const val STOP_BY_ERROR = "BY_ERROR"
        const val STOP_BY_TIMER = "BY_TIMER"
        const val STOP_BY_COMPLETE = "BY_COMPLETE"
        const val STOP_BY_BLUETOOTH = "BY_BLUETOOTH"
        const val STOP_BY_CALL = "BY_CALL"
        const val STOP_BY_HEADSET = "BY_HEADSET"
        const val STOP_BY_LOCKSCREEN = "BY_LOCKSCREEN"
        const val STOP_BY_VOICEAD = "STOP_BY_VOICEAD"
        const val STOP_BY_OTHER_PLAYER = "STOP_BY_OTHER_PLAYER"
        const val STOP_BY_FM_CHECK = "STOP_BY_FM_CHECK"

        private const val PAGE_NAME_RADIO_PLAY = "Radio_Play"
        private const val PAGE_NAME_PODCAST_PLAY = "Podcast_Play"
        private const val PAGE_NAME_AUDIO_PLAY = "Audio_Play"

        fun onPlayOverToRecord(station: BaseStation?, stopByWho: String) {
            // Nothing is recorded for a station that never began, so the counters below stay
            // untouched.
            if (station == null || !station.isBegined()) return
            val map= HashMap<String, String>()
            map["ID"] = station.idRadio.toString()
            // Success depends only on playStartedTime; a value of 0 means the stream never
            // started, so the result is FAILED.
            map["REQUESTRESULT"] = if (station.playStartedTime > 0) "SUCCESS" else "FAILED"
            map["REQUESTTIME"] = station.getDurationToPlay().toString()
            map["PLAYTIME"] = station.getDurationPlaying().toString()
            map["SOURCE"] = station.source
            map["WHO_STOP"] = stopByWho//BY_USER,BY_ERROR,BY_TIMER
            map["BUFFERING"] = station.bufferingTimes.toString()
            // Cleared right after being copied, so the next playback counts its buffering from
            // zero.
            station.bufferingTimes = 0

            LogUtils.logWarning(TG, "onPlayOverToRecord -> $map")
            UsageRecorder.recordEventWithParams("/APP/STATION_QUALITY", map)

            // The trace events are sent only for playbacks that actually started.
            if(station.playStartedTime > 0){
                val durationMap = HashMap<String, Any>()
                durationMap["start_time"] = station.playStartedTime
                // End is start plus playing duration, for example a start of 1000 and a duration
                // of 250 give 1250.
                durationMap["end_time"] = station.getDurationPlaying() + station.playStartedTime
                durationMap["duration"] = station.getDurationPlaying()
                durationMap["ID"] = station.idRadio.toString()
                durationMap["SOURCE"] = station.source
                // Each trace is started and ended at once, so the times come from durationMap
                // rather than from the trace span. Audio_Play receives both station and podcast
                // playbacks.
                bbase.tracer().traceStart(PAGE_NAME_RADIO_PLAY)
                bbase.tracer().traceEnd(PAGE_NAME_RADIO_PLAY, false, PageType.others, durationMap)
                bbase.tracer().traceStart(PAGE_NAME_AUDIO_PLAY)
                bbase.tracer().traceEnd(PAGE_NAME_AUDIO_PLAY, false, PageType.others, durationMap)
            }
            // Reset only after both reports, because the durations read above come from these
            // record times.
            station.resetRecordTime()
        }

        fun onPodcastPlayOverToRecord(podcastEpisode: BasePodcastEpisodeBean?, stopByWho: String) {
            // Works the same as onPlayOverToRecord, but reports episode and podcast ids to a
            // separate event path.
            if (podcastEpisode == null || !podcastEpisode.isBegined()) return
            val map= HashMap<String, String>()
            map["EPISODE_ID"] = podcastEpisode.episode_id.toString()
            map["CHANNEL_ID"] = podcastEpisode.podcast_id.toString()
            map["SOURCE"] = podcastEpisode.source
            map["REQUESTRESULT"] = if (podcastEpisode.playStartedTime > 0) "SUCCESS" else "FAILED"
            map["REQUESTTIME"] = podcastEpisode.getDurationToPlay().toString()
            map["PLAYTIME"] = podcastEpisode.getDurationPlaying().toString()
            map["WHO_STOP"] = stopByWho//BY_USER,BY_ERROR,BY_TIMER
            map["BUFFERING"] = podcastEpisode.bufferingTimes.toString()
            // Cleared after copying, as with stations.
            podcastEpisode.bufferingTimes = 0

            LogUtils.logWarning(TG, "onPodcastPlayOverToRecord -> $map")
            UsageRecorder.recordEventWithParams("/APP/PODCAST/EPISODES_QUALITY", map)

            // Trace events are sent only when playback started; the end time is the start time
            // plus the playing duration.
            if(podcastEpisode.playStartedTime > 0){
                val durationMap = HashMap<String, Any>()
                durationMap["start_time"] = podcastEpisode.playStartedTime
                durationMap["end_time"] = podcastEpisode.getDurationPlaying() + podcastEpisode.playStartedTime
                durationMap["duration"] = podcastEpisode.getDurationPlaying()
                durationMap["EPISODE_ID"] = podcastEpisode.episode_id.toString()
                durationMap["CHANNEL_ID"] = podcastEpisode.podcast_id.toString()
                durationMap["SOURCE"] = podcastEpisode.source
                bbase.tracer().traceStart(PAGE_NAME_PODCAST_PLAY)
                bbase.tracer().traceEnd(PAGE_NAME_PODCAST_PLAY, false, PageType.others, durationMap)
                bbase.tracer().traceStart(PAGE_NAME_AUDIO_PLAY)
                bbase.tracer().traceEnd(PAGE_NAME_AUDIO_PLAY, false, PageType.others, durationMap)
            }
            // Done last, after the durations have been read for both reports.
            podcastEpisode.resetRecordTime()
        }
    }
}
