package com.fm.intent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.fm.act.SupportFragmentActivity
import com.fm.bean.CountryBean
import com.fm.bean.TopicsBean
import com.fm.fragment.AddressPickFg
import com.fm.fragment.BaseSupportFragment
import com.fm.fragment.BrowseFg
import com.fm.fragment.CategoriesFg
import com.fm.fragment.FMFirstTopicFg
import com.fm.fragment.FavoriteFg
import com.fm.fragment.LanguagePickFg
import com.fm.fragment.NavigationStationListFg
import com.fm.fragment.PodcastFirstTopicFg
import com.fm.fragment.SearchFg
import com.fm.fragment.SecondGenreFg
import com.fm.fragment.SecondGenreFromFirstTopicFg
import com.fm.fragment.SuggestStationFg
import com.fm.fragment.TopicDetailFragment
import com.fm.fragment.playV2.RandomFMPagerFg
import com.fm.fragment.podcast.ChannelDescriptionFragment
import com.fm.fragment.podcast.PodcastChannelInfoFragment
import com.fm.fragment.podcast.PodcastListFg
import com.live.radio.pop.music.fm.free.R

/**
 * Opens the app's pages as fragments on the SupportFragmentActivity that hosts them, and builds
 * the share and pick-image intents.
 */
object IntentNavigator {

    fun openFavorites(act: SupportFragmentActivity) {
        // Opened by class through findOrCreateFragment, unlike the pages started with
        // startFragment from a new instance.
        act.findOrCreateFragment(FavoriteFg::class.java)
    }

    fun openSuggestStation(act: SupportFragmentActivity) {
        act.findOrCreateFragment(SuggestStationFg::class.java)
    }

    /**
     * The app has no settings page of its own, so this opens the system's page for the app.
     */
    fun openSettings(act: Activity) {
        // The package Uri selects this app's own details page.
        act.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", act.packageName, null)))
    }

    fun openGenres(act: SupportFragmentActivity) {
        act.startFragment(BrowseFg.newInstance())
    }

    /**
     * The language pick; the picked language becomes the lists' language (MainActivity.onPickLanguage).
     * No row is checked until one is picked.
     */
    fun openLanguageSelect(act: SupportFragmentActivity) {
        act.startFragment(LanguagePickFg.newInstance(0))
    }

    /**
     * The country list opens with the given country selected (none when it is null); a pick opens
     * that country's stations.
     */
    fun openCountrySelect(act: SupportFragmentActivity, countryBean: CountryBean.DataBean?) {
        act.startFragment(AddressPickFg.newInstance(countryBean?.id ?: 0, AddressPickFg.SOURCE_CHANGE_COUNTRY))
    }

    /**
     * type is "Country" or "Language": the stations of that country, or of that language in the
     * user's country. Nothing opens without a host activity.
     */
    fun openStationList(act: SupportFragmentActivity?, countryId: Int?, languageCode: String?, type: String, title: String?) {
        act?.startFragment(NavigationStationListFg.newFg(countryId, languageCode, type, title))
    }

    fun openPlaylist(act: SupportFragmentActivity, title: String?, playlistId: Int) {
        // A null title is passed as an empty string.
        act.startFragment(TopicDetailFragment.newFg(title ?: "", playlistId))
    }

    fun openPodcastCategory(act: SupportFragmentActivity, name: String?, categoryId: Int) {
        // A null name is passed as an empty string.
        act.startFragment(PodcastListFg.newFg(categoryId, name ?: ""))
    }

    /**
     * source tells the channel page where it was opened from (for its usage records).
     */
    fun openPodcastDetail(act: SupportFragmentActivity, podcastId: Int?, source: String) {
        // A null podcastId is passed as 0.
        act.startFragment(PodcastChannelInfoFragment.newFg(podcastId ?: 0, source))
    }

    fun openPodcast(act: SupportFragmentActivity, podcastId: Int?, source: String) {
        // Same as openPodcastDetail, under a second name.
        openPodcastDetail(act, podcastId, source)
    }

    /**
     * A first-level topic (e.g. 93 "Music") opens as its grid of genres.
     */
    fun openTopic(act: SupportFragmentActivity, topicId: Int, title: String) {
        act.startFragment(FMFirstTopicFg.newInstance(topicId, title))
    }

    fun openTopicDetail(act: SupportFragmentActivity, bean: TopicsBean.ResultBean) {
        act.startFragment(SecondGenreFromFirstTopicFg.newFg(bean))
    }

    fun openTopicCategory(fg: BaseSupportFragment, bean: TopicsBean.ResultBean.TopCategoriesBean) {
        // Started from fg rather than from the host activity.
        fg.start(SecondGenreFg.newFg(bean))
    }

    fun toPodcastTopicList(act: SupportFragmentActivity, name: String?, categoryId: Int) {
        // Same as openPodcastCategory, under a second name.
        openPodcastCategory(act, name, categoryId)
    }

    fun startActivity2GenreList(act: SupportFragmentActivity, topicId: Int, name: String) {
        // Same as openTopic, under a second name.
        openTopic(act, topicId, name)
    }

    fun startActivity2TopicDetail(act: SupportFragmentActivity, bean: TopicsBean.ResultBean) {
        // Same as openTopicDetail, under a second name.
        openTopicDetail(act, bean)
    }

    /**
     * Nothing opens without a host activity.
     */
    fun startActivty2Detail(act: SupportFragmentActivity?, topic: TopicsBean.ResultBean.TopCategoriesBean) {
        // Opens the same page as openTopicCategory, but through the activity.
        act?.startFragment(SecondGenreFg.newFg(topic))
    }

    fun openDescription(fg: BaseSupportFragment, description: String?) {
        // A null description opens the page with an empty text.
        fg.start(ChannelDescriptionFragment.newFg(description ?: ""))
    }

    /**
     * Offers text to the apps that take plain text, under a chooser titled title.
     */
    fun share(context: Context?, title: String, text: String) {
        if (context == null) {
            // Without a context, nothing is shared.
            return
        }
        val send = Intent(Intent.ACTION_SEND)
        send.type = "text/plain"
        send.putExtra(Intent.EXTRA_TEXT, text)
        val chooser = Intent.createChooser(send, title)
        // A chooser started from the application context needs its own task.
        if (context !is Activity) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
    }

    fun shareApp(act: Activity, title: String, text: String) {
        // Same as share; an activity needs no new-task flag.
        share(act, title, text)
    }

    fun shareStation(context: Context?, name: String?, radioId: Long) {
        // ShareIntentHelper builds the text around name and shares it.
        ShareIntentHelper.shareStation(context, name, radioId)
    }

    fun createPickImageIntent(): Intent {
        // Lets the user choose an image from any app that offers images.
        return Intent(Intent.ACTION_PICK).setType("image/*")
    }

    /**
     * The home page's quick entries and the share of a station.
     */
    object ShareIntentHelper {

        fun openRandom(act: SupportFragmentActivity) {
            act.findOrCreateFragment(RandomFMPagerFg::class.java)
        }

        fun startRandom(act: SupportFragmentActivity) {
            // Same as openRandom, under a second name.
            openRandom(act)
        }

        fun openCategories(act: SupportFragmentActivity) {
            act.findOrCreateFragment(CategoriesFg::class.java)
        }

        fun openFavourite(act: SupportFragmentActivity) {
            // Same as openFavorites, under a second name.
            openFavorites(act)
        }

        fun openSearch(act: SupportFragmentActivity) {
            act.findOrCreateFragment(SearchFg::class.java)
        }

        /**
         * The title of the podcast categories opens the list of every category under that name.
         */
        fun openByTitle(act: SupportFragmentActivity, item: TopicsBean.ResultBean.TopCategoriesBean?) {
            // With no item or no name, the page is titled with the generic category string.
            act.startFragment(PodcastFirstTopicFg.newInstance(item?.category_name ?: act.getString(R.string.category)))
        }

        fun openCategory(act: SupportFragmentActivity, name: String?, categoryId: Int) {
            openPodcastCategory(act, name, categoryId)
        }

        fun openPodcast(act: SupportFragmentActivity, podcastId: Int?, source: String) {
            openPodcastDetail(act, podcastId, source)
        }

        /**
         * "Suggest another station": the form opens again, in place of fg when popSelf is true.
         */
        fun suggestAnother(fg: BaseSupportFragment, popSelf: Boolean) {
            if (popSelf) {
                // replaceFragment puts the new form in place of fg, so back does not return to fg.
                fg.replaceFragment(SuggestStationFg())
            } else {
                fg.start(SuggestStationFg())
            }
        }

        /**
         * Shares "I'm listening to <name> in this free radio app."
         */
        fun shareStation(context: Context?, name: String?, radioId: Long) {
            if (context == null) {
                return
            }
            val res = context.resources
            // A null name leaves the two halves of the text joined, with no name between them.
            val text = res.getString(R.string.channel_share_text1) + (name ?: "") + res.getString(R.string.channel_share_text2)
            IntentNavigator.share(context, res.getString(R.string.share), text)
        }
    }
}
