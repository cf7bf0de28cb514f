/*
 * Runs the search screen: a search box that stays expanded, a history list, and a result area
 * built from a view stub. Result child fragments register themselves through the IMainSearch
 * callbacks. Each submitted query is logged and handed to the history widget. It then makes the
 * result widget show and is pushed to every registered child. research replays the query currently
 * in the box through the same path.
 */
package com.fm.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import com.fm.adapter.SearchHistoryAdapter
import com.fm.util.DeviceUtil
import com.fm.widget.SearchHistoryWidget
import com.fm.widget.SearchResultWidget
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import com.evrelia.common.utils.LogUtils

class SearchFg : BaseSupportFragment(), IMainSearch {


    private var searchView: SearchView? = null

    private var searchResultWidget: SearchResultWidget? = null

    /**
     * Kept in registration order in a plain list, so a child added twice gets each query twice
     * until it is removed again.
     */
    private val registeredChildren = mutableListOf<BaseSearchResultFragment<*>>()

    companion object {
        const val TG = "SearchFg"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.fg_search, container, false)
        initViews(contentView, inflater)
        return contentView
    }

    override fun registeredChildFragment(child: BaseSearchResultFragment<*>) {
        registeredChildren.add(child)
    }

    override fun unRegisteredChildFragment(child: BaseSearchResultFragment<*>) {
        registeredChildren.remove(child)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied along with the view, so a later search call finds no children to notify.
        registeredChildren.clear()
        searchView = null
        searchResultWidget?.onDestroy()
    }

    override fun onBackPressedSupport(): Boolean {
        // The cancel event is recorded whether or not the back press was handled.
        val handled = super.onBackPressedSupport()
        UsageRecorder.recordEvent("/APP/SEARCH_CANCEL")
        return handled
    }

    private fun initViews(contentView: View, inflater: LayoutInflater) {
        val historyRv = contentView.findViewById<RecyclerView>(R.id.rv_search_history)
        val searchBox = contentView.findViewById<SearchView>(R.id.sv_search_box)
        searchView = searchBox
        historyRv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val historyWidget = SearchHistoryWidget(historyRv, inflater)
        historyWidget.show(this)
        historyWidget.l = object : SearchHistoryAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, key: String) {
                // Passing true submits the query through onQueryTextSubmit, so a history tap is
                // logged, given to the history widget and searched like typed input.
                searchBox.setQuery(key, true)
            }
        }
        val cancel = contentView.findViewById<TextView>(R.id.tv_cancel)
        // These calls keep the box open as a text field instead of collapsing it to an icon, and
        // put focus in it when the page opens.
        searchBox.setIconifiedByDefault(false)
        searchBox.isIconified = false
        searchBox.requestFocus()
        cancel.setOnClickListener {
            DeviceUtil.hideSoftInput(context, searchBox)
            popBack()
            UsageRecorder.recordEvent("/APP/SEARCH_CANCEL")
        }
        searchBox.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                UsageRecorder.recordEventWithValue("/APP/SEARCH_CONFIRM", s)
                historyWidget.onSearched(s)
                this@SearchFg.search(s)
                // Returning false leaves the SearchView's default submit handling in place.
                return false
            }

            override fun onQueryTextChange(s: String?): Boolean {
                return false
            }

        })

        val vsResult = contentView.findViewById<ViewStub>(R.id.vs_result)
        // The widget only holds the stub here; search() calls show before it forwards a query.
        searchResultWidget = SearchResultWidget(vsResult, childFragmentManager)
    }

    private fun search(search: String) {
        LogUtils.logInfo(TG, "search $search")
        searchResultWidget?.show(this)
        for (one in this.registeredChildren) {
            one.onSearchBoxSubmit(search)
        }
    }

    override fun getSearchKey(): String? {
        return searchView?.query.toString()
    }

    override fun research() {
        getSearchKey()?.let {
            search(it)
        }
    }
}
