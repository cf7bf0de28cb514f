/*
 * Starts and binds the player service, holds its remote interface while connected, and binds again
 * whenever the connection is lost, unless stopService has set the stop flag first. Each successful
 * connection stores the interface, then loads the record from getAllRecentRecordFirst into the
 * player, but only if nothing is already current. Calls such as showLockscreen go through the
 * stored interface and do nothing while it is null.
 */
package com.fm.player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import com.internet.radio.fm.podcast.IPlayerService
import com.daltedex.business.bbase
import com.fm.bean.podcast.BasePodcastEpisodeBean
import com.fm.db.ObjectBoxMgr
import com.fm.db.entity.BaseStation
import com.evrelia.common.utils.LogUtils

/**
 * 负责 PlayerService 的启动与绑定，尽量别直接操作 PlayerService 里面的内容
 */
object PlayerServiceDelegate {
    const val TAG = "PlayerServiceDelegate"
    private var playerService: IPlayerService? = null

    /**
     * Tells onBindDismiss whether a lost connection was deliberate; bindService clears it and
     * stopService sets it.
     */
    private var isStoppedService = false

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            onBindDismiss()
        }

        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            val service = IPlayerService.Stub.asInterface(binder)
            onBind(service)
        }

        override fun onBindingDied(name: ComponentName?) {
            // A dead binding gets no new connection until it is unbound.
            bbase.app().unbindService(this)
            onBindDismiss()
        }
    }


    private fun getIntent(): Intent {
        // 可以根据自己的需求来改这个Intent，这里只是个传入了包名和类名
        return Intent(bbase.app(), PlayerService::class.java)
    }

    fun bindService() {
        bbase.app().bindService(getIntent(), serviceConnection, Context.BIND_AUTO_CREATE)
        isStoppedService = false
    }

    fun stopService() {
        // Set before unbinding, so a later onBindDismiss sees a deliberate stop and does not bind
        // again.
        isStoppedService = true
        bbase.app().unbindService(serviceConnection)
        bbase.app().stopService(getIntent())
        playerService = null
    }

    fun showLockscreen(show: Boolean) {
        try {
            playerService?.showLockscreen(show)
        } catch (e: RemoteException) {
            // A RemoteException from a dead service is only printed.
            e.printStackTrace()
        }
    }

    private fun onBind(service: IPlayerService) {
        playerService = service
        resumeLastStation()
    }

    fun resumeLastStation() {
        LogUtils.logDebug(TAG, "resumeLastStation1")
        // Only this one record is checked; null or any type other than the two below restores
        // nothing.
        val record = ObjectBoxMgr.getAllRecentRecordFirst()
        if (record is BaseStation) {
            if (record.needUpgrade()) {
                LogUtils.logDebug(TAG, "需要升级的歌曲，不恢复")
            } else {
                // Skipped when a station is already current, so a reconnect does not replace it.
                if (PlayerDelegateMgr.getCurrentStationBean() == null) {
                    PlayerDelegateMgr.setCurrentStation(record, PlaySource.RECENT_PLAY_LIST)
                }
            }
        } else if (record is BasePodcastEpisodeBean) {
            if (PlayerDelegateMgr.getCurrentEpisodeBean() == null) {
                PlayerDelegateMgr.setCurrentEpisode(
                        record,
                        PlaySource.RECENT_PLAY_LIST.toString()
                )
            }
        }
    }

    private fun onBindDismiss() {
        playerService = null
        if (!isStoppedService) {
            bindService()
        }
    }
}
