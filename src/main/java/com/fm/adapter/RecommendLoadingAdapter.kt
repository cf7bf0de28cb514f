/*
 * Gives a parent recycler a single loading row while shown, and can switch that row into a reload
 * prompt. show() sets the row count to one or zero and redraws. showReload() only raises a flag
 * that the next bind applies, and nothing shown here clears it. Pressing reload runs the
 * onReloadWidgetClick callback and then hides the widget.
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

class RecommendLoadingAdapter(fragment: SuperFg) : RecyclerView.Adapter<RecommendLoadingAdapter.MyHolder>(), IRecommendRecycleChildAdapter {
    companion object {
        const val TYPE_RECOMMEND_LOADING = 7
        const val TG = "xx-ListLoadingAdapter"
    }

    private var fg: SuperFg = fragment
    private var showReload = false

    fun showReload() {
        showReload = true
    }

    private var show: Boolean = false

    fun show(show: Boolean) {
        this.show = show
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        when (viewType) {
            TYPE_RECOMMEND_LOADING -> {
                return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_loading_list, parent, false))
            }
            else -> {
                // An unknown view type is reported through AssertHelper.fail, and the same loading
                // layout is still inflated.
                AssertHelper.fail()
                return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_loading_list, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        if (showReload) holder?.showReload()
    }

    override fun getItemCount() = if (show) 1 else 0

    override fun getMyType(position: Int): Int {
        val lastIndex = itemCount - 1
        // Positions outside this adapter's rows map to -1. For example, with show false, itemCount
        // is 0 and lastIndex is -1, so position 0 gives -1; with one row, position 0 gives 7.
        return if (position < 0 || lastIndex < position) -1 else (TYPE_RECOMMEND_LOADING)
    }

    override fun isMyViewHolder(holder: RecyclerView.ViewHolder): Boolean {
        return holder is MyHolder
    }

    fun onReloadClick() {
        onReloadWidgetClick?.invoke()
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var reloadWidget: ReloadWidget? = null

        /**
         * Each holder builds its own ReloadWidget on the root_reload view, and it stays hidden
         * until a bind with showReload set.
         */
        init {
            reloadWidget = ReloadWidget(fg, itemView.findViewById(R.id.root_reload))
            reloadWidget?.hide()
            reloadWidget?.setOnReloadListener {
                onReloadClick()
                reloadWidget?.hide()
            }
        }

        fun showReload() {
            reloadWidget?.showReload()
        }
    }

     var onReloadWidgetClick :(()->Unit)?=null
}
