package com.fm.event

/**
 * Posted when the user starts playing from a list; type is "FM" for a station and "PODCAST" for
 * an episode.
 */
class FmEvent(val type: String)
