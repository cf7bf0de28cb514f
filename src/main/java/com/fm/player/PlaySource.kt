package com.fm.player

/**
 * Where a play started; its name is the SOURCE of the play records.
 */
enum class PlaySource {
    OTHER,
    RECENT_PLAY_LIST,
    PLAYFG,
    BAR,
    SHORTCUT,
    SECOND_GENRE_LIST,
    OTHER_PLAYER_STOP,
    TOPIC_DETAIL,
    SEARCH_LIST,
    RECOMMEND_TAB,
    RANDOM,
    LANGUAGE,
    HOMETOAST,
    FAVORITE_LIST,
    COUNTRY,
    CHANNEL_INFO
}
