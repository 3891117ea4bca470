/*
 * Shows a pull-up-paged list that is filled from two endpoints in turn: first the channel request
 * built by the presenter, then the paged subscribed-users endpoint. The base class's single
 * request pipeline is steered by isChannelRequestFinished, which picks the URI, the params and the
 * branch of parse. A short or failed channel response calls fillDataUpDefaultSize, which flips
 * that flag and requests users. From then on, the stored mPageToken drives paging. The first load
 * is deferred through a worker message, and reloadFromStart resets both flags and the token before
 * loading again.
 */
package com.kg.v1.index.follow

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import api.UriCenter
import app.feed.FeedCardParser
import com.app.ui.card.CardDataItemForMain
import com.app.ui.card.CardEventHandler
import com.app.ui.card.CardEventParams
import com.pelteno.card.CardConfig
import com.app.ui.card.MainCardAdapter
import com.app.v1.deliver.StatisticsReporter
import com.mirovex.v1.model.ServerDataResult
import com.mirovex.v3.model.RecommendFeed
import com.mirovex.v3.model.ShowItem
import com.pelteno.view.Tips
import com.google.gson.reflect.TypeToken
import com.kg.v1.base.AbsCardFragmentDefaultPullToRefreshForMain
import com.kg.v1.eventbus.UpdateFollow
import com.kg.v1.index.follow.FollowFragmentContract.FollowPlayerHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.solvetra.qskinloader.SkinManager
import tv.yixia.component.third.net.utils.GsonWrapper
import video.yixia.tv.bbfeedplayer.R
import video.yixia.tv.lab.utils.CollectionUtil
import statistics.StatisticsUploader
import stats.StatsAgentEnd

class MineFollowUsersFragmentV3 : AbsCardFragmentDefaultPullToRefreshForMain(),
    View.OnClickListener, AdapterView.OnItemClickListener, HomeFollowContract.View {

    /**
     * Always returns null, so nothing using HomeFollowContract.View gets a context from this
     * fragment.
     */
    override fun getCtx(): Context? {
        return null
    }

    companion object {
        /**
         * Worker message handled by handleMessageImpl, which calls requestData; onCreateView sends
         * it once with a 350 ms delay.
         */
        protected val MSG_LOAD_DATA = 1000
    }

    /**
     * While false, requests go to the presenter's channel URI and parse reads RecommendFeed JSON;
     * only fillDataUpDefaultSize sets it, and reloadFromStart clears it.
     */
    private var isChannelRequestFinished = false // 竖版推荐频道是否请求完
    /**
     * Set when a user-phase request fails, and cleared by every user-phase getRequestParams and by
     * reloadFromStart; noMoreDataTip combines it with an empty mPageToken.
     */
    private var isUserRequestFinished = false // 获取用户页是否请求完

    private var presenter: HomeFollowPresenter? = null
    private var mCardEventListenerDefault: CardEventHandler? = null
    private var mAdapter: MainCardAdapter? = null

    /**
     * One-shot flag consumed in onResume, which clears it and reloads from the start.
     */
    internal var mIsNeedUpdateData = false

    override fun handleMessageImpl(msg: Message) {

        // A delayed message can arrive after the fragment is detached, so requestData is skipped
        // then.
        if (!isAdded) {
            return
        }

        when (msg.what) {

            MSG_LOAD_DATA -> {
                requestData()
            }

        }
        super.handleMessageImpl(msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so getRequestParams and getRequestUri can use presenter!!; context!! throws
        // if the fragment is not attached.
        presenter = HomeFollowPresenter(context!!, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registers on every onCreateView, matching the unregister in onDestroyView, even when the
        // cached mView is reused.
        EventBus.getDefault().register(this)
        // A kept mView skips inflation, listener setup and the initial load, so they run once per
        // view instance.
        if (mView == null) {

            mView = View.inflate(context, R.layout.kg_follow_user_list_ui_v2, null)
            SkinManager.getInstance().applySkin(mView, true)
            mView.findViewById<View>(R.id.follow_more_txt).setOnClickListener(this)
            mView.findViewById<View>(R.id.follow_more_tip_fl).setOnClickListener(this)

            setNeedRequest(false)
            super.onCreateView()
            // The first request starts 350 ms later on the worker handler, through
            // handleMessageImpl.
            mWorkerHandler.sendEmptyMessageDelayed(MSG_LOAD_DATA, 350)

            (mListView.refreshableView as ListView).onItemClickListener = this

        }
        return mView
    }

    override fun onPause() {
        super.onPause()
        // The page name must match the one passed to onPageResume so both uploaders pair the
        // events.
        StatisticsUploader.onPagePause("mineSubscript")
        StatsAgentEnd.onPagePause("mineSubscript")
    }

    override fun onResume() {
        super.onResume()
        StatisticsUploader.onPageResume("mineSubscript")
        StatsAgentEnd.onPageResume("mineSubscript")

        if (mIsNeedUpdateData) {
            mIsNeedUpdateData = false
            reloadFromStart()
        }
    }

    /** Empties the list and fetches the channels, then the first page of users, again. */
    private fun reloadFromStart() {
        // Flags and token are reset before requestData so getRequestUri returns the channel URI
        // again and user paging restarts without a token.
        isChannelRequestFinished = false
        isUserRequestFinished = false
        mPageToken = null
        resetToInit()
        requestData()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * After pull-up completes, collects one ShowItem per card, preferring the effective media item
     * over user details, and posts the banner update; nothing is posted when the adapter has no
     * items.
     */
    override fun setPullUpRefreshComplete() {
        super.setPullUpRefreshComplete()

        if (mAdapter != null) {
            val cardDataItems = mAdapter!!.items
            val users = ArrayList<ShowItem>()
            if (!CollectionUtil.empty(cardDataItems)) {
                for (itemForMain in cardDataItems) {
                    val mediaItem = itemForMain.getEffectiveMediaItem()
                    if (mediaItem != null) {
                        users.add(mediaItem)
                        // continue keeps a card that has both objects from being added twice.
                        continue
                    }
                    val userDetails = itemForMain.getMediaUserDetails()
                    if (userDetails != null) {
                        users.add(userDetails)
                    }
                }
                FollowEventPoster.postUpdateFollowBanner(false, false, users)
            }

        }
    }

    @Subscribe
    fun onUpdateFollow(follow: UpdateFollow) {
        // Events whose source is 6005 are ignored; any other source triggers a full reload.
        if (follow.source != 6005) {
            reloadFromStart()
        }
    }

    /**
     * Handler and adapter are created lazily once, and later calls return the same adapter.
     */
    override fun createCardAdapter(): MainCardAdapter {
        if (mCardEventListenerDefault == null) {
            mCardEventListenerDefault = CardEventHandler(activity)
        }
        if (mAdapter == null) {
            mAdapter = MainCardAdapter(activity, mCardEventListenerDefault as CardConfig<CardDataItemForMain, CardEventParams>?)
        }
        return mAdapter!!
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.follow_more_txt -> {
                FollowPlayerHelper.showFollowPlayer(context, false)
                StatisticsReporter.getInstance().reportFollowTabClick("5",
                    null, null, "6")
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        if (mCardAdapter != null) {
            val list = (mCardAdapter as MainCardAdapter).items
            if (list != null) {
                // The row id, not position, indexes the adapter items.
                val item = list[id.toInt()]
                // The media item wins when present and reports mediaId; otherwise user details
                // report userId. Both paths clear isNewUpdate, redraw the list and post show-more
                // and red-dot events.
                if (item.getEffectiveMediaItem() != null) {
                    val userDetails = item.getEffectiveMediaItem()
                    userDetails!!.isNewUpdate = false
                    StatisticsReporter.getInstance().reportClickUser(userDetails.mediaId, 2)
                    FollowEventPoster.postShowMoreEvent(true)
                    mCardAdapter.notifyDataSetChanged()
                    FollowEventPoster.postReddotEvent(userDetails.mediaId, 1)
                } else if (item.getMediaUserDetails() != null) {
                    val userDetails = item.getMediaUserDetails()
                    userDetails!!.isNewUpdate = false
                    StatisticsReporter.getInstance().reportClickUser(userDetails.userId, 2)
                    FollowEventPoster.postShowMoreEvent(true)
                    mCardAdapter.notifyDataSetChanged()
                    FollowEventPoster.postReddotEvent(userDetails.userId, 1)
                }

            }
        }
    }

    /**
     * In the channel phase, Gson errors are printed and yield an empty list. In the user phase, it
     * returns user cards, or null when parseConfigBean gives null or the user phase is already
     * marked finished.
     */
    override fun parse(result: String?): List<CardDataItemForMain>? {
        if (!isChannelRequestFinished) {

            var parseResult: ServerDataResult<RecommendFeed>? = null
            try {
                parseResult = GsonWrapper.buildGson().fromJson<Any>(result, object : TypeToken<ServerDataResult<RecommendFeed>>() {

                }.type) as ServerDataResult<RecommendFeed>?
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            if (parseResult != null && parseResult?.data != null) {
                val desRoot = parseResult?.data
                // Missing medias yields an empty list rather than null.
                val medias = desRoot!!.medias ?: return ArrayList<CardDataItemForMain>()
                var listshow: MutableList<ShowItem?>? = ArrayList<ShowItem?>(Math.max(1, medias.size))
                for (idBean in medias) {
                    val bbMediaExt = idBean.bbMediaExt
                    if (bbMediaExt != null) {
                        // Any channel with unread items is flagged as newly updated before cards
                        // are built with mode 2.
                        if (bbMediaExt.unReadNum > 0) {
                            idBean.isNewUpdate = true
                        }
                    }
                    listshow!!.add(idBean)
                }
                return FeedCardParser.toFollowChannelCards(listshow, 2)?:ArrayList<CardDataItemForMain>()
            } else return ArrayList<CardDataItemForMain>()


        } else {

            if (!isUserRequestFinished) {
                val userChannelPage = FeedCardParser.parseConfigBean(result)
                if (userChannelPage != null) {
                    // Stored before conversion so the next getRequestParams sends it; an empty
                    // token later makes noMoreDataTip true.
                    mPageToken = userChannelPage.pageToken
                    return FeedCardParser.toFollowUserCards(userChannelPage.users, 1) ?:ArrayList()
                }
            }
        }
        return null
    }

    /**
     * 频道请求失败时直接转去请求关注用户
     */
    override fun onRequestFail(isNoMoreData: Boolean) {
        // A channel failure shows no error and moves straight to the users request; a user failure
        // is marked and then handled by the base class.
        if (!isChannelRequestFinished) {
            fillDataUpDefaultSize()
        } else {
            if (!isUserRequestFinished) {
                isUserRequestFinished = true
            }
            super.onRequestFail(isNoMoreData)
        }
    }

    /**
     * 当前是否已经没有更多数据
     */
    override fun noMoreDataTip(): Boolean {
        // Example: after a failed user request with mPageToken null, this returns true; with any
        // non-empty token it returns false.
        return isUserRequestFinished && TextUtils.isEmpty(mPageToken)
    }

    override fun onRequestDataSucess(parseResult: List<CardDataItemForMain>) {
        super.onRequestDataSucess(parseResult)
        if (!isChannelRequestFinished) {
            // Example: 12 channel cards switch to users in the same cycle, while 20 or more leave
            // the flag false, so the next load-more calls the channel URI again.
            if (parseResult.size < 20) {
                fillDataUpDefaultSize()
            }
        }
    }

    // 频道数据已取完，改为请求关注用户
    private fun fillDataUpDefaultSize(){
        // The flag must be set before requestData so getRequestUri and getRequestParams choose the
        // users endpoint.
        isChannelRequestFinished = true
        if (mDataRequest != null){
            // A still-running request is cancelled, because its response would otherwise be parsed
            // by the user-phase branch.
            mDataRequest.cancel()
        }
        requestData()
    }
    override fun getRequestParams(): MutableMap<String, Any> {
        val map = HashMap<String, Any>()
        if (!isChannelRequestFinished) {
            presenter!!.getMineChannelRequestParams(map)
        } else {
            // Building a user request clears any earlier failure mark, so noMoreDataTip depends on
            // this request's outcome.
            isUserRequestFinished = false
            map.put("sort", "pulishTime")
            map.put("reddot", "1")
            // Null on the first user page; HashMap accepts the null value.
            map.put("pageToken", mPageToken)

        }
        return map
    }

    override fun getRequestUri(): String {

        if (!isChannelRequestFinished) {
            return presenter!!.getMineChannelRequestUri()
        } else {
            return UriCenter.V2.URL_GET_SUBSCRIBED_USERS_V2
        }
    }

    override fun getRequestCid(): String? {
        return null
    }

    override fun getTipType(): Tips.TipType {
        return Tips.TipType.NoDataTip_Follow
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun getListViewId(): Int {
        return R.id.kg_follow_user_list_view
    }

    override fun isCanRetry(): Boolean {
        return true
    }

    override fun isCanLoadMore(): Boolean {
        return true
    }

    /**
     * @return true, 双向滑动刷新。<br></br> false, 只允许向上滑动
     */
    override fun isPullModeBoth(): Boolean {
        // Only pulling up to load more is enabled.
        return false
    }

    override fun createHeaderView(): View? {
        return null
    }

    override fun isRefreshData(): Boolean {
        return false
    }

    /**
     * These presenter callbacks have empty bodies, so data delivered through them is not
     * displayed; cards come only through parse.
     */
    override fun onDisplayMineChannel(recommends: List<ShowItem>, isLoadMore: Boolean, isCacheData: Boolean) {
    }

    override fun onSubscribeChannelResult(channelId: String, isSubscribe: Boolean, isSucess: Boolean, sectionId: Int) {
    }

    override fun onFetchedRecChannel(recData: List<CardDataItemForMain>) {
    }

    override fun showTip(msg: String) {
    }
}
