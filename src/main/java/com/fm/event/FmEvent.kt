package com.fm.event

/**
 * Posted when the user starts playing from a list; type is "FM" for a station and "PODCAST" for
 * an episode. It asks for the play screen of that type, as ShowPlayerFgEvent does.
 */
class FmEvent(type: String) : ShowPlayerFgEvent(type)
