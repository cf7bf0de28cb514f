/*
 * Shows a three-station feature window inside an activity. The constructor looks up the view
 * references, and `init` wires the click handlers, creates the data manager and fills the motto.
 * It then asks the data manager for stations at indexes 0 to 2. Each station reply sets the slot's
 * name, loads its logo through Glide and stores the station id in the matching `radioId` field. A
 * tap launches `MainActivity` with that id, or with none, and then finishes the host activity.
 * `destroy` drops the manager and the close listener.
 */
package com.fm.widget

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.fm.act.MainActivity
import com.fm.bean.StationBean
import com.fm.manager.FWindowDataMgr
import com.fm.player.PlaySource
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import com.evrelia.common.utils.LogUtils

class FeatureWindowWidget(rootView: View, activity: Activity) {
    private val TG = "FeatureWindowWidget"

    private val mottoTxt = rootView.findViewById<TextView>(R.id.motto)
    private val firstRadioImg = rootView.findViewById<ImageView>(R.id.first_radio_img)
    private val secondRadioImg = rootView.findViewById<ImageView>(R.id.second_radio_img)
    private val thirdRadioImg = rootView.findViewById<ImageView>(R.id.third_radio_img)
    private val firstRadioName = rootView.findViewById<TextView>(R.id.first_radio_name)
    private val secondRadioName = rootView.findViewById<TextView>(R.id.second_radio_name)
    private val thirdRadioName = rootView.findViewById<TextView>(R.id.third_radio_name)

    private val root = rootView
    private val act = activity

    /**
     * These stay null until the matching `requestStation` reply arrives, so a tap on a slot before
     * then opens `MainActivity` without any play extras.
     */
    private var radioId1: String? = null
    private var radioId2: String? = null
    private var radioId3: String? = null
    private var dataMgr: FWindowDataMgr? = null

    /**
     * Called only by the close button; `destroy` clears it.
     */
    var closeWindowListener: (() -> Unit)? = null

    private fun closeWindow() {
        closeWindowListener?.invoke()
    }

    /**
     * Click handlers are registered before `dataMgr` exists, but each handler only reads the
     * `radioId` fields, so it never needs the manager.
     */
    fun init() {
        root.findViewById<FrameLayout>(R.id.first_radio_layout)?.setOnClickListener {
            toMainActivity(radioId1)
            UsageRecorder.recordEvent("/APP/PLAY_TOAST_CLICK")
        }
        root.findViewById<FrameLayout>(R.id.second_radio_layout)?.setOnClickListener {
            toMainActivity(radioId2)
            UsageRecorder.recordEvent("/APP/PLAY_TOAST_CLICK")
        }
        root.findViewById<FrameLayout>(R.id.third_radio_layout)?.setOnClickListener {
            toMainActivity(radioId3)
            UsageRecorder.recordEvent("/APP/PLAY_TOAST_CLICK")
        }
        root.findViewById<Button>(R.id.floating_window_button).setOnClickListener {
            toMainActivity(null)
            UsageRecorder.recordEvent("/APP/OPEN_TOAST_CLICK")
        }
        root.findViewById<ImageView>(com.daltedex.privacywrapper.R.id.close).setOnClickListener {
            closeWindow()
        }

        // `initData` calls through `dataMgr?`, so the manager must be created first or the motto
        // and stations would silently stay empty.
        dataMgr = FWindowDataMgr(act)
        initData()
    }

    private fun initData() {
        mottoTxt?.text = dataMgr?.getMotto()
        // Index 0, 1 and 2 map to the first, second and third slot, and each callback stores
        // `idRadio` as text for `toMainActivity`.
        requestStationAndShow(firstRadioName, firstRadioImg, 0) { radioId1 = it.idRadio.toString() }
        requestStationAndShow(secondRadioName, secondRadioImg, 1) { radioId2 = it.idRadio.toString() }
        requestStationAndShow(thirdRadioName, thirdRadioImg, 2) { radioId3 = it.idRadio.toString() }
    }

    /**
     * With an id, the intent carries `radio_id`, `play_immediately` set to true and `play_source`
     * as the enum name; with null it is a plain launch.
     */
    private fun toMainActivity(radioId: String?) {
        val intent = Intent(act, MainActivity::class.java)
        if (radioId != null) {
            intent.putExtra("radio_id", radioId)
            intent.putExtra("play_immediately", true)
            intent.putExtra("play_source",PlaySource.HOMETOAST.name)
        }
        act.startActivity(intent)
        // The host activity is finished right after the launch, so the window closes on every tap
        // that navigates.
        act.finish()
    }

    private fun requestStationAndShow(radioName: TextView?, radioImg: ImageView?, index: Int, cb: (station: StationBean) -> Unit) {
        dataMgr?.requestStation(index) { station ->
            radioName?.text = station.name
            // The logo is fetched only for a non-empty URL and an existing view; otherwise the
            // image view keeps whatever the layout gave it.
            if (station.urlLogo.isNotEmpty() && radioImg != null) {
                LogUtils.logDebug(TG, "showImgUrl " + station.urlLogo)
                Glide.with(act)
                        .load(station.urlLogo).asBitmap()
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap?, animation: GlideAnimation<in Bitmap>?) {
                                LogUtils.logDebug(TG, "onResourceReady res = $resource")
                                radioImg.setImageBitmap(resource)
                            }
                        })
            }
            // Runs after the name is set and whether or not a logo was requested.
            cb(station)
        }
    }

    /**
     * Once `dataMgr` is null, later `requestStationAndShow` calls do nothing; the view click
     * handlers stay attached.
     */
    fun destroy() {
        dataMgr?.destroy()
        dataMgr = null
        closeWindowListener = null
    }
}
