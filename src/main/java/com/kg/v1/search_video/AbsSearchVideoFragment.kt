/*
 * Shows video search results as cards in a pull-to-refresh list, fetched from the video search URI
 * with the keyword and searchType, and parsed by FeedCardParser. setSearchContent stores the
 * keyword, source and search id, copies them into the card listener, and reloads once the view
 * exists. Follow and channel-subscribe outcomes come back through the presenter callbacks and
 * EventBus, and they update the matching card's selected state and relation flags. Show statistics
 * run when scrolling settles, when the tab becomes visible, and 100 ms after the first non-empty
 * load. Request results send search_get_event, and the nested RCardEventListener reports card
 * clicks.
 */
package com.kg.v1.search_video

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import com.lanveto.player.R
import com.mirovex.statistic.DeliverConstant
import com.mirovex.v1.model.ChannelSection
import com.mirovex.v1.model.BannerItem
import com.mirovex.v3.model.media.BbMediaUser
import com.pelteno.pulltorefresh.PullToRefreshAdapterViewBase
import com.pelteno.view.PushNotificationsDialog
import com.pelteno.view.Tips
import com.kg.v1.base.AbsCardFragmentDefaultPullToRefreshForMain
import com.app.ui.card.MainCardAdapter
import com.kg.v1.card.view.MainCardView
import com.pelteno.card.CardConfig
import com.app.ui.card.CardDataItemForMain
import com.app.ui.card.CardEvent
import com.app.ui.card.CardEventHandler
import com.app.ui.card.CardEventParams
import com.kg.v1.channel.UserChannelCenterContract
import com.kg.v1.channel.UserChannelCenterPresenter
import com.app.v1.deliver.AdTrackingHelper
import com.app.v1.deliver.EventBuilder
import com.app.v1.deliver.StatisticsReporter
import com.kg.v1.eventbus.ClientShowEvent
import com.kg.v1.index.base.NotificationGuideManager
import com.kg.v1.index.follow.IFollowPresent
import com.kg.v1.logic.ClientShowHelper
import common.model.ShareEvent
import api.UriCenter
import app.feed.FeedCardParser
import global.Global

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.solvetra.qskinloader.SkinManager

import video.yixia.tv.lab.logger.DebugLog

/**
 * 功能 : Search 视频Tab
 */
open class AbsSearchVideoFragment : AbsCardFragmentDefaultPullToRefreshForMain(), PullToRefreshAdapterViewBase.OnScrollChangeListener, UserChannelCenterContract.View2, IFollowPresent.FollowView {

    /**
     * Null until setSearchContent runs; until then the request sends an empty keyword.
     */
    private var searchKey: String? = null
    /**
     * Set to FROM_OTHER by init. setSearchContent may overwrite it with null, then falls back to
     * FROM_OTHER only after copying it to the card listener.
     */
    protected var searchFrom: DeliverConstant.SearchFrom? = null
    /**
     * Search id that is sent with every statistics event and copied into the card listener and the
     * show helpers.
     */
    protected var searchId: String = ""

    /**
     * Both presenters are created in onCreate and handed to the card listener in
     * createCardAdapter, so onCreate must run before the adapter is built.
     */
    private var mFollowPresent: IFollowPresent? = null
    private var channelCenterPresenter: UserChannelCenterPresenter? = null
    /**
     * 客户端上报
     */
    private var mClientShowHelper: ClientShowHelper? = null
    /**
     * Rebuilt on each onCreateView with the current page value; its delivers are cleared in
     * onDestroyView.
     */
    private var mSearchResultShower: SearchClientShower? = null
    /**
     * Null until createCardAdapter runs, which is why setSearchContent checks it before each copy.
     */
    var cardEventListener: RCardEventListener? = null
    /**
     * Page is open so subclasses can change it. It feeds the show and click statistics only; the
     * request sends its own page count.
     */
    protected open val page: String
        get() {
            return "1"
        }

    /**
     * 标记数据是否已初始化
     */
    var hasLoadData: Boolean = false

    /**
     * Sent as the searchType request parameter; subclasses override it to ask for another result
     * type.
     */
    protected open val searchType: String
        get() {
            return "1"
        }

    private val TAG = "SearchVideoFragment"

    /**
     * Gives the source a default, so the statistics checks on searchFrom pass before
     * setSearchContent is called.
     */
    init {
        searchFrom = DeliverConstant.SearchFrom.FROM_OTHER
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps an existing presenter rather than replacing it if onCreate runs again on the same
        // instance.
        if (mFollowPresent == null) {
            mFollowPresent = IFollowPresent(context, this, 6006, 6)
        }

        if (channelCenterPresenter == null) {
            channelCenterPresenter = UserChannelCenterPresenter(context, this)
        }
    }


    /**
     * mView is kept across view recreation. The first inflate applies the skin and runs the base
     * setup. A reused view reloads only when a keyword is already known. Helpers and the EventBus
     * registration are redone on every call.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        DebugLog.i(TAG, "onCreateView")
        if (mView == null) {
            mView = inflater.inflate(R.layout.ui_search_result, container, false)
            //泛皮肤化
            SkinManager.with(mView).setViewAttrs("background", R.color.theme_page_bg_FFFFFF_dmodel).applySkin(false)
            super.onCreateView()
        } else {
            // Without a keyword there is nothing to search, so the reused view shows its old state
            // and no request is sent.
            if (!TextUtils.isEmpty(searchKey)) {
                super.resetToInit()
                super.requestData()
            }
        }
        mClientShowHelper = ClientShowHelper(6.toString())
        mClientShowHelper?.setPageName("bbUserSearchVideo")
        mSearchResultShower = SearchClientShower(page)
        // Lets onScrollStateChanged restart the show calculation when scrolling stops.
        mListView.setOnListScrollChangeListener(this)
        // Paired with the unregister in onDestroyView; each created view registers once and
        // unregisters once.
        EventBus.getDefault().register(this)
        return mView
    }


    /**
     * Hides any push dialog, releases the follow presenter and clears pending show delivers before
     * unregistering and handing off to the base class.
     */
    override fun onDestroyView() {
        NotificationGuideManager.getInstance().hidePushDialog()
        if (mFollowPresent != null) {
            mFollowPresent!!.release()
        }
        if (mSearchResultShower != null) {
            mSearchResultShower!!.clearDelivers()
        }
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // A user who logged in elsewhere while away should not still see the notification prompt.
        NotificationGuideManager.getInstance().cancelPushDialogIfLoggedIn()
    }

    /**
     * Search results allow both retry after failure and paging for more.
     */
    override fun isCanRetry(): Boolean {
        return true
    }

    override fun isCanLoadMore(): Boolean {
        return true
    }

    /**
     * Debug builds log the raw response. The parser gets the keyword, source, page and search id
     * so each card carries its search context. The list is then tagged with statistic source 6.
     */
    override fun parse(data: String?): List<CardDataItemForMain>? {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "result = " + data)
        }
        val list = FeedCardParser.parseSearchResults(searchKey, data, searchFrom, page, searchId)
        AdTrackingHelper.setListStatisticSource(list, 6)
        return list
    }

    override fun isPullModeBoth(): Boolean {
        return false
    }

    /**
     * Empty results show the search-specific no-data tip.
     */
    override fun getTipType(): Tips.TipType {
        return Tips.TipType.NoDataTip_Search
    }

    override fun createHeaderView(): View? {
        return null
    }


    /**
     * A null keyword is sent as "". searchType comes from the open property, so subclasses change
     * the result type without touching this method.
     */
    override fun getRequestParams(): Map<String, Any> {
        val params = HashMap<String, Any>()
        params.put("keyword", if (searchKey != null) searchKey!! else "")
        params.put("searchType", searchType)
        return params
    }


    override fun getRequestUri(): String {
        return UriCenter.V3.URL_SEARCH_VIDEO
    }

    override fun getRequestCid(): String? {
        return null
    }

    /**
     * Requires an attached activity, because getActivity()!! throws otherwise. It also needs the
     * presenters from onCreate so card clicks can reach them.
     */
    override fun createCardAdapter(): MainCardAdapter {
        cardEventListener = RCardEventListener(getActivity()!!, channelCenterPresenter, mFollowPresent)
        return MainCardAdapter(getActivity(), cardEventListener as CardConfig<CardDataItemForMain, CardEventParams>)
    }

    /**
     * 设置搜索关键字 并触发加载
     *
     * @param searchContent
     */
    fun setSearchContent(searchContent: String, searchFrom: DeliverConstant.SearchFrom?, searchId: String) {
        // Fields are stored first so the listener copies below and the reload use the new values.
        searchKey = searchContent
        this.searchFrom = searchFrom
        this.searchId = searchId

        if (cardEventListener != null) {
            cardEventListener!!.searchId = this.searchId
        }
        if (cardEventListener != null) {
            // The listener gets the raw ordinal, while searchFromSafely adds one. When null is
            // passed, this copy happens before the fallback below, so the listener receives the
            // text "null".
            cardEventListener!!.searchFrom = this.searchFrom?.ordinal.toString()
        }
        if (cardEventListener != null) {
            cardEventListener!!.page = page
        }
        if (cardEventListener != null) {
            cardEventListener!!.searchKey = searchKey
        }
        if (this.searchFrom == null) {
            this.searchFrom = DeliverConstant.SearchFrom.FROM_OTHER
        }
        // Reloads only when the fragment is attached and its view is inflated; otherwise the
        // stored keyword is used by the later onCreateView reuse path.
        if (isAdded && mView != null) {
            super.resetToInit()
            super.requestData()
        }

        // The searchFrom checked here is the parameter, not the field, so a null argument skips
        // the event even after the fallback. Each keyword is reported once until onDestroy clears
        // the recorded set.
        if (!AdTrackingHelper.getInstance().isRecorded(searchKey) && searchFrom != null) {
            EventBuilder()
                    .addParam("from", searchFromSafely)
                    .setEventName("search_keywords_click")
                    .addParam("keyword", searchKey)
                    .addParam("searchId", this.searchId)
                    .send()
            AdTrackingHelper.getInstance().recordUrl(searchContent)
        }

    }


    /**
     * Clearing the recorded keywords lets the next fragment instance report keyword clicks again.
     */
    override fun onDestroy() {
        super.onDestroy()
        AdTrackingHelper.getInstance().clearRecorded()
        if (mFollowPresent != null) {
            mFollowPresent!!.release()
        }
    }

    /**
     * Scans the adapter items for the first card whose user details have this userId. For cards
     * without user details, it matches on the feed media's userId instead. It then sets the card's
     * selected flag and the relation's follow flag, and asks the on-screen view, if any, to
     * redraw. A card that is off screen only has its data changed.
     */
    private fun updateFollowView(userId: String, followed: Boolean, followedUserInfoList: List<CardDataItemForMain>?) {
        var feedItem: CardDataItemForMain? = null
        // The cast relies on createCardAdapter always returning a MainCardAdapter.
        val cardDataItems = (mCardAdapter as MainCardAdapter).items
        if (cardDataItems != null) {
            for (item in cardDataItems) {
                if (item.mediaUserDetails != null) {
                    val mediaUser = item.mediaUserDetails
                    if (TextUtils.equals(userId, mediaUser.userId)) {
                        feedItem = item
                        break
                    }
                }
                // Only cards without user details fall back to the feed media owner, so a user
                // card is never matched twice.
                if (item.mediaUserDetails == null && item.feedItemInfo != null) {
                    val searchVideoUserData = item.feedItemInfo
                    if (searchVideoUserData.media != null) {
                        val mediaItem = searchVideoUserData.media

                        if (TextUtils.equals(mediaItem.userId, userId)) {
                            feedItem = item
                            break
                        }
                    }
                }
            }
        }
        if (feedItem != null) {
            val cardItemView = findSpecialCardItemView(feedItem)
            feedItem.isSelected = followed
            // The follow flag is written to mediaItem's relation, which is a separate path from
            // the feedItemInfo.media path used for matching.
            if (feedItem!!.mediaItem != null && feedItem!!.mediaItem?.bbMediaRelation != null) {
                feedItem!!.mediaItem?.bbMediaRelation?.follow = followed
            }

            if (cardItemView != null) {
                // Event 6 is the view's follow-state update and carries any follow list the
                // presenter returned.
                cardItemView.handleEvent(6, feedItem, followed, followedUserInfoList)
            }
        }
    }

    /**
     * The follow presenter was built with this fragment as its view, so its outcomes arrive here.
     */
    override fun onFollowSucc(mediaUser: BbMediaUser, followedUserInfoList: List<CardDataItemForMain>?) {
        val userId = mediaUser.userId
        updateFollowView(userId, true, followedUserInfoList)
    }

    override fun onUnFollowSucc(mediaUser: BbMediaUser) {
        val userId = mediaUser.userId
        // Unfollow has no follow list to show, so null is passed.
        updateFollowView(userId, false, null)

    }

    /**
     * Failures change nothing, so the card keeps the state it had before the tap.
     */
    override fun onFollowErr(isFollow: Boolean, mediaUser: BbMediaUser) {
    }

    /**
     * Runs on the main thread because it touches views. It matches the first card whose feed media
     * mediaId equals the event's videoId, then uses isType() as the new subscribed and selected
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChannelSubscribeEvent(event: ShareEvent) {
        var feedItem: CardDataItemForMain? = null
        val dataItemList = (mCardAdapter as MainCardAdapter).items
        if (dataItemList != null) {
            for (item in dataItemList) {
                if (item.feedItemInfo != null && item.feedItemInfo?.media != null) {
                    if (TextUtils.equals(item.feedItemInfo?.media!!.mediaId, event.videoId)) {
                        feedItem = item
                        break
                    }
                }
            }
        }
        if (feedItem != null) {
            val cardItemView = findSpecialCardItemView(feedItem)
            feedItem.isSelected = event.isType()
            if (feedItem.feedItemInfo != null && feedItem.feedItemInfo?.media?.bbMediaRelation != null) {
                feedItem.feedItemInfo?.media?.bbMediaRelation?.isSubscribed = event.isType()
            }
            if (cardItemView != null) {
                cardItemView.handleEvent(6, feedItem)
            }
        }
    }

    override fun onScrollChange() {}

    /**
     * Each time scrolling settles, the visible cards are measured again for show statistics.
     */
    override fun onScrollStateChanged() {
        startCalculateClientShow()
    }

    /**
     * The channel-center view callbacks below are not used by this page, so they do nothing.
     */
    override fun onChannelBannerDisplay(userChannelBannerBeans: List<BannerItem>) {}

    override fun onDisplayMineChannel(entities: List<CardDataItemForMain>) {}

    override fun onDisplayDynamicCards(entities: List<ChannelSection>) {}

    override fun onDynamicCardDataDisplay(index: Int, data: List<CardDataItemForMain>) {}

    /**
     * On success, posts ShareEvent 1 for subscribe or 2 for unsubscribe, which this fragment's own
     * subscriber receives to update the card. On failure it calls showTip, which is empty here
     * unless a subclass overrides it.
     */
    override fun onSubscribeChannelResult(channelId: String, isSubscribe: Boolean, success: Boolean, position: Int) {
        if (success) {
            val subscribeEvent: ShareEvent
            if (isSubscribe) {
                subscribeEvent = ShareEvent(1, channelId)
            } else {
                subscribeEvent = ShareEvent(2, channelId)
            }
            EventBus.getDefault().post(subscribeEvent)

        } else {
            showTip(Global.getGlobalContext().getString(R.string.kg_tips_unfollow_error))
        }
    }

    override fun onRefreshMineListViewItemSpanHeight(position: Int) {

    }

    override fun showTip(tip: String) {

    }

    /**
     * These View2 getters return false or null because this page has no channel-center list or
     * context to expose.
     */
    override fun isRefreshData(): Boolean {
        return false
    }

    override fun getFragment(): Fragment? {
        return null
    }

    override fun getRecommendList(): ListView? {
        return null
    }

    override fun getMineChannelLayoutManager(): LinearLayoutManager? {
        return null
    }

    override fun getCtx(): Context? {
        return null
    }


    /**
     * The count is read before the base class merges the response, so the first non-empty load can
     * be detected. Example: 0 items before and 10 after schedules message 17; a load-more from 10
     * to 20 does not.
     */
    override fun afterDealWithData(response: List<CardDataItemForMain>?) {
        val oldCount = (mCardAdapter as MainCardAdapter).count
        super.afterDealWithData(response)
        if (oldCount == 0 && (mCardAdapter as MainCardAdapter).count > 0) {
            // The 100 ms delay gives the list time to lay out its first cards before they are
            // measured.
            mWorkerHandler.sendEmptyMessageDelayed(17, 100)
        }
    }


    override fun handleMessageImpl(msg: Message) {
        super.handleMessageImpl(msg)
        when (msg.what) {
            // Message 17 is the delayed first-load show calculation scheduled in
            // afterDealWithData.
            17 -> startCalculateClientShow()
        }
    }

    override fun onRefreshDataFinishForPreCache() {

    }

    override fun startCalculateClientShow() {
        DebugLog.w(TAG, "clientShow", " startCalculateClientShow " + mIsHidden
                + " ： " + isForeground + " : " + mIsVisibleToUser)
        // The ClientShowEvent is posted, and the per-item pass below runs, only while the fragment
        // is shown, in the foreground and visible to the user; the per-item pass also needs the
        // adapter to have items.
        if (mIsHidden || !isForeground || !mIsVisibleToUser) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "clientShow", " startCalculateClientShow ignore")
            }
            return
        }
        EventBus.getDefault().post(ClientShowEvent(6, true))
        if (mCardAdapter != null && (mCardAdapter as MainCardAdapter).count > 0) {
            val cardItemViewForMains = findAllDisplayItemForClientShow()

            DebugLog.w(TAG, "clientShow", " startCalculateClientShow cardItemViewForMains.size="
                    + (if (cardItemViewForMains != null)
                cardItemViewForMains.size
            else
                "null"))
            // The keyword and search id are set before starting, so each show record carries the
            // current search. Both helpers get the same list of visible card views.
            if (mClientShowHelper != null) {
                mClientShowHelper!!.setExtraInfo(searchKey)
                mClientShowHelper!!.setSearchId(searchId)
                mClientShowHelper!!.startCardMediaShow(cardItemViewForMains)
            }
            if (mClientShowHelper != null) {
                mClientShowHelper!!.startSearchUserMediaShow(cardItemViewForMains)
            }
            if (mSearchResultShower != null) {
                mSearchResultShower!!.setSearchId(searchId)
                mSearchResultShower!!.startCalculateClientShowImpl(cardItemViewForMains)
                mSearchResultShower!!.startUsersCalculateClientShowImpl(cardItemViewForMains)
            }
        }
    }

    /**
     * The false event is posted even when the fragment is hidden. The helpers are stopped only
     * when the adapter has items, matching the start path.
     */
    override fun stopCalculateClientShow() {
        DebugLog.w(TAG, "clientShow", " stopCalculateClientShow")
        EventBus.getDefault().post(ClientShowEvent(6, false))
        if (mCardAdapter != null && (mCardAdapter as MainCardAdapter).count > 0) {
            if (mClientShowHelper != null) {
                mClientShowHelper!!.stopMediaShow()
            }
            if (mSearchResultShower != null) {
                mSearchResultShower!!.stopCalculateClientShowImpl()
                mSearchResultShower!!.stopUsersCalculateClientShowImpl()
            }
        }
    }

    /**
     * Becoming visible restarts show counting; becoming invisible does nothing here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            startCalculateClientShow()
        }
    }


    /** The card views the list shows now, in screen order. */
    private fun findAllDisplayItemForClientShow(): List<MainCardView> {
        // Only children that are MainCardView are kept, so any other list children are skipped. A
        // null list gives an empty result.
        val result = ArrayList<MainCardView>()
        val listView = mListView ?: return result
        for (i in 0 until listView.childCount) {
            val child = listView.getChildAt(i)
            if (child is MainCardView) {
                result.add(child)
            }
        }
        return result
    }

    /** The card view on screen that shows this item; null when none does. */
    private fun findSpecialCardItemView(item: CardDataItemForMain): MainCardView? {
        // Matches by identity, so only the exact item object found in the adapter is found here.
        return findAllDisplayItemForClientShow().firstOrNull { it.cardDataItem === item }
    }

    fun onTopClicked() {

        // Jumps to the first position without animation; does nothing before the list exists.
        if (mListView != null) {
            mListView.setSelection(0)
            DebugLog.d(TAG, "onTopClicked")
        }

    }

    /**
     * Lets subclasses read the current keyword, which stays private to this class.
     */
    protected fun getSearchKey(): String? {
        return searchKey
    }

    override fun onRequestFail(loadMore: Boolean) {
        super.onRequestFail(loadMore)

        // A failure reports state 0 with count 0. It is skipped when a subclass disables recording
        // or when the field searchFrom is null.
        if (enableResultRecord() && searchFrom != null) {
            EventBuilder()
                    .setEventName("search_get_event")
                    .addParam("state", "0")
                    .addParam("num", "0")
                    .addParam("keyword", searchKey)
                    .addParam("from", searchFromSafely)
                    .addParam("searchId", searchId)
                    .send()
        }

    }

    override fun onRequestDataSucess(data: List<CardDataItemForMain>?) {
        super.onRequestDataSucess(data)

        // Success reports state 1 and the result count as text, for example 10 cards gives "10"
        // and a null list gives "0".
        if (enableResultRecord() && searchFrom != null) {
            EventBuilder()
                    .setEventName("search_get_event")
                    .addParam("state", "1")
                    .addParam("num", if (data == null) "0" else "" + data.size)
                    .addParam("keyword", searchKey)
                    .addParam("from", searchFromSafely)
                    .addParam("searchId", searchId)
                    .send()
        }

    }

    /**
     * Subclasses return false to stop both search_get_event reports.
     */
    protected open fun enableResultRecord(): Boolean {
        return true
    }

    /**
     * One-based source code for statistics, for example ordinal 0 gives "1". A null source gives
     * "-1".
     */
    private val searchFromSafely: String
        get() = searchFrom?.ordinal?.plus(1)?.toString() ?: "-1"

    /**
     * Card click handler that lets the base class act first, then adds search statistics. It uses
     * the search context that setSearchContent copies into its fields.
     */
    class RCardEventListener : CardEventHandler {

        var mChannelCenterPresenter: UserChannelCenterPresenter? = null

        var mFollowPresent: IFollowPresent? = null
        /**
         * Stay at these defaults until setSearchContent copies values in, so clicks before then
         * report empty or null context.
         */
        var page: String? = ""
        var searchFrom: String? = null
        var searchKey: String? = ""

        var searchId: String? = ""

        constructor(activity: Activity, channelCenterPresenter: UserChannelCenterPresenter? = null, followPresenter: IFollowPresent?) : super(activity) {
            mChannelCenterPresenter = channelCenterPresenter
            mFollowPresent = followPresenter
        }

        /**
         * A subscribe-user-channel event is also forwarded to the channel-center presenter's
         * adapter, which does the subscribe work. Its result returns through
         * onSubscribeChannelResult.
         */
        override fun dispatchEvent(cardDataItem: CardDataItemForMain, eventParams: CardEventParams) {
            super.dispatchEvent(cardDataItem, eventParams)
            if (CardEvent.CardEvent_subscribe_user_channel == eventParams.event) {
                val channelCenterPresenter = mChannelCenterPresenter
                if (channelCenterPresenter != null) {
                    val cardAdapter = channelCenterPresenter.cardAdapter
                    cardAdapter.onItemClick(cardDataItem, eventParams)
                }
            }
        }

        override fun onShowUserInfo(cardDataItemForMain: CardDataItemForMain?, eventParam: CardEventParams) {
            super.onShowUserInfo(cardDataItemForMain, eventParam)
            // Only user cards are reported, with click type 2. The media id is sent when the card
            // also has a media item, otherwise "".
            if (cardDataItemForMain != null && cardDataItemForMain.mediaUserDetails != null) {
                StatisticsReporter.getInstance()
                        .reportSearchResultClick(searchId,
                                cardDataItemForMain.adapterPosition,
                                cardDataItemForMain.mediaUserDetails?.userId,
                                searchKey, 2, searchFrom, page,
                                if (cardDataItemForMain.mediaItem != null) cardDataItemForMain.mediaItem?.mediaId else "")

                StatisticsReporter.getInstance()
                        .reportClickUser(cardDataItemForMain.mediaUserDetails?.userId, 6)

            }
        }

        override fun onPlay(cardDataItemForMain: CardDataItemForMain?, e: CardEventParams) {
            super.playVideo(cardDataItemForMain, false, e, 100)
            // Index 3 plays are not reported; other indexes are passed as the click type.
            if (cardDataItemForMain != null && cardDataItemForMain.mediaItem != null && e.getIndex() != 3) {
                StatisticsReporter.getInstance().reportSearchResultClick(searchId, cardDataItemForMain.adapterPosition,
                        cardDataItemForMain.mediaItem?.mediaId, searchKey, e.getIndex(), searchFrom, page,
                        cardDataItemForMain.mediaItem?.mediaId)
            }
        }

        override fun onFollowUser(cardDataItemForMain: CardDataItemForMain, e: CardEventParams) {
            super.onFollowUser(cardDataItemForMain, e)
            // The tap toggles the current state: an unselected card means follow, and a selected
            // one means unfollow. The push dialog is shown only when following.
            val isFollow = !cardDataItemForMain.isSelected
            if (isFollow) {
                NotificationGuideManager.getInstance().showPushDialog(activity as Activity,
                        PushNotificationsDialog.Type.Flow_Buttom, e.position == 1, 5)
            }
            val user = BbMediaUser()
            // Without user details, only the feed media's userId is set, and the nickname stays
            // empty.
            if (cardDataItemForMain.mediaUserDetails == null) {
                val searchVideoUserData = cardDataItemForMain.feedItemInfo
                if (searchVideoUserData!!.media != null) {
                    user.userId = searchVideoUserData?.media!!.userId
                }
            } else {
                user.userId = cardDataItemForMain.mediaUserDetails!!.userId
                var nickNameTemp = cardDataItemForMain.mediaUserDetails!!.nickName
                nickNameTemp = if (nickNameTemp == null) {
                    nickNameTemp
                } else {
                    // Strips the <<< and >>> markers from the nickname, for example "<<<Tom>>>"
                    // becomes "Tom".
                    nickNameTemp.replace("<<<", "", false).replace(">>>", "", false)
                }
                user.nickName = nickNameTemp
            }
            // The outcome comes back to the fragment through onFollowSucc or onUnFollowSucc, which
            // update the card.
            if (isFollow) {
                mFollowPresent?.follow(user)
            } else {
                mFollowPresent?.unfollow(user)
            }
        }

        override fun openUserChannel(cardDataItemForMain: CardDataItemForMain?, e: CardEventParams) {
            super.openUserChannel(cardDataItemForMain, e)
            if (e.payload is String) {
                val contentType = e.payload as String
            }
            // Opening a user channel is reported with click type 4, using the media id both as the
            // target and as the media.
            if (cardDataItemForMain != null && cardDataItemForMain.mediaItem != null) {
                StatisticsReporter.getInstance().reportSearchResultClick(searchId, cardDataItemForMain.adapterPosition,
                        cardDataItemForMain.mediaItem?.mediaId, searchKey, 4, searchFrom, page,
                        cardDataItemForMain.mediaItem?.mediaId)
            }
        }

        override fun openChannelList(cardDataItemForMain: CardDataItemForMain?, e: CardEventParams?) {
            super.openChannelList(cardDataItemForMain, e)
            // Opening the channel list uses the same click type 4 report as openUserChannel.
            if (cardDataItemForMain != null && cardDataItemForMain.mediaItem != null) {
                StatisticsReporter.getInstance().reportSearchResultClick(searchId, cardDataItemForMain.adapterPosition,
                        cardDataItemForMain.mediaItem?.mediaId, searchKey, 4, searchFrom, page,
                        cardDataItemForMain.mediaItem?.mediaId)
            }
        }
    }
}
