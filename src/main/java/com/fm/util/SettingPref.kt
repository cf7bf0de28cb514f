/*
 * Keeps app settings, flags and small counters in a shared preferences store reached through
 * SharedPreferencesManager.getInstance(), with one private key constant per value. Most members
 * are getter/setter pairs, and each getter picks its own default for a missing key. Lists and
 * beans are stored as JSON strings through JsonUtil and parsed back on read. Two values also live
 * in memory: the user's country bean and the daily audio GG count bean, the latter behind
 * @Synchronized methods. onAppCreate moves the stored current version into the last-version slot
 * whenever it differs from 118, and isUpgradeUser reads that slot.
 */
package com.fm.util

import android.text.TextUtils
import com.fm.bean.CountryBean
import com.fm.bean.PlayAudioGGCountBean
import com.google.gson.reflect.TypeToken
import com.evrelia.common.pref.SharedPrefsHelper as SharedPreferencesManager
import com.evrelia.common.utils.LogUtils

/**
 * App settings stored in shared preferences.
 */

object SettingPref {
  /**
   * In-memory copy of the user-picked country, set on write and on each parse in
   * getCountryByUserSetting; reads still parse the stored JSON every time, so this field does not
   * save a lookup.
   */
  private var userCountryBean: CountryBean.DataBean? = null

  /**
   * Lazily loaded cache for the audio GG count; once loaded, the same object is returned to
   * readers and changed in place by setCountOfTodayAudioGG before it is written back.
   */
  private var playAudioGGCountBean: PlayAudioGGCountBean? = null

  private const val TG = "vz-SettingPre"
  private const val KEY_HISTORY_SEARCH = "history_search"
  /**
   * The leading slash is part of the stored key, so removing it would leave previously saved
   * counts unreachable.
   */
  private const val KEY_STATION_PLAY_CNT = "/STATION_PLAY_CNT"
  private const val RATE_GUIDE_DATE_RECORD = "exit_guide_date"
  private const val RATE_GUIDE_SHOW_TIME = "rate_guide_show_time"
  private const val KEY_DEBUG = "debug"
  private const val USER_COUNTRY_CODE = "user_country_code"
  private const val USER_LANGUAGE_CODE = "user_language_code"
  private const val KEY_CURRENT_VERSION = "CURRENT_VERSION"
  private const val KEY_LAST_VERSION = "KEY_LAST_VERSION"
  private const val KEY_UPGRADE_TIME = "UPGRADE_TIME"

  private const val KEY_SHOW_LOCKSCREEN = "SHOW_LOCKSCREEN"
  private const val KEY_TODAY_AUDIO_GG_COUNT = "TODAY_PLAY_AUDIO_GG_COUNT"

  private const val KEY_SPLASH_ACT_FIRST_START = "SPLASH_ACT_FIRST_START"
  private const val KEY_HOME_PODCAST_TAB_SELECTED = "HOME_PODCAST_TAB_SELECTED"
  private const val KEY_TIME_MAIN_ACT_PAUSE = "TIME_MAIN_ACT_PAUSE"
  private const val KEY_ENABLE_COLLECT_NOTIFY = "ENABLE_COLLECT_NOTIFY"
  private const val KEY_HAS_SHOW_SHORTCUT_TIP = "HAS_SHOW_SHORTCUT_TIP"
  private const val KEY_NEW_VERSION_FIRST_LAUNCH_TIME = "NEW_VERSION_FIRST_LAUNCH_TIME"
  private const val KEY_RANDOM_TOPIC_SELECTED = "RANDOM_TOPIC_SELECTED"
  private const val KEY_RANDOM_TOPIC_TODAY = "RANDOM_TOPIC_TODAY"
  private const val KEY_RANDOM_SHOW_GUIDE = "RANDOM_SHOW_GUIDE"
  private const val CAN_SHOW_FEATURE_WINDOW = "CAN_SHOW_FEATURE_WINDOW"

  private const val KEY_FM_LAST_CHECK_ID = "FM_LAST_CHECK_ID"
  private const val KEY_FM_CHECK_DATE = "FM_CHECK_DATE"

  /**
   * Returns 0 when no time was ever stored.
   */
  fun getNewVersionFirstLaunchTime(): Long {
    return SharedPreferencesManager.getInstance().getLong(KEY_NEW_VERSION_FIRST_LAUNCH_TIME, 0)
  }

  fun setNewVersionFirstLaunchTime(time: Long) {
    SharedPreferencesManager.getInstance().putLong(KEY_NEW_VERSION_FIRST_LAUNCH_TIME, time)
  }

  /**
   * The whole list is saved as one JSON string, so each call replaces the stored list rather than
   * adding to it.
   */
  fun setHasShowShortcutTipList(list: ArrayList<String>) {
    SharedPreferencesManager.getInstance()
        .putString(KEY_HAS_SHOW_SHORTCUT_TIP,
            JsonUtil.toJson(list))
  }

  fun getHasShowShortcutTipList(): ArrayList<String>? {
    // The TypeToken keeps the generic ArrayList<String> type for parsing; with nothing saved the
    // parser gets an empty string, and the result then depends on JsonUtil.fromJsonType.
    val type = object : TypeToken<ArrayList<String>>() {}.type
    return JsonUtil.fromJsonType<ArrayList<String>>(
        SharedPreferencesManager.getInstance().getString(KEY_HAS_SHOW_SHORTCUT_TIP, ""),
        type)
  }


  /**
   * Search history kept as one JSON array: reading parses the full list and assigning replaces it,
   * so adding an entry means reading, changing and assigning the list back.
   */
  var historyOfSearch: ArrayList<String>?
    get() {
    val type = object : TypeToken<ArrayList<String>>() {}.type
    return JsonUtil.fromJsonType<ArrayList<String>>(
        SharedPreferencesManager.getInstance().getString(KEY_HISTORY_SEARCH, ""),
        type)
  }
    set(list) {
    SharedPreferencesManager.getInstance().putString(KEY_HISTORY_SEARCH, JsonUtil.toJson(list))
  }


  /**
   * The language code picked in the language list; empty until one is picked.
   */
  var userLanguageCode: String
    set(code) {
    SharedPreferencesManager.getInstance().putString(USER_LANGUAGE_CODE, code)
  }

    get() {
    // The elvis keeps the property non-null even if the store hands back null.
    return SharedPreferencesManager.getInstance().getString(USER_LANGUAGE_CODE, "") ?: ""
  }

  var stationPlayCnt: Int
    set(cnt) {
    SharedPreferencesManager.getInstance().putInt(KEY_STATION_PLAY_CNT, cnt)
  }

    get() {
    // Returns 0 until a count is first stored.
    return SharedPreferencesManager.getInstance().getInt(KEY_STATION_PLAY_CNT, 0)
  }

  fun setRateGuideRecordDate(date: String) {
    SharedPreferencesManager.getInstance().putString(RATE_GUIDE_DATE_RECORD, date)
  }

  fun getRateGuideRecordDate(): String {
    // Returns the string "0000" when no date has been stored.
    return SharedPreferencesManager.getInstance().getString(RATE_GUIDE_DATE_RECORD, "0000")
  }

  fun setRateGuideShowTime(cnt: Int) {
    SharedPreferencesManager.getInstance().putInt(RATE_GUIDE_SHOW_TIME, cnt)
  }

  fun getRateGuideShowTime(): Int {
    return SharedPreferencesManager.getInstance().getInt(RATE_GUIDE_SHOW_TIME, 0)
  }


  private const val HAS_SET_TAB = "HAS_SET_TAB"
  fun setDefaultTab(ifSet: Boolean) {
    SharedPreferencesManager.getInstance().putBoolean(HAS_SET_TAB, ifSet)
  }

  fun hasSetDefaultTab(): Boolean {
    return SharedPreferencesManager.getInstance().getBoolean(HAS_SET_TAB, false)
  }

  private const val CLICK_VIP_GUIDE = "CLICK_VIP_GUIDE"
  fun setClickVipGuide(ifClick: Boolean) {
    SharedPreferencesManager.getInstance().putBoolean(CLICK_VIP_GUIDE, ifClick)
  }

  fun clickVipGuide(): Boolean {
    return SharedPreferencesManager.getInstance().getBoolean(CLICK_VIP_GUIDE, false)
  }

  fun setDebug(debug: Boolean) {
    SharedPreferencesManager.getInstance().putBoolean(KEY_DEBUG, debug)
  }

  fun getDebug(): Boolean {
    return SharedPreferencesManager.getInstance().getBoolean(KEY_DEBUG, false)
  }

  fun setCountryCodeBean(bean: CountryBean.DataBean) {
    this.userCountryBean = bean
    SharedPreferencesManager.getInstance().putString(USER_COUNTRY_CODE, JsonUtil.toJson(bean))
  }

  fun getCountryByUserSetting(): CountryBean.DataBean? {
    val json = SharedPreferencesManager.getInstance().getString(USER_COUNTRY_CODE, "")
    // An empty or missing value gives null without touching userCountryBean; otherwise the cache
    // is overwritten with whatever fromJsonOrNull returns.
    return if (TextUtils.isEmpty(json)) null
    else {
      userCountryBean = JsonUtil.fromJsonOrNull(json, CountryBean.DataBean::class.java)
      userCountryBean
    }
  }

  fun getCountryByUserOrSystem(): CountryBean.DataBean? {
    // A saved user choice wins; only when none is saved, or it parses to null, does this fall back
    // to DeviceUtil's system country.
    return getCountryByUserSetting() ?: DeviceUtil.getSystemCountryBean()
  }


  private const val IF_HAS_GG = "IF_HAS_GG"
  var hasGG: Boolean
    set(hasGG) {
    SharedPreferencesManager.getInstance().putBoolean(IF_HAS_GG, hasGG)
  }

    get() {
    // Defaults to true, so a fresh install reports hasGG as true until it is set to false.
    return SharedPreferencesManager.getInstance().getBoolean(IF_HAS_GG, true)
  }

  fun getCurrentVersion(): Int {
    // Returns -1 when never set; on a first install onAppCreate reads this -1 and copies it into
    // the last version.
    return SharedPreferencesManager.getInstance().getInt(KEY_CURRENT_VERSION, -1)
  }

  fun setCurrentVersion(ver: Int) {
    SharedPreferencesManager.getInstance().putInt(KEY_CURRENT_VERSION, ver)
  }

  fun containsCurrentVersion(): Boolean {
    // Checks key presence, which tells a never-written version apart from a stored value that
    // happens to equal the -1 default.
    return SharedPreferencesManager.getInstance().contains(KEY_CURRENT_VERSION)
  }

  fun setLastVersion(ver: Int) {
    SharedPreferencesManager.getInstance().putInt(KEY_LAST_VERSION, ver)
  }

  fun getLastVersion(): Int {
    return SharedPreferencesManager.getInstance().getInt(KEY_LAST_VERSION, -1)
  }

  fun getUpgradeTime(): Long {
    return SharedPreferencesManager.getInstance().getLong(KEY_UPGRADE_TIME, 0)
  }

  fun setUpgradeTime(time: Long) {
    SharedPreferencesManager.getInstance().putLong(KEY_UPGRADE_TIME, time)
  }

  fun showLockscreen(): Boolean {
    // Lock screen display is on unless it has been turned off.
    return SharedPreferencesManager.getInstance().getBoolean(KEY_SHOW_LOCKSCREEN, true)
  }

  fun setShowLockscreen(show: Boolean) {
    SharedPreferencesManager.getInstance().putBoolean(KEY_SHOW_LOCKSCREEN, show)
  }

  fun setSplashActFirstStart(created: Boolean) {
    SharedPreferencesManager.getInstance().putBoolean(KEY_SPLASH_ACT_FIRST_START, created)
  }

  fun getSplashActFirstStart(): Boolean {
    // Returns true until something stores false, so the first start reads as true.
    return SharedPreferencesManager.getInstance().getBoolean(KEY_SPLASH_ACT_FIRST_START, true)
  }

  fun setHomePodcastTabSelected(selected: Boolean) {
    SharedPreferencesManager.getInstance()
        .putBoolean(KEY_HOME_PODCAST_TAB_SELECTED, selected)
  }

  fun getHomePodcastTabSelected(): Boolean {
    return SharedPreferencesManager.getInstance().getBoolean(KEY_HOME_PODCAST_TAB_SELECTED, false)
  }

  fun setTimeMainActPause(time: Long) {
    SharedPreferencesManager.getInstance().putLong(KEY_TIME_MAIN_ACT_PAUSE, time)
  }

  fun getTimeMainActPause(): Long {
    // -1L means no pause time has been recorded.
    return SharedPreferencesManager.getInstance().getLong(KEY_TIME_MAIN_ACT_PAUSE, -1L)
  }

  fun setEnableCollectNotify(enable: Boolean) {
    SharedPreferencesManager.getInstance().putBoolean(KEY_ENABLE_COLLECT_NOTIFY, enable)
  }

  fun getEnableCollectNotify(): Boolean {
    return SharedPreferencesManager.getInstance().getBoolean(KEY_ENABLE_COLLECT_NOTIFY, true)
  }

  fun setRandomTopicSelected(select: String) {
    SharedPreferencesManager.getInstance().putString(KEY_RANDOM_TOPIC_SELECTED, select)

  }

  fun getRandomTopicFilter(): String{
   return SharedPreferencesManager.getInstance().getString(KEY_RANDOM_TOPIC_SELECTED, "")
  }

  fun getRandomTopicPlayDate(): String {
    // Unset reads as the fixed string shown rather than an empty string.
    return SharedPreferencesManager.getInstance().getString(KEY_RANDOM_TOPIC_TODAY, "19921112")
  }

  fun setRandomTopicPlayDate(today: String) {
    SharedPreferencesManager.getInstance().putString(KEY_RANDOM_TOPIC_TODAY, today)
  }

  fun getRandomShowGuide(): Boolean {
    return SharedPreferencesManager.getInstance().getBoolean(KEY_RANDOM_SHOW_GUIDE, false)
  }

  fun setRandomShowGuide(show: Boolean) {
    SharedPreferencesManager.getInstance().putBoolean(KEY_RANDOM_SHOW_GUIDE, show)
  }

  fun getCanShowFeatureWindow(): Boolean {
    return SharedPreferencesManager.getInstance().getBoolean(CAN_SHOW_FEATURE_WINDOW, true)
  }
  fun setCanShowFeatureWindow(show: Boolean) {
    SharedPreferencesManager.getInstance().putBoolean(CAN_SHOW_FEATURE_WINDOW, show)
  }

  fun setFMCheckLastId(id: Long) {
    SharedPreferencesManager.getInstance().putLong(KEY_FM_LAST_CHECK_ID, id)
  }

  fun getFMCheckLastId():Long {
    return SharedPreferencesManager.getInstance().getLong(KEY_FM_LAST_CHECK_ID, 0L)
  }

  fun setFMCheckDate(date: String) {
    SharedPreferencesManager.getInstance().putString(KEY_FM_CHECK_DATE, date)
  }

  fun getFMCheckDate(): String {
    // Unset reads as the same fixed string that the random topic date getter uses as its default.
    return SharedPreferencesManager.getInstance().getString(KEY_FM_CHECK_DATE, "19921112")
  }

  fun setOpenDebugMode(open: Boolean) {
  }

  /**
   * True only when onAppCreate recorded a positive earlier version other than 118. Examples: fresh
   * install gives last -1, so false; stored current 117 at launch gives last 117, so true; last
   * 118 or 0 gives false.
   */
  fun isUpgradeUser(): Boolean {
    val lastVersion = getLastVersion()
    return lastVersion > 0 && lastVersion != 118
  }

  private const val KEY_OPEN_DEBUG_MODE = "OPEN_DEBUG_MODE"

  fun getOpenDebugMode(): Boolean {
    return SharedPreferencesManager.getInstance().getBoolean(KEY_OPEN_DEBUG_MODE, false)
  }

  private const val KEY_FWINDOW_APHORISM_INDEX = "FWINDOW_APHORISM_INDEX"
  private const val KEY_FWINDOW_RADIO_INDEX = "FWINDOW_RADIO_INDEX"
  fun setFWindowAphorismIndex(index: Int) {
    SharedPreferencesManager.getInstance().putInt(KEY_FWINDOW_APHORISM_INDEX, index)
  }

  fun getFWindowAphorismIndex(): Int {
    // -1 when unset, so callers can tell "nothing stored" from index 0.
    return SharedPreferencesManager.getInstance().getInt(KEY_FWINDOW_APHORISM_INDEX, -1)
  }

  fun setFWindowRadioIndex(index: Int) {
    SharedPreferencesManager.getInstance().putInt(KEY_FWINDOW_RADIO_INDEX, index)
  }

  fun getFWindowRadioIndex(): Int {
    // Same -1 default as the aphorism index.
    return SharedPreferencesManager.getInstance().getInt(KEY_FWINDOW_RADIO_INDEX, -1)
  }

  @Synchronized
  private fun getPlayAudioGGCountBean(): PlayAudioGGCountBean {
    // Parses the stored JSON only while the cache is empty; later calls reuse the cached bean.
    if (playAudioGGCountBean == null) playAudioGGCountBean = JsonUtil.fromJson(SharedPreferencesManager.getInstance().getString(KEY_TODAY_AUDIO_GG_COUNT, ""), PlayAudioGGCountBean::class.java)
    // If nothing was stored or the parse gave null, a new empty bean is used, so the method always
    // returns a non-null object.
    if (playAudioGGCountBean == null) playAudioGGCountBean = PlayAudioGGCountBean()
    return playAudioGGCountBean!!
  }

  @Synchronized
  fun getCountOfTodayAudioGG(): Int {
    val playAudioGGCountBean = getPlayAudioGGCountBean()
    // A count saved on an earlier day reads as 0, decided by isTodayData. Example: count 3 written
    // today returns 3, while the same count written on a previous day returns 0.
    return if (playAudioGGCountBean.isTodayData) playAudioGGCountBean.countOfPlay else 0
  }

  @Synchronized
  fun setCountOfTodayAudioGG(count: Int) {
    val playAudioGGCountBean = getPlayAudioGGCountBean()
    playAudioGGCountBean.countOfPlay = count
    // Stamps the write time together with the count, then the whole cached bean is persisted as
    // JSON.
    playAudioGGCountBean.time = System.currentTimeMillis()
    SharedPreferencesManager.getInstance().putString(KEY_TODAY_AUDIO_GG_COUNT, JsonUtil.toJson(playAudioGGCountBean))
  }

  fun onAppCreate() {
    // Must be read before setCurrentVersion overwrites it, or the previous version would be lost.
    val lastVersion = getCurrentVersion()
    // Runs only when the stored version differs from 118. Example: stored 117 gives last 117,
    // upgrade time now and current 118; the next launch reads 118 and does nothing. A first
    // install stores -1 as the last version.
    if (lastVersion != 118) {
      setLastVersion(lastVersion)
      setUpgradeTime(System.currentTimeMillis())
      setCurrentVersion(118)

      LogUtils.logWarning(TG, "onAppCreate 版本升级 ${lastVersion}")
    }
  }

}
