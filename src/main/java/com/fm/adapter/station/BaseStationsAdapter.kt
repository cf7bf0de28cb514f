/*
 * Backs a RecyclerView list of stations of type T, where a subclass supplies the row holder
 * through newStationHolder and each holder reads its station from the adapter's list when bound.
 * Row taps and the optional feedback button share one listener, the adapter, which finds the
 * holder again through the view's tag. A row tap plays the station, records it as a recent play
 * and then calls the OnItemClick callback. A feedback tap builds a report/share popup and passes
 * it to the callback. View tags START_SHOW_TIME and HAS_COUNT persist across attach, detach and
 * bind, so a row that stays on screen long enough is reported once per bind.
 */
package com.fm.adapter.station

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.bumptech.glide.Glide
import com.daltedex.business.base.BBaseFragment
import com.daltedex.business.bbase
import com.fm.app.config.AppSwitches
import com.fm.bean.StationBean
import com.fm.db.ObjectBoxMgr
import com.fm.db.entity.BaseStation
import com.fm.event.FmEvent
import com.fm.intent.IntentNavigator
import com.fm.player.PlaySource
import com.fm.player.PlayerDelegateMgr
import com.fm.util.DeviceUtil
import com.fm.util.SettingPref
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import com.evrelia.common.utils.LogUtils
import org.greenrobot.eventbus.EventBus
import java.util.Date
import java.util.HashMap

/**
 * The PlaySource name goes to the player and to the SOURCE analytics parameter, and layoutId is
 * inflated for every row.
 */
abstract class BaseStationsAdapter<T : StationBean>(
        protected val inflater: LayoutInflater
        , val fragment: BBaseFragment
        , @LayoutRes private val layoutId: Int
        , private val source: PlaySource) : RecyclerView.Adapter<BaseStationsAdapter.BaseHolder>(), View.OnClickListener {

    /**
     * NOT_COUNT and HAS_COUNT are the only values this class stores under the R.id.HAS_COUNT view
     * tag.
     */
    companion object {
        const val TG = "vz-StationsAdapter"
        const val NOT_COUNT = 0
        const val HAS_COUNT = 1
    }

    /**
     * Every call through this field uses a safe call, so with no listener a row tap still plays
     * the station but nobody is notified.
     */
    private var onItemClick: OnItemClick? = null

    /**
     * Any assignment, null included, replaces the whole list and redraws every row. With a null
     * list the row count is 0, and clearData and addAll change nothing but still notify.
     */
    var list: MutableList<T>? = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setOnItemClick(onItemClick: OnItemClick?) {
        this.onItemClick = onItemClick
    }

    /**
     * Null clears the rows; a mutable list is kept by reference, like the list property.
     */
    @JvmName("replaceList")
    fun setList(list: List<T>?) {
        // A null argument empties the current list in place instead of storing null, so later
        // addAll calls still have a list to append to.
        if (list == null) clearData() else this.list = list as? MutableList<T> ?: list.toMutableList()
    }

    interface OnItemClick {
        fun onShareOrReportClick(radioId: Long, isShare: Boolean)
        fun onFeedBackClick(anchor: View, window: PopupWindow, pos: Int)
        fun onClick(bean: BaseStation?)
    }

    /**
     * The row and the optional tv_feedback frame both get this adapter as their listener and the
     * holder as their tag, and onClick tells them apart by view id.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val view = inflater.inflate(layoutId, parent, false)
        view.setOnClickListener(this)
        val feedback = view.findViewById<FrameLayout>(R.id.tv_feedback)
        feedback?.setOnClickListener(this)

        val viewHolder = newStationHolder(view)
        view.tag = viewHolder
        feedback?.tag = viewHolder
        return viewHolder
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    /**
     * Notice: 不要在次做Station为空的判断，Station为空由子类的Holder来兼容处理
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        holder.bindToData(position)
    }

    override fun onViewAttachedToWindow(holder: BaseHolder) {
        // The count flag is cleared on each bind, so reattaching without a rebind does not clear a
        // HAS_COUNT already set.
        if (holder?.itemView?.getTag(R.id.HAS_COUNT) == null) {
            holder?.itemView?.setTag(R.id.HAS_COUNT, NOT_COUNT)
        }

        // Stamped on every attach, so the detach interval measures only the latest stretch on
        // screen.
        val current = System.currentTimeMillis()
        holder?.itemView?.setTag(R.id.START_SHOW_TIME, current)

        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: BaseHolder) {
        val curTimeInMillis = System.currentTimeMillis()
        val startShowTime = holder?.itemView?.getTag(R.id.START_SHOW_TIME) as Long
        val interval = curTimeInMillis - startShowTime
        LogUtils.logDebug(TG, "停留屏幕时长：$interval")
        val notCounted = holder?.itemView?.getTag(R.id.HAS_COUNT) == NOT_COUNT
        // A show is reported only after more than 1000 ms on screen, and only while the tag still
        // reads NOT_COUNT. After it is set to HAS_COUNT, only the next bind sets it back.
        if (interval > 1000 && notCounted) {
            holder?.itemView?.setTag(R.id.HAS_COUNT, HAS_COUNT)
            // Rows without tv_item_name are still marked HAS_COUNT but send no event. Example:
            // attached at 10000 ms and detached at 11500 ms gives 1500, so a row that reads
            // NOT_COUNT is reported with ID set to its idRadio.
            if (holder?.itemView?.findViewById<TextView>(R.id.tv_item_name) != null) {
                LogUtils.logDebug(TG, "埋点统计:" + (holder as BaseStationsAdapter<T>.BaseStationHolder).stationBean?.name)
                val param = HashMap<String, String>()
                param["SOURCE"] = source.name
                param["ID"] = holder.stationBean?.idRadio.toString()
                UsageRecorder.recordEventWithParams("/APP/STATION_SHOW", param)
            }
        }
        super.onViewDetachedFromWindow(holder)
    }

    override fun onClick(v: View) {
        val stationHolder = v.tag as BaseStationsAdapter<T>.BaseStationHolder
        if (v.id == R.id.tv_feedback) {
            val stationBean = stationHolder.stationBean
            // A new popup is built on every tap and is not shown here; showing it is left to
            // onFeedBackClick, which gets the tapped view and the adapter position.
            val initFeedbackPopup = initFeedbackPopup(stationBean!!.idRadio, stationBean.name)
            onItemClick?.onFeedBackClick(v, initFeedbackPopup, stationHolder.adapterPosition)
        } else {
            val stationBean = stationHolder.stationBean
            if (stationBean != null) {
                // The order is play, an optional FmEvent, saving the recent play with the current
                // time, then incrementing the play count. onClick is called afterwards even when
                // the holder has no station.
                PlayerDelegateMgr.playAndResetRecordTime(stationBean, source.name)

                if (AppSwitches.isFmEventEnabled()) {
                    EventBus.getDefault().post(FmEvent("FM"))
                }
                LogUtils.logDebug(TG, "source ---> " + source.name)
                ObjectBoxMgr.putRecentPlayStation(StationBean.toRecentPlayEntity(stationBean, Date()))
                SettingPref.stationPlayCnt = SettingPref.stationPlayCnt + 1
            }
            onItemClick?.onClick(stationBean)
        }
    }

    /**
     * 初始化不喜欢和分享弹窗
     */
    private fun initFeedbackPopup(radioId: Long, radioName: String): PopupWindow {
        // Inflated with no parent, so the size comes from the WRAP_CONTENT values given to the
        // PopupWindow.
        val contentView = inflater.inflate(R.layout.popup_feedback, null)

        // Being focusable and outside-touchable with a background drawable lets a tap outside the
        // popup dismiss it.
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
            isFocusable = true
            setBackgroundDrawable(ColorDrawable(0x66000000))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                elevation = 30f
            }
        }

        // 不喜欢
        val report = contentView.findViewById<LinearLayout>(R.id.ll_report)
        // The report action reports the radio, calls the callback with isShare false, and then
        // closes the popup.
        report.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                DeviceUtil.reportNotWork(radioId)
                onItemClick?.onShareOrReportClick(radioId, false)
                popupWindow.dismiss()
            }
        })

        // 分享
        val share = contentView.findViewById<LinearLayout>(R.id.ll_share)

        share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Sharing uses the application object from bbase rather than the fragment.
                IntentNavigator.ShareIntentHelper.shareStation(bbase.app(), radioName, radioId)

                onItemClick?.onShareOrReportClick(radioId, true)
                popupWindow.dismiss()
            }
        })

        return popupWindow
    }

    /**
     * Empties the same list object in place, so a list handed to setList by reference is emptied
     * as well.
     */
    fun clearData() {
        list?.let {
            it.clear()
        }
        notifyDataSetChanged()
    }

    /**
     * Appends to the current list object; on a null list nothing is added, though the rows are
     * still redrawn.
     */
    fun addAll(datas: List<T>) {
        list?.let {
            it.addAll(datas)
        }
        notifyDataSetChanged()
    }

    /**
     * The returned holder must be a BaseStationHolder, because onClick and
     * onViewDetachedFromWindow cast the view tags to that type.
     */
    abstract fun newStationHolder(itemView: View): BaseStationHolder

    abstract fun destroy()

    /**
     * 是否播放状态
     */
    fun showPlayingStation(station: BaseStation?, ifshow: Boolean) {
        // Example: ids [5, 7, 9] with a station id of 7 give flags false, true, false. A station
        // that is not in the list clears every flag.
        if (list == null || station == null) return
        val len = list?.size ?: 0
        for (i in 0 until len) {
            if (station.idRadio == list!![i].idRadio) {
                list!![i].isPlaying = ifshow
            } else {
                list!![i].isPlaying = false
            }
        }
        notifyDataSetChanged()
    }

    /**
     * GONE rather than INVISIBLE, so an empty tag takes no space in the row.
     */
    protected fun setTag(txt: String, tvTag: TextView) {
        if (TextUtils.isEmpty(txt)) {
            tvTag.visibility = View.GONE
        } else {
            tvTag.text = txt
            tvTag.visibility = View.VISIBLE
        }
    }

    abstract class BaseHolder(item: View) : RecyclerView.ViewHolder(item) {
        abstract fun bindToData(index: Int)
    }

    /**
     * Inner, so it can read the adapter's list and its fragment for resources and Glide.
     */
    open inner class BaseStationHolder(item: View) : BaseHolder(item) {

        protected val ivLogo: ImageView = item.findViewById(R.id.iv_item_station)
        protected val tvName: TextView = item.findViewById(R.id.tv_item_name)
        open var stationBean: T? = null
        protected val tvPlayingImg: ImageView? = item.findViewById(R.id.tv_playing_img)

        override fun bindToData(index: Int) {
            // A recycled view shows a new station, which is not yet counted.
            itemView.setTag(R.id.HAS_COUNT, NOT_COUNT)
            // A null list leaves stationBean null, and the row then falls through to the
            // non-playing style.
            stationBean = list?.get(index)
            // Both branches set the text color and the playing icon, so a recycled view never
            // keeps the previous station's playing look. The playing branch returns early after
            // starting the GIF.
            if (stationBean != null && stationBean is StationBean) {
                if (stationBean!!.isPlaying) {
                    tvName.setTextColor(fragment.resources.getColor(R.color.is_playing_color))
                    tvPlayingImg?.run {
                        visibility = View.VISIBLE
                        Glide.with(fragment)
                                .load(R.mipmap.ic_isplaying)
                                .asGif()
                                .into(this)
                    }
                    return
                }
            }
            tvName.setTextColor(fragment.resources.getColor(R.color.station_title_color))
            tvPlayingImg?.visibility = View.GONE
        }
    }
}
