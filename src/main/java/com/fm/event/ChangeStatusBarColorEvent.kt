package com.fm.event

/**
 * Asks the host activity to paint the status bar with color (an ARGB int; -1 is opaque white).
 */
class ChangeStatusBarColorEvent(val color: Int)
