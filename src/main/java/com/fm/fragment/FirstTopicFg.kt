/*
 * Shows a titled two-column grid of sub-topics, loaded by a request that subclasses supply through
 * createRequester. A tapped entry is handed to their intentToList. onCreateView reads the topic
 * name, builds the title bar, grid and reload widget, then calls load, which either fills the
 * adapter or switches the widget to its retry state, whose listener calls load again. The request
 * in flight lives in disposable, which is disposed on each new load and in onDestroyView.
 */
package com.fm.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fm.adapter.SecondTopicRVAdapter
import com.fm.bean.FirstTopicsBean
import com.fm.bean.TopicsBean
import com.fm.delegate.TitleBar
import com.fm.net.FirstTopicRequester
import com.fm.widget.ReloadWidget
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

abstract class FirstTopicFg : BaseSupportFragment() {

    private var rvSecondTopics: RecyclerView? = null
    /**
     * Set only in onCreateView, so getAdditionalPageInfo must not run before it; a missing
     * argument gives an empty name.
     */
    private lateinit var name: String
    private var reloadWidget: ReloadWidget? = null
    /**
     * Created once per fragment instance, so it outlives a destroyed view; each successful load
     * replaces its items wholesale.
     */
    private val adapterSecondTopics = SecondTopicRVAdapter(this)
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? = inflater.inflate(R.layout.fg_second_topic, container, false).also {
        name = arguments?.getString(KEY_TOPIC_NAME, "") ?: ""
        initView(it)
        initData()
    }

    override fun getAdditionalPageInfo(): MutableMap<String, String> = HashMap<String, String>().also {
        it["TOPIC_NAME"] = name
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A pending request is disposed, so its callback never runs after the view is gone; the
        // next onCreateView loads again.
        disposable?.dispose()
        rvSecondTopics = null
        reloadWidget = null
    }

    private fun initView(rootView: View) {
        TitleBar(rootView, this)
                .setTitle(name)
                .showBackButton()
                .build()

        rvSecondTopics = rootView.findViewById(R.id.rv_second_topic)
        rvSecondTopics!!.adapter = adapterSecondTopics
        rvSecondTopics!!.layoutManager = GridLayoutManager(context, 2)
        // Navigation runs before the event is recorded; the callback's second argument is ignored.
        adapterSecondTopics.onSecondTopicClick = { bean, _ ->
            intentToList(bean)
            val param = HashMap<String, String>().also {
                it["NAME"] = bean.category_name
                it["LOCATION"] = "ALL"
            }
            UsageRecorder.recordEventWithParams("/APP/BROWSE_CLICK", param)
        }

        val rootReload = rootView.findViewById<View>(R.id.root_reload)
        reloadWidget = ReloadWidget(this, rootReload).also { it.setOnReloadListener { load() } }
    }

    private fun initData() {
        load()
    }

    fun load() {
        showLoading()
        // The request blocks, so it runs on the io scheduler and the result is handled on the main thread
        disposable?.dispose()
        // The emitted empty string only starts the chain, and map discards it. Disposing the
        // previous subscription first stops an older response from overwriting a newer one on
        // repeated reloads.
        disposable = Observable.just("")
                .subscribeOn(Schedulers.io())
                .map { createRequester().request() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ topics ->
                    if (topics.isSucessfull) {
                        showTopics(topics.result)
                    } else {
                        showReload()
                    }
                }, { showReload() })
    }

    private fun showLoading() {
        // These helpers do nothing once onDestroyView has cleared reloadWidget.
        reloadWidget?.showLoading()
    }

    private fun showReload() {
        reloadWidget?.showReload()
    }

    private fun showTopics(list: List<TopicsBean.ResultBean.TopCategoriesBean>) {
        reloadWidget?.hide()
        adapterSecondTopics.items = list
    }

    /**
     * The request whose FirstTopicsBean fills the grid.
     */
    abstract fun createRequester(): FirstTopicRequester

    /**
     * Receives the tapped category; what it opens is left to the subclass.
     */
    abstract fun intentToList(bean: TopicsBean.ResultBean.TopCategoriesBean)

    companion object {
        const val TG = "vz-FirstTopicFg"
        const val KEY_TOPIC_NAME = "topic_name"
    }

}
