package com.fm.player.state

import com.google.android.exoplayer2.Player

/**
 * The player's playback states, as the player events carry them.
 */
object PlayerState {
    fun idle() = Player.STATE_IDLE

    fun ended() = Player.STATE_ENDED
}
