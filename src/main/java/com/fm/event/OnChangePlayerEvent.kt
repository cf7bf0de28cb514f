/*
 * Event pairing media data with a player delegate that may be null.
 */
package com.fm.event

import com.fm.player.BaseMediaData
import com.fm.player.BasePlayerDelegate

class OnChangePlayerEvent(val data: BaseMediaData, val player: BasePlayerDelegate?)
