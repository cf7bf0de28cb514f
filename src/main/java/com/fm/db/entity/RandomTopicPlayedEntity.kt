package com.fm.db.entity

import io.objectbox.annotation.Entity

/**
 * A station that random FM has already played.
 */
@Entity
class RandomTopicPlayedEntity : BaseStation()
