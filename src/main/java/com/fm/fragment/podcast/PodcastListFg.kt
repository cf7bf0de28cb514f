/*
 * Shows a paged list of podcasts for one category, whose id and title come in through the
 * arguments Bundle built by newFg. onCreateView reads those arguments, builds the views and
 * listeners in initView, then registers request callbacks and starts the first page in initData.
 * RequestDelegate runs two kinds of request on the shared requester: a head request that resets
 * the page offset and replaces the adapter list, and a more request that fetches the next page and
 * appends it. Scroll callbacks ask for more pages while requester reports them, and the show*
 * helpers switch between the list, the reload widget and the empty widget.
 */
package com.fm.fragment.podcast

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.fm.adapter.listener.UpwardScrollListener
import com.fm.adapter.podcast.NormalPodcastAdapter
import com.fm.bean.podcast.PodcastBean
import com.fm.bean.podcast.PodcastSource
import com.fm.delegate.TitleBar
import com.fm.fragment.BaseSupportFragment
import com.fm.intent.IntentNavigator
import com.fm.manager.OnHeadRequestListener
import com.fm.manager.OnMoreRequestListener
import com.fm.manager.RequestDelegate
import com.fm.net.RequestResultBean
import com.fm.net.podcast.PodcastPageListRequest
import com.fm.net.podcast.PodcastRequestFactory
import com.fm.widget.ListTailWidget
import com.fm.widget.ReloadWidget
import com.fm.widget.SearchEmptyWidget
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder

class PodcastListFg : BaseSupportFragment() {
    private var categoryId = 0
    private var categoryTitle: String? = null
    private var episodeRecyclerView: RecyclerView? = null
    private var scrollL: UpwardScrollListener? = null
    /**
     * Assigned in initView; initData and onDestroyView use it, so initView must run first.
     */
    private lateinit var normalPodcastAdapter: NormalPodcastAdapter
    /**
     * Holds the paging offset for both head and more requests, so every page for this fragment
     * goes through this one object.
     */
    private lateinit var requester: PodcastPageListRequest
    private var reloadWidget: ReloadWidget? = null
    private var emptyWidget: SearchEmptyWidget? = null
    private var listTailWidget: ListTailWidget? = null
    private val requestDelegate: RequestDelegate<RequestResultBean<List<PodcastBean>>> = RequestDelegate()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no arguments the id falls back to 0 and the title stays null.
        categoryId = arguments?.getInt(CATEGORY_ID) ?: 0
        categoryTitle = arguments?.getString(CATEGORY_TITLE)

        val rootView = inflater.inflate(R.layout.fg_episode_list, container, false)
        // Order matters: the callbacks registered in initData call requester and
        // normalPodcastAdapter, which initView assigns, and initData ends by starting a request.
        initView(rootView)
        initData()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter and drops the view-bound widgets and listener, and calls destroy on
        // the delegate.
        episodeRecyclerView?.adapter = null
        episodeRecyclerView = null
        scrollL = null
        normalPodcastAdapter.setList(null)
        reloadWidget = null
        requestDelegate.destroy()
        emptyWidget = null
        listTailWidget = null
    }

    private fun initView(rootView: View) {
        TitleBar(rootView, this).setTitle(categoryTitle).showBackButton().build()
        // The constructor callback asks for another page only while requester.hasMorePage() is
        // true.
        scrollL = UpwardScrollListener {
            if (requester.hasMorePage()) {
                tryMoreRequest()
            }
        }
        scrollL?.upScrollListener = {
            listTailWidget?.hide()
        }
        // At the bottom the tail shows a loading state if another page exists, otherwise the end
        // marker.
        scrollL?.bottomReachedListener = {
            if (requester.hasMorePage()) {
                listTailWidget?.showLoading()
            } else {
                listTailWidget?.showEnd()
            }
        }
        normalPodcastAdapter = NormalPodcastAdapter(this) {
            // SOURCE joins the source name and title, so the title "Jazz" gives "CATEGORY_Jazz",
            // while a null title or null podcast_id turns into the text "null".
            UsageRecorder.recordEventWithParams("/APP/PODCAST/CHANNEL_SHOW", HashMap<String, String>().apply {
                put("SOURCE", PodcastSource.CATEGORY.name + "_" + categoryTitle)
                put("ID", it.podcastBean?.podcast_id.toString())
            })
        }
        episodeRecyclerView = rootView.findViewById(R.id.episode_list)
        episodeRecyclerView?.layoutManager = LinearLayoutManager(context)
        episodeRecyclerView?.adapter = normalPodcastAdapter
        // The !! cannot fail here because scrollL was assigned a few lines above.
        episodeRecyclerView?.addOnScrollListener(scrollL!!)

        reloadWidget = ReloadWidget(this, rootView.findViewById(R.id.root_reload))
        reloadWidget?.setOnReloadListener { tryRequest() }
        listTailWidget = ListTailWidget(this, rootView.findViewById<View>(R.id.list_tail))
        // The requester is chosen from categoryId.
        requester = PodcastRequestFactory.create(categoryId)
        emptyWidget = SearchEmptyWidget(rootView.findViewById<ViewStub>(R.id.vs_search_empty))
    }

    private fun initData() {
        requestDelegate.setHeadRequestListener(object :
            OnHeadRequestListener<RequestResultBean<List<PodcastBean>>> {
            override fun onHeadRequestBegin() {
                showLoading()
            }

            override fun onDoHeadRequest(): RequestResultBean<List<PodcastBean>> {
                // Resetting the offset makes each head request, including one from the reload
                // button, fetch the first page again.
                requester.resetOffsetOfPage()
                return requester.request()
            }

            override fun onHeadRequestSuccess(result: RequestResultBean<List<PodcastBean>>) {
                // The list is shown first, then its contents replace whatever the adapter held.
                showStationList(result.data)
                normalPodcastAdapter.setList(result.data)
            }

            override fun onHeadRequestResult(result: RequestResultBean<List<PodcastBean>>): Boolean {
                // The result's own success flag is the check handed back to the delegate for the
                // head request.
                return result.isSuccessfull()
            }

            override fun onHeadRequestFailed(result: RequestResultBean<List<PodcastBean>>) {
                showReload()
            }
        })
        requestDelegate.setMoreRequestListener(object :
            OnMoreRequestListener<RequestResultBean<List<PodcastBean>>> {
            override fun onDoMoreRequest(): RequestResultBean<List<PodcastBean>> {
                return requester.requestNextPage()
            }

            override fun onMoreRequestResult(result: RequestResultBean<List<PodcastBean>>): Boolean {
                return result.isSuccessfull()
            }

            override fun onMoreRequestSuccess(result: RequestResultBean<List<PodcastBean>>) {
                // Appends the page after the items already shown, then hides the tail indicator.
                normalPodcastAdapter.addList(result.data)
                listTailWidget?.hide()
            }
        })
        // Opens the podcast detail with a source such as "CATEGORY_Jazz"; nothing happens while
        // mainActivity is null.
        normalPodcastAdapter.onItemClickListener = { _, item ->
            mainActivity?.let { IntentNavigator.openPodcastDetail(it, item?.podcast_id, "CATEGORY_" + categoryTitle) }
        }
        tryRequest()
    }


    private fun tryRequest() {
        requestDelegate.tryHeadRequest()
    }

    private fun tryMoreRequest() {
        requestDelegate.tryMoreRequest()
    }

    private fun showLoading() {
        // While loading, only the reload widget's loading state is visible.
        episodeRecyclerView?.visibility = View.GONE
        reloadWidget?.showLoading()
        emptyWidget?.hide()
        listTailWidget?.hide()
    }

    private fun showReload() {
        // Unlike showLoading, this leaves the list tail widget as it is.
        episodeRecyclerView?.visibility = View.GONE
        reloadWidget?.showReload()
        emptyWidget?.hide()
    }

    private fun showStationList(list: List<PodcastBean>) {
        episodeRecyclerView?.visibility = View.VISIBLE
        reloadWidget?.hide()
        // An empty first page keeps the list visible but shows the empty widget as well.
        if (list.isEmpty()) {
            emptyWidget?.show(this)
        } else {
            emptyWidget?.hide()
        }
    }

    companion object {
        private const val CATEGORY_ID = "CATEGORY_ID"
        private const val CATEGORY_TITLE = "CATEGORY_TITLE"
        private val TG = "xx-PodcastListFg"

        /**
         * Stores the id and title in the arguments, where onCreateView reads them back.
         */
        fun newFg(category_id: Int, title: String): PodcastListFg {
            return PodcastListFg().apply {
                arguments = Bundle().apply {
                    putInt(CATEGORY_ID, category_id)
                    putString(CATEGORY_TITLE, title)
                }
            }

        }
    }
}
