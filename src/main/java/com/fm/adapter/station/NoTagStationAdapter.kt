/*
 * Station adapter for a caller-chosen play source whose holder binds only a logo and a name, with
 * no tag views. Setting a station loads its logo through Glide into the holder's image. Any
 * station without a logo URL first gets a random icon URL.
 */
package com.fm.adapter.station

import android.support.annotation.LayoutRes
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.Glide
import com.daltedex.business.base.BBaseFragment
import com.fm.config.ads.GGIdConfig.ListConfig
import com.fm.bean.StationBean
import com.fm.manager.RandomIconMgr
import com.fm.player.PlaySource
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.utils.LogUtils

class NoTagStationAdapter(inflater: LayoutInflater, fragment: BBaseFragment, @LayoutRes layoutId: Int, source: PlaySource) : GGStationsAdapter(inflater, fragment, layoutId, source) {
    override fun getGGId(): Int = ListConfig.noTagGGId()

    override fun newStationHolder(itemView: View): BaseStationHolder {
        return VHNoTag(itemView)
    }

    inner class VHNoTag(item: View) : BaseStationHolder(item) {


        override var stationBean: StationBean?
            get() = boundStation
            set(value) {
                boundStation = value
                // A null value clears the stored station but leaves the previous logo and name on
                // screen.
                value?.let {
                    if (TextUtils.isEmpty(it.urlLogo)) {
                        // This writes into the bean itself, so later binds of the same station
                        // reuse this icon instead of drawing a new one.
                        value.urlLogo = RandomIconMgr.getRandomIcUrl()
                    }
                    Glide.with(fragment).load(it.urlLogo).asBitmap().placeholder(R.mipmap.logo_default_fm).into(ivLogo)
                    tvName.text = value.name
                }
                LogUtils.logDebug("vz-GGStationsAdapter", "setStationBean $value")
            }

        private var boundStation: StationBean? = null
    }
}
