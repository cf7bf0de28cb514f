/*
 * Holds a parsed response: a list of stations under "result", an error message and a numeric
 * result code, mapped by Gson field names.
 */
package com.fm.bean

import com.fm.db.entity.BaseStation
import com.google.gson.annotations.SerializedName

data class RandomTopicBean(
    @SerializedName("result") var result: List<RandomBean>? = null,
    @SerializedName("err_msg") var errMsg: String? = null,
    @SerializedName("result_code") var resultCode: Int = 0
) {
    /**
     * As an inner class, each instance needs an enclosing RandomTopicBean to be created.
     */
    inner class RandomBean : BaseStation() {
        override fun toString(): String {
            return "ResultItem{name = '$name',logo = '${getLogoUrl()}',radio_id = '$idRadio'}"
        }
    }
}
