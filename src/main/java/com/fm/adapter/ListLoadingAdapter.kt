/*
 * Shows a single loading row, or none, in a RecyclerView, switched by show(); the row's holder
 * wraps a ReloadWidget put into its loading state. getMyType and isMyViewHolder let a caller match
 * positions and holders to this adapter.
 */
package com.fm.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fm.fragment.SuperFg
import com.fm.util.AssertHelper
import com.fm.widget.ReloadWidget
import com.live.radio.pop.music.fm.free.R

class ListLoadingAdapter(fragment: SuperFg) :
    RecyclerView.Adapter<ListLoadingAdapter.MyHolder>(),
    IRecommendRecycleChildAdapter {
    companion object {
        const val TG = "xx-ListLoadingAdapter"
        const val TYPE_LISTLOADING = 6
    }

    private var fg: SuperFg = fragment
    private var show = false;

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var reloadWidget: ReloadWidget? = null

        init {
            // The widget is built and set to loading once per holder; onBindViewHolder is empty,
            // so the row keeps that state.
            reloadWidget = ReloadWidget(fg, itemView.findViewById<View>(R.id.root_reload))
            reloadWidget?.showLoading()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        if (viewType != TYPE_LISTLOADING) AssertHelper.fail()
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_home_loading_list, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
    }

    override fun getItemCount(): Int {
        return if (show) 1 else 0;
    }

    fun show(show: Boolean) {
        this.show = show;
        // Refreshes so the single row appears or disappears.
        notifyDataSetChanged();
    }

    override fun getMyType(position: Int): Int {
        // When hidden, count is -1 and 0..-1 is empty, so every position yields -1; when shown
        // only position 0 matches.
        val count = itemCount - 1
        return if (position in 0..count) {
            TYPE_LISTLOADING
        } else {
            -1
        }
    }

    override fun isMyViewHolder(holder: RecyclerView.ViewHolder): Boolean {
        return holder is MyHolder;
    }
}
