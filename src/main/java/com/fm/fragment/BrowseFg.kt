/*
 * Shows a screen listing radio topics, loaded off the main thread and redrawn on the main thread,
 * with a loading or retry panel shown in place of the list while there is nothing to show.
 * onCreateView builds the title bar, list and retry panel, then attaches the adapter, wires its
 * click callbacks and starts the first load before registering for AddressEvent, which triggers a
 * new load. Clicks and, on teardown, list items up to the last visible one are reported to
 * UsageRecorder. onDestroyView reports, releases the views, cancels any pending load and
 * unregisters.
 */
package com.fm.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fm.adapter.TopicsRVAdapter
import com.fm.adapter.listener.MyRcvScollListener
import com.fm.bean.TopicsBean
import com.fm.delegate.TitleBar
import com.fm.event.AddressEvent
import com.fm.intent.IntentNavigator
import com.fm.net.TopicsRequester
import com.fm.util.AssertHelper
import com.fm.view.TracerRecyclerView
import com.fm.widget.ReloadWidget
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import com.evrelia.common.utils.LogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BrowseFg : BaseSupportFragment() {

    private val TAG = "xx-BrowseFg"

    private var rcView: TracerRecyclerView? = null

    private var adapterTopics: TopicsRVAdapter? = null


    /**
     * Holds the pending topics load so that a newer load or teardown can cancel it.
     */
    private var disposable: Disposable? = null

    private var reloadWidget: ReloadWidget? = null

    companion object {

        private const val KEY_SHOW_TITLE = "SHOW_TITLE"

        /**
         * The flag stored here is read back by isShowTitle, so a fragment built without arguments
         * still shows its title.
         */
        fun newInstance(showTitle: Boolean = true): BrowseFg {
            val fg = BrowseFg()
            val args = Bundle()
            args.putBoolean(KEY_SHOW_TITLE, showTitle)
            fg.arguments = args
            return fg
        }
    }

    /**
     * Created once per fragment instance, so the same listener is added again each time the view
     * is rebuilt.
     */
    private val scrollListener = MyRcvScollListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fg_browse, container, false)
        initViews(view)
        initData(inflater)
        EventBus.getDefault().register(this)
        return view
    }

    /**
     * countShowItem must run before rcView and adapterTopics are nulled, because it reads the
     * layout manager and the adapter list.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countShowItem()
        rcView?.adapter = null
        rcView = null
        adapterTopics = null
        reloadWidget = null
        disposable?.dispose()
        disposable = null

        EventBus.getDefault().unregister(this)
    }

    // Records every topic that is currently visible in the list
    private fun countShowItem() {
        // When the list is empty, findLastVisibleItemPosition returns -1, so the range 0..-1 is
        // empty and nothing is recorded.
        val lManagerLinear = rcView?.layoutManager as LinearLayoutManager
        val lastPos = lManagerLinear.findLastVisibleItemPosition()
        for (i in 0..lastPos) {
            val name = adapterTopics?.list?.get(i)?.name
            UsageRecorder.recordEventWithValue("/APP/BROWSE_TOPIC_SHOW", name)
            LogUtils.logDebug(TAG, "可见的分类：${adapterTopics?.list?.get(i)?.name}")
        }

    }

    private fun initViews(v: View) {
        TitleBar(v, this)
                .setTitleViewVisible(R.id.root_tittle_page, isShowTitle())
                .setTitle(R.string.genre)
                .build()
                .show()

        val rootReload: View = v.findViewById(R.id.root_reload)
        reloadWidget = ReloadWidget(this, rootReload).apply {
            setOnReloadListener {
                load()
            }
        }

        rcView = v.findViewById(R.id.rcv_browser)
        rcView!!.addOnScrollListener(scrollListener)
        rcView!!.layoutManager = LinearLayoutManager(context)
        rcView!!.setTracerListener(object : TracerRecyclerView.TracerListener {
            override fun onFirstCompletelyVisibleChanged(position: Int) {
                LogUtils.logDebug(TAG, "onRecyclerViewTracerScrolled $position")
            }

            override fun onLastVisibleChanged(lastPosition: Int) {

            }

            override fun onDetached(position: Int) {
                LogUtils.logDebug(TAG, "onRecyclerViewTracerScrolled $position $isHidden")
            }
        })
    }

    private fun initData(inflater: LayoutInflater) {
        adapterTopics = TopicsRVAdapter(inflater, this)
        rcView!!.adapter = adapterTopics
        // A topic click opens its detail screen and records its category name, with LOCATION fixed
        // to HOME.
        adapterTopics!!.lSecondTopic = { topic, _ ->
            IntentNavigator.startActivty2Detail(mainActivity, topic)

            val map = HashMap<String, String>()
            map["NAME"] = topic.category_name
            map["LOCATION"] = "HOME"
            UsageRecorder.recordEventWithParams("/APP/BROWSE_CLICK", map)
        }
        // A topic_id of zero or less is rejected before any event is recorded or screen opened.
        adapterTopics!!.lMoreClick = setLMoreClick@{ bean, _, isList ->

            if (bean.topic_id <= 0) {
                AssertHelper.fail()
                return@setLMoreClick
            }
            UsageRecorder.recordEventWithValue("/APP/BROWSE_TOPIC_CLICK", bean.name)
            // Copying to a local val lets the null check smart-cast it for the navigation calls
            // below.
            val mainActivity = mainActivity
            if (mainActivity != null) {
                // isList goes straight to the genre list; otherwise only a topic named exactly
                // "Music" does, and any other name opens topic detail, so isList false with
                // "Music" still reaches the genre list.
                if (isList) {
                    IntentNavigator.startActivity2GenreList(mainActivity, bean.topic_id, bean.name)
                    LogUtils.logDebug(TAG, "${bean.topic_id}  ${bean.name}")
                } else {
                    if (bean.name == "Music") {
                        IntentNavigator.startActivity2GenreList(mainActivity, bean.topic_id, bean.name)
                        LogUtils.logDebug(TAG, "${bean.topic_id}  ${bean.name}")
                    } else {
                        IntentNavigator.startActivity2TopicDetail(mainActivity, bean)
                        LogUtils.logDebug(TAG, "${bean.topic_id}  ${bean.name}")
                    }
                }
            }
        }

        load()
    }

    /**
     * Ignores the string it receives and runs the topics request synchronously, so the
     * Observable.just value serves only to start the chain.
     */
    private object TopicsMapper : Function<String, TopicsBean> {
        override fun apply(t: String): TopicsBean = TopicsRequester.create().request()
    }

    private fun load() {
        showLoading()
        // The request runs inside map, after subscribeOn, so it stays off the main thread.
        // observeOn then brings the result back to the main thread before any view is touched.
        // A load still pending is disposed, so only the latest result reaches the list.
        disposable?.dispose()
        // An exception thrown by the request reaches the error callback, so network failures and
        // unsuccessful replies both end in showReload.
        disposable = Observable.just("")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(TopicsMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ topicsInfo ->
                    if (topicsInfo.isSucessful) {
                        showTopics(topicsInfo.result)
                    } else {
                        showReload()
                    }
                }, { showReload() })
    }

    /**
     * Delivery on the main thread matters because load calls showLoading, which changes views;
     * registration lasts only from onCreateView to onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeCountry(event: AddressEvent) {
        load()
    }

    private fun showLoading() {
        // The list stays hidden until showTopics; showReload does not show it again.
        rcView?.visibility = View.INVISIBLE
        reloadWidget?.showLoading()
    }

    private fun showTopics(list: List<TopicsBean.ResultBean>) {
        rcView?.visibility = View.VISIBLE
        reloadWidget?.hide()
        // Replaces the adapter's whole list with the fresh result.
        adapterTopics?.list = list
    }

    private fun showReload() {
        reloadWidget?.showReload()
    }

    private fun isShowTitle(): Boolean {
        val args = arguments
        // Missing arguments or a missing key both count as showing the title.
        return args?.getBoolean(KEY_SHOW_TITLE, true) ?: true
    }

}
