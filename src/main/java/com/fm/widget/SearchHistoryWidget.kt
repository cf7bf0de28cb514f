/*
 * Shows past search queries in a RecyclerView and keeps them in step with
 * SettingPref.historyOfSearch. The stored list, or an empty one when it is null, is wrapped in a
 * LimitSizeQueue. The adapter holds that queue, and every handler edits it through
 * historyAdapter.list. show attaches the adapter and reveals the view, while hide only detaches
 * it. onSearched detaches the adapter, records the query and hides the view.
 */
package com.fm.widget

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.daltedex.business.base.BBaseFragment
import com.fm.adapter.SearchHistoryAdapter
import com.fm.util.LimitSizeQueue
import com.fm.util.SettingPref
import com.evrelia.common.UsageRecorder

class SearchHistoryWidget(private var recyclerView: RecyclerView, inflater: LayoutInflater) : IWidget {

    val historyAdapter: SearchHistoryAdapter

    /**
     * Outer tap listener, called after the tapped item is moved to the top; it receives the index
     * the item had before the move, and when null a tap only reorders the list.
     */
    var l: SearchHistoryAdapter.OnItemClickListener? = null

    init {
        val historyList = SettingPref.historyOfSearch ?: arrayListOf()
        val historyQueue = LimitSizeQueue<String>(historyList)
        UsageRecorder.recordEventWithValue("/APP/SEARCH_HISTORY_NUM", historyQueue.size().toString())
        historyAdapter = SearchHistoryAdapter(inflater, historyQueue)
        historyAdapter.onItemCloseListener = object : SearchHistoryAdapter.OnItemCloseListener {
            override fun onItemCloseClick(index: Int, name: String) {
                historyAdapter.removeItem(index)
                // Written back after each delete so the stored history matches what the adapter
                // shows.
                SettingPref.historyOfSearch = historyAdapter.list.getList()
                UsageRecorder.recordEvent("/APP/SEARCH_HISTORY_DELETE")
            }
        }
        historyAdapter.onItemClickListener = object : SearchHistoryAdapter.OnItemClickListener {
            override fun onItemClick(index: Int, name: String) {
                historyAdapter.list.top(index)
                l?.onItemClick(index, name)
            }

        }
    }

    fun onSearched(query: String) {
        // Detached first, so the edits below stay off screen until show attaches the adapter
        // again.
        recyclerView.adapter = null
        // A repeated key, typed or tapped in the history, moves to the top instead of standing twice.
        historyAdapter.list.remove(query)
        historyAdapter.list.add(query)
        recyclerView.visibility = View.GONE
        SettingPref.historyOfSearch = historyAdapter.list.getList()
    }

    override fun show(fg: BBaseFragment) {
        recyclerView.visibility = View.VISIBLE
        recyclerView.adapter = historyAdapter
    }

    override fun hide() {
        recyclerView.adapter = null
    }

    override fun onDestroy() {
    }


}
