/*
 * Shows a podcast's episodes in a RecyclerView and reports each episode that stays on screen for
 * more than one second. setList and addList replace or extend the backing list, and
 * onBindViewHolder hands each episode to MyHolder, which draws the row and handles clicks. A click
 * starts playback, calls the click listener and saves the episode as a recent play. The attach and
 * detach hooks share tags on each row view: attach stamps the start time, and detach measures the
 * visible time and sends a usage event carrying the id given to setPodcastId.
 */
package com.fm.adapter.podcast

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fm.app.config.AppSwitches
import com.fm.bean.StationBean
import com.fm.bean.podcast.BasePodcastEpisodeBean
import com.fm.bean.podcast.PodcastSource
import com.fm.db.ObjectBoxMgr
import com.fm.event.FmEvent
import com.fm.player.PlayerDelegateMgr
import com.fm.util.AssertHelper
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import com.evrelia.common.utils.LogUtils
import org.greenrobot.eventbus.EventBus
import java.util.Date

class NormalEpisodeAdapter(
        private val fragment: Fragment,
        private val source: String
) : RecyclerView.Adapter<NormalEpisodeAdapter.MyHolder>() {

    companion object {
        const val TG = "vz-NormalEpisodeAdapter"
    }

    /**
     * Used only as the CHANNEL_ID of the show event, and stays 0 until setPodcastId is called.
     */
    private var podcastId: Int = 0

    private var episodeList: MutableList<BasePodcastEpisodeBean> = arrayListOf()

    /**
     * The default only logs, and null disables the callback; playback and the recent-play save
     * still run on click.
     */
    var onItemClickListener: ((posi: Int, bean: BasePodcastEpisodeBean?) -> Unit)? = { posi, bean ->
        LogUtils.logDebug(TG, "onClickL$posi -> $bean")
    }

    fun setPodcastId(mPodcastId: Int) {
        podcastId = mPodcastId
    }

    fun setList(list: List<BasePodcastEpisodeBean>?) {
        // Lists are compared by content, so passing an equal list skips the refresh, while null
        // empties the current list.
        if (list != episodeList) {
            if (list == null) {
                episodeList.clear()
            } else {
                // A list that casts to MutableList is kept by reference rather than copied, so a
                // later addList appends into the caller's list.
                episodeList = list as? MutableList<BasePodcastEpisodeBean> ?: list.toMutableList()
            }
            notifyDataSetChanged()
        }
    }

    fun addList(list: List<BasePodcastEpisodeBean>?) {
        if (list != null) {
            // Appends to the end and redraws every row; a null list changes nothing.
            episodeList.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val item = LayoutInflater.from(parent.context).inflate(R.layout.item_normal_episode, parent, false)
        return MyHolder(item)
    }

    override fun getItemCount(): Int {
        return episodeList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.onBind(position, episodeList[position])
        // A recycled view shows a new episode, which is not yet counted.
        holder.itemView.setTag(R.id.HAS_COUNT, 0)
        LogUtils.logDebug(TG, "onBindViewHolder $position")
    }

    // 记录条目开始显示的时间，首次显示时初始化统计标记
    override fun onViewAttachedToWindow(holder: MyHolder) {

        if (holder?.itemView?.getTag(R.id.HAS_COUNT) == null) {
            holder?.itemView?.setTag(R.id.HAS_COUNT, 0)
        }

        val currentShowTime = System.currentTimeMillis()
        holder?.itemView?.setTag(R.id.START_SHOW_TIME, currentShowTime)

        LogUtils.logDebug(TG, "新增项：${holder?.itemView?.getTag(R.id.START_SHOW_TIME).toString()}")

        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: MyHolder) {
        val currentHideTime = System.currentTimeMillis()
        // Reads the stamp written in onViewAttachedToWindow. For example, a row attached at 10,000
        // ms and detached at 11,500 ms gives 1,500, which passes the check below.
        val showTime = holder?.itemView?.getTag(R.id.START_SHOW_TIME) as Long
        val holderShowTime = currentHideTime - showTime

        LogUtils.logDebug(TG, "停留屏幕时长：$holderShowTime")
        if (holderShowTime > 1000) { //超过 1s
            // HAS_COUNT goes from 0 to 1 here, so each bound episode reports at most once.
            if (holder.itemView?.getTag(R.id.HAS_COUNT) == 0) {

                holder.itemView?.setTag(R.id.HAS_COUNT, 1)
                val bean = holder.bean
                LogUtils.logDebug(TG, "埋点统计:${bean?.episode_name}")

                val map = hashMapOf<String, String>()
                // SOURCE is fixed to CHANNEL_INFO here, while the constructor's source is passed
                // only to playback.
                map.put("SOURCE", PodcastSource.CHANNEL_INFO.name)
                // If no episode was bound, this sends the text "null".
                map.put("EPISODE_ID", bean?.episode_id.toString())
                map.put("CHANNEL_ID", podcastId.toString())

                UsageRecorder.recordEventWithParams("/APP/PODCAST/EPISODES_SHOW", map)
            }
        }

        super.onViewDetachedFromWindow(holder)
    }

    inner class MyHolder(item: View) : RecyclerView.ViewHolder(item) {

        /**
         * Set by onBind and read by the click handler and by the detach report.
         */
        private var posi = 0
        var bean: BasePodcastEpisodeBean? = null
        private
        val ivLogo: ImageView
        private
        val tvName: TextView
        private
        val tvTime: TextView

        init {
            ivLogo = item.findViewById(R.id.iv_logo_episode)
            tvName = item.findViewById(R.id.tv_name_episode)
            tvTime = item.findViewById(R.id.tv_time_episode)

            item.setOnClickListener {

                // bean is only null when no onBind has run for this holder.
                if (bean != null) {
                    // Playback is started before the listener runs, and the recent-play entry is
                    // stamped with the time of the click.
                    PlayerDelegateMgr.playAndResetRecordTime(bean!!, source)

                    onItemClickListener?.invoke(posi, bean)

                    if (AppSwitches.isPodcastEventEnabled()) {
                        EventBus.getDefault().post(FmEvent("PODCAST"))
                    }

                    ObjectBoxMgr.putRecentPlayEpisodeStation(
                            StationBean.toRecentPlayEpisodeEntity(bean!!, Date())
                    )

                    LogUtils.logDebug("sjh", "bean =" + bean!!)
                } else {

                    AssertHelper.fail()
                }

            }
        }

        fun onBind(posi: Int, bean: BasePodcastEpisodeBean) {
            this.posi = posi
            this.bean = bean

            Glide.with(fragment)
                    .load(bean.logo)
                    .asBitmap()
                    .placeholder(R.mipmap.logo_default_fm)
                    .into(ivLogo)
            // Leading and trailing whitespace is dropped from the shown name.
            tvName.text = bean.episode_name.trim()
            tvTime.text = bean.displayOfUpdateDateAndDuration
        }
    }

}
