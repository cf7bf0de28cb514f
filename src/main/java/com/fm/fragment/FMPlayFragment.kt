package com.fm.fragment

import com.fm.fragment.playV2.BaseFMPlayV2Fg
import com.live.radio.pop.music.fm.free.R

/**
 * The player screen of the station that plays now, opened from the play bar.
 */
class FMPlayFragment : BaseFMPlayV2Fg() {

    override fun fromWhere(): String {
        return "PLAYFG"
    }

    override fun hasGG(): Boolean {
        return true
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun getMaskBgDrawableRes(): Int {
        return R.drawable.mask_bg_play_v2_random
    }

    override fun getBgColorRes(): Int {
        return R.color.bg_fm_play_v2
    }

    override fun getPanelType(): PanelType {
        return PanelType.CLOCK_PLAY_COLLECTION
    }
}
