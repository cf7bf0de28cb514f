/*
 * Tags station adapter for the PLAYFG play source, with fixed first and gap values instead of the
 * A/B test values that its sibling adapters use.
 */
package com.fm.adapter.station

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import com.daltedex.business.base.BBaseFragment
import com.fm.config.ads.GGIdConfig.ListConfig
import com.fm.player.PlaySource

class FMPlayStationAdapter(inflater: LayoutInflater, fragment: BBaseFragment, @LayoutRes layoutId: Int) : TagsStationAdapter(inflater, fragment, layoutId, PlaySource.PLAYFG, true) {
    /**
     * These getters return the constants 3 and 7, and are evaluated again on every read.
     */
    override val firstGG: Int
        get() = 3
    override val gapOfStationHasGG: Int
        get() = 7

    override fun getGGId(): Int = ListConfig.fmPlayGGId()

}
