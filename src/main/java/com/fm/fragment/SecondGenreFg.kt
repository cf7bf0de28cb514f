/*
 * Shows the subcategories of one top category as swipeable pages with tabs, plus a popup list for
 * jumping to any page. onCreateView reads the category from the arguments, builds the views,
 * starts the request and then wires up the listeners, in that order. The request runs off the main
 * thread, and its result is pushed into the pager adapter and the tab strip on the main thread.
 * The open hooks let subclasses change the title, the request id, the request itself and the
 * fallback page. onDestroyView drops the view references and disposes of any pending request.
 */
package com.fm.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import com.fm.bean.SecondTopicsBean
import com.fm.bean.TopicsBean
import com.fm.delegate.TitleBar
import com.fm.net.SecondTopicsRequester
import com.fm.util.AssertHelper
import com.fm.util.EasyToast
import com.fm.widget.ReloadWidget
import com.fm.widget.SwitchButtonByImg
import com.fm.widget.TagsPopWinWidget
import com.live.radio.pop.music.fm.free.R
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.evrelia.common.UsageRecorder
import com.evrelia.common.utils.LogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

open class SecondGenreFg : BaseSupportFragment() {

    companion object {
        const val TAG = "xm-SecondGenreFg"

        const val KEY_TOP_CATEGORY_BEAN = "KEY_TOP_CATEGORY_BEAN"

        /**
         * The bean is stored under KEY_TOP_CATEGORY_BEAN, which is the key initArg reads it back
         * from.
         */
        fun newFg(bean: TopicsBean.ResultBean.TopCategoriesBean): SecondGenreFg {
            val result = SecondGenreFg()
            val args = Bundle()
            args.putParcelable(KEY_TOP_CATEGORY_BEAN, bean)
            result.arguments = args
            return result
        }
    }

    private var imgSwitcher: SwitchButtonByImg? = null
    private var tabLayout : SmartTabLayout? = null
    private var vLineTitle : View? = null
    private var viewPager: ViewPager? = null
    private var fgAdapter: MyAdapter? = null
    private var bean: TopicsBean.ResultBean.TopCategoriesBean? = null
    private var disposable: Disposable? = null
    private var reloadWidget: ReloadWidget? = null
    private var inflater:LayoutInflater? = null
    private var rootContentView:View? = null
    private var rootTagsView: View? = null
    private var imgArrow: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fg_second_genre, container, false)

        this.inflater = inflater

        // The order matters: getTitle in initViews needs the bean from initArg. requestTags needs
        // reloadWidget and fgAdapter from initViews. initAction needs imgArrow and reloadWidget.
        initArg()
        initViews(view)
        initData()
        initAction()

        return view
    }

    protected open fun initArg() {
        bean = arguments?.getParcelable(KEY_TOP_CATEGORY_BEAN) as TopicsBean.ResultBean.TopCategoriesBean?
        LogUtils.logDebug(TAG, "bean: $bean")

        // onCreateView still goes on after this branch, but with the default hooks getRequestId
        // returns null, so requestTags does nothing.
        if (bean == null) {
            AssertHelper.fail()
            EasyToast.show("error : data is null")
            popBack()
        }
    }

    protected open fun getTitle(): String? = bean?.category_name

    /**
     * Called inside the first map of requestTags, so it runs on an io thread and may block.
     */
    protected open fun requestSecondTopicsBean(id: Int): SecondTopicsBean = SecondTopicsRequester.create(id).request()

    /**
     * Used as the only page when the request succeeds with an empty list.
     */
    protected open fun getMainSecondTopicsBean(): TopicsBean.ResultBean.TopCategoriesBean? = bean

    protected open fun getRequestId(): Int? = bean?.category_id

    override fun onDestroyView() {
        super.onDestroyView()

        // The adapter is detached before its items are cleared, so the pager does not rebuild
        // pages from a list that is being emptied.
        viewPager?.adapter = null
        viewPager = null

        fgAdapter?.clearItems()
        fgAdapter = null

        inflater = null

        vLineTitle = null

        reloadWidget = null

        imgSwitcher = null
        tabLayout = null

        rootContentView = null
        rootTagsView = null

        imgArrow = null

        // Disposing stops the main-thread steps of an in-flight request from running after the
        // views are gone.
        disposable?.dispose()
        disposable = null
    }

    private fun initViews(root: View) {
        viewPager = root.findViewById(R.id.vp_second_genre_fg)

        // childFragmentManager nests the page fragments inside this fragment.
        fgAdapter = MyAdapter(childFragmentManager)
        viewPager!!.adapter = fgAdapter

        vLineTitle = root.findViewById(R.id.line_title)

        rootContentView = root.findViewById(R.id.fl_content)
        tabLayout = root.findViewById(R.id.tabs_second_genre)

        val rootReload = root.findViewById<View>(R.id.root_reload)
        reloadWidget = ReloadWidget(this, rootReload)

        TitleBar(root, this)
                .setTitle(getTitle())
                .showBackButton()
                .show()

        imgArrow = root.findViewById(R.id.iv_arrow)

        rootTagsView = root.findViewById(R.id.rl_tags)
        // Stays hidden until showStationViewPager gets more than one subcategory.
        rootTagsView?.visibility = View.GONE
    }

    private fun initData() {
        requestTags()
    }

    private fun initAction() {

        imgSwitcher = SwitchButtonByImg(imgArrow) {

            img, isExpanded ->
            LogUtils.logDebug(TAG, "initAction -> imgSwitcher")

            // Falls back to page 0 when the pager is gone, so the popup still gets a valid index
            // to highlight.
            val currentItem =
                    if (viewPager != null) {
                        viewPager!!.currentItem
                    } else {
                        0
                    }

            fgAdapter?.let { adapter ->

                val popWindows = TagsPopWinWidget(inflater!!)
                // getItemString keeps the adapter's order, so a popup position is also the pager
                // page index. Dismissing the popup records the value 0; opening it records 1.
                popWindows.showAsDropDown(vLineTitle, adapter.getItemString(), currentItem, PopupWindow.OnDismissListener {
                    UsageRecorder.recordEventWithValue("/APP/BROWSE_SECONDARY_GENRE_ALL", 0.toString())
                })
                // Choosing an entry jumps the pager to the same index and closes the popup.
                popWindows.setOnItemClick {      _, position ->

                    viewPager?.setCurrentItem(position)
                    popWindows.dismiss()
                }

                UsageRecorder.recordEventWithValue("/APP/BROWSE_SECONDARY_GENRE_ALL", 1.toString())
            }
        }

        // A retry reruns the whole request, including the loading state.
        reloadWidget?.setOnReloadListener {

            requestTags()
        }
    }

    private fun showRetry() {
        LogUtils.logWarning(TAG, "showRetry")

        reloadWidget?.showReload()
    }

    private fun showLoading() {

        reloadWidget?.showLoading()
        rootContentView?.visibility = View.GONE
    }

    private fun showStationViewPager(list: MutableList<TopicsBean.ResultBean.TopCategoriesBean>) {

        reloadWidget?.hide()
        // The items are set before setViewPager so that the tabs are built from the new count and
        // titles.
        fgAdapter?.items = list
        rootContentView?.visibility = View.VISIBLE
        tabLayout?.setViewPager(viewPager)

        if (list.count() > 1) {
            rootTagsView?.visibility = View.VISIBLE
        }

        LogUtils.logDebug(TAG, "showStationList ${fgAdapter?.items}")
    }

    private fun requestTags() {
        val id = getRequestId()
        // Ids that are null, zero or negative skip the request entirely, so no loading state is
        // shown.
        if(id == null || id <=0){
            return
        }

        showLoading()

        // The empty string only seeds the chain. subscribeOn moves the first map onto an io
        // thread, and observeOn puts the second map on the main thread, where the view updates are
        // allowed. Any exception from the request reaches the error consumer and shows the retry
        // view.
        disposable = Observable.just("")
                .map {
                    LogUtils.logDebug(TAG, "requestTags1")

                    requestSecondTopicsBean(id)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    LogUtils.logDebug(TAG, "requestTags2")
                    if (it.isSucessfull) {

                        val result : MutableList<TopicsBean.ResultBean.TopCategoriesBean> = it.result
                        val item = getMainSecondTopicsBean()

                        // For example, an empty result for a category with a fallback item gives a
                        // one-page pager of that category, and the tags row stays hidden. If there
                        // is no fallback item, the empty result is shown as an empty pager.
                        if (result.isEmpty() && item != null) {
                            val list = mutableListOf<TopicsBean.ResultBean.TopCategoriesBean>(item)
                            showStationViewPager(list)
                        } else {
                            showStationViewPager(result)
                        }
                    } else {
                        showRetry()
                    }
                }
                .subscribe({}, { showRetry() })
    }

    class MyAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * The setter replaces the list and notifies the pager, so pages and tabs follow every new
         * assignment.
         */
        var items: MutableList<TopicsBean.ResultBean.TopCategoriesBean> = mutableListOf()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        fun clearItems() {
            items.clear()
            notifyDataSetChanged()
        }

        fun getItemString(): List<String> {
            val list : MutableList<String> = mutableListOf()
            for (item in items) {
                list.add(item.category_name)
            }
            return list
        }

        override fun getItem(position: Int): Fragment {

            // Each page is a new SecondGenreListFg for the category at that position.
            return SecondGenreListFg.newFg(items[position])
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Out-of-range positions get an empty title. For example, with 3 items maxIndex is 2,
            // so position 3 returns "".
            val maxIndex = items.size -1
            return if(position < 0 || maxIndex < position){
                ""
            }
            else {
                items[position].category_name
            }
        }
    }

}
