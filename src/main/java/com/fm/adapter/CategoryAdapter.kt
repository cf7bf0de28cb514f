/*
 * Supplies at most one row to a composite recycler list. That row holds a title, a more icon and a
 * nested two-column grid of tiles drawn from the same category list. Setters configure the title,
 * tile layout, background rotation, spacing, topic id and record path. The nested TilesAdapter and
 * TileHolder read these outer fields directly, so binding the row refreshes the grid with the
 * current values. Taps go to the title, more and category lambdas when set.
 */
package com.fm.adapter

import android.graphics.Rect
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fm.bean.TopicsBean
import com.fm.fragment.SuperFg
import com.fm.util.DensityUtil
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder

/**
 * One section of a composite list: a title with its more button over a two-column grid of
 * category tiles. The section has a row only while it holds categories.
 */
class CategoryAdapter(private val fg: SuperFg) : RecyclerView.Adapter<CategoryAdapter.CategoryHV>(),
        IRecommendRecycleChildAdapter {

    companion object {
        const val TYPE_CATEGORY = 3
        private const val SPAN_COUNT = 2
    }

    @StringRes
    private var title: Int = 0
    private var topicsId: Int? = null
    @LayoutRes
    private var itemLayout: Int = 0
    private var backgrounds: List<Int> = ArrayList()
    /**
     * Both offsets are in dp. getItemOffsets converts them with DensityUtil.dp2px on each layout
     * pass, so later setItemLayout values apply to tiles laid out afterwards.
     */
    private var betweenOffset: Float = 10f
    private var upOffset: Float = 10f
    private var itemShowPath: String = ""
    private var list: List<TopicsBean.ResultBean.TopCategoriesBean> = ArrayList()

    private var onTitleClickListener: ((position: Int, item: TopicsBean.ResultBean.TopCategoriesBean?) -> Unit)? = null
    private var onCategoryClickListener: ((item: TopicsBean.ResultBean.TopCategoriesBean?, position: Int) -> Unit)? = null
    private var onMoreListener: (() -> Unit)? = null

    fun setFatherLayout(@StringRes title: Int) {
        this.title = title
    }

    fun setTopicsId(id: Int?) {
        topicsId = id
    }

    fun setItemLayout(@LayoutRes itemLayout: Int, backgrounds: List<Int>, betweenOffset: Float, upOffset: Float) {
        this.itemLayout = itemLayout
        this.backgrounds = backgrounds
        this.betweenOffset = betweenOffset
        this.upOffset = upOffset
    }

    fun setPathForRecord(path: String) {
        itemShowPath = path
    }

    /**
     * Null empties the section.
     */
    fun setList(list: List<TopicsBean.ResultBean.TopCategoriesBean>?) {
        this.list = list ?: ArrayList()
        // A full refresh covers both the row appearing or disappearing and its tiles changing.
        notifyDataSetChanged()
    }

    fun setOnTitleClickListener(l: (position: Int, item: TopicsBean.ResultBean.TopCategoriesBean?) -> Unit) {
        onTitleClickListener = l
    }

    fun setOnCategoryClickListener(l: (item: TopicsBean.ResultBean.TopCategoriesBean?, position: Int) -> Unit) {
        onCategoryClickListener = l
    }

    fun setOnMoreListener(l: () -> Unit) {
        onMoreListener = l
    }

    override fun getItemCount(): Int = if (list.isEmpty()) 0 else 1

    override fun getItemViewType(position: Int): Int = TYPE_CATEGORY

    override fun getMyType(position: Int): Int {
        // Position 0 gives TYPE_CATEGORY only while the list is non-empty; any other position
        // gives -1.
        return if (position in 0 until itemCount) TYPE_CATEGORY else -1
    }

    override fun isMyViewHolder(holder: RecyclerView.ViewHolder): Boolean {
        return holder is CategoryHV
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHV {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recommend_category, parent, false)
        return CategoryHV(view)
    }

    override fun onBindViewHolder(holder: CategoryHV, position: Int) {
        holder.bind()
    }

    inner class CategoryHV(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_name)
        private val ivMore: ImageView = itemView.findViewById(R.id.tv_more)
        private val rvCategories: RecyclerView = itemView.findViewById(R.id.rv_child_topic_home)
        private val tilesAdapter = TilesAdapter()

        init {
            // The title lambda gets the row's adapterPosition and a null item. Nothing happens if
            // no lambda is set.
            tvTitle.setOnClickListener { onTitleClickListener?.invoke(adapterPosition, null) }
            ivMore.setOnClickListener { onMoreListener?.invoke() }
            // Each row holder sets up its grid manager, tile adapter and decoration once, in init,
            // so rebinding never stacks a second decoration.
            rvCategories.layoutManager = GridLayoutManager(itemView.context, SPAN_COUNT)
            rvCategories.adapter = tilesAdapter
            rvCategories.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val pos = parent.getChildLayoutPosition(view)
                    // A half gap on each inner side makes the gap between two columns one offset.
                    val half = DensityUtil.dp2px(betweenOffset) / 2
                    // Example: if the converted offset is 31 px, integer division makes half 15.
                    // Column 0 gets right 15 and column 1 gets left 15, so the gap is 30.
                    // Positions 0 and 1 also get no top offset.
                    outRect.left = if (pos % SPAN_COUNT == 0) 0 else half
                    outRect.right = if (pos % SPAN_COUNT == SPAN_COUNT - 1) 0 else half
                    outRect.top = if (pos < SPAN_COUNT) 0 else DensityUtil.dp2px(upOffset)
                }
            })
        }

        fun bind() {
            // A title of 0 skips setText, so a reused view keeps whatever text it showed before.
            if (title != 0) {
                tvTitle.setText(title)
            }
            // Tiles read the outer list directly, so this refresh is what makes a list passed to
            // setList appear.
            tilesAdapter.notifyDataSetChanged()
        }
    }

    private inner class TilesAdapter : RecyclerView.Adapter<TileHolder>() {
        override fun getItemCount(): Int = list.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileHolder {
            // Tiles inflate itemLayout, so setItemLayout has to run before the first tiles are
            // created.
            return TileHolder(LayoutInflater.from(parent.context).inflate(itemLayout, parent, false))
        }

        override fun onBindViewHolder(holder: TileHolder, position: Int) {
            val item = list[position]
            holder.tvName.text = item.category_name
            if (backgrounds.isNotEmpty()) {
                // Backgrounds repeat in order: with three backgrounds, tile 4 uses index 4 % 3 =
                // 1.
                holder.itemView.setBackgroundResource(backgrounds[position % backgrounds.size])
            }
            if (itemShowPath.isNotEmpty()) {
                // Each bind records a show event, so a tile that is scrolled back or refreshed is
                // recorded again. TOPIC is added only when a topic id is set, and an empty path
                // records nothing.
                val params = hashMapOf("ID" to item.category_id.toString())
                topicsId?.let { params["TOPIC"] = it.toString() }
                UsageRecorder.recordEventWithParams(itemShowPath, params)
            }
        }
    }

    private inner class TileHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_name)

        init {
            itemView.setOnClickListener {
                val pos = adapterPosition
                // When the tile is gone, adapterPosition is -1, so getOrNull yields null and the
                // lambda gets null with -1.
                onCategoryClickListener?.invoke(list.getOrNull(pos), pos)
            }
        }
    }
}
