package com.fm.db.entity

import io.objectbox.annotation.Entity
import java.util.Date

/**
 * A recently played station; the recently played list is ordered by lastPlayDate.
 */
@Entity
class RecentPlayEntity : BaseStation() {
    /**
     * Updated on each play; the recently played order depends on it.
     */
    var lastPlayDate: Date? = null
}
