/*
 * Shows a list of languages fetched from the network in an alphabet fast-scroll list, and opens a
 * station list for the language the user taps. Views are set up either in onCreateView or on first
 * show, depending on the lazy-load argument; initView must run before initData. load() runs the
 * request on an IO thread, then on the main thread shows either the list or a reload widget. The
 * inner adapter is also the SectionIndexer: getSections fills sectionPositions, which
 * getPositionForSection later reads.
 */
package com.fm.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SectionIndexer
import android.widget.TextView
import com.fm.act.SupportFragmentActivity
import com.fm.bean.LanguageBean
import com.fm.delegate.TitleBar
import com.fm.intent.IntentNavigator
import com.fm.net.LanguageRequester
import com.fm.util.DeviceUtil
import com.fm.widget.ReloadWidget
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LanguageBrowserFragment : BaseSupportPageFragment() {
    private var rootView: View? = null
    private var rvLanguage: IndexFastScrollRecyclerView? = null
    private var reloadWidget: ReloadWidget? = null
    private var disposable: Disposable? = null
    private val adapter = MyAdapter()

    /**
     * Read from arguments on every access; with no arguments bundle this falls back to false, and
     * isShowTitle falls back to true.
     */
    private val isLazyLoad: Boolean get() = arguments?.getBoolean(KEY_LAZY_LOAD, false) ?: false
    private val isShowTitle: Boolean get() = arguments?.getBoolean(KEY_SHOW_TITLE, true) ?: true

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fg_language_browser, container, false)

        // In lazy mode setup is left to onFirstShowToUser, so each mode starts setup from only one
        // of the two callbacks.
        if (!this.isLazyLoad) {
            initViewAndData()
        }

        return rootView
    }

    override fun onFirstShowToUser() {
        if (this.isLazyLoad) {
            initViewAndData()
        }
    }

    private fun initViewAndData() {
        // rootView is null until onCreateView has run, and then no setup happens.
        rootView?.let {
            initView(it)
            initData()
        }
    }

    private fun initView(rootView: View) {
        TitleBar(rootView, this)
                .setTitleViewVisible(R.id.root_tittle_page, isShowTitle)
                .setTitle(R.string.language)
                .build()

        reloadWidget = ReloadWidget(this, rootView.findViewById(R.id.root_reload))
        reloadWidget?.setOnReloadListener { load() }

        rvLanguage = rootView.findViewById(R.id.rv_language)
        // An ARGB string with zero alpha, so the index bar background is fully transparent.
        rvLanguage!!.setIndexBarColor("#00000000")
        rvLanguage!!.setIndexBarTransparentValue(0f)
        rvLanguage!!.setIndexBarTextColor("#b2becf")
    }

    private fun initData() {
        // Uses !! on rvLanguage, so this needs initView to have run first.
        rvLanguage!!.adapter = adapter
        rvLanguage!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        load()
    }

    private fun showLoading() {
        reloadWidget?.showLoading()
        rvLanguage?.visibility = View.GONE
    }

    private fun showReload() {
        reloadWidget?.showReload()
        rvLanguage?.visibility = View.GONE
    }

    private fun showLanguage(list: List<LanguageBean.DataBean>) {
        reloadWidget?.hide()
        rvLanguage?.visibility = View.VISIBLE
        adapter.list = list
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Disposing drops a pending request, so its result cannot reach the views that are
        // released next.
        disposable?.dispose()
        rvLanguage = null
        reloadWidget = null
    }

    private fun load() {
        reloadWidget?.let {
            // While a request is in flight the reload widget reports loading, so repeated reload
            // taps do not start a second request.
            if (!it.isLoading()) {
                showLoading()

                disposable?.dispose()
                // The empty string only triggers the chain; map calls request() on the IO
                // scheduler, and a null result shows the reload widget instead of the list.
                disposable =
                        Observable.just("")
                                .subscribeOn(Schedulers.io())
                                .map { _: String -> LanguageRequester().request() }
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe { it.result?.let(::showLanguage) ?: showReload() }
            }
        }
    }

    inner class MyAdapter : RecyclerView.Adapter<MyAdapter.VH>(),
            SectionIndexer {
        var list: List<LanguageBean.DataBean>? = null
            set(value) {
                // Compares with equals, so assigning an equal list skips the full redraw.
                if (field != value) {
                    field = value
                    notifyDataSetChanged()
                }
            }

        /**
         * Holds the adapter position of the first item of each section, at the same index as the
         * array from getSections, which clears and refills it.
         */
        private val sectionPositions: ArrayList<Int> = ArrayList(26)

        override fun getItemCount(): Int = list?.size ?: 0

        /**
         * Every position reports section 0.
         */
        override fun getSectionForPosition(position: Int): Int = 0

        // Sections are the distinct upper-cased first letters of the names, in list order
        override fun getSections(): Array<String> {
            val sectionList: MutableList<String> = ArrayList()
            sectionPositions.clear()
            val count = itemCount
            for (i in 0 until count) {
                val name = list!![i].name
                if (!TextUtils.isEmpty(name)) {
                    // For names "English", "español", "French" the sections are ["E", "F"] with
                    // positions [0, 2]; "español" repeats E and is skipped. Sections keep list
                    // order, not alphabetical order, and empty names get no section.
                    val section = name!![0].toUpperCase().toString()
                    if (!sectionList.contains(section)) {
                        sectionList.add(section)
                        sectionPositions.add(i)
                    }
                }
            }
            return sectionList.toTypedArray()
        }

        /**
         * An index beyond the last getSections result throws, because the list holds only as many
         * entries as that call found.
         */
        override fun getPositionForSection(sectionIndex: Int): Int = sectionPositions[sectionIndex]

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
                VH(
                        LayoutInflater.from(parent.context)
                                .inflate(R.layout.item_language, parent, false)
                )

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.setData(position, list!![position])
        }

        inner class VH(itemView: View) :
                RecyclerView.ViewHolder(itemView) {
            /**
             * The click listener is set once per holder, so it reads this field to act on
             * whichever item is bound now after recycling.
             */
            private var bean: LanguageBean.DataBean? = null
            private val tv = itemView.findViewById<TextView>(R.id.tv_language)

            init {
                itemView.setOnClickListener {
                    bean?.let {
                        UsageRecorder.recordEventWithValue("/APP/LANGUAGE_CHOOSE", it.name)
                        // Passes the user's country id, the tapped language's code and name, and
                        // the "Language" label, with mainActivity cast to SupportFragmentActivity.
                        IntentNavigator.openStationList(
                                mainActivity as SupportFragmentActivity,
                                DeviceUtil.getCountryIdByUser(),
                                it.code, "Language", it.name
                        )
                    }
                }
            }

            fun setData(position: Int, bean: LanguageBean.DataBean) {
                this.bean = bean
                tv.text = bean.name
            }
        }
    }

    override fun hasPlayBar(): Boolean = true

    companion object {
        private const val KEY_LAZY_LOAD = "LAZY_LOAD"
        private const val KEY_SHOW_TITLE = "SHOW_TITLE"

        /**
         * The flags go into the arguments bundle, which the isLazyLoad and isShowTitle getters
         * read back.
         */
        fun newInstance(
                lazyLoad: Boolean = false,
                showTitle: Boolean = true
        ): LanguageBrowserFragment = LanguageBrowserFragment().apply {
            arguments = Bundle().apply {
                putBoolean(KEY_LAZY_LOAD, lazyLoad)
                putBoolean(KEY_SHOW_TITLE, showTitle)
            }
        }
    }
}
