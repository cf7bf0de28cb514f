package com.fm.db.entity

import com.fm.bean.podcast.BasePodcastEpisodeBean
import io.objectbox.annotation.Entity
import java.util.Date

/**
 * A recently played podcast episode, kept under its episode_id and ordered by lastPlayDate.
 */
@Entity
class RecentPlayEpisodeEntity : BasePodcastEpisodeBean() {
    /**
     * Updated on each play; the recent episodes order depends on it.
     */
    var lastPlayDate: Date? = null
}
