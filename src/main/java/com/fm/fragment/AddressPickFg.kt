/*
 * Shows a country list that can be scrolled by initial letter, and handles the user's pick. The
 * fragment arguments fix the default country id, the source, lazy loading and title visibility. If
 * the source is the change-country one, the list comes from the network and falls back to the
 * bundled asset. Otherwise it comes straight from the asset. When the event reports a
 * change-country source, tapping a row opens the station list for that country; otherwise it posts
 * an AddressEvent and pops back. The pending network load is disposed when the view is destroyed.
 */
package com.fm.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SectionIndexer
import android.widget.TextView

import com.fm.act.SupportFragmentActivity
import com.fm.bean.CountryBean
import com.fm.delegate.TitleBar
import com.fm.event.AddressEvent
import com.fm.intent.IntentNavigator
import com.fm.net.NetConstant
import com.fm.net.get
import com.fm.util.DeviceUtil
import com.fm.util.JsonUtil
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import com.evrelia.common.utils.FileUtils
import com.evrelia.common.utils.LogUtils

import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable

import org.greenrobot.eventbus.EventBus

import java.io.IOException

class AddressPickFg : BaseSupportPageFragment() {
    private var rootView: View? = null
    private var rvCountry: IndexFastScrollRecyclerView? = null
    /**
     * Used to mark a row as selected only until the user taps a row and selectedBean becomes
     * non-null.
     */
    private var idDefaultSelected = 0
    private var disposable: Disposable? = null
    /**
     * Shared by the adapter's binding and its click handler, so a tap changes how every row is
     * later bound.
     */
    private var selectedBean: CountryBean.DataBean? = null
    private val adapter = MyAdapter()
    private var source: String = ""


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fg_country_pick, container, false)
        idDefaultSelected = getDefaultId()
        source = getSource()
        // When lazy loading is on, building the list waits for onFirstShowToUser, which reuses the
        // rootView inflated here.
        if (!isLazyLoad) {
            initViewAndData()
        }
        return rootView
    }

    override fun onFirstShowToUser() {
        if (isLazyLoad) {
            initViewAndData()
        }
    }

    private fun initViewAndData() {
        // Skips setup if the view is already gone, for example when the first show comes after
        // onDestroyView.
        rootView?.let {
            initView(it)
            initData()
        }
    }

    private fun initView(view: View) {
        TitleBar(view, this).setTitleViewVisible(R.id.root_tittle_page, isShowTitle).setTitle(R.string.country).showBackButton().show()

        rvCountry = view.findViewById(R.id.rv_country)
        // The fully transparent background colour leaves only the index letters visible.
        rvCountry!!.setIndexBarColor("#00000000")
        rvCountry!!.setIndexBarTransparentValue(0f)
        rvCountry!!.setIndexBarTextColor("#b2becf")
    }

    private fun initData() {
        // The network path fills the adapter later and on the main thread; the asset path fills it
        // right away.
        if (source == SOURCE_CHANGE_COUNTRY) {
            loadCountryList()
        } else {
            val json = FileUtils.readAsset(context, "country.json")
            val bean = JsonUtil.fromJsonType<CountryBean>(json, CountryBean::class.java)
            LogUtils.logDebug("xx-AddressPickFg", "json:" + json)
            adapter.list = bean?.data
        }

        this.rvCountry!!.adapter = this.adapter
        this.rvCountry!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // On the network path the list is still null here, so nothing is found and rows fall back
        // to idDefaultSelected.
        findSelectedBean()
    }

    private fun getDefaultId(): Int {
        // Falls back to 34 when the key is absent. The arguments bundle must exist, which
        // newInstance ensures.
        return arguments?.getInt(KEY_DEFAULT_ID_COUNTRY, 34)!!
    }

    private fun getSource(): String {
        return arguments?.getString(KEY_SOURCE, "") ?: ""
    }

    private val isLazyLoad: Boolean
        private get() = arguments?.getBoolean(KEY_LAZY_LOAD, false) ?: false

    private val isShowTitle: Boolean
        private get() = arguments?.getBoolean(KEY_SHOW_TITLE, true) ?: true

    private fun findSelectedBean(): CountryBean.DataBean? {
        // Returns the cached pick so a later scan cannot replace a row the user has already
        // chosen.
        if (selectedBean != null) return selectedBean

        adapter.list?.forEach { bean ->
            if (bean.id == getDefaultId()) {
                selectedBean = bean
                return bean
            }
        }
        return null
    }

    inner class MyAdapter : RecyclerView.Adapter<MyAdapter.VH>(), SectionIndexer {
        var list: List<CountryBean.DataBean>? = null
            get() = field
            set(value) {
                // Only a different list reference triggers a full rebind, so setting the same list
                // again does nothing.
                if (field != value) {
                    field = value
                    notifyDataSetChanged()
                }
            }

        /**
         * Holds the adapter position of the first row for each section letter, in the same order
         * as the array from computeSections.
         */
        private val sectionPositions: ArrayList<Int> = ArrayList(26)

        override fun getSections(): Array<String> {
            return computeSections()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            return VH(LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false))
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.setData(position, list!![position])
        }

        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
              private val tv: TextView = v.findViewById(R.id.tv_language)
            private var bean: CountryBean.DataBean? = null

            init {
                v.setOnClickListener {
                    bean?.let {
                        // Tapping the row that is already selected does nothing.
                        if (selectedBean != it) {
                            selectedBean = it
                            val messageEvent = AddressEvent(it, source)
                            if (messageEvent.isChangeCountrySource()) {
                                UsageRecorder.recordEventWithValue("/APP/COUNTRY_CHOOSE", selectedBean?.name)
                                IntentNavigator.openStationList(
                                    activity as SupportFragmentActivity?,
                                    selectedBean?.id,
                                    DeviceUtil.getLanguage(),
                                    "Country",
                                    selectedBean?.name
                                )

                                LogUtils.logDebug(LOG_TAG,"country_id:${selectedBean?.id}")

                            } else {
                                EventBus.getDefault().post(messageEvent)
                                popBack()
                            }
                        }
                    }
                }
            }

            fun setData(pos: Int, countryBean: CountryBean.DataBean) {
                this.bean = countryBean
                tv.text = countryBean.name
                // For example, with no tap yet and idDefaultSelected = 34, only the row whose id
                // is 34 counts as selected.
                val selected: Boolean = if (selectedBean != null) selectedBean == bean else idDefaultSelected == countryBean.id
                setSelected(selected)
            }

            private fun setSelected(selected: Boolean) {}
        }

        private fun computeSections(): Array<String> {
            val letters: ArrayList<String> = ArrayList()
            // Rebuilds the positions on every call, so they always match the current list.
            sectionPositions.clear()
            var i = 0
            val itemCount = itemCount
            while (i < itemCount) {
                // Rows with a null or empty name start no section.
                list!![i].name?.let {
                    if (it.isNotEmpty()) {
                        val l = Character.toUpperCase(it[0]).toString()
                        // Only the first row with each upper-cased initial is recorded. For names
                        // Albania, Algeria, Brazil this gives letters A and B, with positions 0
                        // and 2.
                        if (!letters.contains(l)) {
                            letters.add(l)
                            sectionPositions.add(i)
                        }
                    }

                }
                i++
            }
            return letters.toTypedArray()
        }

        override fun getSectionForPosition(position: Int): Int {
            return 0
        }

        override fun getPositionForSection(sectionIndex: Int): Int {
            // Depends on getSections having run first to fill sectionPositions for the current
            // list.
            return sectionPositions[sectionIndex]
        }

        override fun getItemCount(): Int {
            return if (list == null) 0 else list!!.size
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        rvCountry = null
        // Disposing stops a load that is still running from writing to the adapter after the view
        // is gone.
        if (disposable != null) disposable!!.dispose()
        disposable = null
        rootView = null
    }


    /**
     * 通过RX异步加载网络数据
     *
     */
    fun loadCountryList() {
        // The single dummy item only starts the chain, so that map runs the blocking request on
        // the io scheduler.
        disposable = Observable
                .just("")
                .subscribeOn(Schedulers.io())
                .map {
                    try {
                        val body = get(NetConstant.domain + "fm/country").body()
                        // A missing or unparseable body produces an empty CountryBean instead of
                        // an error.
                        JsonUtil.fromJsonOrNull(body?.string(), CountryBean::class.java) ?: CountryBean()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        // An IOException also produces an empty CountryBean, so the subscriber
                        // uses the asset fallback.
                        CountryBean()
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{
                    // Uses the bundled country.json when the network result has no data.
                    if (it.data != null) {
                        adapter.list = it.data
                    } else {
                        val json = FileUtils.readAsset(context, "country.json")
                        val bean = JsonUtil.fromJsonType<CountryBean>(json, CountryBean::class.java)
                        adapter.list = bean?.data
                    }
                }
    }


    override fun hasPlayBar(): Boolean {
        // The play bar is shown only when the picker was opened to change the country.
        return source == SOURCE_CHANGE_COUNTRY
    }

    companion object {
        const val SOURCE_SUGGEST_STATION = "SUGGEST_STATION"
        const val SOURCE_CHANGE_COUNTRY = "CHANGE_COUNTRY"
        const val DEBUG = "DEBUG"


        private const val LOG_TAG = "xx-AddressPickFg"
        private const val KEY_DEFAULT_ID_COUNTRY = "DEFAULT_ID_COUNTRY"
        private const val KEY_SOURCE = "SOURCE"
        private const val KEY_LAZY_LOAD = "LAZY_LOAD"
        private const val KEY_SHOW_TITLE = "SHOW_TITLE"


        /**
         * Lazy loading is off and the title is shown unless the caller says otherwise. The id
         * becomes the default selection.
         */
        fun newInstance(
                id: Int,
                source: String,
                lazyLoad: Boolean = false,
                showTitle: Boolean = true
        ): AddressPickFg {
            val bundle = Bundle()
            bundle.putInt(KEY_DEFAULT_ID_COUNTRY, id)
            bundle.putString(KEY_SOURCE, source)
            bundle.putBoolean(KEY_LAZY_LOAD, lazyLoad)
            bundle.putBoolean(KEY_SHOW_TITLE, showTitle)
            return AddressPickFg().apply {
                arguments = bundle
            }

        }
    }
}
