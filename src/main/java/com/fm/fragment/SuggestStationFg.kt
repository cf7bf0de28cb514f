/*
 * Collects four input widgets into one list: name, url, country and logo. On submit, every widget
 * is checked and its error state is set. Only when all pass does each widget fill the same JSON
 * parameter of one requester. The request runs on an IO thread, and its result is handled on the
 * main thread. onActivityResult passes every result to the single listener set through
 * setActivityResultListener, so code holding this fragment can receive results.
 */
package com.fm.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fm.delegate.TitleBar
import com.fm.net.SuggestRadioRequester
import com.fm.util.EasyToast
import com.fm.widget.IWidgetInput
import com.fm.widget.PickImageWidget
import com.fm.widget.WidgetCountryInput
import com.fm.widget.WidgetEditInput
import com.live.radio.pop.music.fm.free.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The suggest-a-station form. Submit checks the required fields, sends every field's value to
 * fm/upload_radio and, on success, replaces itself by SuggestStationSuccessfulFg.
 */
class SuggestStationFg : BaseSupportFragment() {

    /**
     * Filled in onCreateView and emptied in onDestroyView, so a recreated view starts with only
     * its own four widgets, not stale ones.
     */
    private val inputs = ArrayList<IWidgetInput<String>>()
    private var activityResultListener: ((requestCode: Int, resultCode: Int, data: Intent?) -> Unit)? = null
    /**
     * Non-null while a request is in flight.
     */
    private var disposable: Disposable? = null

    fun setActivityResultListener(l: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit) {
        activityResultListener = l
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultListener?.invoke(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fg_suggest_station, container, false)
        TitleBar(view, this).setTitle(R.string.menu_suggest_station).showBackButton().build()

        inputs.add(WidgetEditInput(view.findViewById(R.id.input_name), true, "name").apply {
            setTitle(R.string.suggest_station_name)
        })
        inputs.add(WidgetEditInput(view.findViewById(R.id.input_url), true, "url").apply {
            setTitle(R.string.suggest_station_url)
        })
        inputs.add(WidgetCountryInput(view.findViewById(R.id.input_country), true, "country_id").apply {
            setTitle(R.string.country)
            init(this@SuggestStationFg)
        })
        inputs.add(PickImageWidget(view.findViewById(R.id.input_logo), this, "logo").apply {
            setTitle(R.string.suggest_station_logo)
        })
        view.findViewById<View>(R.id.tv_submit).setOnClickListener { submit() }
        return view
    }

    private fun submit() {
        // A tap during a request is ignored, so repeated taps send one request.
        if (disposable != null) return
        var valid = true
        // Every widget is checked, without stopping at the first failure, so all bad fields show
        // errors at once. setError(false) clears earlier errors.
        inputs.forEach {
            val ok = it.checkValid()
            it.setError(!ok)
            if (!ok) valid = false
        }
        if (!valid) return

        val requester = SuggestRadioRequester.create()
        inputs.forEach { it.fillRequestData(requester.getJsonParam()) }
        // The request runs on an IO thread, and the subscriber runs on the main thread.
        disposable = Observable.fromCallable { requester.request() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Cleared before anything else, so a failed submit can be tried again.
                    disposable = null
                    if (it.isSucessful) {
                        replaceFragment(SuggestStationSuccessfulFg())
                    } else {
                        EasyToast.show(R.string.loading_failed)
                    }
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops the subscriber, so no replace or toast runs after the view is gone.
        disposable?.dispose()
        disposable = null
        inputs.forEach { it.onDestroy() }
        inputs.clear()
    }
}
