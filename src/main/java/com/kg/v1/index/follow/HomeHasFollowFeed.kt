/*
 * Hosts the logged-in follow page: a header card of followed users or channels sits above a child
 * feed fragment for the selected uid, and an optional overlay lists more followed users. Header
 * data comes from the follow cache when the handler processes UPDATE_USER_VIEW or
 * SHOW_REC_FOLLOW_USER, and from EventBus events received between onCreateView and onDestroyView.
 * These paths end in showFollowFeed, which reuses the child fragment tagged with the uid or
 * creates a new one, then hands it the listener, the player cooperation and the page model.
 * mLastSelectUid, currentChannelShow and mIsShowMore are the shared state; the first and last are
 * kept across recreation through the saved-instance bundle.
 */
package com.kg.v1.index.follow

import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mirovex.base.AbsHandlerFragment
import com.mirovex.v1.model.PageDataModel
import com.mirovex.v3.model.media.BbMediaItem
import com.mirovex.v3.model.media.BbMediaUserDetails
import com.pelteno.view.PushNotificationsDialog
import com.pelteno.view.Tips
import com.app.ui.card.CardDataItemForMain
import com.app.ui.card.CardEventHandler
import com.app.ui.card.CardEventParams
import com.app.ui.card.CardType
import com.pelteno.card.CardConfig
import com.kg.v1.card.follow.FollowCardView
import com.kg.v1.card.follow.FollowChannelCardView
import com.kg.v1.card.follow.FollowUsersCardItemView
import com.kg.v1.channel.ChannelHelper
import com.app.v1.deliver.StatisticsReporter
import com.kg.v1.eventbus.FollowViewBgEvent
import com.kg.v1.eventbus.ReddotEvent
import com.kg.v1.eventbus.ShowFollowFeedEvent
import com.kg.v1.eventbus.ShowMoreFollowEvent
import com.kg.v1.eventbus.UpdateFollowBannerEvent
import com.kg.v1.friends.user.base.LoginChecker
import com.kg.v1.index.base.NotificationGuideManager
import com.kg.v1.index.base.IndexPlayerView

import kotlinx.android.synthetic.main.kg_home_follow_feed_has_follow.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import video.yixia.tv.bbfeedplayer.FeedPlayerManager
import video.yixia.tv.bbfeedplayer.R
import video.yixia.tv.bbuser.extra.KgUserInfo
import video.yixia.tv.lab.logger.DebugLog
import video.yixia.tv.lab.utils.CollectionUtil

/**
 * 已登陆我关注的主页
 */
class HomeHasFollowFeed : AbsHandlerFragment() {

    /**
     * Header card placed in follow_ui_nav_container; it is built lazily in checkIfUiAndDataMatched
     * and holds a FollowUsersCardItemView or a FollowChannelCardView, depending on the last banner
     * event.
     */
    private var mUserHeadView: FollowCardView? = null

    /**
     * Every message is ignored once the fragment is detached, since each branch touches views, the
     * child fragment manager or the host listener.
     */
    override fun handleMessageImpl(msg: Message) {
        if (isAdded()) {
            when (msg.what) {
                // Reached from onLoadSucc when the header data is empty; control passes to the
                // host, which shows the recommend UI.
                SHOW_DEFAULT_VIEW -> {
                    mIOptCall?.showRecommendUI()
                    return
                }
                // msg.obj must be an UpdateFollowBannerEvent. The event first sets up the header
                // and currentChannelShow, and the cached list for that mode is then replayed the
                // same way UPDATE_USER_VIEW does it.
                SHOW_REC_FOLLOW_USER -> {
                    val event = msg.obj as UpdateFollowBannerEvent
                    onUpdateUserListEvent(event)
                    // currentChannelShow was just set by onUpdateUserListEvent, so this picks the
                    // cached user list or channel list that matches the header mode.
                    if (!currentChannelShow) {
                        val list = FollowDataRepo.FollowCacheManager.getInstance().followList
                        if (!CollectionUtil.empty(list)) {
                            // A single CommentAllHeader item wraps the whole cached list;
                            // onLoadSucc only checks that the list it gets is non-empty before it
                            // shows the feed.
                            val dataItems = ArrayList<CardDataItemForMain>()
                            val newData = CardDataItemForMain(CardType.CommentAllHeader)
                            newData.userDetailsList = list
                            dataItems.add(newData)
                            // This fresh event has cleanData set and only mUserDetails filled, so
                            // the header is rebuilt from the cache and stays in user mode.
                            val event = UpdateFollowBannerEvent()
                            event.cleanData = true
                            event.mUserDetails = list
                            onUpdateUserListEvent(event)
                            onLoadSucc(dataItems, true)
                        } else {
                            // With no cached users, the all-users feed opens without a refresh
                            // request.
                            showFollowFeed(ALL_USER_FEED_UID, false)
                        }
                    } else {
                        // Channel mode repeats the steps above, but the cached list goes into tags
                        // and mChannelDetails, which keeps currentChannelShow true in
                        // checkIfUiAndDataMatched.
                        val list = FollowDataRepo.FollowCacheManager.getInstance().channelList
                        if (!CollectionUtil.empty(list)) {
                            val dataItems = ArrayList<CardDataItemForMain>()
                            val newData = CardDataItemForMain(CardType.CommentAllHeader)
                            newData.tags = list
                            dataItems.add(newData)
                            val event = UpdateFollowBannerEvent()
                            event.cleanData = true
                            event.mChannelDetails = list
                            onUpdateUserListEvent(event)
                            onLoadSucc(dataItems, true)
                        } else {
                            showFollowFeed(ALL_USER_FEED_UID, false)
                        }
                    }
                }
                // Posted 200 ms after onCreateView, so the layout exists before the header is
                // inserted. On a new instance currentChannelShow starts false, so the user list is
                // tried first.
                UPDATE_USER_VIEW -> {
                    if (!currentChannelShow) {
                        val list = FollowDataRepo.FollowCacheManager.getInstance().followList
                        if (!CollectionUtil.empty(list)) {
                            val dataItems = ArrayList<CardDataItemForMain>()
                            val newData = CardDataItemForMain(CardType.CommentAllHeader)
                            newData.userDetailsList = list
                            dataItems.add(newData)
                            val event = UpdateFollowBannerEvent()
                            event.cleanData = true
                            event.mUserDetails = list
                            onUpdateUserListEvent(event)
                            onLoadSucc(dataItems, true)
                        } else {
                            showFollowFeed(ALL_USER_FEED_UID, false)
                        }
                    } else {
                        val list = FollowDataRepo.FollowCacheManager.getInstance().channelList
                        if (!CollectionUtil.empty(list)) {
                            val dataItems = ArrayList<CardDataItemForMain>()
                            val newData = CardDataItemForMain(CardType.CommentAllHeader)
                            newData.tags = list
                            dataItems.add(newData)
                            val event = UpdateFollowBannerEvent()
                            event.cleanData = true
                            event.mChannelDetails = list
                            onUpdateUserListEvent(event)
                            onLoadSucc(dataItems, true)
                        } else {
                            showFollowFeed(ALL_USER_FEED_UID, false)
                        }
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * Hide and show changes go only to the active child feed; the header card and the overlay are
     * not told.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mCurrentFragment?.onHiddenChanged(hidden)
    }


    /**
     * Opens or closes the overlay of more followed users in follow_more_user_ui_container. In
     * channel mode it reacts only to followType 2 or -1, while in user mode every event passes. It
     * also needs a login, sets the background through FollowViewBgEvent and pauses autoplay in the
     * child feed while the overlay is open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowMoreFollowEvent(event: ShowMoreFollowEvent) {
        val show = if (currentChannelShow) {
            // The double negation is true only when followType is 2 or -1. Example: followType 1
            // in channel mode gives show = false, and the event is dropped.
            !(event.followType != 2 && event.followType != -1)
        } else {
            true
        }
        if (!show) {
            return
        }
        // When LoginChecker.checkLogin returns false, nothing below runs.
        if (!LoginChecker.checkLogin(this)) {
            return
        }
        // Opening always posts showBg = true. A close posts showBg = false unless it came from
        // home, in which case no background event is sent.
        if (!event.mIsFromHome || event.mIsShowMore) {
            var bgEvent = FollowViewBgEvent()
            bgEvent.showBg = event.mIsShowMore
            EventBus.getDefault().post(bgEvent)
        }
        if (event.mIsShowMore) {
            var itemFragment: Fragment? = childFragmentManager?.findFragmentByTag(SHOW_MORE_FRAGMENT_TAG)
            var fragmentTransaction = childFragmentManager.beginTransaction()
            // Animations run only for toggles where mIsAuto is false.
            if (!event.mIsAuto) {
                fragmentTransaction.setCustomAnimations(R.anim.follow_slide_from_up_to_down, R.anim.follow_slide_from_down_to_up)
            }
            // The overlay is created once and later shown again by its tag. V3 is chosen only when
            // ChannelHelper reports both head navigation and feed as enabled.
            if (itemFragment == null) {
                val fragment: Fragment = if (ChannelHelper.isHeadNavEnabled() && ChannelHelper.isFeedEnabled()) {
                    MineFollowUsersFragmentV3()
                } else {
                    MineFollowUsersFragmentV2()
                }
                fragmentTransaction.replace(R.id.follow_more_user_ui_container, fragment, SHOW_MORE_FRAGMENT_TAG)
            } else {
                fragmentTransaction.show(itemFragment)
            }
            // mIsShowMore is saved in onSaveInstanceState and read in onDestroyView to reset the
            // background.
            mIsShowMore = true
            // commitAllowingStateLoss lets the toggle run even after state has been saved; in that
            // case the change can be lost if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss()
        } else {
            // A close removes the overlay instead of hiding it. When no fragment has the tag, a
            // new MineFollowUsersFragmentV3 is passed to remove so the transaction still gets a
            // non-null argument.
            var itemFragment: Fragment? = childFragmentManager?.findFragmentByTag(SHOW_MORE_FRAGMENT_TAG)
            if (itemFragment == null) {
                itemFragment = MineFollowUsersFragmentV3()
            }
            var fragmentTransaction = childFragmentManager.beginTransaction()
            if (!event.mIsAuto) {
                fragmentTransaction.setCustomAnimations(R.anim.follow_slide_from_up_to_down, R.anim.follow_slide_from_down_to_up)
            }
            fragmentTransaction.remove(itemFragment)
            mIsShowMore = false
            fragmentTransaction.commitAllowingStateLoss()
        }
        // Autoplay changes only while it still equals the overlay flag. Opening with autoplay on
        // turns it off and stops play with reason 5; closing with autoplay off turns it back on. A
        // repeated event leaves the child alone.
        mCurrentFragment?.let {
            if (it.isAllowAutoPlay == event.mIsShowMore) {
                it.isAllowAutoPlay = !event.mIsShowMore
                if (event.mIsShowMore) {
                    it.safeStopPlay(5)
                } else {
                    it.safeAutoPlay()

                }
            }
        }
        // The header card gets every event that passes the checks above, so its state follows the
        // overlay.
        mUserHeadView?.onShowMoreEvent(event)
    }

    /**
     * Red-dot events reach the header on the main thread, and only while the fragment is attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRedDotEvent(event: ReddotEvent) {
        if (isAdded()) {
            mUserHeadView?.onReddotEvent(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowFollowFeedEvent(event: ShowFollowFeedEvent) {
        // An empty or null uid means the all-users feed; the header title is set before the feed
        // switches.
        var uid = if (TextUtils.isEmpty(event.uid)) ALL_USER_FEED_UID else event.uid
        mUserHeadView?.setTitle(uid)
        showFollowFeed(uid, event.isRefreshData)
    }

    /**
     * Also called directly from handleMessageImpl. After the header is rebuilt or reused,
     * follow_ui_nav_container is set to GONE, so the card stays attached but hidden after each
     * update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateUserListEvent(userEvent: UpdateFollowBannerEvent) {
        mUserHeadView = checkIfUiAndDataMatched(userEvent)
        follow_ui_nav_container.visibility = View.GONE
    }

    /**
     * The mode comes from the list the event carries: channel details are checked before user
     * details, and an event with neither leaves currentChannelShow as it was. A new header is
     * built when none exists or when the current card's type matches the check below; otherwise
     * the existing card is returned unchanged. Example: a channel event with a
     * FollowChannelCardView in place rebuilds it as FollowUsersCardItemView, and a second channel
     * event then finds that card and keeps it.
     */
    private fun checkIfUiAndDataMatched(userEvent: UpdateFollowBannerEvent): FollowCardView {
        var needRecreateUi = mUserHeadView == null//顶部UI要不要重建
        if (userEvent.mChannelDetails != null) {
            currentChannelShow = true
            if (mUserHeadView is FollowChannelCardView) {
                needRecreateUi = true
            }
        } else if (userEvent.mUserDetails != null) {
            currentChannelShow = false
            if (mUserHeadView is FollowUsersCardItemView) {
                needRecreateUi = true
            }
        }

        // In the rebuild, only a non-null mChannelDetails selects channel mode. An event with
        // neither list lands in user mode here, even though the first block left the flag
        // untouched.
        if (needRecreateUi) {
            if (userEvent.mChannelDetails != null) {
                mUserHeadView = FollowUsersCardItemView(context)
                currentChannelShow = true
            } else {
                currentChannelShow = false
                mUserHeadView = FollowChannelCardView(context)
            }
            // Routes header taps. In user mode, or for the all-users entry, a tap switches the
            // feed in place through onSelect. In channel mode, any other entry goes to the default
            // card handling, posts a show-more event through FollowEventPoster and retitles the
            // header.
            mUserHeadView?.setCardEventListener((object : CardEventHandler(activity) {
                override fun onShowUserInfo(cardDataItem: CardDataItemForMain, params: CardEventParams) {
                    var userDetails = cardDataItem.mediaUserDetails
                    userDetails?.let {
                        if (ALL_USER_FEED_UID == it.userId || !currentChannelShow) {
                            onSelect(it)
                        } else {
                            super.onShowUserInfo(cardDataItem, params)
                            FollowEventPoster.postShowMoreEvent(true)
                            mUserHeadView?.setTitle(it.userId)
                        }
                    }
                }

                override fun openUserChannel(cardDataItem: CardDataItemForMain, params: CardEventParams) {
                    var effectiveMediaItem = cardDataItem.effectiveMediaItem
                    effectiveMediaItem?.let {
                        if (ALL_USER_FEED_UID == it.mediaId || !currentChannelShow) {
                            onSelect(cardDataItem.effectiveMediaItem)
                        } else {
                            super.openUserChannel(cardDataItem, params)
                            FollowEventPoster.postShowMoreEvent(true)
                            mUserHeadView?.setTitle(it.mediaId)
                        }
                    }
                }
            } as CardConfig<CardDataItemForMain, CardEventParams>))
            // Any previous header view is removed first, so the container holds exactly one card.
            follow_ui_nav_container.removeAllViews()
            follow_ui_nav_container.addView(mUserHeadView!!.view)
        }
        // Non-null here, because the card either existed already or was just assigned above.
        return mUserHeadView!!
    }


    /**
     * Child feed currently shown in follow_ui_container. Most public calls forward to it and do
     * nothing while it is null.
     */
    private var mCurrentFragment: HomeFollowItemFragmentV3? = null
    /**
     * True when the header lists channels and false when it lists users; it is set from banner
     * events and passed to each child feed.
     */
    private var currentChannelShow = false
    /**
     * Account id at save time. On restore, a missing id or one that differs from the current
     * account sets mIsFromPauseResume.
     */
    private var mLastUserId: String? = null
    /**
     * Tag for the overlay fragment; both the V2 and V3 overlay variants are added under it.
     */
    private val SHOW_MORE_FRAGMENT_TAG = MineFollowUsersFragmentV2::class.java.simpleName
    private val SHOW_DEFAULT_VIEW = 100
    private val SHOW_REC_FOLLOW_USER = 101//展示我关注推荐关注
    private val UPDATE_USER_VIEW = 102
    private val USER_ID = "userID"
    private val LAST_SELECT_USER_ID = "selectUserId"
    private val IS_SHOW_MORE_VIEW = "isShowMore"
    private var mIsShowMore = false
    private var mPageDataModel: PageDataModel? = null
    /**
     * Raised when the fragment is restored under a different or missing account. The next onResume
     * clears it and asks the host to reload followed users instead of running the normal resume
     * steps.
     */
    private var mIsFromPauseResume = false
    /**
     * Marks that the page was visible when paused, so the next onResume skips the auto-refresh
     * check once.
     */
    private var mIsShowFollowFeed = false

    /**
     * Player cooperation passed to each child feed when it is created or reused.
     */
    private var mOuterSquarePlayFragment: IndexPlayerView? = null
    /**
     * Uid of the feed last shown. showFollowFeed compares against it to decide between a refresh
     * and a switch, and it is kept across recreation.
     */
    private var mLastSelectUid: String = ALL_USER_FEED_UID


    /**
     * On restore, mIsFromPauseResume is raised when no account id was saved or the saved id
     * differs from the current one. A new instance starts from the current account, the all-users
     * feed and a closed overlay.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            val savedInstanceUserID = savedInstanceState.getString(USER_ID)
            if (savedInstanceUserID == null || !TextUtils.equals(savedInstanceUserID, KgUserInfo.getCurrentUserId())) {
                mIsFromPauseResume = true
            }
            mLastUserId = savedInstanceUserID
            mLastSelectUid = savedInstanceState.getString(LAST_SELECT_USER_ID, ALL_USER_FEED_UID)
            mIsShowMore = savedInstanceState.getBoolean(IS_SHOW_MORE_VIEW)
        } else {
            mLastUserId = KgUserInfo.getCurrentUserId()
            mLastSelectUid = ALL_USER_FEED_UID
            mIsShowMore = false
        }
    }

    /**
     * Calls onPause directly, so the view-time report and mIsShowFollowFeed run as on a real
     * pause. It then hides the background and clears the child's visibility hint.
     */
    fun hideView() {
        onPause()
        var event = FollowViewBgEvent()
        event.showBg = false
        EventBus.getDefault().post(event)
        mCurrentFragment?.userVisibleHint = false

    }

    /**
     * Start of the current visible period in milliseconds; -1 means no period is open.
     */
    private var mStartShowTime: Long = -1

    override fun onPause() {
        super.onPause()
        // The visible duration is reported once. Example: resumed at 10000 ms and paused at 25000
        // ms reports 15000. Resetting to -1 stops a second pause from reporting again.
        if (mStartShowTime != -1L) {
            StatisticsReporter.getInstance().reportFollowTabView("3", System.currentTimeMillis() - mStartShowTime)
            mStartShowTime = -1
        }
        if (userVisibleHint) {
            mIsShowFollowFeed = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Restored under another account: the host reloads followed users, and every other resume
        // step is skipped for this call.
        if (mIsFromPauseResume && mIOptCall != null) {
            mIsFromPauseResume = false
            mIOptCall?.onFollowedUses(null, true)
        } else {
            if (userVisibleHint) {
                mStartShowTime = System.currentTimeMillis()
                mCurrentFragment?.userVisibleHint = true
            }
            NotificationGuideManager.getInstance().cancelPushDialogIfLoggedIn()
            // If the V3 overlay is present, the background is posted as shown. When the page is
            // hidden or FeedPlayerManager reports no login, onResume returns here and skips the
            // follow-change and refresh checks below.
            var moreCoordinators = childFragmentManager?.findFragmentByTag(SHOW_MORE_FRAGMENT_TAG)
            if (moreCoordinators != null && moreCoordinators is MineFollowUsersFragmentV3) {
                if (!userVisibleHint || !FeedPlayerManager.getInstance().isLoggedIn) {
                    return
                }
                var event = FollowViewBgEvent()
                event.showBg = true
                EventBus.getDefault().post(event)
            }
            if (mCurrentFragment != null && userVisibleHint) {
                mCurrentFragment?.checkFollowChangeEvent()
            }
            // Right after a visible pause the auto-refresh check is skipped once, so returning
            // from another screen does not reload the feed.
            if (userVisibleHint) {
                if (mIsShowFollowFeed) {
                    DebugLog.d("MineFollowHomeUI", "onPause->onResume 不检测刷新")
                    mIsShowFollowFeed = false
                } else {
                    checkIsNeedAutoRefesh()
                }
            }
        }
    }

    /**
     * Saves the three values that onCreate reads back. mLastUserId is the account id from creation
     * and is not read again here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(USER_ID, mLastUserId)
        outState.putString(LAST_SELECT_USER_ID, mLastSelectUid)
        outState.putBoolean(IS_SHOW_MORE_VIEW, mIsShowMore)
        super.onSaveInstanceState(outState)
    }

    /**
     * Registration here pairs with the unregister in onDestroyView, so events arrive only while
     * the view exists. Delaying UPDATE_USER_VIEW lets the layout inflate before the header is
     * added.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        EventBus.getDefault().register(this)
        mWorkerHandler.sendEmptyMessageDelayed(UPDATE_USER_VIEW, 200)
        NotificationGuideManager.getInstance().showPushDialog(activity, PushNotificationsDialog.Type.Flow, 11)
        return inflater.inflate(R.layout.kg_home_follow_feed_has_follow, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tips.setStyle(true)
    }

    /**
     * Pending handler messages are dropped so no header or feed work runs against a destroyed
     * view. An open overlay also resets the host background.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        mWorkerHandler.removeMessages(SHOW_DEFAULT_VIEW)
        mWorkerHandler.removeMessages(UPDATE_USER_VIEW)
        mWorkerHandler.removeMessages(SHOW_DEFAULT_VIEW)
        if (mIsShowMore) {
            val event = FollowViewBgEvent()
            event.showBg = false
            EventBus.getDefault().post(event)
        }
        mUserHeadView?.onPause()
        super.onDestroyView()
    }

    /**
     * Null or empty data defers to SHOW_DEFAULT_VIEW through the handler. Otherwise channel mode
     * always opens the all-users feed, and user mode reopens the last selected uid.
     */
    private fun onLoadSucc(userDatas: List<CardDataItemForMain>?, isCache: Boolean) {
        hideLoadingView()
        if (userDatas != null && userDatas.size > 0) {
            showFollowFeed(if (currentChannelShow) ALL_USER_FEED_UID else mLastSelectUid, false)
        } else {
            mWorkerHandler.sendEmptyMessage(SHOW_DEFAULT_VIEW)
        }
    }

    /**
     * For the same uid as the current feed, the existing child does a pull-down refresh and
     * isRefreshData is not read. Otherwise play stops, the uid is recorded and a child tagged
     * "HomeHasFollowFeed" plus the uid is reused or created as HomeFollowItemFragmentV4. The
     * shared collaborators are set on it in both cases.
     */
    private fun showFollowFeed(uid: String, isRefreshData: Boolean) {
        tips?.showTip(Tips.TipType.HideTip)
        if (TextUtils.equals(uid, mLastSelectUid) && mCurrentFragment != null) {
            mCurrentFragment?.clickToPullDownRefresh()
        } else {
            mCurrentFragment?.safeStopPlay(5)
            mLastSelectUid = uid
            val beginTransaction = childFragmentManager.beginTransaction()
            var uiFromFragmentManager = childFragmentManager.findFragmentByTag("HomeHasFollowFeed" + uid)
            val mUserUi: HomeFollowItemFragmentV3
            // A tagged fragment of any other type counts as absent, so a new instance replaces it.
            if (uiFromFragmentManager == null || uiFromFragmentManager !is HomeFollowItemFragmentV3) {
                mUserUi = HomeFollowItemFragmentV4.newInstance()
            } else {
                mUserUi = uiFromFragmentManager
            }
            mUserUi.setOuterSquarePlayCooperation(mOuterSquarePlayFragment)
            mUserUi.setIOnSelectFollower(mIOptCall)
            mUserUi.setPageDataModel(mPageDataModel)
            mUserUi.setCurrentChannelShowed(currentChannelShow)
            mCurrentFragment = mUserUi
            mCurrentFragment?.userVisibleHint = userVisibleHint
            // Only a new fragment gets its uid argument and a replace transaction; a reused one
            // gets no transaction and is not added again.
            if (uiFromFragmentManager !is HomeFollowItemFragmentV3) {
                val bundle = Bundle()
                bundle.putString("user_id", uid)
                mUserUi.arguments = bundle
                beginTransaction.replace(R.id.follow_ui_container, mUserUi, "HomeHasFollowFeed" + uid)
                beginTransaction.commitAllowingStateLoss()
            }
        }
    }


    private var mIOptCall: FollowPageListener? = null

    /**
     * Stores the host listener for later child feeds and updates the current one; isShowPushGuide
     * is not read.
     */
    fun setIOnSelectFollower(followFeedFragment: FollowPageListener?, isShowPushGuide: Boolean) {
        mCurrentFragment?.setIOnSelectFollower(followFeedFragment)
        mIOptCall = followFeedFragment
    }

    fun setOuterSquarePlayCooperation(outerSquarePlayCooperation: IndexPlayerView?) {
        mCurrentFragment?.setOuterSquarePlayCooperation(outerSquarePlayCooperation)
        this.mOuterSquarePlayFragment = outerSquarePlayCooperation
    }

    /**
     * Both onSelect overloads post a show-more event, switch the feed with a refresh request and
     * retitle the header. A null argument does nothing.
     */
    private fun onSelect(details: BbMediaUserDetails?) {
        details?.let {
            FollowEventPoster.postShowMoreEvent(true)
            val uid = it.userId
            showFollowFeed(uid, true)
            mUserHeadView?.setTitle(it.userId)
        }
    }

    private fun onSelect(item: BbMediaItem?) {
        item?.let {
            FollowEventPoster.postShowMoreEvent(true)
            val uid = it.mediaId
            showFollowFeed(uid, true)
            mUserHeadView?.setTitle(it.mediaId)
        }
    }

    private fun hideLoadingView() {
        tips?.showTip(Tips.TipType.HideTip)
    }

    fun safeStopPlay(reason: Int) {
        mCurrentFragment?.safeStopPlay(reason)
    }

    /**
     * Posts a show-more event before the refresh, and returns false when no child feed exists.
     */
    fun clickToPullDownRefresh(): Boolean {
        FollowEventPoster.postShowMoreEvent(true)
        return mCurrentFragment?.clickToPullDownRefresh() ?: false
    }

    /**
     * Refreshes only when the cache reports that the last selected uid needs a reload and a child
     * feed exists.
     */
    fun checkIsNeedAutoRefesh() {
        DebugLog.d("MineFollowHomeUI", "onResume checkIsNeedAutoRefesh===")
        val needReload = FollowDataRepo.FollowCacheManager.getInstance().needReload(mLastSelectUid)
        if (needReload && mCurrentFragment != null) {
            DebugLog.d("MineFollowHomeUI", "need  refresh")
            clickToPullDownRefresh()
        }
    }

    fun setPageDataModel(pageDataModel: PageDataModel?) {
        mPageDataModel = pageDataModel
        mCurrentFragment?.setPageDataModel(pageDataModel)
    }

    /**
     * A skin change refreshes only the header card.
     */
    fun handleSkinChange() {
        mUserHeadView?.refresh()
    }

    /**
     * A back press first closes a visible overlay by posting a close event with mIsAuto false, and
     * consumes the key. Otherwise the child feed decides, and with no child the key is not
     * consumed.
     */
    val isConsumeKeyBackEvent: Boolean
        get() {
            var moreCoordinators = childFragmentManager?.findFragmentByTag(SHOW_MORE_FRAGMENT_TAG)
            if (moreCoordinators != null && moreCoordinators.isVisible) {
                val event = ShowMoreFollowEvent()
                event.mIsShowMore = false
                event.mIsAuto = false
                EventBus.getDefault().post(event)
                return true
            } else if (mCurrentFragment != null) {
                return mCurrentFragment?.isConsumeKeyBackEvent() == true
            }
            return false
        }

    companion object {
        /**
         * Reserved uid for the all-users feed. showFollowFeed tags that child "HomeHasFollowFeed"
         * plus this value, and header taps on it always switch the feed in place.
         */
        val ALL_USER_FEED_UID = "all"

        /** The same uid as Java reads it (HomeHasFollowFeed.Companion.getAllUserFeedUid()). */
        val allUserFeedUid: String
            get() = ALL_USER_FEED_UID

        /**
         * The follow feed's own id: the feed of all followed users, which is asked for through the
         * recommend index rather than one user's video list.
         */
        val followFeedId: String
            get() = ALL_USER_FEED_UID
    }
}
