/*
 * Data event pairing an error code with a nullable topic list.
 */
package com.fm.event

import com.fm.bean.RandomTopicBean

data class RandomTopicEvent(val errCode: Int, val randomList: List<RandomTopicBean.RandomBean>?)
