/*
 * Holds fixed string values: event paths, most under an "/APP/" prefix, a few parameter keys and
 * type labels, and a helper that turns a BaseStation into a name-and-genre map keyed by two of
 * those keys. Every value is a compile-time const, so callers read them directly and no state is
 * shared.
 */
package com.fm

import com.fm.db.entity.BaseStation

/**
 * Because each member is a const val, Kotlin inlines its value into the calling code, so changing
 * a value only takes effect in code compiled against the new value.
 */
object PV {
    /**
     * The next three values share the "/APP/HOME/" prefix; most other entries sit directly under
     * "/APP/".
     */
    const val CHANNEL_SHOW = "/APP/HOME/CHANNEL_SHOW"
    const val CHANNEL_STATION_SHOW = "/APP/HOME/CHANNEL_STATION_SHOW"
    const val CHANNEL_STATION_CLICK = "/APP/HOME/CHANNEL_STATION_CLICK"
    const val BROWSE_TOPIC_SHOW = "/APP/BROWSE_TOPIC_SHOW"
    const val BROWSE_TOPIC_CLICK = "/APP/BROWSE_TOPIC_CLICK"
    const val BROWSE_SECONDARY_GENRE_ALL = "/APP/BROWSE_SECONDARY_GENRE_ALL"
    /**
     * The RECENT_OPTION_* values extend RECENT_OPTION with a suffix, so they stay distinct strings
     * rather than sharing one path.
     */
    const val RECENT_NUM = "/APP/RECENT_NUM"
    const val RECENT_OPTION = "/APP/RECENT_OPTION"
    const val RECENT_OPTION_DELETE = "/APP/RECENT_OPTION_DELETE"
    const val RECENT_OPTION_SHARE = "/APP/RECENT_OPTION_SHARE"
    const val RECENT_OPTION_FAVORITE = "/APP/RECENT_OPTION_FAVORITE"
    const val RECENT_VIEW = "/APP/RECENT_VIEW"
    /**
     * The TIMER_* values are separate flat paths under "/APP/", not children of SETTING_TIMER's
     * path.
     */
    const val SETTING_TIMER = "/APP/SETTING_TIMER"
    const val TIMER_LENGTH = "/APP/TIMER_LENGTH"
    const val TIMER_START = "/APP/TIMER_START"
    const val TIMER_CANCEL = "/APP/TIMER_CANCEL"
    const val TIMER_RESET = "/APP/TIMER_RESET"
    const val TIMER_STOP = "/APP/TIMER_STOP"
    const val CLICK_EMPTY_VIEW_ALL_STATIONS = "/APP/CLICK_EMPTY_VIEW_ALL_STATIONS"
    const val CLICK_EMPTY_RECOMMEND_STATION = "/APP/CLICK_EMPTY_RECOMMEND_STATION"
    const val PLAY_HIDE = "/APP/PLAY_HIDE"
    const val PLAY_PLAY_BTN = "/APP/PLAY_PLAY_BTN"
    const val PLAY_FAVORITE = "/APP/PLAY_FAVORITE"
    const val PLAY_TIMER = "/APP/PLAY_TIMER"
    const val PLAYBAR_PLAY_BTN = "/APP/PLAYBAR_PLAY_BTN"
    const val PLAYBAR_FAVORITE = "/APP/PLAYBAR_FAVORITE"
    /**
     * This is a parameter key, not an event path; toMap stores the station name under it.
     */
    const val KEY_NAME = "name"
    /**
     * These values begin with "APP/" without a leading slash, so they differ from the "/APP/"
     * entries in that first character.
     */
    const val MAIN_ACT_ONCREATE = "APP/MAIN_ACT_ONCREATE"
    const val MAIN_ACT_ONRESUME = "APP/MAIN_ACT_ONRESUME"
    const val DURATION_SPLASH_TO_MAIN_ACT = "APP/DURATION_SPLASH_TO_MAIN_ACT"
    const val RANDOM_CLICK = "/APP/RANDOM_CLICK"
    const val RANDOM_GUIDE_SHOW = "/APP/RANDOM_GUIDE_SHOW"
    const val PODCAST_SHARE = "/APP/PODCAST/SHARE"
    const val PODCAST_REPORT = "/APP/PODCAST/REPORT"
    /**
     * The value ends in "RANDOM_LISTEN_CLICK", not in the constant's own name, so anything
     * matching on the string must use that value.
     */
    const val RANDOM_LISTEN_NOW = "/APP/RANDOM_LISTEN_CLICK"
    const val NOTIFICATION_CLEAR = "/APP/NOTIFICATION_CLEAR"
    const val PODCAST_CHANNEL_SHOW = "/APP/PODCAST/CHANNEL_SHOW"
    const val PODCAST_CHANNEL_URL = "/APP/PODCAST/CHANNEL_URL"
    const val PODCAST_EPISODE_SORT = "/APP/PODCAST/EPISODE_SORT"
    const val PODCAST_EPISODES_SHOW = "/APP/PODCAST/EPISODES_SHOW"
    const val PODCAST_CHANNEL_INFO = "/APP/PODCAST/CHANNEL_INFO"
    /**
     * This value is a plain word with no path prefix, unlike the podcast paths around it.
     */
    const val PODCASTCHANNELINFOFRAGMENT = "PodcastChannelInfoFragment"
    const val PODCAST_CATEGORY_SHOW = "/APP/PODCAST/CATEGORY_SHOW"
    const val PODCAST_QUALITY = "/APP/PODCAST/EPISODES_QUALITY"
    const val PODCAST_TIMEADJUST = "/APP/PODCAST/EPISODE/TIME_ADJUST"
    const val RANDOM_NEXT_CLICK = "/APP/RANDOM_NEXT_CLICK"
    const val ADFREE_SHOW = "/APP/ADFREE_SHOW"
    const val ADFREE_CLICK = "/APP/ADFREE_CLICK"
    const val ADFREE_STATE = "/APP/ADFREE_STATE"
    const val SPLASH_WITHOUT_GDPR = "/APP/SPLASH_WITHOUT_GDPR"
    const val APP_INIT_TIME_MILLS = "/APP/APP_INIT_TIME_MILLS"
    /**
     * The INIT_TYPE_* values are short labels, not paths. INIT_TYPE_BUSINESS and
     * INIT_TYPE_APP_ON_CREATE are declared further down.
     */
    const val INIT_TYPE_TOTAL = "TOTAL"
    const val INIT_TYPE_BBASE = "BBASE"
    const val STATION_FAVOURITE_GUIDE = "/APP/STATION_FAVOURITE_GUIDE"
    const val SHORTCUT_SHOW = "/APP/SHORTCUT_SHOW"
    const val SHORTCUT_CLICK = "/APP/SHORTCUT_CLICK"
    const val SEARCH_HISTORY_NUM = "/APP/SEARCH_HISTORY_NUM"
    const val SEARCH_HISTORY_DELETE = "/APP/SEARCH_HISTORY_DELETE"
    const val SEARCH_CANCEL = "/APP/SEARCH_CANCEL"
    const val SEARCH_CONFIRM = "/APP/SEARCH_CONFIRM"
    const val SEARCH_RESULT_STATIONS_LISTEN = "/APP/SEARCH_RESULT_STATIONS_LISTEN"
    const val SEARCH_RESULT_SHOW = "/APP/SEARCH_RESULT_SHOW"
    const val STATION_QUALITY = "/APP/STATION_QUALITY"
    const val STATION_SHARE = "/APP/STATION_SHARE"
    const val STATION_REPORT = "/APP/STATION_REPORT"
    const val STATION_FAVOURITE = "/APP/STATION_FAVOURITE"
    const val RECENT_STATION_DELETE = "/APP/RECENT_STATION_DELETE"
    const val RECOMMEND_LISTNUM = "/APP/RECOMMEND_LISTNUM"
    const val PUSH = "/APP/PUSH"
    const val PUSH_CLICK = "/APP/PUSH_CLICK"
    const val TOPIC_DETAIL_LISTEN = "/APP/TOPIC_DETAIL_LISTEN"
    /**
     * Like the MAIN_ACT entries, the SPLASH_ACT_* values start with "APP/" with no leading slash.
     */
    const val SPLASH_ACT_ONCREATE = "APP/SPLASH_ACT_ONCREATE"
    const val SPLASH_ACT_ONRESUME = "APP/SPLASH_ACT_ONRESUME"
    const val SPLASH_ACT_BBASE_FINISH = "APP/SPLASH_ACT_BBASE_FINISH"
    const val SPLASH_ACT_INIT_ACTION = "APP/SPLASH_ACT_INIT_ACTION"
    const val SPLASH_ACT_GOTO_MAIN_ACT = "APP/SPLASH_ACT_GOTO_MAIN_ACT"
    const val SPLASH_ACT_GDPR_CANCEL = "APP/SPLASH_ACT_GDPR_CANCEL"
    const val SPLASH_ACT_GDPR_LINK_CLICK = "APP/SPLASH_ACT_GDPR_LINK_CLICK"
    const val SPLASH_ACT_GDPR_ACCEPT = "APP/SPLASH_ACT_GDPR_ACCEPT"
    /**
     * This is the second parameter key that toMap fills; its value there comes from the station's
     * genre list.
     */
    const val KEY_GENRE = "genre"
    const val INIT_TYPE_BUSINESS = "BUSINESS"
    const val INIT_TYPE_APP_ON_CREATE = "APP_ON_CREATE"
    /**
     * The F_WINDOW_* values drop the "F_WINDOW" part and read "/APP/..._TOAST" or
     * "/APP/..._TOAST_CLICK".
     */
    const val F_WINDOW_SHOW_TOAST = "/APP/SHOW_FEATURE_TOAST"
    const val F_WINDOW_CANCEL_TOAST_CLICK = "/APP/CANCEL_TOAST_CLICK"
    const val F_WINDOW_PLAY_TOAST_CLICK = "/APP/PLAY_TOAST_CLICK"
    const val F_WINDOW_OPEN_TOAST_CLICK = "/APP/OPEN_TOAST_CLICK"
    const val RELATED_REQUESTED = "/APP/RELATED_REQUEST"
    const val HOME_LEFTNAV = "/APP/HOME_LEFTNAV"
    const val LEFTNAV_RECENT = "/APP/LEFTNAV_RECENT"
    const val LEFTNAV_SETTING = "/APP/LEFTNAV_SETTING"
    const val LEFTNAV_FEEDBACK = "/APP/LEFTNAV_FEEDBACK"
    const val LEFTNAV_SHARE = "/APP/LEFTNAV_SHARE"
    const val STATION_SHOW = "/APP/STATION_SHOW"
    const val RECOMMENDED_LISTEN = "/APP/RECOMMENDED_LISTEN"
    const val COUNTRY_CHOOSE = "/APP/COUNTRY_CHOOSE"
    const val STATION_LIST_COUNTRY = "/APP/STATION_LIST_COUNTRY"
    const val LANGUAGE_CHOOSE = "/APP/LANGUAGE_CHOOSE"
    const val STATION_LIST_LANGUAGE = "/APP/STATION_LIST_LANGUAGE"
    const val HOME_COUNTRY = "/APP/HOME_COUNTRY"
    const val HOME_LANGUAGE = "/APP/HOME_LANGUAGE"
    const val FAVORITE_NUM = "/APP/FAVORITE_NUM"
    const val FAVORITE_OPTION = "/APP/FAVORITE_OPTION"
    const val FAVORITE_OPTION_DELETE = "/APP/FAVORITE_OPTION_DELETE"
    const val FAVORITE_OPTION_SHARE = "/APP/FAVORITE_OPTION_SHARE"
    const val FAVORITE_VIEW = "/APP/FAVORITE_VIEW"
    const val FAVORITE_RECOMMENED_STATIONS = "/APP/FAVORITE_RECOMMENED_STATIONS"
    const val BROWSE_SHOW = "/APP/BROWSE_SHOW"
    const val BROWSE_CLICK = "/APP/BROWSE_CLICK"
    /**
     * These three values share the "/APP/HOME/" prefix with the CHANNEL_* entries at the top.
     */
    const val MUSIC_SHOW = "/APP/HOME/MUSIC_SHOW"
    const val MUSIC_CATEGORY_SHOW = "/APP/HOME/MUSIC_CATEGORY_SHOW"
    const val MUSIC_CLICK = "/APP/HOME/MUSIC_CLICK"
    /**
     * Builds a new map on each call with exactly two entries, KEY_NAME and KEY_GENRE. Because the
     * result is a mutable HashMap owned by the caller, the caller can add more keys without
     * affecting later calls.
     */
    fun toMap(bean: BaseStation): HashMap<String, String> {
        val map = HashMap<String, String>()
        // The map's value type is non-null String, so this compiles only if bean.name is a
        // non-null String.
        map[KEY_NAME] = bean.name
        // The stored text is whatever genreList's toString returns. For a standard Kotlin List
        // that is bracketed and comma-separated, for example "[Pop, Rock]", and an empty list
        // gives "[]".
        map[KEY_GENRE] = bean.genreList.toString()
        return map
    }
}
