/*
 * Shows a recommended-podcast screen made of a category section and a paged podcast list, both fed
 * into one PodcastRecommendAdapter. The list's first page goes through requestDelegate's
 * head-request callbacks and later pages through its more-request callbacks; both call the shared
 * requester, and the scroll listener asks that same requester whether more pages remain.
 * Categories are fetched separately with RxJava on an io thread and delivered on the main thread.
 * The noPodcastList and noCategory flags record which section still needs loading, and a
 * server-change event rebuilds the requester and reloads both sections. Views, widgets, the
 * EventBus registration and the category subscription are set up in onCreateView and released in
 * onDestroyView.
 */
package com.fm.fragment.podcast

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fm.adapter.listener.UpwardScrollListener
import com.fm.adapter.podcast.PodcastRecommendAdapter
import com.fm.bean.podcast.PodcastBean
import com.fm.event.OnChangeServerEvent
import com.fm.fragment.SuperFg
import com.fm.intent.IntentNavigator
import com.fm.manager.OnHeadRequestListener
import com.fm.manager.OnMoreRequestListener
import com.fm.manager.RequestDelegate
import com.fm.net.CategoryRequester
import com.fm.net.RequestResultBean
import com.fm.net.podcast.PodcastPageListRequest
import com.fm.net.podcast.PodcastRequestFactory
import com.fm.widget.ListTailWidget
import com.fm.widget.ReloadWidget
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.utils.LogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PodcastRecommendFragment : SuperFg() {
    private var rvPodcastList: RecyclerView? = null
    private val requestDelegate = RequestDelegate<RequestResultBean<List<PodcastBean>>>()
    /**
     * Shared by the head request, which resets its offset, the more request, which asks for the
     * next page, and the scroll listener's hasMorePage checks; loadAll swaps in a fresh instance,
     * so paging state lives here.
     */
    private var requester: PodcastPageListRequest = PodcastRequestFactory.create()
    private var reloadWidget: ReloadWidget? = null
    private var listTailWidget: ListTailWidget? = null
    /**
     * Built at the start of onCreateView, because initViews attaches it to the RecyclerView and
     * initData wires listeners onto its category and normal sub-adapters.
     */
    private lateinit var podcastAdapter: PodcastRecommendAdapter
    /**
     * True means the list needs loading. onShowToUser loads it again while it is true.
     */
    private var noPodcastList: Boolean = true
    private var disposableCategory: Disposable? = null
    /**
     * Same role as noPodcastList for the category section: cleared when a category load starts,
     * set back to true when that load returns no items.
     */
    private var noCategory = true
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        podcastAdapter = PodcastRecommendAdapter()
        podcastAdapter.initAdapter(this)
        val rootView = inflater.inflate(R.layout.fg_podcast_recommend, container, false)
        initViews(rootView)
        initData()
        // Registration here is paired with the unregister in onDestroyView, so events arrive only
        // while the views and widgets exist.
        EventBus.getDefault().register(this)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter and nulling the widgets lets the destroyed view hierarchy be
        // released while the fragment itself may live on.
        rvPodcastList?.adapter = null
        rvPodcastList = null
        EventBus.getDefault().unregister(this)
        requestDelegate.destroy()
        reloadWidget = null
        listTailWidget = null
        // Disposing stops a pending category result from reaching the adapter after its views are
        // gone.
        disposableCategory?.dispose()
    }

    private fun initViews(rootView: View) {
        val reloadView = rootView.findViewById<View>(R.id.root_reload)
        reloadWidget = ReloadWidget(this, reloadView)
        reloadWidget?.setOnReloadListener {
            tryRequest()
        }
        val tailView = rootView.findViewById<View>(R.id.list_tail)
        listTailWidget = ListTailWidget(this, tailView)
        // Loads the next page once the list is scrolled to its end
        val scrollListener = UpwardScrollListener {
            if (requester.hasMorePage()) {
                tryMoreRequest()
            }
        }
        // Scrolling up hides the tail. Reaching the bottom shows loading or end, depending on
        // whether more pages remain.
        scrollListener.upScrollListener = { listTailWidget?.hide() }
        scrollListener.bottomReachedListener = {
            if (requester.hasMorePage()) {
                listTailWidget?.showLoading()
            } else {
                listTailWidget?.showEnd()
            }
        }
        rvPodcastList = rootView.findViewById(R.id.rv_podcast_recommend)
        rvPodcastList?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = podcastAdapter
            it.addOnScrollListener(scrollListener)
        }
    }

    private fun initData() {
        requestDelegate.setHeadRequestListener(object : OnHeadRequestListener<RequestResultBean<List<PodcastBean>>> {
            override fun onHeadRequestBegin() {
                // Cleared when the load begins, so onShowToUser does not start another head
                // request while this one runs; onHeadRequestFailed sets it back to true.
                noPodcastList = false
                reloadWidget?.showLoading()
                listTailWidget?.hide()
            }

            override fun onDoHeadRequest(): RequestResultBean<List<PodcastBean>> {
                // Without the reset, a refresh after scrolling would fetch from the current page
                // offset instead of the first page.
                requester.resetOffsetOfPage()
                return requester.request()
            }

            override fun onHeadRequestResult(result: RequestResultBean<List<PodcastBean>>): Boolean {
                return result.isSuccessfull
            }

            override fun onHeadRequestSuccess(result: RequestResultBean<List<PodcastBean>>) {
                reloadWidget?.hide()
                LogUtils.logDebug(TG, "列表数据：" + result.data)
                // Replaces the list content with the first page, whereas onMoreRequestSuccess
                // appends to it.
                podcastAdapter.setPodcastRecommendData(result.data)
            }

            override fun onHeadRequestFailed(result: RequestResultBean<List<PodcastBean>>) {
                reloadWidget?.showReload()
                noPodcastList = true
            }
        })

        requestDelegate.setMoreRequestListener(object : OnMoreRequestListener<RequestResultBean<List<PodcastBean>>> {
            override fun onMoreRequestResult(result: RequestResultBean<List<PodcastBean>>): Boolean {
                return result.isSuccessfull
            }

            override fun onDoMoreRequest(): RequestResultBean<List<PodcastBean>> {
                return requester.requestNextPage()
            }

            override fun onMoreRequestSuccess(result: RequestResultBean<List<PodcastBean>>) {
                listTailWidget?.hide()
                // The page is appended to the inner normal-podcast adapter, but
                // notifyDataSetChanged is called on the outer adapter, since that is the one
                // attached to the RecyclerView.
                podcastAdapter.getNormalPodcastAdapter().addList(result.data)
                podcastAdapter.notifyDataSetChanged()
            }
        })
        podcastAdapter.getPodcastCategoryAdapter().setOnTitleClickListener { position, item ->
            val act = getMainAct()
            if (act != null) {
                IntentNavigator.ShareIntentHelper.openByTitle(act, item)
            }

        }
        podcastAdapter.getPodcastCategoryAdapter().setOnCategoryClickListener { item, position ->
            val act = getMainAct()
            // Clicks on items without a category name open nothing.
            if (act != null && item != null && !TextUtils.isEmpty(item.category_name)) {
                IntentNavigator.ShareIntentHelper.openCategory(act, item.category_name, item.category_id)
            }
        }
        podcastAdapter.getNormalPodcastAdapter().onItemClickListener = { position, item ->
            val act = getMainAct()
            if (act != null) {
                // item is nullable here, so podcast_id may be passed on as null.
                IntentNavigator.ShareIntentHelper.openPodcast(act, item?.podcast_id,"TOP_CHANNEL")
            }
        }
        // The category section's "more" action reloads the categories rather than navigating away.
        podcastAdapter.getPodcastCategoryAdapter().setOnMoreListener {
            if (getMainAct() != null) {
                loadPodcastCategory()
            }
        }

    }
    /**
     * MAIN delivery lets loadAll touch widgets and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeServer(e: OnChangeServerEvent) {
        loadAll()
    }

    private fun loadAll() {
        // A new requester starts paging from scratch, so pages from the old server are not
        // continued.
        requester = PodcastRequestFactory.create()
        tryRequest()
        loadPodcastCategory()
    }

    override fun onShowToUser() {
        super.onShowToUser()
        // Each flag is true only before the first load or after its section came back empty or
        // failed, so showing the page again refetches only that section, not data already on screen.
        if (noPodcastList) {
            tryRequest()
        }
        if (noCategory) {
            loadPodcastCategory()
        }
    }

    private fun tryRequest() {
        requestDelegate.tryHeadRequest()
    }

    private fun tryMoreRequest() {
        requestDelegate.tryMoreRequest()
    }

    private fun loadPodcastCategory() {
        noCategory = false
        // The single item only triggers the map step, which runs the blocking category request on
        // an io thread; subscribe then receives the result on the main thread. Each call
        // overwrites disposableCategory, and onDestroyView disposes whichever subscription it
        // holds last.
        disposableCategory = Observable.just("")
                .subscribeOn(Schedulers.io())
                .map { CategoryRequester.createPodcastCategory().request() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Only a non-null list with at least one entry is shown. A list with size 0
                    // takes the else branch: the section is cleared and noCategory becomes true
                    // again, so the next onShowToUser retries.
                    if (it.result != null && it.result!!.size > 0) {
                        podcastAdapter.setPodcastCategoryData(it.result)
                    } else {
                        podcastAdapter.setPodcastCategoryData(null)
                        noCategory = true
                    }
                }

    }

    companion object {
        /**
         * Log tag used in the head-request success log.
         */
        const val TG = "PodcastRecommendFragment"
    }


}
