/*
 * Runs the app's main screen: a navigation drawer, the fragment stack that starts at HomeFragment,
 * the play bar and the FM and podcast play fragments. It also sends each intent it gets to the
 * right screen or playback. Intents from onCreate and onNewIntent go through dealWithIntent, which
 * tries its handlers in a fixed order and falls back to deepLinkTo. Station, episode and topic
 * lookups run on an io thread with RxJava and are handled on the main thread. The activity
 * subscribes to EventBus from onCreate to onDestroy and holds a player listener only between
 * onResume and onPause.
 */
package com.fm.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.daltedex.business.base.AccountConfig
import com.daltedex.business.bbase
import com.daltedex.privacywrapper.GdprWrapper
import com.daltedex.tark.feeds.privacy.FeedsPrivacyHelper
import com.fm.adapter.DrawerMenuAdapter
import com.fm.bean.CountryBean
import com.fm.bean.LanguageBean
import com.fm.bean.TopicsBean
import com.fm.control.FeedbackPopupHelper
import com.fm.event.ChangeStatusBarColorEvent
import com.fm.event.IOnShowShortcutTipEvent
import com.fm.event.OnChangeGGStateEvent
import com.fm.event.OnChangeMccEvent
import com.fm.event.OnShowShortcutTipEvent
import com.fm.fragment.HomeFragment
import com.fm.fragment.IMainPage
import com.fm.fragment.RecentHomeFragment
import com.fm.fragment.Top100Fg
import com.fm.fragment.playV2.RandomFMPagerFg
import com.fm.ad.PelrorioMgr
import com.fm.intent.IntentNavigator
import com.fm.manager.AppInitTimeMgr
import com.fm.manager.CollectTipManager
import com.fm.manager.CollectedNotifyManager
import com.fm.manager.NotificationBarMgr
import com.fm.manager.PlayBarManager
import com.fm.manager.PlayFragmentMgr
import com.fm.manager.RateGuide
import com.fm.manager.RecommendDataMgr
import com.fm.manager.ShortcutJumpManager
import com.fm.manager.ShortcutMgr
import com.fm.manager.ShortcutTipManager
import com.fm.net.ApiClient
import com.fm.net.TopicsRequester
import com.fm.net.podcast.EpisodeDetailRequester
import com.fm.player.BaseMediaData
import com.fm.player.PlaySource
import com.fm.player.PlayerDelegateMgr
import com.fm.player.PlayerProgressManager
import com.fm.util.DeviceUtil
import com.fm.util.SettingPref
import com.fm.view.ContainShortCutView
import com.gbmx.aw.view.AppWallView
import com.githang.statusbar.StatusBarCompat
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import com.evrelia.common.app.CommonApplication
import com.evrelia.common.pref.FirstLaunchPrefs
import com.evrelia.common.utils.FeedbackUtils
import com.evrelia.common.utils.LogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The IMainPage overrides pass play-fragment display to playFragmentMgr and drawer locking to the
 * DrawerLayout, and answer the material queries from bbase, ExitGGHelper and fixed values.
 */
class MainActivity : SupportFragmentActivity(), View.OnClickListener, IOnShowShortcutTipEvent, IMainPage {
    /**
     * Created with the activity and told of each lifecycle step (create, resume, pause, destroy);
     * its admanVisible result also decides whether the rate dialog may appear.
     */
    private val pelrorioMgr = PelrorioMgr()
    /**
     * Both managers are set in initViews, which onCreate runs before anything uses them;
     * playerBarMgr is built with this same playFragmentMgr, so the bar and the play fragments
     * share one manager.
     */
    private lateinit var playFragmentMgr: PlayFragmentMgr
    private lateinit var playerBarMgr: PlayBarManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SplashActivity.recordUsage("APP/MAIN_ACT_ONCREATE")
        RecommendDataMgr.loadData()
        setContentView(R.layout.activity_main)
        // Read once here and passed unchanged to the country picker from the drawer; nothing in
        // this class assigns it again.
        countryBean = SettingPref.getCountryByUserOrSystem()
        initViews()
        // The drawer is assigned inside initViews, so this listener can only be added after that
        // call.
        drawer.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {}
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerClosed(drawerView: View) {
                // Together with the line in onDrawerOpened this keeps isDrawerClose matching the
                // drawer's last fully settled state; a drawer that is only part way open leaves it
                // unchanged.
                isDrawerClose = true
            }

            override fun onDrawerOpened(drawerView: View) {
                UsageRecorder.recordEvent("/APP/HOME_LEFTNAV")
                isDrawerClose = false
            }
        })

        // The final true asks StatusBarCompat for the light status bar style, so the bar's icons
        // stay readable on white.
        StatusBarCompat.setStatusBarColor(this, Color.WHITE, true)
        bbase.upgrade().checkUpdate()
        bbase.appwall().init()
        bbase.appwall().requestData()
        pelrorioMgr.onActCreate(this)
        ShortcutMgr.init(this)
        // Registration comes after initViews, so the @Subscribe handlers always find
        // shortCutWidgetRootView and the drawer already set.
        EventBus.getDefault().register(this)
        CollectTipManager.init()
        // The launching intent is routed only after the managers above are set up, because its
        // handlers may open screens or start playback at once.
        dealWithIntent(intent)
        // Cleared only after dealWithIntent, whose deepLinkTo reads it to take the app-link target.
        if (FirstLaunchPrefs.isFirstLaunch()) {
            FirstLaunchPrefs.setFirstLaunch(false)
        }
        GdprWrapper.getInstance(this).onEnterMainActivity()
    }

    override fun onStart() {
        super.onStart()
        AppInitTimeMgr.INSTANCE.recordMainActOnStartTime()
    }

    override fun onNewIntent(intent: Intent) {
        // An intent delivered to the running activity is routed the same way as the launching one;
        // setIntent is not called, so a later read of intent still gives the launching intent.
        dealWithIntent(intent)
        super.onNewIntent(intent)
    }

    /**
     * The || chain stops at the first handler that returns true, so each intent gets at most one
     * of them, and deepLinkTo runs only when all four decline. For example, action
     * GOTO_PLAYFRAGMENT with type TYPE_FM and id "12" is taken by linkToPlayFragment, and neither
     * fromNotificationBar nor deepLinkTo sees it.
     */
    private fun dealWithIntent(intent: Intent) {
        if (CollectedNotifyManager.onGetIntent(intent, this)
                || ShortcutJumpManager.onGetIntent(intent, this)
                || linkToPlayFragment(intent) || fromNotificationBar(intent)) {
            return
        }

        deepLinkTo(intent)
    }

    override fun onResume() {
        // Set before super.onResume so the flag is already true while fragments resume.
        MainActivity.isResumed = true
        super.onResume()
        SplashActivity.recordUsage("APP/MAIN_ACT_ONRESUME")
        pelrorioMgr.onActResume()
        // A positive startTime means the splash-to-main time has not been reported yet, and it is
        // reset to 0 so it is recorded only once. For example, startTime 1000 and now 1800 records
        // 800 ms; later resumes skip the block.
        if (CommonApplication.startTime > 0) {
            SplashActivity.recordUsageWithDuration("APP/DURATION_SPLASH_TO_MAIN_ACT", System.currentTimeMillis() - CommonApplication.startTime)
            CommonApplication.startTime = 0
        }
        PlayerProgressManager.onResume()
        // The listener is attached only while the activity is in the foreground, so the rate
        // dialog it may open never starts from a paused screen.
        PlayerDelegateMgr.setPlayerListener(onPlayerListener)
    }

    override fun onPause() {
        MainActivity.isResumed = false
        super.onPause()
        pelrorioMgr.onActPause()
        PlayerProgressManager.onPause()
        PlayerDelegateMgr.setPlayerListener(null)
        // Stores the time of each pause in SettingPref for other code to read.
        SettingPref.setTimeMainActPause(System.currentTimeMillis())
    }

    override fun onDestroy() {
        // Both pending requests are disposed here so their main-thread callbacks never open
        // screens or change the player after the activity is gone.
        super.onDestroy()
        pelrorioMgr.onActDestroy()
        playerBarMgr.destroy()
        if (disposable != null) {
            disposable!!.dispose()
        }
        topicDisposable?.dispose()
        // Clears the per-start played flag that onPlayerListener checks before offering the rate
        // dialog.
        PlayerDelegateMgr.resetHasPlayedSuccessfulCurrentStart()
        PlayerDelegateMgr.setPlayerListener(null)
        EventBus.getDefault().unregister(this)
        CollectTipManager.destory()
        ShortcutTipManager.destory()
        NotificationBarMgr.hideNotification(this)
    }

    private fun initViews() {
        drawer = findViewById(R.id.drawer_layout)
        playFragmentMgr = PlayFragmentMgr(this)
        playerBarMgr = PlayBarManager(this, findViewById(R.id.rl_root_play_bar), playFragmentMgr)
        rootView = findViewById(R.id.fl_root)
        // After the activity is recreated, the fragment manager restores HomeFragment itself;
        // loading it again only when none is found stops a second copy from stacking on the first.
        val localHomeFragment = findFragment(HomeFragment::class.java)
        LogUtils.logWarning(TG, "initViews $localHomeFragment")
        if (localHomeFragment == null) {
            loadRootFragment(R.id.fl_pages_container, HomeFragment())
        }
        // Every drawer entry below routes to onClick, which chooses by view id.
        findViewById<AppWallView>(R.id.app_wall).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_favorite).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_recent_play).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_suggest_station).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_search).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_settings).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_feedback).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_country_new).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_language_new).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_genre_new).setOnClickListener(this)

        shortCutWidgetRootView = findViewById(R.id.shortcut_root)
    }

    override fun onClick(v: View?) {
        // A null view or an id not listed here does nothing. Each branch opens its screen and
        // closes the drawer.
        when (v?.id) {
            R.id.ll_favorite -> {
                IntentNavigator.openFavorites(this)
                drawer.closeDrawer(GravityCompat.START)
            }
            R.id.ll_recent_play -> {
                startFragment(RecentHomeFragment())
                UsageRecorder.recordEvent("/APP/LEFTNAV_RECENT")
                drawer.closeDrawer(GravityCompat.START)
            }
            R.id.ll_suggest_station -> {
                IntentNavigator.openSuggestStation(this)
                drawer.closeDrawer(GravityCompat.START)
            }
            R.id.ll_settings -> {
                IntentNavigator.openSettings(this)
                UsageRecorder.recordEvent("/APP/LEFTNAV_SETTING")
                drawer.closeDrawer(GravityCompat.START)
            }
            R.id.ll_feedback -> {
                // The feedback item closes the drawer first, then shows a popup anchored to it
                // with two actions: the first opens the feeds privacy screen, the second sends
                // feedback by mail and records the event.
                drawer.closeDrawer(GravityCompat.START)
                FeedbackPopupHelper(this, drawer).showPop({ FeedsPrivacyHelper.getIns().showFeedsPrivacy() }, {
                    FeedbackUtils.sendFeedback(this@MainActivity, "support@mail.example", true)
                    UsageRecorder.recordEvent("/APP/LEFTNAV_FEEDBACK")
                })
            }
            R.id.ll_share -> {
                IntentNavigator.shareApp(this, resources.getString(R.string.share), resources.getString(R.string.app_share))
                UsageRecorder.recordEvent("/APP/LEFTNAV_SHARE")
                drawer.closeDrawer(GravityCompat.START)
            }
            R.id.tv_country_new -> {
                // Passes the country read in onCreate, not one looked up again at tap time.
                IntentNavigator.openCountrySelect(this, countryBean)
                drawer.closeDrawer(GravityCompat.START)
                UsageRecorder.recordEventWithValue("/APP/HOME_COUNTRY", "leftnav")
            }
            R.id.tv_language_new -> {
                IntentNavigator.openLanguageSelect(this)
                drawer.closeDrawer(GravityCompat.START)
                UsageRecorder.recordEventWithValue("/APP/HOME_LANGUAGE", "leftnav")
            }
            R.id.tv_genre_new -> {
                IntentNavigator.openGenres(this)
                drawer.closeDrawer(GravityCompat.START)
            }
        }
    }

    override fun showFMPlayFragment() {
        playFragmentMgr.showFMPlayFragment()
    }

    override fun showPodcastPlayFragment() {
        playFragmentMgr.showPodcastPlayFragment()
    }

    override fun hidePlayFragment() {
        playFragmentMgr.popPlayFragment()
    }

    override fun openDrawer() {
        drawer.openDrawer(GravityCompat.START)
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED closes the drawer and blocks swipes, but openDrawer can still open
     * it from code.
     */
    override fun enableDrawer(enable: Boolean) {
        if (!enable) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        }
    }

    override fun isEnterMaterialEnable(): Boolean {
        // Enter material counts as enabled whenever bbase returns a non-null material for it.
        val enter = bbase.material().enter()
        LogUtils.logWarning("sjh", "enter material = " + enter.material)
        return bbase.material().enter().material != null
    }

    override fun isExitMaterialEnable(): Boolean {
        // ExitGGHelper.lastEnable starts true, so this returns true until another class changes
        // it.
        return ExitGGHelper.isExitGGEnable()
    }

    override fun isAutoShowExitMaterial(): Boolean {
        return true
    }

    override fun exitMaterial(): AccountConfig.MaterialBean {
        return bbase.account().material.exit
    }

    override fun exitMaterialDelayLoadtime(): Int {
        // Time in milliseconds reported to the caller as the exit material's load delay.
        return 3000
    }

    override fun showPlayBar(show: Boolean) {
        // The play bar manager decides what to do with this flag; this activity only passes it on.
        playerBarMgr.setShouldShow(show)
    }

    override fun showStatusBar(show: Boolean) {
    }

    /**
     * The drawer can be swiped open only while the home page is in view.
     */
    override fun setHomeVisible(visible: Boolean) {
        enableDrawer(visible)
    }

    /**
     * The data URI is checked first: a radio_id there opens that station with default arguments
     * and returns true without reading extras. Otherwise an extras radio_id wins over episodes_id.
     * An id that stringToNumer turns into 0 counts as absent. For example, extras radio_id "7"
     * with play_immediately true opens station 7 and starts it at once.
     */
    private fun fromNotificationBar(intent: Intent): Boolean {
        var fromNotification = false
        if (intent.data != null) {
            val radioId = intent.data!!.getQueryParameter("radio_id")
            if (DeviceUtil.stringToNumer(radioId) != 0) {
                fmPlayFragmentDetail(radioId)
                return true
            }
        }
        if (intent.extras != null) {
            val radioId = intent.extras!!.getString("radio_id")
            val isPlayImmediately = intent.extras!!.getBoolean("play_immediately", false)
            val playSource = intent.extras!!.getString("play_source", PlaySource.OTHER.name)
            if (DeviceUtil.stringToNumer(radioId) != 0) {
                fmPlayFragmentDetail(radioId, isPlayImmediately, playSource)
                fromNotification = true
            } else {
                val episodesId = intent.extras!!.getString("episodes_id")
                if (DeviceUtil.stringToNumer(episodesId) != 0) {
                    podcastPlayFragmentDetail(episodesId)
                    fromNotification = true
                }
            }
        }

        return fromNotification
    }

    /**
     * FM and podcast lookups share the one disposable, so a new lookup of either kind cancels one
     * still in flight. Observable.just("") only triggers the chain; the station request runs in
     * the io-thread map and its result is handled on the main thread. Any exception, including an
     * id that parseInt rejects, reaches the error consumer and is only logged.
     */
    private fun fmPlayFragmentDetail(radio_id: String?, isPlayImmediately: Boolean = false, playSource: String = PlaySource.OTHER.name) {
        LogUtils.logDebug(TG, "取到radioId:" + radio_id + ", 立刻播放:" + isPlayImmediately)
        if (disposable != null) {
            disposable!!.dispose()
        }
        disposable = Observable.just("")
                .subscribeOn(Schedulers.io())
                .map { s -> ApiClient.getStationDetail(Integer.parseInt(radio_id!!)).request() }
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    if (it.isSuccessfull) {
                        // Start the player first when nothing is playing yet
                        if (!(PlayerDelegateMgr.isCurrentPlaying())) {
                            PlayerDelegateMgr.play("BY_USER")
                        }
                        // Only the first station in the response is used. With isPlayImmediately
                        // it is played and its record time reset; otherwise it just becomes the
                        // current media with the given source.
                        if (isPlayImmediately) {
                            PlayerDelegateMgr.playAndResetRecordTime(it.data[0], playSource)
                        } else {
                            PlayerDelegateMgr.setCurrentMediaAndSource(it.data[0], playSource)
                        }

                        // The play fragment is shown only for a successful response; a failed one
                        // is logged and the screen stays as it is.
                        showFMPlayFragment()
                    } else {
                        LogUtils.logDebug(TG, "搜索失败")
                    }

                }.subscribe({}, { LogUtils.logDebug(TG, "搜索失败 $it") })
    }

    private fun podcastPlayFragmentDetail(episodes_id: String?) {
        if (disposable != null) {
            disposable!!.dispose()
        }
        // Same pattern as the station lookup: the request runs on the io thread, the result is
        // applied on the main thread, and errors are only logged.
        disposable = Observable.just("")
                .subscribeOn(Schedulers.io())
                .map {
                    val requester = EpisodeDetailRequester()
                    requester.idEpisode = DeviceUtil.stringToLong(episodes_id)
                    requester.request()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    if (it.isSuccessfull && (it.data != null)) {
                        // When the podcast has a logo it replaces the episode's own logo before
                        // the episode becomes current, so the player shows the podcast's artwork.
                        if (!TextUtils.isEmpty(it.data.podcast.logo)) {
                            it.data.logo = it.data.podcast.logo
                        }
                        PlayerDelegateMgr.setCurrentEpisode(it.data, PlaySource.OTHER.name)
                        showPodcastPlayFragment()
                    } else {
                        LogUtils.logDebug(TG, "搜索失败")
                    }
                }.subscribe({}, { LogUtils.logDebug(TG, "搜索失败 $it") })
    }

    private fun deepLinkTo(i: Intent) {
        LogUtils.logWarning(TG, "deepLinkTo消费inten")
        var uri: Uri? = null
        // On first launch the app-link target from bbase is used and the intent's own data is
        // ignored; after that only the intent data is read.
        if (FirstLaunchPrefs.isFirstLaunch()) {
            uri = bbase.applink().targetUri
        } else {
            uri = i.data
        }
        if (uri != null) {
            val type = uri.getQueryParameter("type")
            if (!TextUtils.isEmpty(type) && type != null) {
                // Talk, News and Sports need the topic list from the server to find their entry,
                // while Music opens its topic at once by id and title. Any other type value falls
                // through to the extras checks below.
                when (type) {
                    "Talk" -> {
                        loadSecondTopicBean(DEEPLINK_TALK)
                        return
                    }
                    "News" -> {
                        loadSecondTopicBean(DEEPLINK_NEWS)
                        return
                    }
                    "Sports" -> {
                        loadSecondTopicBean(DEEPLINK_SPORTS)
                        return
                    }
                    "Music" -> {
                        loadFirstTopicBean(DEEPLINK_MUSIC, MUSIC)
                        return
                    }
                }
            }
        }
        // Only the first matching extras case acts, in this order: topic_id, country_id with
        // country_name, language_code with language_name, playlist_id with fm_category_title,
        // podcast_category_id with its name, and podcast_id. For example, topic_id "0" with
        // country_id "5" and a country_name opens country 5's station list in the device language.
        if (i.extras != null) {
            val topicId = i.extras!!.getString("topic_id")
            if (DeviceUtil.stringToNumer(topicId) != 0) {
                loadSecondTopicBean(DeviceUtil.stringToNumer(topicId))
            } else {
                val countryId = i.extras!!.getString("country_id")
                if (DeviceUtil.stringToNumer(countryId) != 0 && !TextUtils.isEmpty(i.extras!!.getString("country_name"))) {
                    IntentNavigator.openStationList(this, DeviceUtil.stringToNumer(countryId), DeviceUtil.getLanguage(), "Country", i.extras!!.getString("country_name"))
                    LogUtils.logDebug(TG, "跳转到国家列表")
                } else if (!TextUtils.isEmpty(i.extras!!.getString("language_code")) && !TextUtils.isEmpty(i.extras!!.getString("language_name"))) {
                    // A language list uses the user's country id, while a country list above uses
                    // the device language.
                    IntentNavigator.openStationList(this, DeviceUtil.getCountryIdByUser(), i.extras!!.getString("language_code"), "Language", i.extras!!.getString("language_name"))
                    LogUtils.logDebug(TG, "跳转到语言列表")
                } else {
                    val playlistId = i.extras!!.getString("playlist_id")
                    if (!TextUtils.isEmpty(i.extras!!.getString("fm_category_title")) && DeviceUtil.stringToNumer(playlistId) != 0) {
                        IntentNavigator.openPlaylist(this, i.extras!!.getString("fm_category_title"), DeviceUtil.stringToNumer(playlistId))
                        LogUtils.logDebug(TG, "跳转到专题界面")
                    } else {
                        val podcastCategoryId = i.extras!!.getString("podcast_category_id")
                        if (!TextUtils.isEmpty(i.extras!!.getString("podcast_category_name")) && DeviceUtil.stringToNumer(podcastCategoryId) != 0) {
                            IntentNavigator.openPodcastCategory(this, i.extras!!.getString("podcast_category_name"), DeviceUtil.stringToNumer(podcastCategoryId))
                            LogUtils.logDebug(TG, "channel分类界面")
                        } else {
                            val podcastId = i.extras!!.getString("podcast_id")
                            if (DeviceUtil.stringToNumer(podcastId) != 0) {
                                IntentNavigator.openPodcastDetail(this, DeviceUtil.stringToNumer(podcastId), "DEEP_LINK")
                                LogUtils.logDebug(TG, "channel详情界面")
                            }
                        }


                    }
                }

            }
        }

    }

    /**
     * Returns true only when Top 100 opened or an FM or podcast detail request was started. The
     * random FM branch never returns true, so that intent still goes on to fromNotificationBar and deepLinkTo.
     */
    private fun linkToPlayFragment(intent: Intent): Boolean {
        // An intent with no action always returns false here.
        if (intent.action != null) {
            if (ACT_TOP100 == intent.action) {
                findOrCreateFragment(Top100Fg::class.java)
                return true
            } else if (ACT_GOTO_MUSIC_GENRE == intent.action) {
                loadFirstTopicBean(DEEPLINK_MUSIC, MUSIC)
                return true
            } else if (ACT_GOTO_PLAYFRAGMENT == intent.action) {
                val type = intent.getStringExtra("type")
                val id = intent.getStringExtra("id")

                if (TYPE_RANDOM_FM == type && !TextUtils.isEmpty(id)) {
                    // The station lookup starts only when the top fragment is not a
                    // RandomFMPagerFg; either way this branch falls to the final return.
                    if (topFragment !is RandomFMPagerFg) {
                        fmPlayFragmentDetail(id)
                    }

                } else if (TYPE_FM == type && !TextUtils.isEmpty(id)) {
                    fmPlayFragmentDetail(id)
                    return true
                } else if (TYPE_PODCAST == type && !TextUtils.isEmpty(id)) {
                    podcastPlayFragmentDetail(id)
                    LogUtils.logDebug(TG, "id:$id")
                    return true
                }
            }
        }
        return false
    }

    private fun loadFirstTopicBean(topicId: Int, title: String) {
        // No network call: the topic opens straight from the given id and title.
        IntentNavigator.openTopic(this, topicId, title)
    }

    /**
     * Uses its own disposable, so a topic lookup never cancels a station or episode lookup, and a
     * newer topic lookup cancels an older one.
     */
    private fun loadSecondTopicBean(topicId: Int) {
        topicDisposable?.dispose()
        topicDisposable = Observable.just("")
                .subscribeOn(Schedulers.io())
                .map {
                    val requester = TopicsRequester.create()
                    requester.request()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<TopicsBean> {
                    override fun accept(topicsBean: TopicsBean) {
                        handleTopics(topicsBean)
                    }

                    // Opens the first entry whose topic_id equals the requested id and stops
                    // there; a failed response or no match opens nothing.
                    private fun handleTopics(bean: TopicsBean) {
                        if (bean.isSucessful) {
                            for (b in bean.result) {
                                if (b.topic_id == topicId) {
                                    IntentNavigator.openTopicDetail(this@MainActivity, b)
                                    break
                                }
                            }
                        }
                    }
                }, Consumer<Throwable> { LogUtils.logDebug(TG, "topics request failed $it") })
    }

    override fun onBackPressedSupport() {
        val fragmentListSize = supportFragmentManager.backStackEntryCount

        // With more than one back-stack entry the top fragment is popped; only at the last page
        // does back leave the app or ask for a second press.
        if (fragmentListSize > 1) {
            popFragment()
        } else {
            // While audio is playing or loading, go to the home screen instead of exiting
            if (PlayerDelegateMgr.isPlaying() or PlayerDelegateMgr.isRequestingStreamUrl()) {
                val intent = Intent("android.intent.action.MAIN")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addCategory("android.intent.category.HOME")
                startActivity(intent)
            } else if (System.currentTimeMillis() - firstPressBackTime > 2000) {
                Toast.makeText(this, "Back again to exit", Toast.LENGTH_SHORT).show()
                firstPressBackTime = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - firstPressBackTime <= 2000) {
                firstPressBackTime = 0
                super.onBackPressedSupport()
            }
        }
    }

    private var disposable: Disposable? = null
    private var topicDisposable: Disposable? = null
    /**
     * 0 means no first press is pending, so the next press at the root always shows the toast.
     */
    private var firstPressBackTime: Long = 0L
    private var shortCutWidgetRootView: ContainShortCutView? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onShowShortcutTipEvent(e: OnShowShortcutTipEvent) {
        // The shortcut is shown only when the event carries both a station and an animation
        // manager; otherwise the event is ignored.
        if (e.fmAnimateManager != null && e.station != null) {
            shortCutWidgetRootView?.setShortCutWidget(e.station, e.fmAnimateManager)
            shortCutWidgetRootView?.showShortCut()
        }
    }

    /**
     * A language picked in LanguagePickFg becomes the lists' language, and the home reloads in it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPickLanguage(language: LanguageBean.DataBean) {
        // A null language code is stored as an empty string, and then OnChangeMccEvent is posted
        // to the other subscribers.
        SettingPref.userLanguageCode = language.code ?: ""
        EventBus.getDefault().post(OnChangeMccEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeStatusBarColor(event: ChangeStatusBarColorEvent) {
        // Lets any page set the status bar color through an event, with the same light-style flag
        // used in onCreate.
        StatusBarCompat.setStatusBarColor(this, event.color, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeGGStateEvent(event: OnChangeGGStateEvent) {

    }

    /**
     * When pausing begins, the rate dialog is offered only if a play succeeded during this start
     * and no ad from pelrorioMgr is showing.
     */
    val onPlayerListener = object : PlayerDelegateMgr.IOnPlayerListener {
        override fun onBeginDoPause(mediaData: BaseMediaData?) {
            if (PlayerDelegateMgr.hasPlayedSuccessfulCurrentStart) {
                if (!(pelrorioMgr.admanVisible())) {
                    RateGuide().maybeShowRateDialog(this@MainActivity)
                }
            }
        }
    }


    /**
     * Public and kept current by the drawer listener added in onCreate; it starts true because the
     * drawer starts closed.
     */
    var isDrawerClose: Boolean = true

    private var rootView: View? = null
    private var countryBean: CountryBean.DataBean? = null

    private lateinit var drawer: DrawerLayout
    private var lvLeftMenu: ListView? = null
    private var leftMenuAdapter: DrawerMenuAdapter? = null

    companion object {
        /**
         * Log tag used for this activity's log lines.
         */
        const val TG = "vz-MainActivity"

        /**
         * Builds an explicit intent whose action linkToPlayFragment matches, so the activity opens
         * Top100Fg when it is delivered.
         */
        fun createTop100Intent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.action = ACT_TOP100
            return intent
        }

        val ACT_TOP100 = "TOP100"

        const val ACT_GOTO_MUSIC_GENRE = "GOTO_MUSIC_GENRE"

        const val ACT_GOTO_PLAYFRAGMENT = "GOTO_PLAYFRAGMENT"

        const val TYPE_RANDOM_FM = "TYPE_RANDOM_FM"

        const val TYPE_FM = "TYPE_FM"

        const val TYPE_PODCAST = "TYPE_PODCAST"

        /**
         * The first three ids are compared with topic_id values in the topic list by
         * loadSecondTopicBean; DEEPLINK_MUSIC is passed to openTopic directly with the MUSIC
         * title.
         */
        const val DEEPLINK_NEWS = 110

        const val DEEPLINK_SPORTS = 117

        const val DEEPLINK_TALK = 96

        const val DEEPLINK_MUSIC = 93

        const val MUSIC = "Music"

        /**
         * True from onResume to onPause and read from outside through getIsResumed.
         */
        private var isResumed = false

        fun getIsResumed(): Boolean {
            return isResumed
        }
    }

    /**
     * lastEnable starts true and is public, so other code can turn the exit material on or off;
     * isExitGGEnable returns it unchanged.
     */
    object ExitGGHelper {
        var lastEnable: Boolean = true
        fun isExitGGEnable(): Boolean {
            return lastEnable
        }
    }
}
