package com.fm.bean

/**
 * One topic chip of the random-play filter.
 */
class RandomTopicItemBean(val label: String?, var enabled: Boolean = false, var visible: Boolean = true)
