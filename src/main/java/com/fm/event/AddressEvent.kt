/*
 * Carries a chosen country plus a source tag, matched exactly against two fixed strings.
 */
package com.fm.event

import com.fm.bean.CountryBean

class AddressEvent(val countryBean: CountryBean.DataBean, val source: String) {
    fun isChangeCountrySource(): Boolean {
        return "CHANGE_COUNTRY" == source
    }
    fun isSuggestStationSource(): Boolean {
        return "SUGGEST_STATION" == source
    }
}
