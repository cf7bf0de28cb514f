/*
 * Form field that shows a country name, opens an address-picking fragment when clicked and puts
 * the chosen country's id into request JSON under jsonKey. The choice arrives as an EventBus
 * event, so init must be called before any update can arrive, and onDestroy unregisters.
 */
package com.fm.widget

import android.view.View
import android.widget.TextView
import com.fm.bean.CountryBean
import com.fm.event.AddressEvent
import com.fm.fragment.AddressPickFg
import com.fm.fragment.BaseSupportFragment
import com.live.radio.pop.music.fm.free.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class WidgetCountryInput(rootView: View, isNonEmpty: Boolean, jsonKey: String) : WidgetEditInput(rootView, isNonEmpty, jsonKey) {
    private val tvCountry: TextView = rootView.findViewById(R.id.tv_value)
    private var name = "United States"
    /**
     * Sent as-is if no country is picked, and passed to the picker as the current choice.
     */
    private var idCountry = 751
    fun init(fg: BaseSupportFragment) {
        setOnClickListener {
            fg.start(AddressPickFg.newInstance(idCountry, "SUGGEST_STATION"))
        }
        tvCountry.text = name
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeCountry(event: AddressEvent) {
        // Only events from the suggest-station source are applied; picks made elsewhere leave this
        // field unchanged.
        if (event.isSuggestStationSource()) {
            val bean: CountryBean.DataBean = event.countryBean
            name = bean.name
            tvCountry.text = bean.name
            idCountry = bean.id
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
    }

    override fun fillRequestData(json: JSONObject) {
        // The numeric id is written, not the name.
        json.put(jsonKey, idCountry)
    }
}
