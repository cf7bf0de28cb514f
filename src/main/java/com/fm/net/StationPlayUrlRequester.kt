/*
 * Requests a station's play address. radioId must be set before the request runs, because it is
 * only read when the POST parameters are built. The reply is parsed into PlayAdressBean and
 * reduced to its address.
 */
package com.fm.net

import com.fm.bean.PlayAdressBean
import com.fm.util.JsonUtil
import com.evrelia.common.utils.LogUtils
import org.json.JSONObject

class StationPlayUrlRequester(baseUrl: String) : BasePlayUrlRequester(baseUrl) {
    var radioId: Long = 0

    override fun onGetPostJsonParam(): JSONObject {
        putJsonParam("radio_id", radioId)
        return super.onGetPostJsonParam()
    }

    override fun onGetOriginPlayUrlFromJson(json: String): String? {
        val playAdressBean = JsonUtil.fromJsonOrNull(json, PlayAdressBean::class.java)
        LogUtils.logDebug("vz-PlayUrlRequester", "getOriginPlayUrlFromJson $playAdressBean")
        // A reply that does not parse and one the bean reports as unsuccessful both give null.
        return if (playAdressBean == null || !playAdressBean.isSucessfull()) {
            null
        } else playAdressBean.result.address
    }

    companion object {
        fun create(): StationPlayUrlRequester {
            return StationPlayUrlRequester(NetConstant.domain + "fm/radio_playaddress")
        }
    }
}
