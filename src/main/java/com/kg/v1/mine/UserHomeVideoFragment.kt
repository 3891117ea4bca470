/*
 * Shows a user's videos in a three-column card grid, loading either the user's own videos or liked
 * videos through UserRelationShipPresenter, depending on the page source code. A load starts in
 * loadDataInternal or onLoadMore, and the presenter answers through the contract callbacks. Each
 * answer fills the card adapter, then resetState clears the in-flight flags. The first load waits
 * until the page is visible: dealDirtyData runs on resume, on the visible hint and on unhide.
 * EventBus follow and like events patch cards in place, and tapping a card hands the list and
 * paging state to FriendsDataFragment's static fields before playing.
 */
package com.kg.v1.mine

import android.app.Activity
import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lanveto.player.R
import com.mirovex.base.AbsHandlerFragment
import com.mirovex.v3.model.media.ICommonUser
import com.pelteno.recyclerview.LRecyclerView
import lab.com.commonview.endless.OnLoadMoreListener
import com.pelteno.recyclerview.interfaces.OnRefreshListener
import com.pelteno.recyclerview.view.ScrollableHelper
import com.pelteno.view.Tips
import com.daldevik.friends.FriendsDataFragment
import com.app.ui.card.CardDataItemForMain
import com.app.ui.card.CardEventHandler
import com.app.ui.card.CardEventParams
import com.app.ui.card.MainCardAdapter2
import com.pelteno.card.CardConfig
import com.kg.v1.card.view.CardViewFactory
import com.kg.v1.eventbus.UpdateFollow
import com.kg.v1.eventbus.VideoUpDownEvent
import com.kg.v1.mine.presenters.BaseOp
import com.kg.v1.mine.presenters.UserRelationShipContract
import com.kg.v1.mine.presenters.UserRelationShipPresenter
import decoration.GridSpacingDecoration
import app.feed.PlayCardBuilder
import app.toast.ToastUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import tv.yixia.component.third.net.model.NetException

import video.yixia.tv.bbuser.extra.KgUserInfo
import video.yixia.tv.lab.utils.CollectionUtil

open class UserHomeVideoFragment : AbsHandlerFragment(), Tips.TipCallback,
        ScrollableHelper.ScrollableContainer, UserRelationShipContract, OnLoadMoreListener, OnRefreshListener {

    /**
     * Built in onCreate, so it is null only before that; it reports back to this fragment through
     * the UserRelationShipContract callbacks.
     */
    private var mPresenter: UserRelationShipPresenter? = null
    private var mAdapter: MainCardAdapter2? = null
    /**
     * Holds the card data that every load, event handler and play handoff reads; mAdapter is the
     * same object as this one and is what the list view is given.
     */
    private var mInnerAdapter: MainCardAdapter2? = null
    private var mTargetUserInfo: ICommonUser? = null
    private var mOp: BaseOp? = null
    private var mIsViewInited: Boolean = false
    /**
     * Set when a like event means the loaded list no longer matches the server; dealDirtyData then
     * refreshes with the pull-down animation instead of the loading tip.
     */
    private var isDataDirty: Boolean = false
    /**
     * True when the pending request should replace the list rather than append to it;
     * handleLoadDataSucess clears the adapter first when it is set.
     */
    private var isLoading: Boolean = false
    /**
     * In-flight flag: set just before a presenter request and cleared in resetState, so
     * loadDataInternal ignores new requests while one is running.
     */
    private var isRefresh: Boolean = false
    private var isSelfHome: Boolean = false
    /**
     * Chooses own videos (244, 246) or liked videos (245, 247); the default of -1 matches no
     * branch, so nothing is loaded until a source is set.
     */
    private var mPageFromSource = -1
    /**
     * Starts true so the first visible moment triggers the initial load; resetState clears it
     * after each load, and updateUserInfo or a like event sets it again.
     */
    private var shouldShowPullRefreshUi = true
    // whether the list got its last page (the list view keeps this to itself)
    private var noMore = false

    /**
     * Retry from the tips view always reloads from the first page.
     */
    override fun onRequestRetry() {
        loadDataInternal(true)
    }

    override fun onRequestJump() {
    }

    override fun cmd(cmd: Int, vararg params: Any?) {

    }

    /**
     * Looks the list up in the current view each time, so it returns null before onCreateView or
     * after the view is gone.
     */
    override fun getScrollableView(): View? {
        return view?.findViewById<LRecyclerView>(R.id.page_userVideosListView)
    }

    fun canScroll(): Boolean = true

    override fun getScrollableViewId(): String {
        return "flist"
    }

    fun getEtraView(): View? {
        return null
    }

    override fun onLoadOwnVideoSucess(videos: MutableList<CardDataItemForMain>) {
        handleLoadDataSucess(videos)
        resetState()
    }

    override fun onLoadOwnVideoFailure(exception: NetException) {
        handleDataFailure(exception)
        resetState()
    }

    override fun onLoadLikeVideoSucess(videos: MutableList<CardDataItemForMain>) {
        handleLoadDataSucess(videos)
        resetState()
    }

    override fun onLoadLikeVideoFailure(exception: NetException) {
        handleDataFailure(exception)
        resetState()
    }

    /**
     * Runs for both own and liked video results. On a first-page load the old cards and the
     * last-page mark are dropped first. An empty batch marks the last page, but only when earlier
     * cards exist; otherwise the no-data tip shows. Example: 30 cards shown and a page of 0
     * arrives, so the list gets a no-more count of 30 and noMore becomes true.
     */
    private fun handleLoadDataSucess(list: MutableList<CardDataItemForMain>) {
        if (isAdded) {
            requireView().findViewById<Tips>(R.id.page_tips).showTip(Tips.TipType.HideTip)
            if (isLoading) {
                mInnerAdapter?.clear()
                noMore = false
            }
            val adapter = mInnerAdapter
            if (adapter != null) {
                adapter.addItems(list)
                if (adapter.isEmpty) {
                    requireView().findViewById<Tips>(R.id.page_tips).showTip(Tips.TipType.NODataTip_common)
                } else {
                    if (list.isEmpty()) {
                        requireView().findViewById<LRecyclerView>(R.id.page_userVideosListView)
                                .setNoMoreCount(adapter.getDataCount())
                        noMore = true
                    }
                }
            }
        }
    }

    /**
     * A failed load keeps cards that are already shown and only shows a toast; with nothing shown
     * it switches to the no-data tip.
     */
    private fun handleDataFailure(exception: NetException) {
        if (isAdded) {
            requireView().findViewById<Tips>(R.id.page_tips).showTip(Tips.TipType.HideTip)
            val adapter = mInnerAdapter
            if (adapter != null) {
                if (adapter.isEmpty) {
                    requireView().findViewById<Tips>(R.id.page_tips).showTip(Tips.TipType.NODataTip_common)
                } else {
                    ToastUtils.showFormatted("")
                }
            }
        }
    }

    /**
     * Must follow every result callback: it ends the list's refresh or load-more animation with
     * the current card count and frees loadDataInternal for the next request.
     */
    private fun resetState() {
        if (isAdded) {
            val adapter = mInnerAdapter
            if (adapter != null) {
                requireView().findViewById<LRecyclerView>(R.id.page_userVideosListView)
                        .onRefreshComplete(adapter.getDataCount())
            }
            shouldShowPullRefreshUi = false
            isLoading = false
            isRefresh = false
            isDataDirty = false
        }
    }

    override fun onRefresh() {
        doRefreshInternal()
    }

    // The list asks for the next page only while no load runs and the last page has not come.
    override fun shouldLoadMore(itemCount: Int): Boolean = !isRefresh && !noMore

    /**
     * Fetches the next page with the same source split as loadDataInternal. isLoading is left as
     * it is (false after resetState), so the new page is appended.
     */
    override fun onLoadMore() {
        when (mPageFromSource) {
            244, 246 -> {
                isRefresh = true
                mPresenter?.getUserOwnVideo()
            }
            245, 247 -> {
                isRefresh = true
                mPresenter?.getUserLikeVideo()
            }
        }
    }

    override fun handleMessageImpl(msg: Message?) {
    }

    fun setSelfhome(selfHome: Boolean) {
        isSelfHome = selfHome
    }

    /**
     * Copies the new follow state (1 means followed) onto every card's relation when the event's
     * user is the user shown here. The adapter is not notified.
     */
    @Subscribe
    fun onFollowEvent(event: UpdateFollow) {
        if (mTargetUserInfo != null &&
                TextUtils.equals(event.uid, mTargetUserInfo!!.userId)
        ) {
            val bbMainStreamAdapter = mInnerAdapter
            if (bbMainStreamAdapter != null && !bbMainStreamAdapter.getItems().isEmpty()) {
                for (main in bbMainStreamAdapter.getItems()) {
                    val media = main.getEffectiveMediaItem()
                    if (media != null) {
                        val mediaRelation = media.getBbMediaRelation()
                        mediaRelation?.setFollow(event.follow == 1)
                    }
                }
            }
        }
    }

    /**
     * Updates the like count and like state of each card whose media id matches the event. On the
     * user's own liked page (source 245) the list is also marked dirty so it is reloaded the next
     * time it is shown.
     */
    @Subscribe
    fun onFav(event: VideoUpDownEvent) {

        var changed = false
        if (mInnerAdapter != null) {
            if (isSelfHome && mPageFromSource == 245) {
                shouldShowPullRefreshUi = true
                isDataDirty = true
                mOp?.dispatch(event.getOp(), 2)
            }
            if (!mInnerAdapter!!.getItems().isEmpty()) {
                for (main in mInnerAdapter!!.getItems()) {
                    val media = main.getEffectiveMediaItem()
                    if (media != null && TextUtils.equals(media.getMediaId(), event.getVideoId())) {
                        // The count is kept as a string, so it is parsed, shifted and stored back:
                        // "12" with op 1 becomes "13", and any other op turns it into "11".
                        media.getBbMediaStat().setUpNum(
                                (Integer.parseInt(media.getBbMediaStat().getUpNum()) + (if (event.getOp() == 1) 1 else -1)).toString()
                        )
                        val mediaRelation = media.getBbMediaRelation()
                        mediaRelation.setHaveLikeOrUnLike(if (event.getOp() == 1) 1 else 0)
                        changed = true
                    }
                }
            }
        }

        // The op is passed on to mOp for own-video sources only after a matching card changed; the
        // liked-page dispatch above happens whether or not a card matched.
        if (changed) {
            if (mPageFromSource == 246 || mPageFromSource == 244) {
                mOp?.dispatch(event.getOp(), 1)
            }
            mInnerAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * Saves exactly the two values initWithBundle reads back, so a recreated fragment keeps its
     * user and source.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("user_info", mTargetUserInfo as Parcelable?)
        outState.putInt("page_from", mPageFromSource)
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initWithBundle returns Unit, which is not null, so the arguments are read only when
        // there is no saved state.
        savedInstanceState?.let { initWithBundle(it) } ?: arguments?.let { initWithBundle(it) }
        // The presenter is given the user and source restored just above; setFromSource keeps the
        // source in step later.
        mPresenter = UserRelationShipPresenter(context!!, this)
        mPresenter?.checkAndSetUserInfo(mTargetUserInfo)
        mPresenter?.fromSource = mPageFromSource
        // CardEventHandler implements the raw CardConfig: it takes the main cards' data and params.
        @Suppress("UNCHECKED_CAST")
        mInnerAdapter = MainCardAdapter2(context!!, CardEventListenerImpl(activity!!) as CardConfig<CardDataItemForMain, CardEventParams>,
                CardViewFactory.getInstance())
        // LRecyclerView draws its footer itself, so the card adapter goes in unwrapped.
        mAdapter = mInnerAdapter
    }

    /**
     * A missing key leaves the user null and the source at 0, which matches no load branch.
     */
    private fun initWithBundle(it: Bundle) {
        mTargetUserInfo = it.getParcelable("user_info")
        mPageFromSource = it.getInt("page_from")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The isRegistered check keeps a recreated view from registering twice; onDestroyView
        // undoes it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.adpapter_user_home_page, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        // Detaching the adapter and tip callback lets the destroyed view drop its references to
        // this fragment, while the adapter's data survives for the next view.
        requireView().findViewById<LRecyclerView>(R.id.page_userVideosListView).setAdapter(null)
        requireView().findViewById<Tips>(R.id.page_tips).setTipCallback(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set first so dealDirtyData and updateUserInfo may touch the view from now on.
        mIsViewInited = true
        requireView().findViewById<LRecyclerView>(R.id.page_userVideosListView).setOnRefreshListener(this)
        requireView().findViewById<LRecyclerView>(R.id.page_userVideosListView).setOnLoadMoreListener(this)
        requireView().findViewById<LRecyclerView>(R.id.page_userVideosListView).setLoadMoreEnabled(true)
        requireView().findViewById<LRecyclerView>(R.id.page_userVideosListView).setFootViewVisibile(View.VISIBLE)
        requireView().findViewById<LRecyclerView>(R.id.page_userVideosListView).setFooterTips(null, "没有更多数据了！", null)
        requireView().findViewById<LRecyclerView>(R.id.page_userVideosListView).setLayoutManager(GridLayoutManager(context, 3))
        val spacing = resources.getDimension(R.dimen.margin_8).toInt()
        requireView().findViewById<LRecyclerView>(R.id.page_userVideosListView)
                .addItemDecoration(GridSpacingDecoration(spacing, spacing, ContextCompat.getColor(context!!, R.color.transparent), spacing))
        // Pull-to-refresh is turned on only on the user's own page; other pages refresh only
        // through code.
        if (isSelfHome) {
            requireView().findViewById<LRecyclerView>(R.id.page_userVideosListView).setPullRefreshEnabled(true)
        }
        requireView().findViewById<LRecyclerView>(R.id.page_userVideosListView).setAdapter(mAdapter)
        requireView().findViewById<Tips>(R.id.page_tips).setTipCallback(this)
        requireView().findViewById<Tips>(R.id.page_tips).setVerticalOffset(48, -80)
    }

    /**
     * Acts only when a load is wanted and the view exists and is visible and not hidden. Dirty
     * data refreshes with the list's pull-down animation; otherwise the loading tip shows and page
     * one is requested.
     */
    private fun dealDirtyData() {
        if (shouldShowPullRefreshUi && mIsViewInited && mIsVisibleToUser && !mIsHidden) {
            if (isDataDirty) {
                requireView().findViewById<LRecyclerView>(R.id.page_userVideosListView).startPullDownRefresh()
            } else {
                requireView().findViewById<Tips>(R.id.page_tips).showTip(Tips.TipType.LoadingTip)
                doRefreshInternal()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        dealDirtyData()
    }

    /**
     * Called by paging containers when this page becomes the selected one; becoming hidden needs
     * no work.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            dealDirtyData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            dealDirtyData()
        }
    }

    /**
     * Runs only when the presenter accepts the user. Kotlin binds && before ||, so forceRefresh
     * alone is enough to reload at once. Otherwise the old cards are cleared and
     * shouldShowPullRefreshUi makes dealDirtyData load once the page is shown.
     */
    fun updateUserInfo(userInfo: ICommonUser?, forceRefresh: Boolean = false) {
        mTargetUserInfo = userInfo
        if (mTargetUserInfo != null && mPresenter != null && mPresenter!!.checkAndSetUserInfo(userInfo)) {
            checkIsSelfHome(mTargetUserInfo!!)
            if (isForeground && !isHidden() && mIsVisibleToUser || forceRefresh) {
                // We can refresh the page when this fragment is visible to user.
                doRefreshInternal()
            } else {
                // The fragment is "not ready" to load data. We clear the ui data and show the loading icon.
                if (mIsViewInited) {
                    requireView().findViewById<Tips>(R.id.page_tips).showTip(Tips.TipType.LoadingTip)
                    mInnerAdapter?.clear()
                }
                shouldShowPullRefreshUi = true
            }
        }
    }

    /**
     * A new user resets the last-page mark and decides self-home by comparing with the logged-in
     * user's id.
     */
    private fun checkIsSelfHome(user: ICommonUser) {
        noMore = false
        isSelfHome = TextUtils.equals(KgUserInfo.getInstance().userId, user.userId)
    }

    private fun doRefreshInternal() {
        loadDataInternal(true)
    }

    /**
     * Ignored while a request is in flight. refresh is stored in isLoading so handleLoadDataSucess
     * knows whether to replace or append.
     */
    private fun loadDataInternal(refresh: Boolean) {
        if (!isRefresh) {
            isLoading = refresh
            when (mPageFromSource) {
                244, 246 -> {
                    isRefresh = true
                    mPresenter?.getUserOwnVideo(refresh)
                }
                245, 247 -> {
                    isRefresh = true
                    mPresenter?.getUserLikeVideo(refresh)
                }
            }

        }
    }

    /**
     * Updates the presenter too when it exists; before onCreate the value is passed on there.
     */
    fun setFromSource(pageFromSource: Int) {
        mPageFromSource = pageFromSource
        mPresenter?.fromSource = mPageFromSource
    }

    override fun toString(): String {
        return mPageFromSource.toString() + " >>> " + super.toString()
    }

    fun setOpImpl(op: BaseOp) {
        this.mOp = op
    }

    /**
     * Before playback starts, publishes the whole card list, its paging state and the tapped
     * card's position through FriendsDataFragment's static fields, so the player can page on from
     * here.
     */
    inner class CardEventListenerImpl(activity: Activity) : CardEventHandler(activity) {

        override fun onPlay(cardDataItem: CardDataItemForMain?, params: CardEventParams?) {

            if (mInnerAdapter != null) {
                val data = PlayCardBuilder.toFriendsPlayCards(mInnerAdapter!!.getItems())

                FriendsDataFragment.cachedCards = data
                // The page token is passed on only while more pages exist; after the last page no
                // token is sent.
                FriendsDataFragment.sourceExtra = if (noMore)
                    "" else mPresenter?.getPageToken().toString()
                FriendsDataFragment.sourceId = if (mTargetUserInfo != null) mTargetUserInfo!!.userId else null
                // The position is found by comparing ids from MediaIdMerger, so the tapped card is
                // matched by its media id.
                FriendsDataFragment.scrollPosition = CollectionUtil.find(data, cardDataItem, MediaIdMerger)
                FriendsDataFragment.sourceType = mPageFromSource
            }
            super.onPlay(cardDataItem, params)
        }
    }

    /**
     * Gives each card its effective media item's id, or null when the card or its media item is
     * null.
     */
    private object MediaIdMerger : CollectionUtil.Merger<CardDataItemForMain, String> {
        override fun getId(data: CardDataItemForMain?): String? {
            return getSafeMediaId(data)
        }

        private fun getSafeMediaId(main: CardDataItemForMain?): String? {
            if (main != null) {
                val media = main.getEffectiveMediaItem()
                if (media != null) {
                    return media.getMediaId()
                }
            }
            return null
        }
    }

    /**
     * Logs the source, user id and view size, writing null for the size when no view exists.
     */
    private class ViewInfoLogger internal constructor(private val fragment: UserHomeVideoFragment) : Runnable {

        override fun run() {
            Log.e(">>>>", "Source" + fragment.mPageFromSource + "" +
                    (if (fragment.mTargetUserInfo == null) null else fragment.mTargetUserInfo!!.userId) +
                    "view info = [" + (if (fragment.getView() == null) null else fragment.view!!.width) + "," +
                    (if (fragment.getView() == null) null else fragment.view!!.height) + "]"
            )
        }
    }
}
