/*
 * Binds one podcast list row. `setPodcastBean` stores the bean, hides the row for null, and
 * otherwise fills the logo, name and author. Each change of visibility is reported through a
 * callback.
 */
package com.fm.widget

import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fm.bean.podcast.PodcastBean
import com.live.radio.pop.music.fm.free.R

class ItemPodcastWidget(private val rootItemView: View, private val fragment: Fragment) {
    private val iv: ImageView = rootItemView.findViewById(R.id.iv_item_podcast)
    private val tvName: TextView = rootItemView.findViewById(R.id.tv_podcast_name)
    private val tvAuthor: TextView = rootItemView.findViewById(R.id.tv_podcast_author)

    /**
     * Fired on every `setPodcastBean` call, even when the visibility does not change.
     */
    var onVisibilityChangeListerer: ((visibility: Int) -> Unit)? = null
    var onItemClickListener: ((bean: PodcastBean?) -> Unit)? = null

    private var podcastBean: PodcastBean? = null
    fun setPodcastBean(bean: PodcastBean?) {
        this.podcastBean = bean
        if (bean == null) {
            rootItemView.visibility = View.GONE
            onVisibilityChangeListerer?.invoke(View.GONE)
        } else {
            rootItemView.visibility = View.VISIBLE
            onVisibilityChangeListerer?.invoke(View.VISIBLE)

            Glide.with(fragment)
                .load(bean.logo)
                .asBitmap()
                .placeholder(R.mipmap.logo_default_fm)
                .into(iv)
            tvName.text = bean.podcast_name.trim()
            tvAuthor.text = bean.author.trim()
            // The check uses the untrimmed author, so an author made only of spaces keeps the view
            // visible with empty text.
            tvAuthor.visibility = if (TextUtils.isEmpty(bean.author)) View.GONE else View.VISIBLE
        }
    }

    /**
     * The handler reads `podcastBean` when the row is clicked, so it forwards the latest bean, or
     * null for a hidden row.
     */
    init {
        rootItemView.setOnClickListener {
            onItemClickListener?.invoke(podcastBean)
        }
    }
}
