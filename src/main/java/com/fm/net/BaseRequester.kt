/*
 * Builds a JSON post from a base url and params that are kept in one JSONObject across calls,
 * sends it, and turns the reply into a result through the subclass's onResponse, or through
 * onError when sending or parsing fails. requestAndSetCallback runs the request through
 * runIOThread. It delivers the result only while its callback is still the stored one, so a reset
 * or a newer call drops the stale result.
 */
package com.fm.net

import com.fm.task.runIOThread
import com.fm.util.AssertHelper
import com.fm.util.DeviceUtil
import com.google.gson.JsonSyntaxException
import com.evrelia.common.utils.LogUtils
import java.io.IOException
import org.json.JSONArray
import org.json.JSONObject

/**
 * 规范化化的请求处理
 */
abstract class BaseRequester<T>(private val baseUrl: String) {
    /** 设置请求的参数 **/
    private val jsonParam = JSONObject()

    /** 每次请求完成后的callback **/
    private var onResultFun : ((result: T) -> Unit)? = null

    /** 为追加到baseUrl 后的字串  */
    var appendUrl: String = ""

    /** 获取jsonParam对象，简化put操作 **/
    fun getJsonParam(): JSONObject {
        return jsonParam
    }

    /** 获取请求的url **/
    protected open fun getUrl(): String {
        return "$baseUrl$appendUrl"
    }

    /** 获取请求的json param参数 **/
    protected open fun onGetPostJsonParam(): JSONObject {
        return jsonParam
    }

    fun putJsonParam(k: String, v: String) {
        jsonParam.put(k, v)
    }

    fun putJsonParam(k: String, v: Int) {
        jsonParam.put(k, v)
    }

    fun putJsonParam(k: String, v: Long) {
        jsonParam.put(k, v)
    }

    fun putJsonParam(k: String, v: JSONArray) {
        jsonParam.put(k, v)
    }

    /** 执行上面写的参数 **/
    fun request(): T {
        try {
            val url = getUrl()
            // This is added on every call, so mcc is already in the params when onGetPostJsonParam
            // lets subclasses add their own keys.
            putJsonParam("mcc", DeviceUtil.getMcc())

            val paramString = onGetPostJsonParam().toString()
            LogUtils.logDebug("BaseRequester", "request $url , $paramString")
            val responseString = postByJsonGetString(url, paramString)
            return onResponse(responseString)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

        // Only IOException and JsonSyntaxException fall through to onError; any other exception
        // propagates to the caller.
        return onError()
    }

    /** 执行请求，并设置一个callback **/
    fun requestAndSetCallback(onResultCall: ((result: T) -> Unit)?) {
        onResultFun = onResultCall
        // The null is already stored, so any earlier pending callback is dropped even though
        // nothing is requested.
        if (onResultCall == null) {
            AssertHelper.fail()
            return
        }
        runIOThread {
            // 检查onResultFun还是本次的对象
            if (onResultFun == onResultCall) {
                val result = request() // 请求完成

                // 请求期间可能已调用了reset
                if (onResultFun == onResultCall) {
                    // This holds the same lock as resetRequestCallbackNull, so a reset cannot slip
                    // between the last check and the invocation; the callback runs once and is
                    // then cleared.
                    synchronized(this) {
                        if (onResultFun == onResultCall) {
                            onResultFun?.invoke(result)
                            onResultFun = null
                        }
                    }
                }
            }
        }
    }

    fun hasRequestCallback(): Boolean {
        return onResultFun != null
    }

    /** 当已完成请求了，调用这个函数 **/
    @Synchronized
    fun resetRequestCallbackNull(): Boolean {
        val hasCallback = onResultFun != null
        onResultFun = null
        return hasCallback
    }

    /** 请求结果返回 **/
    protected abstract fun onResponse(json: String): T

    /** 请求失败时的返回值 **/
    abstract fun onError(): T
}
