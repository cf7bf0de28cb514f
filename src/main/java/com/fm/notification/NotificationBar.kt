/*
 * Keeps one media notification in step with the player: init and player events work out a State
 * for the current item, and show turns that into a small and an expanded RemoteViews posted under
 * one fixed ID. Events arrive on EventBus threads, but each rebuild is queued to an IO thread and
 * runs inside the synchronized four-argument show, which records the item and state it draws. Each
 * rebuild first posts without artwork, then queues a logo fetch that re-enters show with the
 * bitmap if the same item is still current. init registers for events; destroy unregisters and
 * removes the notification.
 */
package com.fm.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import com.bumptech.glide.Glide
import com.daltedex.business.bbase
import com.fm.bean.RandomTopicBean
import com.fm.bean.podcast.BasePodcastEpisodeBean
import com.fm.db.entity.BaseStation
import com.fm.event.IFMPlayerEvent
import com.fm.event.IOnChangePlayerEvent
import com.fm.event.OnChangePlayerEvent
import com.fm.event.OnFMPlayerStateChangedEvent
import com.fm.event.OnPodcastPlayerStateChangedEvent
import com.fm.event.OnPodcastRequestStreamUrlEvent
import com.fm.event.OnPodcastSetMediaDataEvent
import com.fm.event.OnRequestStreamUrlEvent
import com.fm.event.OnSetStationEvent
import com.fm.event.PodcastPlayerEvent
import com.fm.player.BaseMediaData
import com.fm.player.PlayerDelegateMgr
import com.fm.player.PlayerService
import com.fm.receiver.NotificationReceiver
import com.fm.task.runIOThread
import com.fm.util.AssertHelper
import com.fm.util.DensityUtil
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.utils.LogUtils
import daltedex.bbase.daemon.R as DaemonR
import java.util.concurrent.ExecutionException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 播放通知栏
 */
class NotificationBar : PodcastPlayerEvent, IFMPlayerEvent, IOnChangePlayerEvent {


  /**
   * ID_NOTIFICATION_BAR is used by both notify and cancel, so each post replaces the previous one
   * and destroy removes it; ID_CHANNEL_BAR is handed to the builder factory as the channel id.
   */
  companion object {
    const val TG = "NotificationBar"
    const val ID_NOTIFICATION_BAR = 1000
    const val ID_CHANNEL_BAR = "FM"
  }

  /**
   * NULL stands for no current media; showing it only records the state, because the four-argument
   * show posts only for non-null data.
   */
  enum class State {
    LOADING,
    PLAYING,
    PAUSED,
    NULL
  }

  /**
   * isHided is cleared after every post; while it is true, updateShowState skips the paused
   * branch.
   */
  private var isHided = false
  private var isDestroyed = false

  /**
   * Last item and state recorded by the synchronized show, read without the lock by the
   * two-argument show and by the logo task to drop stale work.
   */
  private var currentData: BaseMediaData? = null
  private var currentState: State? = null

  /**
   * Derives the first state from the player: no media gives State.NULL; otherwise playing beats
   * requesting a stream URL, which beats paused. When a player exists, the player-change handler
   * is called directly so the state is read again on the IO thread.
   */
  fun init() {
    EventBus.getDefault().register(this)
    // The also block runs only when there is no current media, so show(null, State.NULL) is queued
    // only in that case.
    val currentMedia = PlayerDelegateMgr.getCurrentMedia() ?: null.also {
      show(null, State.NULL)
    }
    if (currentMedia != null) {
      if (PlayerDelegateMgr.isPlaying()) {
        show(currentMedia, State.PLAYING)
      } else if (PlayerDelegateMgr.isRequestingStreamUrl()) {
        show(currentMedia, State.LOADING)
      } else {
        show(currentMedia, State.PAUSED)
      }
      val currentPlayer = PlayerDelegateMgr.getCurrentPlayer()
      if (currentPlayer != null) {
        onChangePlayerEvent(OnChangePlayerEvent(currentMedia, currentPlayer))
      }
    }
  }

  @Synchronized
  fun destroy(context: Context) {
    EventBus.getDefault().unregister(this)
    // Set under show's lock, so a show or logo task still queued posts nothing after the cancel.
    isDestroyed = true
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.cancel(ID_NOTIFICATION_BAR)
  }

  /**
   * The nullable query results count only when exactly true. shouldShowPause means the pause
   * control applies, so it maps to PLAYING; if neither holds, PAUSED is shown only while isHided
   * is false, else nothing happens.
   */
  private fun updateShowState(data: BaseMediaData?, playWhenReady: Boolean, playbackState: Int) {
    LogUtils.logDebug("BasePlayBarWidget", "updateShowState.begin $playWhenReady $playbackState")

    when {
      PlayerDelegateMgr.shouldShowLoading(playWhenReady, playbackState) == true -> showLoadingState(data)
      PlayerDelegateMgr.shouldShowPause(playWhenReady, playbackState) == true -> showPlayingState(data)
      !isHided -> showPauseState(data)
    }
  }

  private fun showLoadingState(data: BaseMediaData?) {
    show(data, State.LOADING)
  }

  private fun showPlayingState(data: BaseMediaData?) {
    show(data, State.PLAYING)
  }

  private fun showPauseState(data: BaseMediaData?) {
    show(data, State.PAUSED)
  }

  override fun onSetStation(e: OnSetStationEvent) {}

  override fun onSetEpisodeBean(e: OnPodcastSetMediaDataEvent) {}

  /**
   * A stream URL lookup shows LOADING for the station; the podcast handler below does the same for
   * an episode.
   */
  override fun onRequestStreamUrl(e: OnRequestStreamUrlEvent) {
    showLoadingState(e.station)
  }

  override fun onPodcastRequestStreamUrlEvent(e: OnPodcastRequestStreamUrlEvent) {
    showLoadingState(e.episodeBean)
  }

  /**
   * BACKGROUND delivery keeps the posting thread free; show still queues the rebuild on an IO
   * thread.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  override fun onFMPlayerStateChangedEvent(e: OnFMPlayerStateChangedEvent) {
    updateShowState(e.data, e.playWhenReady, e.playbackState)
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  override fun onPodcastPlayerStateChangedEvent(e: OnPodcastPlayerStateChangedEvent) {
    updateShowState(e.data, e.playWhenReady, e.playbackState)
  }

  /**
   * Skips the rebuild when item (by equals) and state match what was last drawn. The check sees
   * only rebuilds that have already run, so two identical calls in quick succession can both be
   * queued.
   */
  fun show(data: BaseMediaData?, state: State) {
    LogUtils.logDebug("NotificationBar", "showA")
    if (currentData == data && currentState == state) {
      LogUtils.logDebug("NotificationBar", "showA 通知栏状态相同，无需更新")

    } else {
      runIOThread {
        show(data, state, true)
      }
    }
  }


  /**
   * Must run off the main thread; the lock serialises rebuilds with each other and with destroy.
   * Item and state are recorded before the null and destroyed check, so even a call that posts
   * nothing changes what deduplication compares against.
   */
  @Synchronized
  fun show(data: BaseMediaData?, state: State, loadLogo: Boolean, bmpLogo: Bitmap? = null) {
    AssertHelper.assertSubThread()
    val context = bbase.app()
    currentData = data
    currentState = state

    val builder = NotificationBuilderFactory.create(context, ID_CHANNEL_BAR)
    val packName = context.packageName
    // Both layouts get the same play and close intents; the large one becomes the expanded view on
    // API 16 and above.
    val remoteViews = RemoteViews(packName, R.layout.notification_bar)
    val remoteViewsLarge = RemoteViews(packName, R.layout.notification_bar_large)
    val playPendingIntent = NotificationReceiver.getPlayPendingIntent(context)
    val closePendingIntent = NotificationReceiver.getClosePendingIntent(context)
    remoteViews.setOnClickPendingIntent(R.id.iv_play_notifi, playPendingIntent)
    remoteViews.setOnClickPendingIntent(R.id.iv_close_notifi, closePendingIntent)

    remoteViewsLarge.setOnClickPendingIntent(R.id.iv_play_notifi, playPendingIntent)
    remoteViewsLarge.setOnClickPendingIntent(R.id.iv_close_notifi, closePendingIntent)


    var pIntent: PendingIntent? = null
    // With null data, or once destroyed, nothing is posted or cancelled; only the cached item and
    // state change.
    if (data != null && !isDestroyed) {
      // A supplied bitmap means this is the logo re-entry; loadLogo is false then, so no new fetch
      // starts and the recursion ends.
      if (bmpLogo != null) {
        remoteViews.setImageViewBitmap(R.id.iv_logo_notifi, bmpLogo)
        remoteViewsLarge.setImageViewBitmap(R.id.iv_logo_notifi, bmpLogo)
        LogUtils.logDebug("NotificationBar", "show1 bmpLogo = $bmpLogo")
      } else if (loadLogo) {
        if (!TextUtils.isEmpty(data.getLogoUrl())) {
          // The first post goes out without artwork: a station going from PLAYING to PAUSED is
          // reposted with the pause icon and no logo, then this task fetches a 40dp square logo
          // and posts again with it.
          runIOThread {
            // Drops the fetch when another item has been shown since it was queued.
            if (currentData != data) {
              return@runIOThread
            }
            val size = DensityUtil.dp2px(40f)
            var bmp: Bitmap? = null
            try {
              // get() blocks this IO thread until the load ends; an interrupt or load failure
              // leaves bmp null, so nothing is reposted.
              bmp = Glide.with(context)
                  .load(data.getLogoUrl())
                  .asBitmap()
                  .into(size, size)
                  .get()
            } catch (e: InterruptedException) {
              e.printStackTrace()
            } catch (e: ExecutionException) {
              e.printStackTrace()
            }
            LogUtils.logDebug("NotificationBar", "show bmp = $bmp")
            // Reposts only while the item is still current, using the state this call was given
            // rather than rereading currentState.
            if (bmp != null && this@NotificationBar.currentData == data) {
              show(currentData, state, false, bmp)
            }
          }
        }
      }
      remoteViews.setTextViewText(R.id.tv_name_notifi, data.getDisplayName())
      remoteViews.setViewVisibility(R.id.iv_play_notifi, View.VISIBLE)
      remoteViewsLarge.setTextViewText(R.id.tv_name_notifi, data.getDisplayName())
      remoteViewsLarge.setViewVisibility(R.id.iv_play_notifi, View.VISIBLE)

      // The tap intent follows the item's runtime type, first matching branch winning; an item of
      // none of these types leaves pIntent null for both click targets and the content intent.
      when (data) {
        is RandomTopicBean.RandomBean -> {
          pIntent = PlayerService.createIntent(context, data.idRadio.toString(), "TYPE_RANDOM_FM")
        }
        is BaseStation -> {
          pIntent = PlayerService.createIntent(context, data.idRadio.toString(), "TYPE_FM")
        }
        is BasePodcastEpisodeBean -> {
          pIntent = PlayerService.createIntent(context, data.episode_id.toString(), "TYPE_PODCAST")
        }
      }
      // LOADING reuses the playing icons; NULL changes no icon.
      when (state) {
        State.PLAYING -> {
          remoteViews.setImageViewResource(R.id.iv_play_notifi, R.mipmap.ic_playing_notification_small)
          remoteViewsLarge.setImageViewResource(R.id.iv_play_notifi, R.mipmap.ic_playing_notification)
        }
        State.PAUSED -> {
          remoteViews.setImageViewResource(R.id.iv_play_notifi, R.mipmap.ic_pause_notification_small)
          remoteViewsLarge.setImageViewResource(R.id.iv_play_notifi, R.mipmap.ic_pause_notification)
        }
        State.LOADING -> {
          remoteViews.setImageViewResource(R.id.iv_play_notifi, R.mipmap.ic_playing_notification_small)
          remoteViewsLarge.setImageViewResource(R.id.iv_play_notifi, R.mipmap.ic_playing_notification)
        }
        else -> {}
      }

      remoteViews.setOnClickPendingIntent(R.id.notification_bar, pIntent)
      remoteViewsLarge.setOnClickPendingIntent(R.id.notification_bar, pIntent)
      builder.setContentIntent(pIntent)

      builder.setContent(remoteViews)
          .setSmallIcon(R.mipmap.ic_notification)
          .setContentTitle(context.getString(DaemonR.string.app_name))
          .setContentText("" + data.getDisplayName())

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        builder.setCustomBigContentView(remoteViewsLarge)
      }

      builder.setDefaults(-4)
      builder.setAutoCancel(false)
      // Only a paused notification is non-ongoing, so the user can swipe it away; every other
      // state keeps it ongoing.
      if (state == State.PAUSED) {
        builder.setOngoing(false)
      } else {
        builder.setOngoing(true)
      }
      builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

      val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      val notification = builder.build()
      notificationManager.notify(ID_NOTIFICATION_BAR, notification)
      isHided = false
    }
  }

  /**
   * Delivered on the main thread, but the player queries and show run on an IO thread; the event's
   * item is paired with the player's state at that moment.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  override fun onChangePlayerEvent(e: OnChangePlayerEvent) {
    runIOThread {
      when {
        PlayerDelegateMgr.isPlaying() -> {
          show(e.data, State.PLAYING)
        }
        PlayerDelegateMgr.isRequestingStreamUrl() -> show(e.data, State.LOADING)
        else -> show(e.data, State.PAUSED)
      }
    }
  }
}
