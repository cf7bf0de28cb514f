/*
 * Event carrying one show flag, which is false when omitted.
 */
package com.fm.event

class OnChangeGGStateEvent(val showGG: Boolean = false)
