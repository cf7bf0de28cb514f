/*
 * Unwraps a status/result envelope from the response, AES-decrypts the result unless needDecrtpt
 * is false, and hands the plain JSON to subclasses through onResponseAfterDecrtpt. Because
 * onResponse is final, subclasses can change only the step after decryption.
 */
package com.fm.net

import android.text.TextUtils
import com.fm.bean.AESBean
import com.fm.util.AesUtil
import com.fm.util.JsonUtil
import com.evrelia.common.utils.LogUtils

/**
 * 网络请求，解密返回的json数据，如果该数据已经解密，可将needDecrtpt设为false
 */
abstract class AESRequester<T>(baseUrl: String, var needDecrtpt: Boolean = true) : BaseRequester<T>(baseUrl) {
    /**
     * 请求格式要求：
     * `{`
     * `"status":1/0, 若status为1则说明请求成功，status为0则请求失败`
     * `"result":xxx`
     * `}`
     *
     * @param json 请求成功是结果
     * @return 返回T
     */
    final override fun onResponse(json: String): T {

        if (!TextUtils.isEmpty(json)) {
            val aesBean = JsonUtil.fromJsonOrNull(json, AESBean::class.java)

            // The envelope must parse and report success; anything else falls through to onError.
            if (null != aesBean && aesBean.isSucessfull) {
                // With needDecrtpt false, the result field is taken to be plain JSON and is used
                // as it is.
                val jsonRet = if (needDecrtpt) AesUtil.decryptString(aesBean.result) else aesBean.result
                LogUtils.logDebug(TG, "onResponse $jsonRet")
                // An empty string after decryption counts as failure.
                if (!TextUtils.isEmpty(jsonRet)) {
                    return onResponseAfterDecrtpt(jsonRet)
                }
            }
        }

        return onError()

    }

    /**
     * Receives non-empty JSON text and is called only from onResponse.
     */
    abstract fun onResponseAfterDecrtpt(json: String): T

    companion object {
        const val TG = "vz-AESRequester"
    }
}
