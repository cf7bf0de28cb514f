package com.fm.net

/**
 * The outcome a RequestResultBean carries beside its data.
 */
enum class RequestStateEnum {
    SUCCESS, FAILED
}
