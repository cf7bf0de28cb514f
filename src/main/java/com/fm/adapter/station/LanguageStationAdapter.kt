/*
 * Configures the tags station adapter for the LANGUAGE play source. It takes its GG id from the
 * ads list config and its first and gap values from the A/B test switches.
 */
package com.fm.adapter.station

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import com.daltedex.business.base.BBaseFragment
import com.fm.app.config.AppSwitches
import com.fm.config.ads.GGIdConfig.ListConfig
import com.fm.player.PlaySource

class LanguageStationAdapter(inflater: LayoutInflater, fragment: BBaseFragment, @LayoutRes layoutId: Int) : TagsStationAdapter(inflater, fragment, layoutId, PlaySource.LANGUAGE, true) {
    /**
     * Both values are stored once at construction, so a later switch change does not reach an
     * existing adapter.
     */
    override val firstGG: Int = AppSwitches.AbTestConfig.firstGGValue()
    override val gapOfStationHasGG: Int = AppSwitches.AbTestConfig.gapValue()

    override fun getGGId(): Int = ListConfig.languageGGId()
}
