/*
 * Shows one podcast channel: a header with the cover, a blurred copy of the cover as background,
 * title, author, description, website link and episode count, plus a paged episode list whose sort
 * order can be flipped. onCreateView reads the arguments, binds the views, builds the initial-load
 * delegate, starts it and then wires the listeners. The initial load fetches the channel detail
 * and the first episode page together. Once both succeed, that delegate is dropped and a second
 * delegate takes over re-sorting and paging. Both delegates share one EpisodeListRequester, which
 * holds the page and sort state.
 */
package com.fm.fragment.podcast

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.fm.bean.podcast.BasePodcastEpisodeBean
import com.fm.bean.podcast.PodcastDetailBean
import com.fm.delegate.TitleBar
import com.fm.fragment.BaseSupportFragment
import com.fm.adapter.listener.UpwardScrollListener
import com.fm.adapter.podcast.NormalEpisodeAdapter
import com.fm.intent.IntentNavigator
import com.fm.manager.OnHeadRequestListener
import com.fm.manager.OnMoreRequestListener
import com.fm.manager.RequestDelegate
import com.fm.net.RequestResultBean
import com.fm.net.podcast.EpisodeListRequester
import com.fm.net.podcast.PodcastDetailRequester
import com.fm.player.PlaySource
import com.fm.util.AssertHelper
import com.fm.util.EasyToast
import com.fm.widget.CircleLoadingWidget
import com.fm.widget.ListTailWidget
import com.fm.widget.ReloadWidget
import com.fm.widget.WidgetPopWinReport
import com.live.radio.pop.music.fm.free.R
import com.makeramen.roundedimageview.RoundedImageView
import com.evrelia.common.UsageRecorder
import com.evrelia.common.utils.LogUtils

import java.util.HashMap

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Implements the title bar's feedback callback so the report popup can be anchored to the title
 * bar view.
 */
class PodcastChannelInfoFragment : BaseSupportFragment(), TitleBar.ChannelFeedbackOnclickListener {
	private var initDataRequestDelegate: RequestDelegate<InitDataRequestResult>? = null
	private var episodeRequestDelegate: RequestDelegate<RequestResultBean<MutableList<BasePodcastEpisodeBean>>>? =
		null
	private lateinit var requester: EpisodeListRequester
	private var upwardScrollListener: UpwardScrollListener? = null

	private var reloadWidget: ReloadWidget? = null
	private var listTailWidget: ListTailWidget? = null
	private var orderLoadingWidget: CircleLoadingWidget? = null

	/**
	 * Null until initArg finds a positive id in the arguments.
	 */
	private var podcastId: Int? = null
	private var podcastDetailBean: PodcastDetailBean? = null

	// >=0
	private val safePodcastId: Int
		get() = podcastId ?: 0

	private var rvEpisode: RecyclerView? = null
	private var coverImg: RoundedImageView? = null
	private var coverImgBk: ImageView? = null
	private var channelTitle: TextView? = null
	private var channelAuthor: TextView? = null
	private var bgLayout: FrameLayout? = null
	private var channelDescriptionDetail: TextView? = null
	private var descriptionLayout: RelativeLayout? = null
	private var imgToWeb: ImageView? = null
	private var moreDescription: TextView? = null
	private var changeOrder: ImageView? = null
	private var episodeCount: TextView? = null
	private var episodeAdapter: NormalEpisodeAdapter? = null
	private var rootTitleList: View? = null

	/**
	 * Only read by reportState, which sends it as the SOURCE parameter.
	 */
	private var source: String = ""

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// The order matters. initArg must run before initViews, because the title bar receives
		// podcastId. initInitDataRequester must run before initData, which starts that delegate.
		// initData must run before initAction, which attaches the adapter that initData creates.
		val view = inflater.inflate(R.layout.fg_podcast_channel_info, container, false)
		initArg()
		initViews(view)
		initInitDataRequester()
		initData()
		initAction()

		return view
	}

	/**
	 * Clearing podcastDetailBean means a re-created view fetches the detail again instead of
	 * reusing the cached one.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		rvEpisode = null
		episodeAdapter = null

		initDataRequestDelegate?.destroy()
		initDataRequestDelegate = null
		episodeRequestDelegate?.destroy()
		episodeRequestDelegate = null

		coverImg = null
		coverImgBk = null
		channelTitle = null
		channelAuthor = null
		channelDescriptionDetail = null
		descriptionLayout = null
		imgToWeb = null
		changeOrder = null
		moreDescription = null
		bgLayout = null
		reloadWidget = null
		upwardScrollListener = null
		episodeCount = null
		podcastDetailBean = null
		listTailWidget = null
	}

	private fun initArg() {
		val tempId = arguments?.getInt(PODCAST_ID_KEY)
		source = arguments?.getString(ARGUMENT_SOURCE_KEY, "") ?: ""

		// A missing argument (Bundle.getInt gives 0), zero or a negative id leaves podcastId null
		// and calls AssertHelper.fail. For example, an argument of 0 fails takeIf, so
		// safePodcastId stays 0 and initData skips loading.
		tempId?.takeIf { 0 < it }?.also { podcastId = it } ?: AssertHelper.fail()
	}

	private fun initViews(view: View) {
		rootTitleList = view.findViewById(R.id.rl_root_title_episode_list)
		channelTitle = view.findViewById(R.id.channel_title)
		rvEpisode = view.findViewById(R.id.rv_episode)
		changeOrder = view.findViewById(R.id.change_order)
		episodeCount = view.findViewById(R.id.episode_count)
		coverImg = view.findViewById(R.id.channel_cover_img)
		coverImgBk = view.findViewById(R.id.channel_cover_img_bk)
		channelAuthor = view.findViewById(R.id.channel_author)
		channelDescriptionDetail = view.findViewById(R.id.channel_description_detail)
		descriptionLayout = view.findViewById(R.id.channel_description_layout)
		imgToWeb = view.findViewById(R.id.img_to_web)
		moreDescription = view.findViewById(R.id.more_description)
		bgLayout = view.findViewById(R.id.bg_layout)

		val root = view.findViewById<View>(R.id.root_reload)
		reloadWidget = ReloadWidget(this, root)

		val tail = view.findViewById<View>(R.id.list_tail)
		listTailWidget = ListTailWidget(this, tail)

		orderLoadingWidget = CircleLoadingWidget(view.findViewById(R.id.iv_circle_loading))

		TitleBar(view, this).setTitle(R.string.channel_info).showShareButton().setShareClickListener { shareChannel() }
			.setFeedbackListener(view, podcastId, this)
	}

	private fun initInitDataRequester() {
		initDataRequestDelegate = RequestDelegate()
		initDataRequestDelegate?.setHeadRequestListener(object :
			OnHeadRequestListener<InitDataRequestResult> {
			override fun onHeadRequestBegin() {
				showLoading()
			}

			// Success needs both parts non-null; anything less goes to onHeadRequestFailed.
			override fun onHeadRequestResult(result: InitDataRequestResult): Boolean {
				return result.isAllSuccess()
			}

			override fun onHeadRequestSuccess(result: InitDataRequestResult) {
				result.podcastDetailBean?.also { showDescription(it) }
				// From here on, sorting and paging go through episodeRequestDelegate. With
				// initDataRequestDelegate cleared, the reload listener's call becomes a no-op.
				result.listEpisode?.also { showEpisodeList(it); initDataRequestDelegate = null;initEpisodeRequester() }
				reportState("SUCCESS")
			}

			override fun onDoHeadRequest(): InitDataRequestResult {
				// The detail is fetched only if it is not cached. A reload after an episode-only
				// failure therefore reuses the detail and refetches only the episodes.
				if (podcastDetailBean == null) {
					val detailResult: RequestResultBean<PodcastDetailBean> =
						PodcastDetailRequester(safePodcastId).request()
					if (!detailResult.isSuccessfull) {
						// If the detail fails, the episode request is skipped and both fields are
						// null, which the failure callback reports as ALL_FAILED.
						return InitDataRequestResult(null, null)
					}
					podcastDetailBean = detailResult.data
				}
				val episodeInfo = loadEpisodeResult()
				if (episodeInfo.isSuccessfull) {
					return InitDataRequestResult(podcastDetailBean, episodeInfo.data)
				} else {
					return InitDataRequestResult(podcastDetailBean, null)
				}
			}

			override fun onHeadRequestFailed(result: InitDataRequestResult) {
				// A detail without episodes means only the episode request failed, so the header
				// is still shown above the reload widget.
				result.podcastDetailBean?.also {
					showDescription(it)
					reportState("EPISODES_FAILED")
				} ?: reportState("ALL_FAILED")
				showReload()
			}
		})
	}

	private fun initEpisodeRequester() {
		episodeRequestDelegate = RequestDelegate()
		episodeRequestDelegate?.setHeadRequestListener(object :
			OnHeadRequestListener<RequestResultBean<MutableList<BasePodcastEpisodeBean>>> {
			override fun onHeadRequestBegin() {
				showOrderLoading()
			}

			// loadEpisodeResult resets the page, so a re-sort always starts again from the first
			// page in the new order.
			override fun onDoHeadRequest(): RequestResultBean<MutableList<BasePodcastEpisodeBean>> {
				return loadEpisodeResult()
			}

			override fun onHeadRequestResult(result: RequestResultBean<MutableList<BasePodcastEpisodeBean>>): Boolean {
				return result.isSuccessfull
			}

			override fun onHeadRequestSuccess(result: RequestResultBean<MutableList<BasePodcastEpisodeBean>>) {
				showEpisodeList(result.data)
			}

			// The click handler flipped the order before starting this request. Flipping it back
			// and redrawing the icon returns the screen to the order it still shows in the list.
			override fun onHeadRequestFailed(result: RequestResultBean<MutableList<BasePodcastEpisodeBean>>) {
				// restore the previous sort order
				requester.setAscend(!requester.isAscend())
				updateAscendUI()
				hideOrderLoading()
				EasyToast.show(R.string.tips_sort_error)
			}
		})
		episodeRequestDelegate?.setMoreRequestListener(object :
			OnMoreRequestListener<RequestResultBean<MutableList<BasePodcastEpisodeBean>>> {
			override fun onMoreRequestResult(result: RequestResultBean<MutableList<BasePodcastEpisodeBean>>): Boolean {
				return result.isSuccessfull
			}

			override fun onDoMoreRequest(): RequestResultBean<MutableList<BasePodcastEpisodeBean>> {
				// Continues from the requester's current page, using its current sort order.
				return requester.requestNextPage()
			}

			override fun onMoreRequestSuccess(result: RequestResultBean<MutableList<BasePodcastEpisodeBean>>) {
				// Appends to the existing list rather than replacing it.
				episodeAdapter?.also { it.addList(result.data) }
				listTailWidget?.hide()
			}
		})
	}

	private fun initData() {
		// With no valid id, no adapter or requester is created and nothing is requested.
		if (safePodcastId > 0) {
			episodeAdapter = NormalEpisodeAdapter(this, PlaySource.CHANNEL_INFO.name)
			requester = EpisodeListRequester(safePodcastId)
			initDataRequestDelegate?.tryHeadRequest()
		}
	}

	private fun initAction() {
		reloadWidget?.setOnReloadListener {
			initDataRequestDelegate?.tryHeadRequest()
		}
		// The constructor callback asks for the next page only while the requester reports more
		// pages.
		upwardScrollListener = UpwardScrollListener {
			if (requester.hasMore()) {
				tryEpisodeMoreRequest()
			}
		}
		upwardScrollListener?.upScrollListener = {
			listTailWidget?.hide()
		}
		// The list tail shows a loading state when more pages exist and an end marker otherwise.
		upwardScrollListener?.bottomReachedListener = {
			if (requester.hasMore()) {
				listTailWidget?.showLoading()
			} else {
				listTailWidget?.showEnd()
			}
		}

		rvEpisode?.let {
			it.layoutManager = LinearLayoutManager(context)
			it.adapter = episodeAdapter
			it.addOnScrollListener(upwardScrollListener!!)
		}

		changeOrder?.let { it.setOnClickListener {
			LogUtils.logDebug(TAG, "changeOrder.onClick $episodeRequestDelegate")
			// Clicks are ignored while a re-sort request is still running.
			if (true == episodeRequestDelegate?.isHeadRequest()) {
				LogUtils.logDebug(TAG, "changeOrder.onClick failed 1")
				return@setOnClickListener
			}

			// The order is flipped before the request, so that loadEpisodeResult fetches in the
			// new order.
			val asc = !requester.isAscend()
			requester.setAscend(asc)
			// Before the initial load succeeds, episodeRequestDelegate is null, so this test is
			// false and the flip is undone. The same happens if the delegate declines to start.
			// The sort event is recorded only when a request actually starts.
			if (true == episodeRequestDelegate?.tryHeadRequest()) {
				val params: MutableMap<String, String> = HashMap()
				params["CHANNEL_ID"] = safePodcastId.toString()
				params["SORT"] = if (requester.isAscend()) "ASC" else "DESC"
				UsageRecorder.recordEventWithParams(
					"/APP/PODCAST/EPISODE_SORT",
					params
				)
			} else {
				requester.setAscend(!asc)
				LogUtils.logDebug(TAG, "changeOrder.onClick failed 2")
			}
			// Runs in both branches so the icon always matches the requester's current order.
			updateAscendUI()
		} }
	}

	/**
	 * Ascending order shows the down icon, and descending order shows the up icon.
	 */
	private fun updateAscendUI() {
		if (requester.isAscend()) {
			changeOrder?.setImageResource(R.mipmap.change_order_down)
		} else {
			changeOrder?.setImageResource(R.mipmap.change_order_up)
		}
	}

	private fun tryEpisodeMoreRequest() {
		episodeRequestDelegate?.tryMoreRequest()
	}

	private fun showDescription(detail: PodcastDetailBean) {
		// Switches the title bar to white text and a white back icon so they stand out against the
		// cover-based background.
		TitleBar(view, this).setTitleWithColor(R.string.channel_info, Color.WHITE).setBackIcon(R.mipmap.ic_white_back)
		descriptionLayout?.visibility = View.VISIBLE
		coverImg?.visibility = View.VISIBLE
		channelTitle?.visibility = View.VISIBLE
		channelAuthor?.visibility = View.VISIBLE
		bgLayout?.visibility = View.VISIBLE
		rootTitleList?.visibility = View.VISIBLE

		LogUtils.logDebug(TAG, "showDescription logo " + detail.logo)
		Glide.with(context).load(detail.logo).asBitmap().into(coverImg)
		// Loads the same logo a second time, blurred with radius 25, as the header background.
		Glide.with(context).load(detail.logo).asBitmap()
			.transform(BlurTransformation(context, 25)).into(coverImgBk)
		channelTitle?.text = detail.podcast_name.trim()
		channelAuthor?.text = detail.author.trim()
		channelDescriptionDetail?.run {
			text = detail.description
			// Runs after the next layout pass, when the TextView's layout and line count exist. An
			// ellipsis on the last line means the description was cut off, so "more" is shown and
			// opens the full text. A null layout hides "more"; an uncut description leaves its
			// visibility unchanged.
			post {
				val layout = channelDescriptionDetail?.layout
				if (layout != null) {
					val lines = layout.lineCount
					if (lines > 0)
						if (layout.getEllipsisCount(lines - 1) > 0) {
							moreDescription?.visibility = View.VISIBLE
							moreDescription?.setOnClickListener {
								IntentNavigator.openDescription(
									this@PodcastChannelInfoFragment,
									detail.description
								)
								UsageRecorder.recordEventWithValue(
									PodcastChannelInfoFragment::class.java.simpleName,
									safePodcastId.toString()
								)
							}
						}
				} else {
					moreDescription?.visibility = View.GONE
				}
			}
		}

		if (!TextUtils.isEmpty(detail.website)) {
			val url = detail.website.trim()
			if (4 < url.length && url.substring(0, 4) == "http") {
				imgToWeb?.visibility = View.VISIBLE
				imgToWeb?.setOnClickListener {
					val intent = Intent()
					intent.action = Intent.ACTION_VIEW
					intent.data = Uri.parse(url)
					startActivity(intent)
					UsageRecorder.recordEvent("/APP/PODCAST/CHANNEL_URL")
				}
			} else {
				imgToWeb?.visibility = View.INVISIBLE
			}
		}

		episodeCount?.text = detail.episode_count.toString()

	}

	/**
	 * Hides the list and its tail so that only the reload widget is visible.
	 */
	private fun showReload() {
		reloadWidget?.showReload()
		rvEpisode?.visibility = View.GONE
		listTailWidget?.hide()
	}

	/**
	 * Replaces the adapter contents and hides both the reload widget and the sort spinner. It
	 * serves both the initial load and re-sorts.
	 */
	private fun showEpisodeList(list: List<BasePodcastEpisodeBean>?) {
		reloadWidget?.hide()
		hideOrderLoading()
		episodeAdapter?.setList(list)
		rvEpisode?.visibility = View.VISIBLE
	}

	private fun showLoading() {
		reloadWidget?.showLoading()
	}

	private fun showOrderLoading() {
		orderLoadingWidget?.show()
	}

	private fun hideOrderLoading() {
		orderLoadingWidget?.hide()
	}

	/**
	 * Resetting the page first means every head request, initial or re-sort, fetches the first
	 * page.
	 */
	private fun loadEpisodeResult(): RequestResultBean<MutableList<BasePodcastEpisodeBean>> {
		requester.resetPage()
		return requester.request()
	}

	/**
	 * Each outcome of the initial load is recorded with the entry source and the channel id.
	 */
	private fun reportState(state: String) {
		val params: MutableMap<String, String> = HashMap()
		params["SOURCE"] = source
		params["CHANNEL_ID"] = safePodcastId.toString()
		params["STATE"] = state
		UsageRecorder.recordEventWithParams(
			"/APP/PODCAST/CHANNEL_INFO",
			params
		)
	}

	/**
	 * Returns early when the fragment is not attached, since resources and mainActivity need a
	 * host. The share text is channel_share_text1, then the shown title, then channel_share_text2.
	 */
	fun shareChannel() {
		if (!isAdded) {
			return
		}
		val res = resources
		val channelTitle = channelTitle?.text.toString()
		val text =
			"${res.getString(R.string.channel_share_text1)}" + "$channelTitle" + "${res.getString(R.string.channel_share_text2)}"

		val params: MutableMap<String, String> = HashMap()
		params["RECORD"] = "CHANNEL"
		UsageRecorder.recordEventWithParams("/APP/PODCAST/SHARE", params)

		IntentNavigator.share(
			mainActivity,
			res.getString(R.string.share),
			text
		)
	}

	/**
	 * Shows the report popup anchored to rootView with zero offsets and centre gravity, passing
	 * the channel id through.
	 */
	override fun feedbackOnclick(rootView: View, channelId: Int?) {
		WidgetPopWinReport().showAsDropDown(
			mainActivity,
			rootView,
			R.layout.fragment_report_dialog,
			0,
			0,
			Gravity.CENTER,
			channelId,
			true
		)
	}

	/**
	 * A null field marks the part that failed. For example, a detail with a null list gives
	 * isAllSuccess false, and the failure path reports EPISODES_FAILED.
	 */
	class InitDataRequestResult(
		val podcastDetailBean: PodcastDetailBean?,
		val listEpisode: List<BasePodcastEpisodeBean>?
	) {
		private fun isPodcastDetailSuccess(): Boolean {
			return podcastDetailBean != null
		}

		private fun isListEpisodeSuccess(): Boolean {
			return listEpisode != null
		}

		fun isAllSuccess(): Boolean {
			return isPodcastDetailSuccess() && isListEpisodeSuccess()
		}
	}

	companion object {
		private const val TAG = "vz-PodcastChannelInfoFragment"

		/**
		 * These keys are written by newFg and read back by initArg.
		 */
		private const val PODCAST_ID_KEY = "PODCAST_ID"
		private const val ARGUMENT_SOURCE_KEY = "ARGUMENT_SOURCE"

		const val TOP_CHANNEL_SOURCE = "TOP_CHANNEL"
		const val CATEGORY_SOURCE = "CATEGORY_"
		const val SEARCH_CHANNEL_SOURCE = "SEARCH_CHANNEL"
		const val EPISODES_PLAY_SOURCE = "EPISODES_PLAY"
		const val DEEP_LINK_SOURCE = "DEEP_LINK"

		/**
		 * channelId must be positive; otherwise initArg calls AssertHelper.fail and the screen
		 * loads nothing.
		 */
		fun newFg(channelId: Int, source: String): PodcastChannelInfoFragment {
			val fg = PodcastChannelInfoFragment()
			val bd = Bundle()
			bd.putInt(PODCAST_ID_KEY, channelId)
			bd.putString(ARGUMENT_SOURCE_KEY, source)
			fg.arguments = bd
			return fg
		}
	}
}
