package com.fm.event

/**
 * Asks the play bar's host to open the play screen of type "FM" or "PODCAST".
 */
open class ShowPlayerFgEvent(val type: String)
