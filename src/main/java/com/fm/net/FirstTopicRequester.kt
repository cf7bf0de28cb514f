/*
 * Fetches category lists by posting the topic id, sort order, device language, user country id and
 * version "2". The factory picks the endpoint: region stations use fm/category with the given id,
 * and podcasts use podcast/category with id 0, both sorted by "amount". onGetPostJsonParam calls
 * the open onPutParams before the base class, so a subclass can change the fields.
 */
package com.fm.net

import com.fm.bean.FirstTopicsBean
import com.fm.util.DeviceUtil
import com.fm.util.JsonUtil
import org.json.JSONObject

/**
 * 获取地区电台和播客的分类列表的请求
 */
open class FirstTopicRequester(val id: Int, baseUrl: String, private val order: String) : BaseRequester<FirstTopicsBean>(baseUrl) {

    /**
     * 解析json串为需要的bean。子类可以重写此方法，用不同的Bean
     */
    override fun onResponse(json: String): FirstTopicsBean {
        val bean = JsonUtil.fromJsonOrNull(json, FirstTopicsBean::class.java)
        // Unparseable JSON goes through onError, so it gives the same result as a network error,
        // even when a subclass overrides onError.
        bean ?: return onError()
        return bean
    }

    override fun onError(): FirstTopicsBean {
        return FirstTopicsBean()
    }

    open fun onPutParams() {
        putJsonParam("topic_id", id)
        putJsonParam("order", order)
        //语言code
        putJsonParam("language_code", DeviceUtil.getLanguage())
        //国家id
        putJsonParam("country_id", DeviceUtil.getCountryIdByUser())
        putJsonParam("version", "2")
    }

    override fun onGetPostJsonParam(): JSONObject {
        onPutParams()
        return super.onGetPostJsonParam()
    }

    companion object Factory {
        /**
         * 创建实例，用于获取地区电台的分类列表
         */
        fun createFMTopic(id:Int): FirstTopicRequester {
            return FirstTopicRequester(id, NetConstant.domain + "fm/category", "amount")
        }

        /**
         * 创建实例，用于获取播客的分类列表
         */
        fun createPodcastTopic(): FirstTopicRequester {
            return FirstTopicRequester(0, NetConstant.domain + "podcast/category", "amount")
        }
    }
}
