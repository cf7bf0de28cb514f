/*
 * Reports to the server how a picked station performed: play failure and success counts, request
 * failure and success counts, the station id and a request time. These are sent as JSON fields
 * when the base requester asks for the POST body. The factory builds the endpoint from
 * NetConstant.domain. A response that fails to parse or is not successful becomes an empty
 * BaseNetBean, the same result onError gives.
 */
package com.fm.net

import com.fm.bean.BaseNetBean
import com.fm.util.JsonUtil
import org.json.JSONObject

/**
 * 上报抽中的电台播放结果
 */
class FMCheckStationResultRequest(baseUrl: String, val playFailed: Int, val playSuccess: Int, val radioId: Long, val requestFailed: Int, val requestSuccess: Int, val requestTime: Int) : BaseRequester<BaseNetBean>(baseUrl) {

    /**
     * 解析返回的json，失败时返回空的bean
     */
    override fun onResponse(json: String): BaseNetBean {
        val bean = JsonUtil.fromJsonOrNull(json, BaseNetBean::class.java)
        bean ?: return BaseNetBean()
        if (bean.isSucessful())
            return bean
        return BaseNetBean()
    }

    /**
     * This no-argument overload is private; the two-argument calls inside it resolve to the
     * inherited putJsonParam.
     */
    private fun putJsonParam() {
        putJsonParam("play_failed", playFailed)
        putJsonParam("play_success", playSuccess)
        putJsonParam("radio_id", radioId)
        putJsonParam("request_failed", requestFailed)
        putJsonParam("request_success", requestSuccess)
        putJsonParam("request_time", requestTime)
    }

    override fun onError(): BaseNetBean {
        return BaseNetBean()
    }

    override fun onGetPostJsonParam(): JSONObject {
        // The fields are put right before the base method is called, so its result is built after
        // they are added.
        putJsonParam()
        return super.onGetPostJsonParam()
    }

    companion object factory {
        /**
         * 创建实例
         */
        fun create(playFailed: Int, playSuccess: Int, radioId: Long, requestFailed: Int, requestSuccess: Int, requestTime: Int): FMCheckStationResultRequest {
            return FMCheckStationResultRequest(NetConstant.domain + "fm/check_radio_result", playFailed, playSuccess, radioId, requestFailed, requestSuccess, requestTime)
        }
    }
}
