/*
 * Wraps one shared OkHttpClient in helpers for GET and JSON POST calls. The asynchronous GET hands
 * the body stream or the exception to a NetStreamResponse on OkHttp's callback thread. The other
 * helpers block with execute, so on Android they must not run on the main thread. Only the POST
 * helpers add the auth_token cookie.
 */
package com.fm.net

import android.util.Log
import com.daltedex.business.bbase
import java.io.IOException
import java.net.URLEncoder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

private val httpClient = OkHttpClient()

val JSON: MediaType? = MediaType.parse("application/json; charset=utf-8")

fun getByAsynchronous(url: String, streamResponse: NetStreamResponse) {
    Log.i("net", "get1")
    val request = Request.Builder()
        .url(url)
        .build()
    Log.i("net", "get2")
    httpClient.newCall(request).enqueue(object : Callback {
        override fun onFailure(call: Call?, e: IOException?) {
            Log.e("net", "onFailure $e")
            streamResponse.onFailure(e)
        }

        override fun onResponse(call: Call?, response: Response?) {
            // A missing response or body gives a null stream, and the response is not closed here,
            // so the receiver must read and close it.
            streamResponse.onResponse(response?.body()?.byteStream())
            Log.i("net", "onResponse ${response?.code()}")
        }
    })
}

/**
 * The caller owns the returned Response and must close it to release the connection.
 */
fun get(url: String): Response {
    val request = Request.Builder()
        .url(url)
        .build()

    return httpClient.newCall(request).execute()
}

/**
 * Form-style encoding, so a space becomes a plus sign: "a b" becomes "a+b".
 */
fun encode(str: String): String {
    return URLEncoder.encode(str, "UTF-8")
}

fun postByJson(url: String, json: String): Response {
    val body = RequestBody.create(JSON, json)
    val request = Request.Builder()
        .url(url)
        .addHeader("Cookie", "auth_token=${getToken()}")
        .post(body)
        .build()
    return httpClient.newCall(request).execute()
}

// The test server takes a fixed token instead of the user's one.
private fun getToken(): String {
    return if (NetConstant.testServer) "YOUR_TEST_AUTH_TOKEN" else bbase.getToken()
}

/**
 * Reads the whole body as text, giving an empty result rather than null when there is no body.
 */
fun postByJsonGetString(url: String, json: String): String {
    return postByJson(url, json).body()?.string().orEmpty()
}
