/*
 * Builds list results from decrypted JSON replies with the parser passed to the constructor, and a
 * null parse is treated as a failure.
 */
package com.fm.net

open class BaseListRequester<T>(
    baseUrl: String,
    private val fromJsonSafeFun: (json: String) -> List<T>?,
    needDecrtpt: Boolean = true,
) :
    AESRequester<RequestResultBean<List<T>>>(baseUrl, needDecrtpt) {
    override fun onResponseAfterDecrtpt(json: String): RequestResultBean<List<T>> {
        val t = fromJsonSafeFun(json)
        return if (t != null) RequestResultBean(t, RequestStateEnum.SUCCESS) else onError()
    }

    /**
     * A failure carries a new empty list instead of null, so callers tell it apart only by the
     * FAILED state.
     */
    override fun onError(): RequestResultBean<List<T>> =
        RequestResultBean(mutableListOf(), RequestStateEnum.FAILED)

    companion object {
        const val TG = "vz-BaseListRequester"
    }
}
