package com.fm.net

import java.io.IOException
import java.io.InputStream

/**
 * Callback of a stream request. Both the error and the stream may be null.
 */
interface NetStreamResponse {
    fun onFailure(e: IOException?)

    fun onResponse(stream: InputStream?)
}
