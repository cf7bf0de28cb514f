package com.fm.db.entity

import io.objectbox.annotation.Entity
import java.util.Date

/**
 * A collected (favourite) station; the favourites list is ordered by collectDate.
 */
@Entity
class CollectStationEntity : BaseStation() {
    /**
     * Set when the station is collected; the favourites order depends on it.
     */
    var collectDate: Date? = null
}
