/*
 * Abstract base fragment for a radio play screen that inflates one layout and shows a station's
 * name, rounded logo and blurred background. It then keeps a rhythm animation and a loading, retry
 * or next panel in step with player events received through EventBus. Subclasses supply the report
 * source, background colour, mask and panel type; only COLLECTION_ONLY inflates a panel, so for
 * other types the collect, loading and next widgets stay null and calls on them do nothing.
 * onCreateView registers with EventBus and onDestroyView unregisters, and events are matched
 * against currentStation, the station on screen.
 */
package com.fm.fragment.playV2

import android.graphics.Color
import android.os.Bundle
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fm.bean.CollectDbChangeSignal
import com.fm.bean.StationBean
import com.fm.db.ObjectBoxMgr
import com.fm.db.entity.BaseStation
import com.fm.event.ChangeStatusBarColorEvent
import com.fm.event.IFMOnErrorPlayEvent
import com.fm.event.IFMPlayerEvent
import com.fm.event.IOnRemindCollectTipEvent
import com.fm.event.OnErrorPlayEvent
import com.fm.event.OnFMPlayerStateChangedEvent
import com.fm.event.OnRemindCollectTipEvent
import com.fm.event.OnRequestStreamUrlEvent
import com.fm.event.OnSetStationEvent
import com.fm.fragment.BaseSupportFragment
import com.fm.manager.FMAnimateManager
import com.fm.player.PlayerDelegateMgr
import com.fm.view.ContainShortCutView
import com.fm.view.RoundedCornerTransform
import com.fm.widget.CollectWidget
import com.fm.widget.FrameAnimWidget
import com.fm.widget.LoadingRetryWidget
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.utils.LogUtils
import java.util.Date
import jp.wasabeef.glide.transformations.BlurTransformation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 所有播放页面的基类
 */
abstract class BaseFMPlayV2Fg : BaseSupportFragment(), IFMOnErrorPlayEvent, IFMPlayerEvent,
  IOnRemindCollectTipEvent {

  private var shortcutRootView: ContainShortCutView? = null
  private var layoutContent: ViewGroup? = null
  private var ivBg: ImageView? = null
  private var ivMaskBg: ImageView? = null

  private var ivLogoPlaying: ImageView? = null
  private var tvName: TextView? = null

  private var ivCollection: ImageView? = null

  private var nextRadio: ImageView? = null

  private var collectWidget: CollectWidget? = null
  private var loadingRetryWidget: LoadingRetryWidget? = null
  private var bgRhythmWidget: FrameAnimWidget? = null

  /**
   * Station passed in the arguments; when set, it is shown instead of the player's current
   * station.
   */
  private var restoreStation: BaseStation? = null
  /**
   * Set only by setStationView and compared with == (equals) against the station carried by player
   * events.
   */
  protected var currentStation: BaseStation? = null

  /**
   * 上报事件
   */
  abstract fun fromWhere(): String

  /**
   * 是否有GG位
   */
  abstract fun hasGG(): Boolean

  /**
   * 是否有标题栏
   */
  abstract fun hasToolbar(): Boolean

  /**
   * 获取背景蒙版资源
   */
  @DrawableRes
  abstract fun getMaskBgDrawableRes(): Int

  /**
   * 获取背景色
   */
  @ColorRes
  abstract fun getBgColorRes(): Int

  /**
   * 获取面板类型
   */
  abstract fun getPanelType(): PanelType

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    val mainView = inflater.inflate(R.layout.fg_play_v2, container, false)

    // Must run before initDataToView, which reads restoreStation.
    handleArguments(arguments) // 处理参数
    EventBus.getDefault().register(this) // 订阅EventBus

    initView(mainView)
    initDataToView()
    // Runs after initDataToView because the collect listener is given the value of currentStation
    // at this moment.
    initAction()
    return mainView
  }

  private fun handleArguments(arguments: Bundle?) { // 处理参数
    if (arguments != null) {
      restoreStation = arguments.getParcelable<BaseStation>(ARG_KEY_STATION)
    }
  }

  private fun initView(view: View) {
    // Throws ClassCastException if the layout root is not a ContainShortCutView.
    shortcutRootView = view as ContainShortCutView
    layoutContent = view.findViewById(R.id.layout_content)
    ivBg = view.findViewById(R.id.iv_bg_play_fg)
    ivMaskBg = view.findViewById(R.id.iv_mask_bg)

    ivLogoPlaying = view.findViewById(R.id.iv_logo_station_playing)
    tvName = view.findViewById(R.id.tv_name_playing)

    val ivBgRhythm = view.findViewById<ImageView>(R.id.iv_bg_rhythm)

    layoutContent?.setBackgroundResource(getBgColorRes())
    ivMaskBg?.setImageResource(getMaskBgDrawableRes())

    // context!! throws if the fragment is not attached.
    bgRhythmWidget = FrameAnimWidget(context!!, ivBgRhythm,
      R.drawable.anim_play_bg_rhythm, 0.5f)

    initPanelView(view) // 根据类型初始化面板布局

    // Tints the status bar while this screen is shown; onDestroyView posts white to reset it.
    EventBus.getDefault()
      .post(ChangeStatusBarColorEvent(resources.getColor(R.color.random_topic_start_color)))
  }

  private fun initPanelView(view: View) {
    when (getPanelType()) {
      PanelType.COLLECTION_ONLY -> {

        val panelStub = view.findViewById<ViewStub>(R.id.stub_collection_only)
        val panelView = panelStub.inflate()

        ivCollection = panelView.findViewById(R.id.iv_collection)
        nextRadio = panelView.findViewById(R.id.iv_next_one)

        val vCollection = panelView.findViewById<View>(R.id.v_collection)
        val btnNextRadio = panelView.findViewById<View>(R.id.btn_next)
        val ivLoading = panelView.findViewById<ImageView>(R.id.iv_loading)

        // The loading widget is built only when the panel has a collection icon; retry and the
        // next button both ask the player for a random next station.
        if (null != ivCollection) { // 菊花处理
          loadingRetryWidget =
            LoadingRetryWidget(ivLoading, btnNextRadio, vCollection,
              R.mipmap.ic_circle_loading3)
          loadingRetryWidget?.setRetryAction { PlayerDelegateMgr.playRandomNext() }
        }
        nextRadio?.setOnClickListener { // 下一个电台点击监听
          PlayerDelegateMgr.playRandomNext()
        }
      }
      else -> {
      }
    }
    // Outside the when, but only COLLECTION_ONLY sets ivCollection, so collectWidget exists only
    // for that panel type.
    if (null != ivCollection) { //收藏处理
      collectWidget = CollectWidget(ivCollection!!, false)
    }
  }

  override fun onBackPressedSupport(): Boolean {
    return false
  }

  /**
   * 是否有播放条
   */
  override fun hasPlayBar(): Boolean {
    return false
  }

  /**
   * 初始化数据
   */
  private fun initDataToView() {
    val station = restoreStation ?: PlayerDelegateMgr.getCurrentStationBean()
    setStationView(station) // 电台名称和logo初始化

    // The event argument is unused; passing null just queries the collected state once.
    updateBtnCollect(null)
    // Initial loading or playing look comes from the player's current state, since no event has
    // arrived yet.
    updateShowState(PlayerDelegateMgr.getHasPlayedSuccessful(),
      PlayerDelegateMgr.getPlaybackState()) // 显示播放或loading状态
  }

  private fun setStationView(station: BaseStation?) { // 电台名称和logo的设置
    currentStation = station
    LogUtils.logDebug(TG, "setStationView $this $currentStation")
    when (station) {
      // No station: empty name and default logo; ivBg is not loaded and keeps its previous image.
      null -> {
        tvName?.text = ""
        ivLogoPlaying?.setImageResource(R.mipmap.logo_default_fm)
      }
      else -> {
        setStationName(station)
        // Logo with 4-unit rounded corners, showing the loading GIF as a thumbnail until the real
        // image arrives.
        Glide.with(this)
          .load(station.urlLogo)
          .dontAnimate()
          .transform(RoundedCornerTransform(context!!, 4))
          .thumbnail(Glide.with(this)
            .load(R.mipmap.gif_loading_play_fg_log)
            .transform(RoundedCornerTransform(context!!, 4)))
          .into(ivLogoPlaying)

        // The same logo, blurred with radius 20, fills the background.
        Glide.with(this)
          .load(station.urlLogo)
          .asBitmap()
          .transform(BlurTransformation(context, 20))
          .into(ivBg)
      }
    }
  }

  private fun initAction() { // 动作初始化
    // On click the widget reports whether the station is now collected; only a new collect plays
    // the animation, and the shortcut is shown after it ends if allowed.
    collectWidget?.setOnClickListener(currentStation, mainActivity,
      fromWhere()) { isCollect: Boolean, canShowShortcut: Boolean ->
      if (isCollect) {
        collectWidget?.playCollectAnimation(Runnable {
          if (canShowShortcut) {
            onShowShortcut(currentStation, collectWidget?.animateManager)
          }
        })
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun updateBtnCollect(event: CollectDbChangeSignal?) {
    collectWidget?.setCollectStatus(
      currentStation != null && ObjectBoxMgr.isStationCollected(currentStation!!.eId))
  }

  override fun onDestroyView() {
    super.onDestroyView()

    // Order: reset the status bar, stop the animations, then unregister; only ivLogoPlaying is
    // cleared, and the other view fields keep their references.
    EventBus.getDefault()
      .post(ChangeStatusBarColorEvent(Color.WHITE))

    collectWidget?.destroyAnimate()
    bgRhythmWidget?.stopAnim()
    EventBus.getDefault()
      .unregister(this)
    ivLogoPlaying = null
  }

  private fun setStationName(station: BaseStation) {
    tvName?.text = station.name
  }

  private fun startLoading() {
    loadingRetryWidget?.showLoading()
    // The name is replaced by a loading text; showPlayingState puts the station name back.
    tvName?.text = getString(R.string.txt_loading)
  }

  private fun showErrorHint() {
    loadingRetryWidget?.showRetry()
    tvName?.text = getString(R.string.txt_random_station_error)
  }

  private fun showNextButton() {
    loadingRetryWidget?.showNext()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  override fun onSetStation(e: OnSetStationEvent) {
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  override fun onRequestStreamUrl(e: OnRequestStreamUrlEvent) {
    // Events for any other station are ignored, so another screen's loading does not affect this
    // one.
    if (e.station == currentStation) {
      startLoading()
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  override fun onFMPlayerStateChangedEvent(e: OnFMPlayerStateChangedEvent) {
    if (e.station == currentStation) {
      updateShowState(e.playWhenReady, e.playbackState)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  override fun onRemindCollectTipEvent(e: OnRemindCollectTipEvent) {
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  override fun onFMPlayerError(e: OnErrorPlayEvent) {
    showErrorState()
  }

  private fun updateShowState(playWhenReady: Boolean, playbackState: Int) {
    // Loading wins over playing; if the player reports neither, the view is left unchanged.
    when {
      PlayerDelegateMgr.shouldShowLoading(playWhenReady, playbackState) == true -> showLoadingState()
      else -> {
        if (PlayerDelegateMgr.shouldShowPause(playWhenReady, playbackState) == true) {
          showPlayingState()
        }
      }
    }
  }

  private fun showLoadingState() {
    LogUtils.logDebug(TG, "showLoadingState")
    startLoading()
    bgRhythmWidget?.stopAnim()
    // Every entry into the loading state writes the station to the recent list again with the
    // current time.
    addToRecentList()
  }

  private fun showPlayingState() {
    LogUtils.logDebug(TG, "showPlayingState")
    when (getPanelType()) {
      // The clock panel has no loading widget, so only the rhythm animation and name change for
      // it.
      PanelType.COLLECTION_ONLY -> showNextButton()
      PanelType.CLOCK_PLAY_COLLECTION -> {
      }
    }
    bgRhythmWidget?.startAnim()
    currentStation?.let { setStationName(it) }
  }

  private fun showErrorState() {
    LogUtils.logDebug(TG, "showErrorState")
    when (getPanelType()) {
      PanelType.COLLECTION_ONLY -> showErrorHint()
      PanelType.CLOCK_PLAY_COLLECTION -> {
      }
    }
    bgRhythmWidget?.stopAnim()
  }

  private fun addToRecentList() {
    currentStation?.let {
      ObjectBoxMgr.putRecentPlayStation(
        StationBean.toRecentPlayEntity(it, Date()))
    }
  }

  /**
   * Needs both a station and an animation manager; otherwise nothing is shown.
   */
  fun onShowShortcut(station: BaseStation?, fmAnimateManager: FMAnimateManager?) {
    if (station != null && fmAnimateManager != null) {
      shortcutRootView?.setShortCutWidget(station, fmAnimateManager)
      shortcutRootView?.showShortCut()
    }
  }

  enum class PanelType {
    COLLECTION_ONLY, // 只有收藏页面
    CLOCK_PLAY_COLLECTION // 倒计时——正在播放——收藏页面
  }

  companion object {

    /**
     * Log tag used by the debug messages above.
     */
    const val TG = "BaseFMPlayV2Fg"

    // 跳转传值
    const val ARG_KEY_STATION = "station"
  }
}
