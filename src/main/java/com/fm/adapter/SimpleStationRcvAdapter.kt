/*
 * Shows stations in a RecyclerView with an ad slot after every seven stations, and maps each
 * adapter position to a list index using the same spacing constant. Station rows show a logo, a
 * name, genres and a playing marker. Tapping a row plays the station; if the station reports
 * needUpgrade, it is first passed through the database upgrader. The more button hands its index
 * to onMoreListener. View tags hold a start time and a counted flag, so a station shown for over a
 * second is reported once per bind.
 */
package com.fm.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.daltedex.business.bbase
import com.daltedex.business.func.hades.HadesManager
import com.fm.bean.StationBean
import com.fm.db.ObjectBoxMgr
import com.fm.db.entity.BaseStation
import com.fm.gg.RecycleGGManager
import com.fm.manager.ShoutcastDBUpgrade
import com.fm.player.PlayerDelegateMgr
import com.fm.player.PlaySource
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import com.evrelia.common.utils.LogUtils
import java.util.Date

/*
RecyclerView简单广播列表适配器
 */
class SimpleStationRcvAdapter<T : BaseStation>(private val ctx: Context, val ggId: Int, private val source: PlaySource) : RecyclerView.Adapter<SimpleStationRcvAdapter.BaseVH>(), View.OnClickListener {
  companion object {
    private const val TAG = "vz-SimpleStationRcvAdapter"
    private const val TYPE_STATION = 1
    private const val TYPE_GG = 2
    /**
     * Every eighth position (7, 15, 23…) is an ad, so each ad follows seven stations.
     */
    private const val GAP_STATION_HAS_GG = 8
  }

  var onItemListener: OnItemClickListener? = null
  var onMoreListener: OnMoreClickListener? = null
  /**
   * Set asynchronously by the check in init; an ad slot bound before it turns true stays empty.
   */
  var canLoadGG = false

  /**
   * Assigning a new list refreshes the view; changes made in place need their own notify call, as
   * replaceStation and showPlayingStation make.
   */
  var stationList = mutableListOf<T>()
    set(value) {
      field = value
      notifyDataSetChanged()
    }

  val dbUpgrader = ShoutcastDBUpgrade<T>()

  private var recycleGGManager: RecycleGGManager? = null

  init {
    bbase.hades().checkCanLoad(object : HadesManager.OnCheckCanLoadCallBack {
      override fun OnSuccess() {
        canLoadGG = true
      }

      override fun OnError() {
        canLoadGG = false
      }

      override fun OnTokenFail() {
        canLoadGG = false
      }
    })
    // With a non-positive ggId no manager exists, so ad slots still record a feature view but show
    // nothing.
    if (ggId > 0) {
      recycleGGManager = RecycleGGManager(ggId)
    }
  }

  interface OnItemClickListener {
    fun onItemClick(pos: Int)
  }

  interface OnMoreClickListener {
    fun onMoreVertClick(view: View, pos: Int)
  }

  abstract class BaseVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun setByIndex(index: Int)

  }

  inner class StationVH(itemView: View) : BaseVH(itemView) {
    /**
     * Kept for the detach handler, which reads its name and idRadio for the show event.
     */
    var stationBean: T? = null
    private val ivLogo: ImageView
    private val tvName: TextView
    private val tvGenre: TextView
    private val ivMoreVert: ImageView
    protected val tvPlayingImg: ImageView?

    init {
      ivLogo = itemView.findViewById(R.id.logo_simple_station)
      tvName = itemView.findViewById(R.id.tv_name_simple_station)
      tvGenre = itemView.findViewById(R.id.tv_genre_simple_station)
      ivMoreVert = itemView.findViewById(R.id.iv_more_vert)
      tvPlayingImg = itemView.findViewById(R.id.tv_playing_img)

    }

    override fun setByIndex(index: Int) {

      // Both the row and the more button carry the list index, which onClick reads back from the
      // tag.
      itemView?.setTag(index)
      ivMoreVert.setTag(index)
      stationBean = stationList[index]
      stationBean?.let { station ->
        Glide.with(ctx)
            .load(station.urlLogo)
            .diskCacheStrategy(DiskCacheStrategy.RESULT)
            .into(ivLogo)
        tvName.text = station.name
        // The flag comes from showPlayingStation; the marker image is optional in the layout,
        // hence the null check.
        if (stationBean != null && stationBean!!.isPlaying) {
          tvName.setTextColor(ctx.resources.getColor(R.color.is_playing_color))
          if (tvPlayingImg != null) {
            tvPlayingImg.visibility = View.VISIBLE
            Glide.with(ctx).load(R.mipmap.ic_isplaying).asGif().into(tvPlayingImg)
          }
        } else {
          tvName.setTextColor(ctx.resources.getColor(R.color.station_title_color))
          tvPlayingImg?.visibility = View.GONE
        }
        tvGenre.text = genreList2text(station.genreList)
      }
      ivMoreVert.setOnClickListener(this@SimpleStationRcvAdapter)
    }
  }

  override fun onBindViewHolder(holder: BaseVH, position: Int) {
    // Counts the ad slots at or before this position. Position 9 gives 10/8 = 1, so it shows
    // station 8; ad position 15 gives 16/8 = 2, so its slot index is 1.
    val gGCount = (position + 1) / GAP_STATION_HAS_GG
    // A recycled view shows a new item, which is not yet counted.
    holder.itemView.setTag(R.id.HAS_COUNT, 0)
    when (holder.itemViewType) {
      TYPE_STATION -> {
        holder.setByIndex(position - gGCount)
      }
      else -> holder.setByIndex(gGCount - 1)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVH {
    when (viewType) {
      TYPE_STATION -> {
        val itemView = LayoutInflater.from(ctx).inflate(
            R.layout.item_simple_station,
            parent,
            false
        )
        // Only station rows get this listener, so ad rows never reach onClick.
        itemView.setOnClickListener(this)
        return StationVH(itemView)
      }

      else -> {
        val itemView = LayoutInflater.from(ctx)
            .inflate(R.layout.layout_normal_gg, parent, false) as FrameLayout

        return GGVH(itemView)
      }
    }

  }

  inner class GGVH(val rootView: FrameLayout) : BaseVH(rootView) {

    val container = rootView.findViewById<ViewGroup>(R.id.ad_view_container)
    override fun setByIndex(pos: Int) {
      // The feature view is recorded on every bind, whether or not an ad is then shown.
      bbase.usage().recordADFeaturePv(ggId)
      if (canLoadGG) {
        recycleGGManager?.showAd(container)
      }
    }
  }

  // Marks the item as not yet counted and remembers when it became visible
  override fun onViewAttachedToWindow(holder: BaseVH) {
    // Set only when the tag is absent. Later attaches keep the stored value, so a bound station
    // reports at most once.
    val hasCount = holder?.itemView?.getTag(R.id.HAS_COUNT)
    if (hasCount == null) {
      holder?.itemView?.let {
        holder.itemView.setTag(R.id.HAS_COUNT, 0)
      }
    }
    val currentTime = System.currentTimeMillis()
    holder?.itemView?.let {
      holder.itemView.setTag(R.id.START_SHOW_TIME, currentTime)
    }
    super.onViewAttachedToWindow(holder)

  }

  // Reports a station show once it stayed on screen for more than a second
  override fun onViewDetachedFromWindow(holder: BaseVH) {
    val currentTime = System.currentTimeMillis()
    // Attach runs before detach and stores this tag, so the cast finds a Long.
    val startShowTime = holder?.itemView?.getTag(R.id.START_SHOW_TIME) as Long
    val showDuration = currentTime - startShowTime
    LogUtils.logDebug(TAG, "停留屏幕时长：${showDuration}")
    if (showDuration > 1000) {
      if (holder?.itemView?.getTag(R.id.HAS_COUNT) == 0) {
        holder.itemView.setTag(R.id.HAS_COUNT, 1)
        // Only the station layout has this view, so ad rows are filtered out before the holder is
        // cast to StationVH.
        holder.itemView.findViewById<TextView>(R.id.tv_name_simple_station)?.let {
          LogUtils.logDebug(TAG, "埋点统计:" + (holder as SimpleStationRcvAdapter<T>.StationVH).stationBean?.name)
          val map = HashMap<String, String>()
          map.put("SOURCE", source.name)
          map.put("ID", holder.stationBean?.idRadio.toString())
          UsageRecorder.recordEventWithParams("/APP/STATION_SHOW", map)
        }
      }
    }
    super.onViewDetachedFromWindow(holder)
  }

  override fun getItemCount(): Int {
    LogUtils.logDebug(TAG, "getItemCount ${stationList.size} , $gGCount")
    // One ad slot after each 7 stations that more stations follow. 15 stations give 17 items with
    // ads at 7 and 15, while 7 stations give no ad at all.
    return stationList.size + gGCount
  }

  override fun getItemViewType(position: Int): Int {
    // This must match the spacing used by gGCount and onBindViewHolder; changing the gap means
    // keeping all three in step.
    val viewType = if ((position + 1) % GAP_STATION_HAS_GG == 0) TYPE_GG else TYPE_STATION
    LogUtils.logDebug(TAG, "getItemViewType $position $viewType")
    return viewType
  }

  /**
   * Out-of-range positions leave the list unchanged; the log line still runs.
   */
  private fun replaceStation(pos: Int, entity: T) {
    if (pos in 0 until stationList.size) {
      stationList[pos] = entity
      notifyDataSetChanged()
    }
    LogUtils.logDebug(TAG, "replaceStation ${stationList.size} , $stationList")
  }

  /**
   * The getter recomputes from the current size on each read: 8 stations give 7/7 = 1 ad, 1
   * station gives 0, and an empty list gives -1/7 = 0 by integer division.
   */
  private var gGCount = 0
    get() = (stationList.size - 1) / (GAP_STATION_HAS_GG - 1)


  override fun onClick(v: View) {
    // The tag is the list index set in setByIndex, not the adapter position.
    val idx = v.tag as Int
    when (v.id) {
      R.id.iv_more_vert -> {
        onMoreListener?.onMoreVertClick(v, idx)
      }
      else -> {
        val station = stationList[idx]
        if (!station.needUpgrade()) {
          playStation(station, idx)
          LogUtils.logWarning(TAG, "onClick")
        } else
          dbUpgrader.upgrade(station, { oldBean, newBean ->
            playStation(newBean, idx)
            // Puts the upgraded station at the same index and refreshes the list.
            replaceStation(idx, newBean)
          }, {
            // The second callback plays the station it is given, so a tap still starts playback
            // when no upgraded bean arrives.
            playStation(it, idx)
          })

      }
    }

  }

  fun onDestroy() {
    // Releases the upgrader and every ad the manager created; call it when the host screen goes
    // away.
    dbUpgrader.dispose()
    recycleGGManager?.destroyAll()
  }

  fun showPlayingStation(station: BaseStation?, ifshow: Boolean) {
    // A null station changes nothing; otherwise every entry with that idRadio gets ifshow and
    // every other entry is cleared.
    if (station != null) {
      stationList.forEachIndexed { i, t ->
        if (station.idRadio == t.idRadio) {
          stationList[i].isPlaying = ifshow
        } else {
          stationList[i].isPlaying = false
        }
      }
      notifyDataSetChanged()
    }
  }

  private fun playStation(station: BaseStation, pos: Int) {
    // Playback starts first, then the station is saved to recent plays with the current time, and
    // the item listener is told last.
    PlayerDelegateMgr.playAndResetRecordTime(station, source.name)

    LogUtils.logDebug(TAG, "source ---> " + source.name)
    ObjectBoxMgr.putRecentPlayStation(StationBean.toRecentPlayEntity(station, Date()))
    LogUtils.logInfo("lmn", "${TAG}station bean =$station")
    onItemListener?.onItemClick(pos)
  }

  /**
   * Adds a space after each genre, so ["Rock", "Pop"] gives "Rock Pop "; a null or empty list
   * gives "".
   */
  private fun genreList2text(genreList: List<String>?): String {
    var result = ""
    genreList?.forEach {
      result += "$it "
    }
    return result
  }
}
