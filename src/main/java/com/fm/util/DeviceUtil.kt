/*
 * Gathers device and locale helpers used across the app: hiding the keyboard, resolving the CDN
 * host, reading the language, MCC and country, reporting a broken radio, counting visible list
 * rows, parsing numbers leniently and checking whether the home screen is in front. The country
 * lookup feeds getMcc into a bundled JSON asset and caches the first good result in
 * systemCountryBean for the life of the process. Most helpers use the shared application from
 * bbase.app(); only hideSoftInput and isAppBackground take a passed Context.
 */
package com.fm.util

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.daltedex.business.bbase
import com.daltedex.business.config.ServerLocatorAssist
import com.daltedex.business.utils.Utility
import com.daltedex.tark.serverlocating.ServerLocator
import com.fm.bean.BaseNetBean
import com.fm.bean.CountryBean
import com.fm.net.ReportRequest
import com.fm.task.runIOThread
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.utils.FileUtils
import com.evrelia.common.utils.LogUtils
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import java.util.Random

object DeviceUtil {
/**
 * Cache for getSystemCountryBean. It is filled on the first successful lookup and never cleared,
 * while failed lookups leave it null so the next call tries again.
 */
private var systemCountryBean: CountryBean.DataBean? = null
private var testMcc: String? = null

/**
 * Maps country codes to mobile country code strings. When a key repeats, mapOf keeps the last
 * pair, so "US" resolves to "316", "GB" to "235" and "IN" to "406".
 */
val mccMap = mapOf(
        "GR" to "202",
        "NL" to "204", "BE" to "206", "FR" to "208", "MC" to "212",
        "AD" to "213", "ES" to "214", "HU" to "216", "BA" to "218",
        "HR" to "219", "RS" to "220", "IT" to "222", "VA" to "225",
        "RO" to "226", "CH" to "228", "CZ" to "230", "SK" to "231",
        "AT" to "232", "GB" to "234", "GB" to "235", "DK" to "238",
        "SE" to "240", "NO" to "242", "FI" to "244", "LT" to "246",
        "LV" to "247", "EE" to "248", "RU" to "250", "UA" to "255",
        "BY" to "257", "MD" to "259", "PL" to "260", "DE" to "262",
        "GI" to "266", "PT" to "268", "LU" to "270", "IE" to "272",
        "IS" to "274", "AL" to "276", "MT" to "278", "CY" to "280",
        "GE" to "282", "AM" to "283", "BG" to "284", "TR" to "286",
        "FO" to "288", "GE" to "289", "GL" to "290", "SM" to "292",
        "SI" to "293", "MK" to "294", "LI" to "295", "ME" to "297",
        "CA" to "302", "PM" to "308", "US" to "310", "US" to "311",
        "US" to "312", "US" to "313", "US" to "314", "US" to "315",
        "US" to "316", "PR" to "330", "VI" to "332", "MX" to "334",
        "JM" to "338", "GP" to "340", "BB" to "342", "AG" to "344",
        "KY" to "346", "VG" to "348", "BM" to "350", "GD" to "352",
        "MS" to "354", "KN" to "356", "LC" to "358", "VC" to "360",
        "CW" to "362", "AW" to "363", "BS" to "364", "AI" to "365",
        "DM" to "366", "CU" to "368", "DO" to "370", "HT" to "372",
        "TT" to "374", "TC" to "376", "AZ" to "400", "KZ" to "401",
        "BT" to "402", "IN" to "404", "IN" to "405", "IN" to "406",
        "PK" to "410", "AF" to "412", "LK" to "413", "MM" to "414",
        "LB" to "415", "JO" to "416", "SY" to "417", "IQ" to "418",
        "KW" to "419", "SA" to "420", "YE" to "421", "OM" to "422",
        "AE" to "424", "IL" to "425", "BH" to "426", "QA" to "427",
        "MN" to "428", "NP" to "429", "AE" to "430", "AE" to "431",
        "IR" to "432", "UZ" to "434", "TJ" to "436", "KG" to "437",
        "TM" to "438", "JP" to "440", "JP" to "441", "KR" to "450",
        "VN" to "452", "HK" to "454", "MO" to "455", "KH" to "456",
        "LA" to "457", "CN" to "460", "CN" to "461", "TW" to "466",
        "KP" to "467", "BD" to "470", "MV" to "472", "MY" to "502",
        "AU" to "505", "ID" to "510", "TL" to "514", "PH" to "515",
        "TH" to "520", "SG" to "525", "BN" to "528", "NZ" to "530",
        "MP" to "534", "GU" to "535", "NR" to "536", "PG" to "537",
        "TO" to "539", "SB" to "540", "VU" to "541", "FJ" to "542",
        "WF" to "543", "AS" to "544", "KI" to "545", "NC" to "546",
        "PF" to "547", "CK" to "548", "WS" to "549", "FM" to "550",
        "MH" to "551", "PW" to "552", "TV" to "553", "NU" to "555",
        "EG" to "602", "DZ" to "603", "MA" to "604", "TN" to "605",
        "LY" to "606", "GM" to "607", "SN" to "608", "MR" to "609",
        "ML" to "610", "GN" to "611", "CI" to "612", "BF" to "613",
        "NE" to "614", "TG" to "615", "BJ" to "616", "MU" to "617",
        "LR" to "618", "SL" to "619", "GH" to "620", "NG" to "621",
        "TD" to "622", "CF" to "623", "CM" to "624", "CV" to "625",
        "ST" to "626", "GQ" to "627", "GA" to "628", "CG" to "629",
        "CD" to "630", "AO" to "631", "GW" to "632", "SC" to "633",
        "SD" to "634", "RW" to "635", "ET" to "636", "SO" to "637",
        "DJ" to "638", "KE" to "639", "TZ" to "640", "UG" to "641",
        "BI" to "642", "MZ" to "643", "ZM" to "645", "MG" to "646",
        "RE" to "647", "ZW" to "648", "NA" to "649", "MW" to "650",
        "LS" to "651", "BW" to "652", "SZ" to "653", "KM" to "654",
        "ZA" to "655", "ER" to "657", "SS" to "659", // MCC
        "BZ" to "702", "GT" to "704", "SV" to "706", "HN" to "708",
        "NI" to "710", "CR" to "712", "PA" to "714", "PE" to "716",
        "AR" to "722", "BR" to "724", "CL" to "730", "CO" to "732",
        "VE" to "734", "BO" to "736", "GY" to "738", "EC" to "740",
        "GF" to "742", "PY" to "744", "SR" to "746", "UY" to "748",
        "FK" to "750")

fun hideSoftInput(context: Context?, view: View) {
    // A null context does nothing. Flag 0 hides the keyboard with no extra conditions, using the
    // window token of the given view.
    context?.let {
        (it.getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                view.windowToken, 0)
    }
}

fun getCdnServerAddress(): String {
    var host: String
    // Any exception on the first call triggers one initialisation with ServerLocatorAssist and a
    // single retry; if the retry throws too, the exception reaches the caller.
    try {
        host = ServerLocator.getCDNServerAddress()
    } catch (e: Exception) {
        ServerLocator.initialize(ServerLocatorAssist())
        host = ServerLocator.getCDNServerAddress()
        e.printStackTrace()
    }
    LogUtils.logWarning("Server URL", " url = $host")
    return host
}

fun getLanguage(): String {
    // A language the user saved in settings wins; an empty saved code falls back to the default
    // locale's language.
    return SettingPref.userLanguageCode.ifEmpty { Locale.getDefault().language ?: "" }
}

fun getMcc(): String {
    // Turns a null MCC from Utility into an empty string, so callers only test for emptiness.
    return Utility.getMcc(bbase.app()) ?: ""
}

fun getCountryCode(): String {
    return Utility.getCountryCode(bbase.app())
}

fun setMcc(mcc: String) {
    testMcc = mcc
}

fun getSystemCountryBean(): CountryBean.DataBean? {
    // Only a found country is cached, so a missing MCC or asset makes every call repeat the work.
    if (systemCountryBean != null) {
        return systemCountryBean
    }
    val mcc = getMcc()
    if (TextUtils.isEmpty(mcc)) {
        return null
    }
    // The asset is a JSON object keyed by MCC, with each entry holding code, country_id and name.
    val assetData = FileUtils.readAsset(bbase.app(), "mcc_country.json")
    if (TextUtils.isEmpty(assetData)) {
        return null
    }
    try {
        val mccJson = JSONObject(assetData)
        // An MCC absent from the asset, or an entry lacking one of the three fields, throws
        // JSONException and ends in null.
        val data = mccJson.getJSONObject(mcc)
        val code = data.getString("code")
        val countryId = data.getInt("country_id")
        val name = data.getString("name")
        // A country_id of zero or below counts as no match and is not cached.
        if (countryId > 0) {
            systemCountryBean = CountryBean.DataBean(countryId, name, code)
            return systemCountryBean
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return null
}

fun getCountryIdByUser(): Int {
    val bean = SettingPref.getCountryByUserSetting()
    // 0 means the user has not picked a country.
    return bean?.id ?: 0
}


fun reportNotWork(radioId: Long?) {
    // The network request runs on the IO thread; a null id skips the request and shows the failure
    // toast directly.
    runIOThread {
        if (radioId != null) {
            val rsp = ReportRequest.create(radioId).request() as BaseNetBean
            if (rsp.isSucessful) {
                EasyToast.show(bbase.app().getString(R.string.report_toast))
            } else {
                EasyToast.show(bbase.app().getString(R.string.report_fail))
            }
        } else {
            EasyToast.show(bbase.app().getString(R.string.report_fail))
        }
    }
}

fun getCountOfVisibleItem(layoutMgr: LinearLayoutManager): Int {
    val first = layoutMgr.findFirstVisibleItemPosition()
    val last = layoutMgr.findLastVisibleItemPosition()
    // Example: first 3 and last 7 give 5. When both are NO_POSITION, as when nothing is laid out,
    // this returns 0 quietly; any other inconsistent pair, such as first 5 and last 2, goes to
    // AssertHelper and still returns 0.
    return if (first < 0 || last < first) {
        if (first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION) {
            AssertHelper.fail("$first, $last")
        }
        0
    } else {
        last - first + 1
    }
}

fun stringToNumer(str: String?): Int {
    var num = 0
    // Null, empty, non-numeric or out-of-range text all give 0, so a failed parse cannot be told
    // apart from a real "0"; "42" gives 42, while "4.2" and "3000000000" give 0.
    if (!TextUtils.isEmpty(str)) {
        try {
            num = str!!.toInt()
        } catch (ex: NumberFormatException) {
        }
    }
    return num
}

fun stringToLong(str: String?): Long {
    var num = 0L
    // Follows the same rules as stringToNumer over the Long range, so "3000000000" parses but
    // "1e3" gives 0.
    if (!TextUtils.isEmpty(str)) {
        try {
            num = str!!.toLong()
        } catch (ex: NumberFormatException) {

        }
    }
    return num
}

/**
 * Returns -1 for an empty list, which callers must check before indexing; otherwise it returns a
 * uniform index in 0 until size.
 */
fun randomIndex(list: List<*>) = when {
    list.isEmpty() -> -1
    list.size == 1 -> 0
    else -> Random().nextInt(list.size)
}

/**
 * 判断APP是否在后台运行
 */
fun isAppBackground(context: Context): Boolean {
    val intent = Intent(Intent.ACTION_MAIN)
    intent.addCategory(Intent.CATEGORY_HOME)
    // Looks up which package is the default launcher; if none resolves, the app is reported as not
    // in the background.
    val homeInfo = context.packageManager.resolveActivity(
            intent, PackageManager.MATCH_DEFAULT_ONLY) ?: return false

    val homeActivityPackageName = homeInfo.activityInfo.packageName
    val activityManager = context.getSystemService(
            Context.ACTIVITY_SERVICE) as ActivityManager
    // Only the most recent task is requested. The result is true only when that task's top
    // activity belongs to the launcher package, and false when the list is empty or has no top
    // activity.
    val runningTaskInfos = activityManager.getRunningTasks(1)
    if (runningTaskInfos != null && runningTaskInfos.isNotEmpty()) {
        val topActivity = runningTaskInfos[0].topActivity ?: return false
        return topActivity.packageName == homeActivityPackageName
    }
    return false
}
}
