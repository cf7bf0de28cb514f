/*
 * Extends the BaseStation model with genre helpers and converts stations and podcast episodes into
 * recent-play and collected entities stamped with a date. Each converter reuses its argument when
 * it already has the target entity type, setting only the date. Otherwise it builds a new entity
 * and fills it through a private assign overload. The overload is picked by the static parameter
 * type, so stations and episodes copy separate field sets.
 */
package com.fm.bean

import com.fm.bean.podcast.BasePodcastEpisodeBean
import com.fm.db.entity.BaseStation
import com.fm.db.entity.CollectStationEntity
import com.fm.db.entity.RecentPlayEntity
import com.fm.db.entity.RecentPlayEpisodeEntity

import java.util.Date

open class StationBean : BaseStation() {
    fun addGenres(genre: String) {
        genreList.add(genre)
    }


    /**
     * Any index outside the list gives "", so a size-2 list with i = 2 returns "" instead of
     * throwing; the isEmpty check is already covered by the range test.
     */
    fun getGenresByIndex(i: Int): String {
        return if (genreList.isEmpty()) "" else if (i in 0 until genreList.size) genreList[i] else ""
    }


    companion object {

        /**
         * If the bean is already a RecentPlayEntity, that same instance is changed and returned,
         * so the caller's object gets the new date. Any other station gets a fresh entity.
         */
        fun toRecentPlayEntity(bean: BaseStation, date: Date?): RecentPlayEntity {
            return if (bean is RecentPlayEntity) {
                bean.lastPlayDate = date
                bean
            } else {
                val recentPlayEntity = RecentPlayEntity()
                assign(bean, recentPlayEntity)
                recentPlayEntity.lastPlayDate = date
                recentPlayEntity
            }
        }

        /**
         * Follows the toRecentPlayEntity pattern: an existing CollectStationEntity is changed in
         * place, and anything else is copied into a new one.
         */
        fun toCollectStationEntity(bean: BaseStation, date: Date?): CollectStationEntity {
            return if (bean is CollectStationEntity) {
                bean.collectDate = date
                bean
            } else {
                val collectStationEntity = CollectStationEntity()
                assign(bean, collectStationEntity)
                collectStationEntity.collectDate = date
                collectStationEntity
            }
        }

        private fun assign(from: BaseStation, to: BaseStation) {
            to.name = from.name
            to.mt = from.mt
            to.br = from.br
            to.genreList = from.genreList
            to.urlLogo = from.urlLogo
            to.ct = from.ct
            to.lc = from.lc
            to.idStation = from.idStation
            to.idRadio = from.idRadio
            to.platform = from.platform
        }

        /**
         * Same reuse-or-copy rule for podcast episodes, using the episode assign overload.
         */
        fun toRecentPlayEpisodeEntity(bean: BasePodcastEpisodeBean, date: Date?): RecentPlayEpisodeEntity {
            return if (bean is RecentPlayEpisodeEntity) {
                bean.lastPlayDate = date
                bean
            } else {
                val recentPlayEntity = RecentPlayEpisodeEntity()
                assign(bean, recentPlayEntity)
                recentPlayEntity.lastPlayDate = date
                recentPlayEntity
            }
        }

        /**
         * Copies only these six episode fields. Anything else on the target keeps its default
         * value.
         */
        private fun assign(from: BasePodcastEpisodeBean, to: BasePodcastEpisodeBean) {
            to.episode_id = from.episode_id
            to.podcast_id = from.podcast_id
            to.duration = from.duration
            to.updated_at = from.updated_at
            to.episode_name = from.episode_name
            to.logo = from.logo
        }
    }
}
