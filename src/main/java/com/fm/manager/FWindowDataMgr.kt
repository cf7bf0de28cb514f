package com.fm.manager

import android.app.Activity
import com.fm.bean.StationBean
import com.fm.util.SettingPref
import com.live.radio.pop.music.fm.free.R

/**
 * The contents of the launch feature window: a motto and three recommended stations, both moving
 * on by one each time a window is made, so the window changes from launch to launch.
 */
class FWindowDataMgr(private val act: Activity) {
    /**
     * Each instance takes the next index and stores it at once, so the next window's stations move
     * on by three.
     */
    private val radioIndex: Int = SettingPref.getFWindowRadioIndex() + 1
    private var stations: List<StationBean>? = null
    private val pending = ArrayList<Pair<Int, (StationBean) -> Unit>>()
    private var destroyed = false

    init {
        SettingPref.setFWindowRadioIndex(radioIndex)
    }

    fun getMotto(): String {
        val mottos = act.resources.getStringArray(R.array.fwindow_mottos)
        // The index wraps around: with 5 mottos the stored index goes 3, 4, 0, 1.
        val index = (SettingPref.getFWindowAphorismIndex() + 1) % mottos.size
        SettingPref.setFWindowAphorismIndex(index)
        return mottos[index]
    }

    /**
     * cb gets the station of slot index (0, 1 or 2) once the recommended list is loaded; it is
     * not called when loading fails, the list is empty or the manager is destroyed first.
     */
    fun requestStation(index: Int, cb: (StationBean) -> Unit) {
        val list = stations
        if (list != null) {
            deliver(index, cb, list)
            return
        }
        pending.add(Pair(index, cb))
        // One load serves every slot asked for while it runs.
        if (pending.size == 1) {
            RecommendDataMgr.loadData { result ->
                if (!destroyed && result.isSuccessfull) {
                    stations = result.data
                    pending.forEach { deliver(it.first, it.second, result.data) }
                }
                // The list is cleared on failure too, so a later request starts a new load.
                pending.clear()
            }
        }
    }

    private fun deliver(index: Int, cb: (StationBean) -> Unit, list: List<StationBean>) {
        if (list.isNotEmpty()) {
            // Example with 10 stations, radioIndex 4 and slot 2: (4 * 3 + 2) % 10 = 4.
            cb(list[(radioIndex * SLOTS + index) % list.size])
        }
    }

    fun destroy() {
        // A load already running still completes, but it delivers nothing.
        destroyed = true
        pending.clear()
    }

    companion object {
        private const val SLOTS = 3
    }
}
