/*
 * Asks the server for the lucky station list and sends version 3 in the POST body.
 */
package com.fm.net

import com.fm.bean.FMCheckBean
import com.fm.util.JsonUtil
import org.json.JSONObject

/**
 * 获取抽中的电台
 */
class FMIsCheckRequest(baseUrl: String) : BaseRequester<FMCheckBean>(baseUrl) {

    /**
     * 解析返回的json，只有状态码为2000且列表不为空时才返回解析结果
     */
    override fun onResponse(json: String): FMCheckBean {
        val bean = JsonUtil.fromJsonOrNull(json, FMCheckBean::class.java)
        // A response is kept only if it parses, its code is 2000 and its checkList has at least
        // one entry; a null checkList counts as 0. Every other case returns an empty FMCheckBean,
        // as onError does.
        if (bean != null && bean.code == 2000 && (bean.checkList?.size ?: 0) > 0)
            return bean
        return FMCheckBean()
    }

    override fun onError(): FMCheckBean {
        return FMCheckBean()
    }

    private fun putJsonParam() {
        putJsonParam("version", 3)
    }

    override fun onGetPostJsonParam(): JSONObject {
        putJsonParam()
        return super.onGetPostJsonParam()
    }

    companion object factory {
        fun create(): FMIsCheckRequest {
            return FMIsCheckRequest(NetConstant.domain + "fm/luck_radio")
        }
    }
}
