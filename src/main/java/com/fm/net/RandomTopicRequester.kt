/*
 * Requests a page of random items for a set of topic ids and parses the reply into a list of
 * RandomBean. When onGetPostJsonParam runs, it first writes offset, size and topic_ids into the
 * JSON body, then returns the parent's body.
 */
package com.fm.net

import com.fm.bean.RandomTopicBean
import com.fm.util.JsonUtil
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * The default parser uses a Gson TypeToken because a generic list type cannot be given as a plain
 * class literal. Callers may pass another parser instead.
 */
class RandomTopicRequester(val offset: Int, baseUrl: String, private val topics: JSONArray, jsonToRandomBeanList: (jsonStr: String) -> MutableList<RandomTopicBean.RandomBean>? = { json ->
    // default parser: the response body is a JSON list of RandomBean
    val type = object : TypeToken<MutableList<RandomTopicBean.RandomBean>>() {}.type
    JsonUtil.fromJsonType<MutableList<RandomTopicBean.RandomBean>>(json, type)
})
    : BaseListRequester<RandomTopicBean.RandomBean>(baseUrl, jsonToRandomBeanList, true) {

    // This private overload takes no arguments, so Kotlin tells it apart from the inherited
    // two-argument putJsonParam.
    private fun putJsonParam() {
        putJsonParam("offset", offset)
        putJsonParam("size", PAGE_SIZE)
        putJsonParam("topic_ids", topics)
    }

    override fun onGetPostJsonParam(): JSONObject {
        this.putJsonParam()
        return super.onGetPostJsonParam()
    }

    companion object {

        const val PAGE_SIZE = 70
        private const val TG = "RandomTopicRequester"

        fun create(offset: Int, topics: JSONArray): RandomTopicRequester {
            return RandomTopicRequester(offset, NetConstant.domain + "fm/random", topics)
        }
    }

}
