/*
 * Topic page for an FM topic, built on FirstTopicFg. newInstance stores the topic id and name in
 * the arguments. onCreateView reads the id back before the base view is created. That id picks the
 * requester that loads the topic, and picking a category opens its list.
 */
package com.fm.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fm.bean.TopicsBean
import com.fm.intent.IntentNavigator
import com.fm.net.FirstTopicRequester
import com.fm.util.AssertHelper

class FMFirstTopicFg: FirstTopicFg() {
    private var topicId: Int = 0

    companion object {
        const val KEY_TOPIC_ID = "topic_id"
        fun newInstance(idTopic: Int,name: String): FMFirstTopicFg{
            val fg = FMFirstTopicFg()
            val bundle = Bundle()
            bundle.putInt(KEY_TOPIC_ID,idTopic)
            bundle.putString("topic_name",name)
            fg.arguments = bundle
            return fg
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A missing bundle or key gives 0. Any id of 0 or below is reported through
        // AssertHelper.fail().
        topicId = arguments?.getInt(KEY_TOPIC_ID)?:0
        if (topicId<=0){
            AssertHelper.fail()
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun intentToList(bean: TopicsBean.ResultBean.TopCategoriesBean) {
        IntentNavigator.openTopicCategory(this, bean)
    }

    override fun createRequester(): FirstTopicRequester {
        return FirstTopicRequester.Factory.createFMTopic(topicId)
    }

}
