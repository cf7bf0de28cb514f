/*
 * Adapts FirstTopicFg to podcasts by supplying the podcast topic requester. When a category is
 * picked, it opens the podcast topic list with that category's name and id. newInstance stores the
 * topic name in the arguments under "topic_name".
 */
package com.fm.fragment

import android.os.Bundle
import com.fm.bean.TopicsBean
import com.fm.intent.IntentNavigator
import com.fm.net.FirstTopicRequester

class PodcastFirstTopicFg : FirstTopicFg() {

    override fun intentToList(bean: TopicsBean.ResultBean.TopCategoriesBean) {
        // The host activity must be MainActivity, or this call throws.
        IntentNavigator.toPodcastTopicList(getMainActivity(),
                bean.category_name, bean.category_id)
    }

    /**
     * Returns the podcast-specific requester that the base fragment uses to load its topics.
     */
    override fun createRequester(): FirstTopicRequester {
        return FirstTopicRequester.createPodcastTopic()
    }

    companion object {
        const val TG = "vz-FirstTopicFg"
        fun newInstance(name: String): PodcastFirstTopicFg {
            val fg = PodcastFirstTopicFg()
            fg.arguments = Bundle().apply {
                putString("topic_name", name)
            }
            return fg
        }
    }
}
