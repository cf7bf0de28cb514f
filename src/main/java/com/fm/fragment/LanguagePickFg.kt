/*
 * Shows a list of languages read from a bundled JSON asset, lets the user pick one, then posts the
 * chosen entry on the EventBus and pops back. The fragment's arguments supply a default language
 * id. Until the user taps a row, the row whose id matches that default shows the check mark.
 * Tapping a row sets selectedBean, whose setter redraws the whole adapter so the mark moves. The
 * adapter also acts as a SectionIndexer for the fast-scroll index bar, built from the first
 * letters of the names.
 */
package com.fm.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SectionIndexer
import android.widget.TextView
import com.fm.bean.LanguageBean
import com.fm.delegate.TitleBar
import com.fm.util.JsonUtil
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.utils.FileUtils
import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView
import org.greenrobot.eventbus.EventBus

class LanguagePickFg : BaseSupportFragment() {
    private var rvLanguage: IndexFastScrollRecyclerView? = null

    private val adapter: MyAdapter = MyAdapter()

    /**
     * The setter redraws all rows only when the value changes, so tapping the already chosen row
     * does nothing; null means no row has been tapped yet.
     */
    private var selectedBean: LanguageBean.DataBean? = null
        set(language) {
            if (language != field) {
                field = language
                adapter.notifyDataSetChanged()
            }
        }

    /**
     * Replaced from the arguments in onCreateView before any row is bound, so bound rows never see
     * the initial value unless the argument is missing.
     */
    private var idDefaultSelected = 34

    override fun hasPlayBar(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fg_language_pick, container, false)
        idDefaultSelected = getDefaultId()
        initView(view)
        initData()
        return view
    }

    private fun initView(view: View) {
        TitleBar(view, this)
                .setTitle(R.string.language)
                .build()
        rvLanguage = view.findViewById(R.id.rv_language)
        rvLanguage!!.setIndexBarColor("#00000000")
        rvLanguage!!.setIndexBarTransparentValue(0F)
        rvLanguage!!.setIndexBarTextColor("#b2becf")
        view.findViewById<TextView>(R.id.tv_done).setOnClickListener {
            // With no tapped row, Done closes the screen without posting anything, even though the
            // default row is shown checked.
            if (selectedBean != null)
                EventBus.getDefault().post(selectedBean)
            popBack()
        }
    }

    private fun initData() {
        val dataStr = FileUtils.readAsset(context, "language.json")
        // If parsing gives null, the list stays null and getItemCount returns 0, so an empty list
        // is shown.
        val bean: LanguageBean? = JsonUtil.fromJsonType(dataStr, LanguageBean::class.java)
        adapter.list = bean?.result
        rvLanguage!!.adapter = adapter
        rvLanguage!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    inner class MyAdapter : RecyclerView.Adapter<MyAdapter.VH>(), SectionIndexer {
        var list: List<LanguageBean.DataBean>? = null
            set(value) {
                if (field != value) {
                    field = value
                    notifyDataSetChanged()
                }
            }
        /**
         * For each index letter, holds the adapter position of the first name starting with it, in
         * the same order as the returned sections; getPositionForSection reads it by section
         * index.
         */
        private val sectionPositions: ArrayList<Int> = ArrayList(26)

        // Index letters are the upper-cased first characters of the language names
        override fun getSections(): Array<String> {
            val sections = ArrayList<String>()
            for (i in 0 until itemCount) {
                val name = list!![i].name
                // Rows with an empty name get no index letter, but they are still listed.
                if (TextUtils.isEmpty(name)) {
                    continue
                }
                // For example, "english" and "Estonian" both give "E", so only the position of the
                // first of them is recorded.
                val firstLetter = name[0].toUpperCase().toString()
                if (!sections.contains(firstLetter)) {
                    sections.add(firstLetter)
                    sectionPositions.add(i)
                }
            }
            return sections.toTypedArray()
        }

        override fun getSectionForPosition(position: Int): Int {
            return 0
        }

        override fun getPositionForSection(sectionIndex: Int): Int {
            return sectionPositions[sectionIndex]
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            return VH(LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false))
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.setData(position, list!![position])
        }

        override fun getItemCount(): Int {
            return list?.size ?: 0
        }

        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tv: TextView = itemView.findViewById(R.id.tv_language)
            private val ivSelected: ImageView = itemView.findViewById(R.id.iv_language_selected)
            private var bean: LanguageBean.DataBean? = null

            init {
                itemView.setOnClickListener {
                    // Reads selectedBean from the enclosing fragment through the inner-class
                    // chain, so a tap changes the shared selection.
                    if (bean != null && selectedBean != bean) {
                        selectedBean = bean
                    }
                }
            }

            fun setData(pos: Int, language: LanguageBean.DataBean) {
                bean = language
                tv.text = language.name
                // With no tap yet and a default id of 34, only the row whose id is 34 is checked;
                // after a tap, only the row equal to selectedBean is checked.
                val isSelected = if (selectedBean == null) idDefaultSelected == language.id else selectedBean == language
                selected(isSelected)
            }

            private fun selected(selected: Boolean) {
                if (selected) {
                    ivSelected.visibility = View.VISIBLE
                } else {
                    ivSelected.visibility = View.GONE
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is destroyed but the fragment may live on, so the reference to the old list
        // view is dropped.
        rvLanguage = null
    }

    companion object {
        private const val KEY_PARAM_DEFAULT_ID_LANGUAGE = "DEFAULT_ID_LANGUAGE"
        fun newInstance(id: Int): LanguagePickFg {
            val pickFg = LanguagePickFg()
            val args = Bundle()
            args.putInt(KEY_PARAM_DEFAULT_ID_LANGUAGE, id)
            pickFg.arguments = args
            return pickFg
        }
    }

    private fun getDefaultId(): Int {
        // Throws if the fragment has no arguments; newInstance always sets them, and 34 is used
        // only when the key is absent.
        return arguments!!.getInt(KEY_PARAM_DEFAULT_ID_LANGUAGE, 34)
    }
}
