/*
 * Requests a category listing for one category id, sorted by the given order, and parses the reply
 * into SecondTopicsBean. Both parse failure and onError give an empty bean, so callers never
 * receive null. The parameters are written only when the post body is built.
 */
package com.fm.net

import com.fm.bean.SecondTopicsBean
import com.fm.util.DeviceUtil
import com.fm.util.JsonUtil
import org.json.JSONObject

/**
 * 四级分类接口
 */
class SecondTopicsRequester(val id: Int, baseUrl: String, private val order: String) : BaseRequester<SecondTopicsBean>(baseUrl) {
    /**
     * 处理返回的json数据
     */
    override fun onResponse(json: String): SecondTopicsBean {
        return JsonUtil.fromJsonOrNull(json, SecondTopicsBean::class.java) ?: onError()
    }

    override fun onError(): SecondTopicsBean {
        return SecondTopicsBean()
    }

    override fun onGetPostJsonParam(): JSONObject {
        // Parameters are put just before the base class builds the body, so it includes them.
        onPutParams()
        return super.onGetPostJsonParam()
    }

    private fun onPutParams() {
        putJsonParam("category_id", id)
        putJsonParam("order", order)
        putJsonParam("language_code", DeviceUtil.getLanguage())
        putJsonParam("country_id", DeviceUtil.getCountryIdByUser())
    }

    companion object {

        fun create(id: Int): SecondTopicsRequester {
            // The factory sets the sort order to "amount" and points at the second_category
            // endpoint.
            return SecondTopicsRequester(id, ServerConfig.ApiHost.domain + "fm/second_category", "amount")
        }
    }
}
