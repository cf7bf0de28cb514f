/*
 * Shows search results in a list inside a parent fragment that must implement IMainSearch, which
 * supplies the search key and re-runs searches; the fragment registers with that parent when its
 * view is created and unregisters when the view is destroyed. When shown to the user or on submit,
 * the key goes into the subclass's page request as the "key" JSON param, and RequestDelegate runs
 * a head request from the first page. The scroll listener's callback fetches next pages. Results
 * pass through overridable hooks that switch between reload, empty, list and tail widgets, and
 * usage events record exposures and clicks.
 */
package com.fm.fragment

import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.fm.adapter.listener.UpwardScrollListener
import com.fm.manager.OnHeadRequestListener
import com.fm.manager.OnMoreRequestListener
import com.fm.manager.RequestDelegate
import com.fm.net.BasePageListRequest
import com.fm.net.RequestResultBean
import com.fm.util.AssertHelper
import com.fm.util.DensityUtil
import com.fm.view.TracerRecyclerView
import com.fm.widget.ListTailWidget
import com.fm.widget.ReloadWidget
import com.fm.widget.SearchEmptyWidget
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import com.evrelia.common.utils.LogUtils

/**
 * T is the item type shared by the page request, the delegate's result beans and the list hooks.
 */
abstract class BaseSearchResultFragment<T> : SuperFg() {
    private var mainSearch: IMainSearch? = null
    private var reloadWidget: ReloadWidget? = null
    protected var recyclerView: TracerRecyclerView? = null
    private var listTailWidget: ListTailWidget? = null

    /**
     * Created only when the parent is IMainSearch and destroyed on view destruction, so every
     * later ?. call through it does nothing.
     */
    private var requestDelegate: RequestDelegate<RequestResultBean<List<T>>>? = null

    /**
     * The last key written into the page request; trySearch compares against it to skip repeat
     * head requests, and clearing it on destroy forces a fresh request for the next view.
     */
    private var currentSearchKey: String? = null
    private var emptyWidget: SearchEmptyWidget? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutId(), container, false)
        // A null parent or one that is not IMainSearch takes the else branch, leaving views and
        // delegate uninitialized; widgets are built before the delegate so its callbacks find
        // them.
        parentFragment.let {
            if (it is IMainSearch) {
                mainSearch = it
                it.registeredChildFragment(this)
                initViews(view)
                initData(inflater)
                initRequestDelegate()
            } else {
                AssertHelper.fail()
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        reloadWidget = null
        recyclerView = null
        listTailWidget = null
        // The delegate is destroyed before the reference is dropped, and the parent is told to
        // forget this fragment.
        requestDelegate?.destroy()
        requestDelegate = null
        currentSearchKey = null
        mainSearch?.unRegisteredChildFragment(this)
        mainSearch = null
        emptyWidget = null
    }

    abstract fun getLayoutId(): Int

    @CallSuper
    protected open fun initViews(rootView: View) {
        recyclerView = rootView.findViewById(R.id.rv_search_result)
        // The !! requires the layout from getLayoutId to contain rv_search_result.
        recyclerView!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        listTailWidget = ListTailWidget(this, rootView.findViewById(R.id.list_tail))
        // The constructor lambda asks for the next page, and scrolling up hides the tail.
        UpwardScrollListener {
            loadMore()
        }.apply {
            upScrollListener = {
                listTailWidget?.hide()
            }

            bottomReachedListener = {
                // At the bottom, the tail shows a loading indicator if more pages exist and
                // an end marker otherwise.
                if (getPageListRequest().hasMorePage()) {
                    listTailWidget?.showLoading()
                } else {
                    listTailWidget?.showEnd()
                }
            }
        }.also {
            this.recyclerView?.addOnScrollListener(it)
        }
        this.reloadWidget = ReloadWidget(this, rootView.findViewById(R.id.root_reload))
        // Reload goes through the parent so the search restarts with its current key.
        this.reloadWidget!!.setOnReloadListener {
            mainSearch?.research()
        }
        this.emptyWidget = SearchEmptyWidget(rootView.findViewById(R.id.vs_search_empty))
    }

    @CallSuper
    protected open fun initData(inflater: LayoutInflater) {
    }

    private fun initRequestDelegate() {
        this.requestDelegate = RequestDelegate<RequestResultBean<List<T>>>().apply {
            setHeadRequestListener(object :OnHeadRequestListener<RequestResultBean<List<T>>>{
                override fun onHeadRequestBegin() {
                    LogUtils.logDebug(TG, "onHeadRequestBegin1")
                    onShowLoading()
                }

                override fun onDoHeadRequest(): RequestResultBean<List<T>> {
                    LogUtils.logDebug(TG, "onDoHeadRequest2")
                    // Resetting the page offset first makes each head request start from the first
                    // page.
                    return getPageListRequest().apply { resetOffsetOfPage() }.request()
                }

                override fun onHeadRequestResult(result: RequestResultBean<List<T>>): Boolean {
                    return result.isSuccessfull()
                }

                override fun onHeadRequestSuccess(result: RequestResultBean<List<T>>) {
                    LogUtils.logDebug(TG, "onHeadRequestSuccess")
                    onShowSearchList(result.data)
                    // The flag is whether the adapter holds items after onShowSearchList, so a
                    // successful but empty result is recorded as "failed".
                    tryExposureFMItem(hasItemInRecycleView())
                }

                override fun onHeadRequestFailed(result: RequestResultBean<List<T>>) {
                    LogUtils.logDebug(TG, "onHeadRequestFailed")
                    onShowReload()
                    onRequestHeadFaild()
                    tryExposureFMItem(false)
                }
            })
            // On success the tail is hidden before the subclass appends the page through
            // onShowSearchMoreList.
            setMoreRequestListener(object : OnMoreRequestListener<RequestResultBean<List<T>>> {
                override fun onMoreRequestResult(result: RequestResultBean<List<T>>): Boolean {
                    return result.isSuccessfull()
                }

                override fun onDoMoreRequest(): RequestResultBean<List<T>> {
                    return getPageListRequest().requestNextPage()
                }

                override fun onMoreRequestSuccess(result: RequestResultBean<List<T>>) {
                    listTailWidget?.hide()
                    onShowSearchMoreList(result.data)
                }
            })
        }
    }

    /**
     * Exposure is recorded here only if items are already listed; trySearch then decides whether a
     * new head request is needed.
     */
    override fun onShowToUser() {
        if (hasItemInRecycleView()) {
            tryExposureFMItem(true)
        }
        trySearch(getCurrentSearchKey())
    }

    private fun getCurrentSearchKey(): String? {
        return mainSearch?.getSearchKey()
    }

    /**
     * The popup is always shifted 115dp left; e.g. pos 8 with last visible 10 gives 10 >= 10, so
     * it rises 60dp, while pos 5 gives 7 < 10 and the default 30dp.
     */
    protected fun showFeedBackPopup(anchor: View, window: PopupWindow, pos: Int, rv: RecyclerView?) {
        val defaultY: Int = -DensityUtil.dp2px(30f)
        val y: Int
        // rv must be non-null and use a LinearLayoutManager for this cast.
        val lastVisiblePosition = (rv?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        y =
            if (pos + 2 >= lastVisiblePosition) {
                //这是距离底端还有2个就显示在上面
                -DensityUtil.dp2px(60f)
            } else {
                defaultY
            }
        window.showAsDropDown(anchor, -DensityUtil.dp2px(115f), y)
    }

    /**
     * 触发search
     * 例如通过搜索框触发search
     */
    private fun trySearch(key: String?) {
        // A null or empty key only logs. For the same key, "a" then "a" with 5 items does nothing,
        // while a missing adapter or 0 items re-requests; a new key "b" is stored and always
        // requested.
        if (TextUtils.isEmpty(key)) {
            LogUtils.logWarning(TG, "trySearch")
        } else {
            var needRequestHead = false;
            if (currentSearchKey.equals(key)) {
                val size = recyclerView?.adapter?.itemCount
                if (size == null || size <= 0) {
                    //没数据需要重新获取head
                    needRequestHead = true;
                }
            } else {
                currentSearchKey = key
                // The param is set before tryHeadRequest so the head request carries the new key.
                getPageListRequest().putJsonParam("key", key!!)
                needRequestHead = true;
            }
            //不需要重新获取head数据就不必调用了
            if (needRequestHead) {
                requestDelegate?.tryHeadRequest()
            }
        }
    }

    fun onSearchBoxSubmit(key: String?) {
        trySearch(key)
    }

    /**
     * 使用上拉刷新进行搜索
     */
    private fun loadMore() {
        // Without more pages no more-request is started; the tail's end marker comes from
        // bottomReachedListener.
        if (getPageListRequest().hasMorePage()) {
            requestDelegate?.tryMoreRequest()
        }
    }

    /**
     * 点击item事件
     */
    fun pvClickItem(type: String) {
        // A click with no parent key only triggers the assert; otherwise the event gets the item
        // type and keyword.
        val searchKey = getCurrentSearchKey()
        if (searchKey == null) {
            AssertHelper.fail()
        } else {
            val map = HashMap<String, String>()
            map["type"] = type
            map["keyword"] = searchKey
            UsageRecorder.recordEventWithParams("/APP/SEARCH_RESULT_STATIONS_LISTEN", map)
        }
    }

    fun tryExposureFMItem(success: Boolean) {
        // Nothing is recorded while the fragment is hidden; otherwise the subclass's exposure
        // type, the key and a success or failed result are sent.
        if (!isShowedToUser()) {
            LogUtils.logDebug(TG, "explosureFMItem is not showed")
        } else {
            LogUtils.logInfo(TG, "explosureFMItem ${getExposureType()}")
            val key = getCurrentSearchKey()
            if (key == null) {
                AssertHelper.fail()
            } else {
                val map = HashMap<String, String>()
                map["type"] = getExposureType()
                map["keyword"] = key
                if (success) {
                    map["result"] = "success"
                } else {
                    map["result"] = "failed"
                }
                UsageRecorder.recordEventWithParams("/APP/SEARCH_RESULT_SHOW", map)
            }
        }

    }

    abstract fun getExposureType(): String

    @CallSuper
    protected open fun  onShowLoading() {
        reloadWidget?.showLoading()
        emptyWidget?.hide()
        recyclerView?.visibility = View.INVISIBLE
        listTailWidget?.hide()
    }

    abstract fun onRequestHeadFaild()

    @CallSuper
    protected open fun onShowReload() {
        // Unlike onShowLoading, the list tail is left as it is.
        reloadWidget?.showReload()
        emptyWidget?.hide()
        recyclerView?.visibility = View.INVISIBLE
    }

    @CallSuper
    protected open fun onShowSearchList(list: List<T>) {
        reloadWidget?.hide()
        if (list.isEmpty()) {
            recyclerView?.visibility = View.INVISIBLE
            emptyWidget?.show(this)
        } else {
            recyclerView?.visibility = View.VISIBLE
            emptyWidget?.hide()
        }
    }

    protected fun hasItemInRecycleView(): Boolean {
        val size = recyclerView?.adapter?.itemCount
        // A missing adapter counts as no items.
        return size != null && size > 0
    }

    abstract fun onShowSearchMoreList(list: List<T>)

    abstract fun getPageListRequest(): BasePageListRequest<T>


    companion object{
        const val TG = "vz-BaseSearchResultFragment"
    }
}
