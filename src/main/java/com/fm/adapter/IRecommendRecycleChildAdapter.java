/*
 * Contract for child adapters: claim view holders, give item types, count items.
 */
package com.fm.adapter;

import android.support.v7.widget.RecyclerView;

public interface IRecommendRecycleChildAdapter {
    boolean isMyViewHolder(RecyclerView.ViewHolder holder);

    int getMyType(int position);

    int getItemCount();
}
