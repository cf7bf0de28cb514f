/*
 * Adds page-by-page fetching to the list requester through one OffsetRecord that holds the page
 * size, the offset and the has-more flag. Each call moves the record to the next page before it
 * requests. The size and offset are written into the post params when the body is built. A
 * successful reply then decides whether another page may exist.
 */
package com.fm.net

import com.fm.util.AssertHelper
import java.util.ArrayList
import org.json.JSONObject

/**
 * 支持page访问的RequestTask，请求列表
 */
open class BasePageListRequest<T>(baseUrl: String, private val offsetRecord: OffsetRecord, fromJsonSaveFun: (json: String) -> List<T>?, needDecrtpt: Boolean = true)
    : BaseListRequester<T>(baseUrl, fromJsonSaveFun, needDecrtpt) {
    companion object {
        const val TG = "PageStationRequest"
    }

    /** 重置为第一页 **/
    fun resetOffsetOfPage() {
        offsetRecord.reset()
    }

    /**
     * A full page means more may follow: with a page size of 20, a reply of 20 items sets hasMore
     * to true and a reply of 12 sets it to false. A failed response leaves the flag unchanged.
     */
    override fun onResponseAfterDecrtpt(json: String): RequestResultBean<List<T>> {
        val result = super.onResponseAfterDecrtpt(json)
        if (result.isSuccessfull) {
            val subSize = result.data.size
            val restSize = offsetRecord.getPageSize()
            offsetRecord.setHasMore(subSize >= restSize)
        }
        return result
    }

    /** 请求下一页的数据 **/
    fun requestNextPage(): RequestResultBean<List<T>> {
        return if (hasMorePage()) {
            offsetRecord.moveToNextPage()
            // A failed page moves the offset back, so asking again requests the same page.
            request().also { if (!it.isSuccessfull) offsetRecord.moveToPreviousPage() }
        } else {
            AssertHelper.fail("没有更多页了，不要再请求了")
            RequestResultBean(ArrayList(), RequestStateEnum.FAILED)
        }
    }

    /** 请求下一页的数据 **/
    fun requestNextPage(categoryId: Int): RequestResultBean<List<T>> {
        return if (hasMorePage()) {
            offsetRecord.moveToNextPage()
            // category_id goes into the shared params and nothing here removes it, so later calls
            // still send it.
            putJsonParam("category_id", categoryId)
            request().also { if (!it.isSuccessfull) offsetRecord.moveToPreviousPage() }
        } else {
            AssertHelper.fail("没有更多页了，不要再请求了")
            RequestResultBean(ArrayList(), RequestStateEnum.FAILED)
        }
    }

    /** 是否显示还有更多页的数据可以请求，也就是获取上次Response是否满页面，如果满页面有可能下页还有 **/
    fun hasMorePage(): Boolean {
        return offsetRecord.hasMore()
    }

    override fun onGetPostJsonParam(): JSONObject {
        putJsonParam("size", offsetRecord.getPageSize())
        putJsonParam("offset", offsetRecord.getOffset())
        return super.onGetPostJsonParam()
    }
}
