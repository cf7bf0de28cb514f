/*
 * Binds search-result stations into list rows for an adapter that plays from
 * PlaySource.SEARCH_LIST. BaseStationsAdapter gets each row's Holder from newStationHolder.
 * Assigning Holder.stationBean fills the logo, name and first genre tag, and assigning null blanks
 * the row.
 */
package com.fm.adapter.station

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.daltedex.business.base.BBaseFragment
import com.fm.bean.SearchBean
import com.fm.manager.RandomIconMgr
import com.fm.player.PlaySource
import com.live.radio.pop.music.fm.free.R

class SearchStationAdapter(inflater: LayoutInflater, layoutId: Int, fragment: BBaseFragment) :
        BaseStationsAdapter<SearchBean.SearchStationBean>(inflater, fragment, layoutId, PlaySource.SEARCH_LIST) {

    override fun newStationHolder(itemView: View): BaseStationHolder {
        return Holder(itemView)
    }

    override fun destroy() {
    }

    inner class Holder(item: View) : BaseStationHolder(item) {
        private val tvTag1: TextView = item.findViewById(R.id.tv_station_tag1)

        /**
         * The bean is stored before binding, so the holder reports what it shows. A null bean
         * clears the image, name and tag, so a recycled row keeps nothing stale.
         */
        override var stationBean: SearchBean.SearchStationBean? = null
            set(searchStationBean) {
                field = searchStationBean
                if (searchStationBean == null) {
                    ivLogo.setImageBitmap(null)
                    tvName.text = ""
                    this@SearchStationAdapter.setTag("", tvTag1)
                } else {
                    // The random icon URL is written back into the bean, so later binds of the
                    // same bean reuse it instead of drawing a new one.
                    if (TextUtils.isEmpty(searchStationBean.urlLogo)) {
                        //给搜索电台赋予随机图标
                        searchStationBean.urlLogo = RandomIconMgr.getRandomIcUrl()
                    }

                    Glide.with(fragment)
                            .load(searchStationBean.urlLogo)
                            .asBitmap()
                            .placeholder(R.mipmap.logo_default_fm)
                            .into(ivLogo)
                    tvName.text = searchStationBean.name

                    this@SearchStationAdapter.setTag(searchStationBean.getGenresByIndex(0), tvTag1)
                }
            }
    }
}
