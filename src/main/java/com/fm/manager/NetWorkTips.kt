/*
 * Shows a toast about playing over mobile data at most once while the class is loaded, and only
 * when the current network state is mobile.
 */
package com.fm.manager

import com.daltedex.business.bbase
import com.fm.util.EasyToast
import com.fm.util.NetWorkUtil
import com.live.radio.pop.music.fm.free.R

class NetWorkTips {
    companion object {
        private var showedMobileNetTips = false

        fun showMobileNetTips() {
            if (!showedMobileNetTips && (NetWorkUtil.NetState.MOBILE == NetWorkUtil.getNetState(bbase.app()))) {
                EasyToast.show(R.string.toast_play_mobile_net)
                showedMobileNetTips = true
            }
        }
    }
}
