/*
 * Acts as one pager page that starts playing its station each time it becomes visible, with RANDOM
 * as the play source. It also configures the shared V2 play screen for this mode: hasGG and
 * hasToolbar return false, the mask and background are random-specific, and the panel is limited
 * to collection.
 */
package com.fm.fragment.playV2

import com.fm.player.PlaySource
import com.fm.player.PlayerDelegateMgr
import com.live.radio.pop.music.fm.free.R

class RandomFMPlayFg : BaseFMPlayV2Fg() {

    override fun onSupportVisible() {
        super.onSupportVisible()
        currentStation?.let {
            PlayerDelegateMgr.playAndResetRecordTime(it, PlaySource.RANDOM.name)
        }
    }

    override fun fromWhere(): String {
        return "RANDOM"
    }

    override fun hasGG(): Boolean {
        return false
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun getMaskBgDrawableRes(): Int {
        return R.drawable.mask_bg_play_v2_random
    }

    override fun getBgColorRes(): Int {
        return R.color.bg_fm_play_v2_random
    }

    override fun getPanelType(): PanelType {
        return PanelType.COLLECTION_ONLY
    }

    override fun getAdditionalPageInfo(): MutableMap<String, Any> {
        // Builds a new map when the base class returns null, then records the station's idRadio
        // under "record".
        val map = super.getAdditionalPageInfo() ?: HashMap()

        currentStation?.let {
            map["record"] = it.idRadio
        }

        return map
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
