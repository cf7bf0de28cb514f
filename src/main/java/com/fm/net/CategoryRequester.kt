/*
 * Requests a category list and parses it into a CategoryBean. Its factories point the same
 * requester at either the music or the podcast category endpoint.
 */
package com.fm.net

import android.text.TextUtils
import com.fm.bean.CategoryBean
import com.fm.util.JsonUtil
import com.evrelia.common.utils.LogUtils

class CategoryRequester constructor(baseUrl: String) : BaseRequester<CategoryBean>(baseUrl) {
    companion object {
        fun createMusicCategory(): CategoryRequester {
            // The path is appended to the configured api host, and appendUrl can extend it further
            // at request time.
            return CategoryRequester(ServerConfig.ApiHost.getHost() + "fm/index_category")
        }

        fun createPodcastCategory(): CategoryRequester {
            return CategoryRequester(ServerConfig.ApiHost.getHost() + "podcast/category")
        }
    }

    /**
     * An empty reply, or one that JsonUtil cannot parse, yields a default CategoryBean, just as
     * onError does, so callers always get a bean back.
     */
    override fun onResponse(json: String): CategoryBean {
        if (!TextUtils.isEmpty(json)) {
            val result = JsonUtil.fromJsonOrNull(json, CategoryBean::class.java)
            if (result != null) {
                LogUtils.logDebug("CategoryRequester", "onResponse ok: $json")
                return result
            }
        }

        LogUtils.logDebug("CategoryRequester", "onResponse error $json")
        return CategoryBean()
    }

    override fun onError(): CategoryBean {
        LogUtils.logDebug("CategoryRequester", "onError")
        return CategoryBean()
    }
}
