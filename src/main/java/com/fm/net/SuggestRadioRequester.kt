/*
 * Posts to the upload_radio endpoint and parses the reply into BaseNetBean. An unparsable reply
 * and a request error both yield a default BaseNetBean, so callers never get null.
 */
package com.fm.net

import com.fm.bean.BaseNetBean
import com.fm.util.JsonUtil

class SuggestRadioRequester(baseUrl: String) : BaseRequester<BaseNetBean>(baseUrl) {
    override fun onResponse(json: String): BaseNetBean {
        val bean = JsonUtil.fromJsonOrNull(json, BaseNetBean::class.java)
        return bean ?: onError()
    }

    override fun onError(): BaseNetBean {
        return BaseNetBean()
    }

    companion object {
        fun create(): SuggestRadioRequester {
            return SuggestRadioRequester(NetConstant.domain + "fm/upload_radio")
        }
    }
}
