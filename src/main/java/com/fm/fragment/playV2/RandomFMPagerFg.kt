/*
 * Shows a swipeable pager of random stations, one RandomFMPlayFg page per station. Creating the
 * view requests a first batch through RandomTopicDataHelper, shows a loading widget and registers
 * on EventBus. Each successful RandomTopicEvent appends stations to randomList, which the adapter
 * reads directly, and selecting a page near the end of that list requests more.
 * NextRandomRadioEvent moves the pager forward one page. Destroying the view resets the status bar
 * color, unregisters, stops playback and releases the helper and both widgets.
 */
package com.fm.fragment.playV2

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.fm.bean.RandomTopicBean
import com.fm.control.RandomTopicDataHelper
import com.fm.event.ChangeStatusBarColorEvent
import com.fm.event.NextRandomRadioEvent
import com.fm.event.RandomTopicEvent
import com.fm.fragment.BaseSupportFragment
import com.fm.player.PlayerDelegateMgr
import com.fm.util.SettingPref
import com.fm.widget.RandomGuideWidget
import com.fm.widget.RandomPagerLoadingQuitWidget
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.utils.LogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RandomFMPagerFg : BaseSupportFragment() {

    private var vp: ViewPager? = null
    private var ivBack: ImageView? = null
    private var guideWidget: RandomGuideWidget? = null
    private var loadingQuitWidget: RandomPagerLoadingQuitWidget? = null

    private val dataHelper: RandomTopicDataHelper = RandomTopicDataHelper()
    private val randomList = ArrayList<RandomTopicBean.RandomBean>()

    /**
     * Reads the same list object that the fragment appends to, so new stations appear once
     * notifyDataSetChanged is called. Each page gets its station under the "station" argument key,
     * and a position past the end yields a page with no arguments.
     */
    class PagerAdapter(fm: FragmentManager, val list: List<RandomTopicBean.RandomBean>) :
        FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            val fg = RandomFMPlayFg()
            if (position < list.size) {
                val station = list[position]
                val arg = Bundle()
                arg.putParcelable("station", station)
                fg.arguments = arg
            }
            return fg
        }

        override fun getCount(): Int {
            return list.size
        }
    }

    override fun hasPlayBar(): Boolean {
        return false
    }

    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

        }

        // With 20 stations, selecting position 15 or later (15 >= 20 - 5) requests more. With an
        // empty list, any position qualifies.
        override fun onPageSelected(position: Int) {
            LogUtils.logDebug(TG, "onPageSelected#pos = $position")
            // Load more topics when nearing the end of the list
            if (position >= randomList.size - 5) {
                // Passes true here, whereas the first request in initAction passes false.
                dataHelper.requestRandomData(true)
            }
        }
    }

    companion object {
        fun newFg(): RandomFMPagerFg {
            return RandomFMPagerFg()
        }

        const val TG = "RandomFMPagerFg"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.layout_random_fm_pager, container, false)
        initView(rootView)
        initAction()
        EventBus.getDefault().register(this)
        // The status bar takes the random-topic color while this screen is shown and is set back
        // to white in onDestroyView.
        EventBus.getDefault()
            .post(ChangeStatusBarColorEvent(resources.getColor(R.color.random_topic_start_color)))
        return rootView
    }


    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().post(ChangeStatusBarColorEvent(Color.WHITE))
        EventBus.getDefault().unregister(this)
        // Leaving this screen always ends playback, with "BY_USER" as the reason.
        PlayerDelegateMgr.stopPlay("BY_USER")
        dataHelper.dispose()
        guideWidget?.dismiss()
        guideWidget = null
        loadingQuitWidget?.release()
        loadingQuitWidget = null
    }

    private fun initView(view: View) {
        ivBack = view.findViewById(R.id.iv_back)
        vp = view.findViewById(R.id.vp)
        ivBack?.setOnClickListener {
            popBack()
        }
        vp?.setAdapter(PagerAdapter(childFragmentManager, randomList))
        vp?.addOnPageChangeListener(onPageChangeListener)
        // Keeps one page on each side of the current one created.
        vp?.setOffscreenPageLimit(1)
        vp?.currentItem = 0

        // The widget's callback closes this screen, the same as the back icon.
        loadingQuitWidget = RandomPagerLoadingQuitWidget(
            mainActivity,
            view.findViewById(R.id.layout_loading_or_retry)
        ) {
            popBack()
        }

        initGuideView(view)
    }

    private fun initGuideView(view: View) {
        val layoutGuide = view.findViewById<View>(R.id.layout_guide)
        // The guide appears only while the preference is false. Its callback sets the preference
        // to true, so later visits skip it.
        if (!SettingPref.getRandomShowGuide()) {
            guideWidget = RandomGuideWidget(layoutGuide) {
                SettingPref.setRandomShowGuide(true)
            }
            // The safe call covers the case where onDestroyView clears guideWidget before the 1000
            // ms delay ends.
            Handler().postDelayed(Runnable {
                guideWidget?.show()
            }, 1000)
        }
    }

    /**
     * When the guide is showing, a back press only dismisses it and consumes the event.
     */
    override fun onBackPressedSupport(): Boolean {
        return if (guideWidget != null && guideWidget!!.isShowing) {
            guideWidget?.dismiss()
            true
        } else {
            super.onBackPressedSupport()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRandomTopicEvent(event: RandomTopicEvent) {
        // A result with code 200 but a null list changes nothing.
        if (event.errCode == 200) {
            val list = event.randomList
            if (list != null) {
                loadingQuitWidget?.hide()
                randomList.addAll(list)
                vp?.adapter?.notifyDataSetChanged()
                LogUtils.logDebug(
                    TG,
                    "onRandomTopicEvent#fetchSize = " + list.size + ", totalSize = " + randomList.size
                )
            }
        } else {
            // The error view appears only if nothing has loaded yet. A failed load-more leaves the
            // existing pages as they are.
            if (randomList.size == 0) {
                loadingQuitWidget?.showError()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun nextRandomRadio(event: NextRandomRadioEvent) {
        vp?.let {
            val count = it.adapter?.count
            // Advances only when a next page exists. With 10 pages and currentItem 9, nothing
            // happens.
            if (count != null && it.currentItem < count - 1) {
                it.currentItem = it.currentItem + 1
            }
        }
    }


    private fun initAction() {
        // The loading widget stays visible until the first successful batch hides it in
        // onRandomTopicEvent.
        dataHelper.requestRandomData(false)
        loadingQuitWidget?.show()
    }
}
