/*
 * Shows second-level genres reached from a first-level topic. newFg stores the topic id and name
 * as arguments, and initArg reads them back, leaving the page when the id is 0. Loading takes two
 * chained requests: the first-topic request yields a category, and that category's id drives the
 * second-topics request. The first result is kept for getMainSecondTopicsBean, and any failure
 * along the way gives an empty SecondTopicsBean.
 */
package com.fm.fragment

import android.os.Bundle
import com.fm.bean.SecondTopicsBean
import com.fm.bean.TopicsBean
import com.fm.net.FirstTopicRequester
import com.fm.net.SecondTopicsRequester
import com.fm.util.AssertHelper
import com.fm.util.EasyToast
import com.evrelia.common.utils.LogUtils

class SecondGenreFromFirstTopicFg : SecondGenreFg() {

    companion object {
        const val TAG = "vz-SecondGenreFromFirstTopicFg"

        const val KEY_FIRST_TOPIC_ID = "KEY_FIRST_TOPIC_ID"
        const val KEY_FIRST_TOPIC_NAME = "KEY_FIRST_TOPIC_NAME"

        /**
         * 从第一级类目点击进入二级页面
         */
        fun newFg(bean: TopicsBean.ResultBean): SecondGenreFg {
            val second = SecondGenreFromFirstTopicFg()
            val bundle = Bundle()
            bundle.putInt(KEY_FIRST_TOPIC_ID, bean.getTopic_id())
            bundle.putString(KEY_FIRST_TOPIC_NAME, bean.getName())
            second.arguments= bundle
            return second
        }

    }

    private var firstTopicId: Int = 0
    private var mainFirstBean: TopicsBean.ResultBean.TopCategoriesBean? = null
    private var firstTopicName = ""

    override fun initArg() {
        // A missing key reads as 0, which the check below treats as no topic.
        firstTopicId = arguments?.getInt(KEY_FIRST_TOPIC_ID) ?: 0
        firstTopicName = arguments?.getString(KEY_FIRST_TOPIC_NAME, "") ?: ""
        LogUtils.logDebug(TAG, "bean: $firstTopicName $firstTopicId")
        if(firstTopicId == 0){
            AssertHelper.fail()
            EasyToast.show("error : data is null")
            popBack()
        }
    }

    override fun getTitle(): String? {
        return firstTopicName
    }

    override fun requestSecondTopicsBean(requestId: Int): SecondTopicsBean {
        // Reset first so that a failed load does not keep reporting the previous category.
        mainFirstBean = null
        val request = FirstTopicRequester.createFMTopic(firstTopicId)
        val response = request.request()
        if (response.isSucessfull) {
            mainFirstBean = response.firstResult
            // A null bean or category id becomes -1, and like 0 it fails the check below, so no
            // second request is made.
            val categoryId = mainFirstBean?.category_id ?: -1

            if (categoryId > 0) {
                val secondRequest = SecondTopicsRequester.create(categoryId)
                return secondRequest.request()
            } else {
                LogUtils.logWarning(TAG, "requestSecondTopicsBean failed $categoryId " + response.result)
            }
        }
        // Reached when the first request fails or the category id is not positive.
        return SecondTopicsBean()
    }

    override fun getRequestId(): Int? {
        return firstTopicId
    }

    override fun getMainSecondTopicsBean(): TopicsBean.ResultBean.TopCategoriesBean? {
        return mainFirstBean
    }

}
