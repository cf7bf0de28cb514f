/*
 * Tracks shortcut-tip state in two places. An in-memory map, keyed by station eId, holds the tips
 * shown since the process started. A persisted list of eId strings in SettingPref holds the
 * stations whose shortcut was created. recordShowTip and hasShowTipInCurrentLaunch use only the
 * map, while the two flag methods use only the list. destory clears the map and leaves the list.
 */
package com.fm.manager

import com.fm.db.entity.BaseStation
import com.fm.util.SettingPref
import com.evrelia.common.utils.LogUtils

//记录本次启动过程中引导过用户创建的电台快捷方式
object ShortcutTipManager {

    var hasShowTipHashMap = HashMap<Long, Boolean>()   //记录引导过创建的电台快捷键

    /**
     * A null station counts as already shown, so callers will not offer a tip for it.
     */
    fun hasShowTipInCurrentLaunch(station: BaseStation?): Boolean {
        if (station == null || hasShowTipHashMap[station.eId] == true) {
            LogUtils.logDebug("sjh", "=====该次启动已引导过创建该电台的快捷方式========")
            return true
        }
        return false
    }

    fun recordShowTip(station: BaseStation?) {
        if (station == null) {
            return
        }
        hasShowTipHashMap[station.eId] = true
    }

    fun getHasShowTipFlag(eId: String?): Boolean {
        val list = SettingPref.getHasShowShortcutTipList()
        LogUtils.logDebug("sjh", "getHasShowTipFlag list = $list")
        // When a list is stored, a null eId returns true; when no list is stored, every eId
        // returns false.
        if (list != null && (eId == null || list.contains(eId))) {
            LogUtils.logDebug("sjh", "已创建过改电台的快捷方式")
            return true
        }
        return false
    }

    fun setHasShowTipFlag(eId: String) {
        var list: ArrayList<String>? = SettingPref.getHasShowShortcutTipList()
        LogUtils.logDebug("sjh", "setHasShowTipFlag last list = $list")

        if (list == null) {
            list = arrayListOf()
        }
        // Appends without checking for duplicates, so logging the same eId twice stores it twice.
        list.add(eId)
        SettingPref.setHasShowShortcutTipList(list)
    }

    fun destory(){
        hasShowTipHashMap.clear()
    }

    /**
     * Records that a home-screen shortcut was created for the station, so its tip is not offered
     * again.
     */
    object EventLogger {
        fun log(eId: String) {
            LogUtils.logDebug("sjh", "shortcut created for $eId")
            setHasShowTipFlag(eId)
        }
    }
}
