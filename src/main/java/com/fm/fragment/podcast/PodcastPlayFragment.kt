/*
 * Shows the podcast episode the player currently holds and keeps the page in step with playback:
 * two play buttons, a seek bar whose thumb draws "position / duration" text, the logo, name,
 * update time and description, plus a list of recommended podcasts. Data enters three ways. The
 * episode comes from PlayerDelegateMgr at view creation, falling back to the saved-instance bean.
 * Later changes arrive as EventBus events delivered on the main thread. Progress arrives through
 * PlayerProgressManager callbacks. currentEpisodeBean is the shared state that the detail request,
 * feedback, recommendation filter, recent-play saving and saved state all read. Two
 * RequestDelegate head requests run after the views are bound: one for episode details and, when
 * the recommendation switch is on, one for recommended podcasts. Ad placement is driven through
 * PlayPageGgManager from the main play widget's state when the page is shown, hidden or toggled.
 */
package com.fm.fragment.podcast

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.guide.highlight.GuideHighlight
import com.daltedex.business.func.hades.BBaseMaterialViewCompat
import com.fm.app.config.AppSwitches
import com.fm.config.ads.GGIdConfig.ListConfig
import com.fm.ad.PlayPageGgManager
import com.fm.adapter.podcast.NormalPodcastGGAdapter
import com.fm.bean.StationBean
import com.fm.bean.podcast.BasePodcastEpisodeBean
import com.fm.bean.podcast.EpisodeDetailBean
import com.fm.bean.podcast.PodcastBean
import com.fm.bean.podcast.PodcastSource
import com.fm.db.ObjectBoxMgr
import com.fm.event.OnPodcastPlayerStateChangedEvent
import com.fm.event.OnPodcastRequestStreamUrlEvent
import com.fm.event.OnPodcastSetMediaDataEvent
import com.fm.event.PodcastPlayerEvent
import com.fm.fragment.BaseSupportFragment
import com.fm.intent.IntentNavigator
import com.fm.manager.OnHeadRequestListener
import com.fm.manager.RequestDelegate
import com.fm.net.RequestResultBean
import com.fm.net.RequestStateEnum
import com.fm.net.podcast.EpisodeDetailRequester
import com.fm.net.podcast.PodcastPageListRequest
import com.fm.net.podcast.PodcastRequestFactory
import com.fm.player.PlaySource
import com.fm.player.PlayerDelegateMgr
import com.fm.player.PlayerProgressManager
import com.fm.util.DensityUtil
import com.fm.util.ListUtil
import com.fm.util.TimeUtil
import com.fm.view.FMNestedScrollView
import com.fm.view.NestedScrollListener
import com.fm.view.TextDrawable
import com.fm.view.TextThumbSeekBar
import com.fm.widget.ItemPodcastWidget
import com.fm.widget.LoadingPlayWidget
import com.fm.widget.LoadingPlayWidget.WidgetState
import com.fm.widget.ReloadWidget
import com.fm.widget.WidgetPopWinReport
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import com.evrelia.common.utils.LogUtils

import io.reactivex.Observable

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 播放界面
 */
class PodcastPlayFragment : BaseSupportFragment(), PodcastPlayerEvent {

    /**
     * Main play button; the scroll listener checks whether it is still on screen to decide if the
     * secondary button should appear.
     */
    private var ivPlay: ImageView? = null
    /**
     * Secondary play button, shown only while ivPlay is scrolled out of view.
     */
    private var ivPlaySub: ImageView? = null
    private var rvCover: RelativeLayout? = null

    private var llRecommend: LinearLayout? = null
    /**
     * Created in initData, then destroyed and set to null in onDestroyView.
     */
    private var detailRequestDelegate: RequestDelegate<RequestResultBean<EpisodeDetailBean>>? = null
    /**
     * Assigned in initViews, which must run before initDataToView starts the first recommendation
     * request that uses it.
     */
    private lateinit var requester: PodcastPageListRequest
    private lateinit var normalPodcastAdapter: NormalPodcastGGAdapter
    private var rvRecommend: RecyclerView? = null
    private var tvRetry: TextView? = null
    private var fnv: FMNestedScrollView? = null
    /**
     * Loads the recommended podcast list; its listener is attached in initDataToView.
     */
    private val requestDelegate = RequestDelegate<RequestResultBean<List<PodcastBean>>>()

    /**
     * Read from AppSwitches in initViews; when false, neither the recommendation request nor the
     * scroll-height calculation runs.
     */
    private var canShowRecommend = false
    private var rlAdsWrapper: RelativeLayout? = null

    private var ivCloseAds: ImageView? = null

    /**
     * Call order matters: initViews binds the widgets and creates the requester and adapter,
     * initDataToView uses them and sets currentEpisodeBean, initAction attaches listeners to the
     * bound widgets, and initData starts a detail request that reads currentEpisodeBean.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fg_podcast_play, container, false)
        moreDescription = view.findViewById(R.id.more_description)
        playDescriptionDetail = view.findViewById(R.id.play_description_detail)
        tvUpdateTime = view.findViewById(R.id.tv_update_time)
        EventBus.getDefault().register(this)
        initViews(view)
        initDataToView(savedInstanceState)
        initAction()
        initData()
        return view
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored so initDataToView can restore the episode when the player reports no current
        // episode after recreation.
        outState.putParcelable(KEY_SAVED_SATE_EPISODE_BEAN, currentEpisodeBean)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onCreateView, so bus events stop reaching views that are
        // being released.
        EventBus.getDefault().unregister(this)
        detailRequestDelegate?.destroy()
        detailRequestDelegate = null

        reloadWidget = null
        normalPodcastAdapter.destroy()
        requestDelegate.destroy()

        // Removes the listener added in initViews so PlayerProgressManager no longer calls into
        // this fragment's seek bar.
        PlayerProgressManager.removeOnUpdateProgressListener(onUpdateProgressListener)
        itemPodcastWidget = null
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        LogUtils.logDebug("vz-PlayPageGGMgr", "onSupportVisible")
        // Builds a highlight animation that targets the logo frame, with the cover view and the
        // ads wrapper as its cover and negative views.
        val anim = GuideHighlight.AnimatorBuilder(mainActivity)
            .setTargetView(frameLayout)
            .setCoverView(rvCover)
            .setNegativeView(rlAdsWrapper)
            .build()

        // Both manager listeners are reassigned each time the page becomes visible, so they always
        // capture this instance's current views and animator.
        PlayPageGgManager.switchListener = {
            anim.start()
        }
        // The ads-showing listener reports whether the ads wrapper (the negative view) is
        // currently shown.
        PlayPageGgManager.adsShowingListener = {
            anim.negativeView.visibility == View.VISIBLE
        }

        // Playing and loading both count as playing for the ad manager; a null or other state does
        // nothing.
        when (playWidget?.getState()) {
            WidgetState.PLAYING, WidgetState.LOADING -> PlayPageGgManager.playing(adView, "TYPE_PODCAST_PLAY")
            WidgetState.PAUSED -> PlayPageGgManager.pausing()
            else -> {
            }
        }

    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        LogUtils.logDebug("vz-PlayPageGGMgr", "onSupportInvisible")
        // Ads are removed whenever the page is hidden; onSupportVisible places them again.
        PlayPageGgManager.removeGG()
    }

    private var ivshare: ImageView? = null
    private var ivfeedback: ImageView? = null
    private fun initViews(rootView: View) {
        rootView.findViewById<ImageView>(R.id.iv_back_play_fg).setOnClickListener { popBack() }
        adView = rootView.findViewById(R.id.adView)
        ivLogPlaying = rootView.findViewById(R.id.iv_log_podcast_playing)
        // Both widgets use the same playing and pause icons; the secondary one is marked as not
        // primary.
        playWidget = LoadingPlayWidget(rootView.findViewById(R.id.iv_play), R.mipmap.ic_playing_episode, R.mipmap.ic_pause_episode)
        playWidgetSub = LoadingPlayWidget(rootView.findViewById(R.id.iv_play_sub), R.mipmap.ic_playing_episode, R.mipmap.ic_pause_episode)
        playWidgetSub?.setPrimary(false)
        tvName = rootView.findViewById(R.id.tv_name_playing)
        frameLayout = rootView.findViewById(R.id.fl_logo)
        seekBar = rootView.findViewById(R.id.seek_bar_player)
        ivshare = rootView.findViewById(R.id.iv_title_share_play)
        ivfeedback = rootView.findViewById(R.id.iv_title_feedback_play)
        ivPlay = rootView.findViewById(R.id.iv_play)
        ivPlaySub = rootView.findViewById(R.id.iv_play_sub)
        fnv = rootView.findViewById(R.id.fnv)
        rvCover = rootView.findViewById(R.id.rl_cover)
        reloadWidget = ReloadWidget(this, rootView.findViewById(R.id.root_reload))
        tvRetry = rootView.findViewById(R.id.tv_retry_btn)

        // The share text wraps the episode name currently shown in tvName between two string
        // resources.
        ivshare?.setOnClickListener {
            val params = HashMap<String, String>()
            params["RECORD"] = "EPISODE"
            UsageRecorder.recordEventWithParams("/APP/PODCAST/SHARE", params)
            val share_text1 = resources.getString(R.string.channel_share_text1)
            val episodeName = tvName?.text.toString()
            val share_text2 = resources.getString(R.string.channel_share_text2)
            val text = "$share_text1${episodeName}$share_text2"
            IntentNavigator.share(rootView.context, resources.getString(R.string.share), text)

        }
        ivfeedback?.setOnClickListener {
            // Works only when an episode is set; the episode id is converted to Int for the report
            // popup.
            currentEpisodeBean?.let { it1 -> WidgetPopWinReport().showAsDropDown(mainActivity, rootView, R.layout.fragment_report_dialog, 0, 0, Gravity.CENTER, it1.episode_id.toInt(), false) }
        }

        val dp2 = DensityUtil.dp2px(2f)
        val dp6 = DensityUtil.dp2px(6f)
        val dp11 = DensityUtil.dp2pxFloat(11f)
        // The thumb text starts as a placeholder and is replaced by the first progress update a
        // few lines below.
        drawableSeekBarThumb = TextDrawable(resources, "0:0 / 0:0", dp11)
        drawableSeekBarThumb?.setPadding(dp6, dp2, dp6, dp2)
        // The thumb is a LayerDrawable that draws the text drawable over the thumb background,
        // with a 25dp horizontal padding on the bar and a thumb offset of zero.
        seekBar?.let { ss ->
            val dp25 = DensityUtil.dp2px(25f)
            ss.setPadding(dp25, ss.paddingTop, dp25, ss.paddingBottom)
            drawableSeekBarThumbBG = ContextCompat.getDrawable(ss.context, R.drawable.thumb_seek_bar_palyer)
            val drawables = arrayOf(drawableSeekBarThumbBG, drawableSeekBarThumb)
            ss.thumb = LayerDrawable(drawables)
            ss.thumbOffset = 0
            // Fires the listener once immediately, so the bar and thumb text show the current
            // position before the manager's next callback.
            onUpdateProgressListener.onUpdateProgress(PlayerProgressManager.getCurrentPlayPosition(), PlayerProgressManager.getDuration())
        }
        PlayerProgressManager.addOnUpdateProgressListener(onUpdateProgressListener)
        // Tapping the podcast card opens that podcast with the source tag "EPISODES_PLAY".
        itemPodcastWidget = ItemPodcastWidget(rootView.findViewById(R.id.root_item_podcast), this)
                .apply {
                    onItemClickListener = { bean ->
                        IntentNavigator.openPodcast(mainActivity, bean?.podcast_id, "EPISODES_PLAY")
                    }
                }
        // The adapter's show callback records a CHANNEL_SHOW event with the podcast id only for
        // MyHolder items; other holder types are not recorded.
        normalPodcastAdapter = NormalPodcastGGAdapter(this, ListConfig.podcastChannelGGId()) { holder ->
            if (holder is NormalPodcastGGAdapter.MyHolder) {
                val map = HashMap<String, String>()
                map["SOURCE"] = "" + PodcastSource.PLAYFG.name
                val bean = holder.podcastBean
                map["ID"] = bean?.podcast_id.toString()
                UsageRecorder.recordEventWithParams("/APP/PODCAST/CHANNEL_SHOW", map)
            }
        }
        rvRecommend = rootView.findViewById(R.id.rvRecommend)
        llRecommend = rootView.findViewById(R.id.ll_recommend)
        recommendView = rootView.findViewById(R.id.tv_recommend_title)
        toolView = rootView.findViewById(R.id.rl_toolbar)
        mainWidget = rootView.findViewById(R.id.rl_main_widget)
        rvRecommend?.run {
            // The recommendation list scrolls vertically only when the outer nested scroll view
            // reports canScroll(); it defaults to true if that view is missing.
            layoutManager = object : LinearLayoutManager(this@PodcastPlayFragment.context) {
                override fun canScrollVertically(): Boolean {
                    return fnv?.canScroll() ?: true
                }
            }
            adapter = normalPodcastAdapter
            isFocusable = false
        }
        requester = PodcastRequestFactory.createPageListRequest()
        // Starting scroll limit of 1300 px; refreshDistance replaces it once layout sizes are
        // known.
        fnv?.setScrollHeight(1300)

        // After opening a recommended podcast, both the page and the list are reset to the top.
        normalPodcastAdapter.onItemClickListener = { _, bean ->
            val activity = mainActivity
            if (activity != null) {
                IntentNavigator.openPodcast(activity, bean?.podcast_id, "PodcastPlayFragment")
                fnv?.scrollTo(0, 0)
                rvRecommend?.scrollToPosition(0)
            }
        }
        // getLocalVisibleRect returns false once ivPlay is fully scrolled out, which shows the
        // secondary button. setShowing is called only on a change: if the old visibility was
        // VISIBLE and the main button is visible again, it gets false; if the main button is
        // hidden and the old visibility was not VISIBLE, it gets true.
        fnv?.setScrollViewListener(object : NestedScrollListener {
            override fun onScrollChanged(fmNestedScrollView: FMNestedScrollView, l: Int, t: Int, oldl: Int, oldt: Int) {
                val rect = Rect()
                fnv?.getHitRect(rect)
                val playVisible = ivPlay?.getLocalVisibleRect(rect) ?: true
                val oldSubVisibility = ivPlaySub?.visibility
                ivPlaySub?.visibility = if (playVisible) View.GONE else View.VISIBLE
                if (playVisible) {
                    if (oldSubVisibility == View.VISIBLE) {
                        playWidgetSub?.setShowing(false)
                    }
                } else if (oldSubVisibility == null || oldSubVisibility != View.VISIBLE) {
                    playWidgetSub?.setShowing(true)
                }
            }

        })
        canShowRecommend = AppSwitches.isRecommendEnabled()
        llRecommend?.visibility = if (canShowRecommend) View.VISIBLE else View.GONE

        // A retry reloads the recommendations and tags the recorded request as "RETRY" instead of
        // the default "AUTO".
        reloadWidget!!.setOnReloadListener {
            requestRecommend()
            recordRequest("PODCAST", "RETRY")
        }
        rlAdsWrapper = rootView.findViewById(R.id.rl_ads_wrapper)
        ivCloseAds = rootView.findViewById(R.id.iv_close_ad)
        // Tells the ad manager whether playback is active, meaning the main widget is not in
        // PAUSED, when the ad is closed.
        ivCloseAds?.setOnClickListener {
            PlayPageGgManager.clickClose(adView, "TYPE_PODCAST_PLAY", playWidget?.getState() != WidgetState.PAUSED)
        }
        // Computes the scroll limit once now, and again each time the podcast card reports a
        // visibility change.
        refreshDistance(0)
        itemPodcastWidget?.onVisibilityChangeListerer = {
            refreshDistance(it)
        }


    }

    companion object {
        const val TG = "vz-PodcastPlayFragment"
        const val KEY_SAVED_SATE_EPISODE_BEAN = "EPISODE_BEAN"
    }

    // Limits the scroll range so the recommendation title stays reachable below the main widget
    private fun refreshDistance(visibility: Int) {
        // Posted so that heights are read after layout. height is the full scroll range, content
        // height minus viewport height, and the limit is the main widget height plus 20dp plus the
        // title height, capped at that range. For example, a 600 px widget, 40 px for 20dp and a
        // 50 px title give 690; with a 2000 px content and a 1200 px viewport the range is 800, so
        // 690 is used.
        if (canShowRecommend) {
            recommendView?.post {
                val out1 = IntArray(2)
                val out2 = IntArray(2)
                val content = fnv?.getChildAt(0)
                val height = content!!.height - fnv?.height!!
                recommendView?.getLocationOnScreen(out1)
                toolView?.getLocationOnScreen(out2)
                fnv?.let {
                    val mainHeight = mainWidget?.height!! + DensityUtil.dp2px(20f)
                    val titleHeight = recommendView?.height!!
                    val aggregation = mainHeight + titleHeight
                    it.setScrollHeight(aggregation.coerceAtMost(height))
                }
            }

        }
    }

    //设置播放源
    private fun initDataToView(savedInstanceState: Bundle?) {
        // The player's current episode takes priority; the saved bean is used only when the player
        // has none.
        var bean = PlayerDelegateMgr.getCurrentEpisodeBean()
        if (bean == null) {
            bean = savedInstanceState?.getParcelable<BasePodcastEpisodeBean>(KEY_SAVED_SATE_EPISODE_BEAN)
            LogUtils.logDebug(TG, "initDataToView savedInstanceState.get $bean")
        }
        setMediaData(bean)
        // Sets the initial button state from the player's current snapshot rather than waiting for
        // the next state event.
        updateShowState(PlayerDelegateMgr.getHasPlayedSuccessful(), PlayerDelegateMgr.getPlaybackState())
        requestDelegate.setHeadRequestListener(object : OnHeadRequestListener<RequestResultBean<List<PodcastBean>>> {
            override fun onHeadRequestBegin() {
                recordRequest("PODCAST")
                showLoadingState()
                LogUtils.logDebug(TG, "onHeadRequestBegin ")
            }

            override fun onDoHeadRequest(): RequestResultBean<List<PodcastBean>> {
                LogUtils.logDebug(TG, "onDoHeadRequest ")
                // Resetting the page offset makes each head request start from the first page.
                requester.resetOffsetOfPage()
                return requester.request()
            }

            override fun onHeadRequestResult(result: RequestResultBean<List<PodcastBean>>): Boolean {
                LogUtils.logDebug(TG, "onHeadRequestResult ")
                return result.isSuccessfull()
            }

            override fun onHeadRequestSuccess(result: RequestResultBean<List<PodcastBean>>) {
                LogUtils.logDebug(TG, "onHeadRequestSuccess ")
                showList()
                // The result goes through ListUtil.shuffleTake with a limit of 100, and then the
                // podcast being played is removed before the list is shown.
                val list = ListUtil.shuffleTake(result.data as ArrayList<PodcastBean>, 100)
                normalPodcastAdapter.setList(removePlayingChannel(list, currentEpisodeBean))
            }

            override fun onHeadRequestFailed(result: RequestResultBean<List<PodcastBean>>) {
                LogUtils.logDebug(TG, "onHeadRequestFailed ")
                showReload()
            }


        })
        requestRecommend()
    }

    /**
     * Does nothing when the recommendation switch is off, so the reload widget stays untouched.
     */
    fun requestRecommend() {
        if (canShowRecommend) {
            requestDelegate.tryHeadRequest()
        }
    }

    private var reloadWidget: ReloadWidget? = null

    /**
     * Keeps every item when bean is null; otherwise drops podcasts with the same podcast_id. For
     * example, ids [1, 2, 3] with a playing podcast_id of 2 give [1, 3]. blockingGet collects the
     * result synchronously.
     */
    fun removePlayingChannel(origin: List<PodcastBean>?, bean: BasePodcastEpisodeBean?): MutableList<PodcastBean> {
        return Observable.fromIterable(origin)
            .filter { podcastBean -> bean == null || podcastBean.podcast_id != bean.podcast_id }
            .toList()
            .blockingGet()
    }

    private var recommendView: View? = null
    private var toolView: View? = null
    private var mainWidget: View? = null

    /**
     * Each of the three display states recomputes the scroll limit, because hiding or showing the
     * list changes the content height.
     */
    private fun showLoadingState() {
        reloadWidget?.showLoading()
        rvRecommend?.visibility = View.GONE
        refreshDistance(0)
    }

    private fun showReload() {
        reloadWidget?.showReload()
        rvRecommend?.visibility = View.GONE
        refreshDistance(0)
    }

    private fun showList() {
        reloadWidget?.hide()
        rvRecommend?.visibility = View.VISIBLE
        refreshDistance(0)
    }



    /**
     * Shared episode state, set only in setMediaData.
     */
    private var currentEpisodeBean: BasePodcastEpisodeBean? = null
    private var itemPodcastWidget: ItemPodcastWidget? = null
    private var ivLogPlaying: ImageView? = null
    private var tvName: TextView? = null
    private var playWidget: LoadingPlayWidget? = null
    private var playWidgetSub: LoadingPlayWidget? = null
    private var adView: BBaseMaterialViewCompat? = null
    private var frameLayout: FrameLayout? = null
    private var moreDescription: TextView? = null
    private var playDescriptionDetail: TextView? = null
    private var tvUpdateTime: TextView? = null
    private var seekBar: TextThumbSeekBar? = null
    private var drawableSeekBarThumb: TextDrawable? = null
    private var drawableSeekBarThumbBG: Drawable? = null

    private fun initAction() {
        // A click while the state is PAUSED, which starts playback, saves the episode as a recent
        // play unless it equals the last saved one. The ad transition is chosen from the main
        // widget's state even when the secondary button was clicked, and the player is then
        // toggled.
        val listener: (state: WidgetState) -> Unit = { state: WidgetState ->
            val bean = currentEpisodeBean
            if ((state == WidgetState.PAUSED) && bean != null && bean != (ObjectBoxMgr.findLastPlayEpisodeStation())) {
                ObjectBoxMgr.putRecentPlayEpisodeStation(StationBean.toRecentPlayEpisodeEntity(bean, Date()))
                LogUtils.logInfo("dev", "vz-PodcastPlayFragment currentEpisodeBean =$currentEpisodeBean")
            }
            when (playWidget?.getState()) {
                WidgetState.PLAYING, WidgetState.LOADING -> PlayPageGgManager.playing2Pause(adView, "TYPE_PODCAST_PAUSE")
                WidgetState.PAUSED -> PlayPageGgManager.pause2Playing(adView, "TYPE_PODCAST_PLAY")
                else -> {
                }
            }

            UsageRecorder.recordEventWithValue("/APP/PLAY_PLAY_BTN", state.name)
            PlayerDelegateMgr.togglePlay("BY_USER", PlaySource.PLAYFG)
        }
        playWidget?.setOnStateClickListener(listener)
        playWidgetSub?.setOnStateClickListener(listener)
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Progress runs from 0 to 100 and is mapped to a fraction of the duration. For
            // example, with a 600000 ms duration, progress 25 seeks to 150000; if playback was at
            // 200000, the difference is -50000, so the event records "back" with time 50000.0.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    PlayerDelegateMgr.getDuration()?.let {
                        if (it > 0) {
                            val per = progress.toFloat() / 100
                            val position = it * per
                            val duration = position - PlayerProgressManager.getCurrentPlayPosition()
                            val params = HashMap<String, String>()

                            if (duration >= 0) {
                                params["option"] = "forward"
                            } else {
                                params["option"] = "back"
                            }
                            params["time"] = "${Math.abs(duration)}"

                            UsageRecorder.recordEventWithParams("/APP/PODCAST/EPISODE/TIME_ADJUST", params)
                            // The progress refresh right after seeking moves the thumb text to the
                            // new position without waiting for the next tick.
                            PlayerDelegateMgr.seekTo(position.toLong())
                            PlayerProgressManager.updateProgress()
                        }
                    }
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
    }


    private fun initData() {
        // The detail delegate is created here, after initDataToView has set currentEpisodeBean.
        detailRequestDelegate = RequestDelegate()
        detailRequestDelegate?.setHeadRequestListener(object : OnHeadRequestListener<RequestResultBean<EpisodeDetailBean>> {
            override fun onHeadRequestBegin() {
            }

            override fun onDoHeadRequest(): RequestResultBean<EpisodeDetailBean> {
                val bean = currentEpisodeBean
                return if (bean != null) {
                    val detailRequester = EpisodeDetailRequester()
                    detailRequester.idEpisode = bean.episode_id
                    detailRequester.request() as RequestResultBean<EpisodeDetailBean>
                } else {
                    // With no episode, a FAILED result is built without any network call.
                    RequestResultBean<EpisodeDetailBean?>(null, RequestStateEnum.FAILED) as RequestResultBean<EpisodeDetailBean>
                }
            }

            override fun onHeadRequestResult(result: RequestResultBean<EpisodeDetailBean>): Boolean {
                return result.isSuccessfull()
            }

            override fun onHeadRequestSuccess(result: RequestResultBean<EpisodeDetailBean>) {
                LogUtils.logDebug(TG, "onHeadRequestSuccess $result")
                val data = result.data
                if (data != null) {
                    initEpisodeDetailBean(data)
                }
            }

            override fun onHeadRequestFailed(result: RequestResultBean<EpisodeDetailBean>) {
                LogUtils.logDebug(TG, "onHeadRequestFailed $result")
            }

        })
        // The detail request runs only here; setMediaData from later events does not start it
        // again.
        detailRequestDelegate?.tryHeadRequest()

    }

    /**
     * A null bean clears the name and shows the default logo but leaves tvUpdateTime unchanged.
     * Otherwise Glide shows the loading GIF as a thumbnail until the logo loads.
     */
    private fun setMediaData(data: BasePodcastEpisodeBean?) {
        currentEpisodeBean = data
        if (data == null) {
            tvName?.text = ""
            ivLogPlaying?.setImageResource(R.mipmap.logo_default_fm)
        } else {
            tvName?.text = data.getDisplayName()
            Glide.with(this)
                .load(data.getLogoUrl())
                .dontAnimate()
                .thumbnail(Glide.with(this).load(R.mipmap.gif_loading_play_fg_log))
                .into(ivLogPlaying)
            tvUpdateTime?.text = data.displayOfUpdateDateAndDuration
        }
    }

    /**
     * The check is posted so the TextView has a layout. The "more" button is shown only when the
     * last line is ellipsized, and it opens the full description; a null layout hides the button.
     */
    private fun initEpisodeDetailBean(bean: EpisodeDetailBean) {
        playDescriptionDetail?.text = bean.description
        playDescriptionDetail?.post {
            playDescriptionDetail?.layout?.let {
                val lineCount = it.lineCount
                if (lineCount > 0) {
                    if (it.getEllipsisCount(lineCount - 1) > 0) {
                        moreDescription?.visibility = View.VISIBLE
                        moreDescription?.setOnClickListener {
                            IntentNavigator.openDescription(this, bean.description)
                            val episodeBean = currentEpisodeBean
                            episodeBean?.run {
                                UsageRecorder.recordEventWithValue("PodcastChannelInfoFragment", episodeBean.episode_id.toString())
                            }
                        }
                    }
                }
            } ?: run { moreDescription?.visibility = View.GONE }
        }
        // Passes the episode's parent podcast to the card, whose clicks open that podcast.
        itemPodcastWidget?.setPodcastBean(bean.podcast)
    }

    private fun showLoading() {
        playWidget?.showLoading()
        playWidgetSub?.showLoading()
    }

    private fun showPauseState() {
        playWidget?.showPause()
        playWidgetSub?.showPause()
    }

    private fun showPlayingState() {
        playWidget?.showPlaying()
        playWidgetSub?.showPlaying()
    }

    /**
     * Loading takes priority over pause, and the playing state is shown when neither check returns
     * true.
     */
    private fun updateShowState(playWhenReady: Boolean, playbackState: Int) {
        if (PlayerDelegateMgr.shouldShowLoading(playWhenReady, playbackState) == true) {
            showLoading()
        } else if (PlayerDelegateMgr.shouldShowPause(playWhenReady, playbackState) == true) {
            showPauseState()
        } else {
            showPlayingState()
        }
        LogUtils.logDebug(TG, "updateShowState.begin $playWhenReady $playbackState ${seekBar?.isEnabled}")
    }

    private val onUpdateProgressListener = object : PlayerProgressManager.IOnUpdateProgressListener {
        override fun onUpdateProgress(position: Long, duration: Long) {
            // The percentage is computed in double precision; for example, 90000 of 360000 ms
            // gives 25. A duration of zero or less gives 0, which avoids dividing by zero.
            val progress = if (duration <= 0) 0 else ((position.toDouble() / duration.toDouble()) * 100).toInt()
            seekBar?.setProgress(progress)
            val text = "${TimeUtil.millisecondToMinuteAndSecond(position)} / ${TimeUtil.millisecondToMinuteAndSecond(duration)}"
            drawableSeekBarThumb?.text = text
            // Called after the thumb text changes so the seek bar lays out its thumb again.
            seekBar?.relayoutThumb()
            LogUtils.logDebug(TG, "onUpdateProgress $text")
        }
    }

    /**
     * Subscribers run on the main thread because each one touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onSetEpisodeBean(event: OnPodcastSetMediaDataEvent) {
        setMediaData(event.getEpisodeBean())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onPodcastRequestStreamUrlEvent(event: OnPodcastRequestStreamUrlEvent) {
        showLoading()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onPodcastPlayerStateChangedEvent(event: OnPodcastPlayerStateChangedEvent) {
        updateShowState(event.getPlayWhenReady(), event.getPlaybackState())
        // Also refreshes progress, so the thumb text reflects the new playback state.
        PlayerProgressManager.updateProgress()
    }

    /**
     * Requests that do not pass a value are recorded as "AUTO".
     */
    private fun recordRequest(type: String, request: String = "AUTO") {
        val map = HashMap<String, String>()
        map["TYPE"] = type
        map["REQUEST"] = request
        UsageRecorder.recordEventWithParams("/APP/RELATED_REQUEST", map)
    }

    /**
     * This page shows its own controls, so it reports no play bar.
     */
    override fun hasPlayBar(): Boolean {
        return false
    }
}
