package com.fm.net

import com.fm.bean.LanguageBean
import com.fm.util.JsonUtil

/**
 * The list of station languages.
 */
class LanguageRequester : BaseRequester<LanguageBean>(NetConstant.domain + "fm/language") {
    override fun onResponse(json: String): LanguageBean {
        // A reply that fails to parse gives the same empty bean as onError.
        return JsonUtil.fromJsonOrNull(json, LanguageBean::class.java) ?: onError()
    }

    /**
     * Every failure gives an empty bean rather than null, so callers need no null check.
     */
    override fun onError(): LanguageBean {
        return LanguageBean()
    }
}
