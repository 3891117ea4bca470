/*
 * Shows a user's profile page: a header with avatar, name, follow button and counters sits above a
 * two-page ViewPager of UserHomeVideoFragment lists inside a ScrollableLayout. onCreate reads the
 * target user, relation and loaded details from saved state or arguments. onViewCreated wires the
 * clicks and builds the nested FragmentAdapter, which gets its page sources at once or, with
 * delayed loading, on the first visibility or hidden change. For other users a UserDataPresent
 * loads details into targetState, and those counters are drawn after the ones on targetUser, so
 * they win. Follow and login events arrive over EventBus between onCreateView and onDestroyView,
 * and dispatch lets child pages adjust counters.
 */
package com.kg.v1.mine

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lanveto.player.R
import com.mirovex.base.AbsHandlerFragment
import common.model.PlaybackEvent
import com.mirovex.statistic.LoginSource
import com.mirovex.v1.model.RecommendResponse
import com.mirovex.v3.model.BbUserInfoWrapper
import com.mirovex.v3.model.media.BbMediaRelation
import com.mirovex.v3.model.media.BbMediaUser
import com.mirovex.v3.model.media.ICommonUser
import com.pelteno.guide.listener.OnPageChangedListener
import com.pelteno.recyclerview.view.ScrollableHelper
import com.pelteno.recyclerview.view.ScrollableLayout
import com.daldevik.friends.FriendsPlayerActivity
import com.kg.v1.BaseMainActivity
import com.kg.v1.SimpleFragmentActivity
import com.app.ui.card.CardDataItemForMain
import com.kg.v1.channel.ChannelHelper
import com.app.v1.deliver.StatisticsReporter
import com.kg.v1.eventbus.UpdateFollow
import com.kg.v1.friends.user.base.SimpleListDataPresent
import com.kg.v1.friends.user.base.UserBaseSwipeActivity
import com.kg.v1.index.IFaceShuaBaoUserFragment
import com.kg.v1.index.base.NotificationGuideManager
import com.kg.v1.mine.presenters.BaseOp
import com.kg.v1.mine.presenters.UserDataPresent
import com.kg.v1.redpacket.RedPacketConfiguration
import com.kg.v1.webview.WebViewLauncher
import app.friends.BbFriendsUtils
import flavors.FlavorsManager
import appcontext.AppContextHolder
import mine.MineServiceProxy
import tv.yixia.component.third.image.ImageLoader2
import video.yixia.tv.bbuser.extra.KgUserInfo
import video.yixia.tv.bbuser.extra.UserHelper
import video.yixia.tv.lab.system.SystemProperty
import video.yixia.tv.lab.utils.StringUtils

import android.widget.ImageView
import android.widget.TextView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the view of a SimpleListDataPresent for the detail load, and as the BaseOp that every
 * child page receives, so their dispatch calls land here.
 */
open class UserHomeFragment : AbsHandlerFragment(), View.OnClickListener,
    SimpleListDataPresent.SimpleListView<BbUserInfoWrapper>, IFaceShuaBaoUserFragment, BaseOp {

    /**
     * The page count equals the number of sources added. Each page is a new UserHomeVideoFragment
     * given the source at its index, the current target user, the BaseOp and the self-home flag.
     */
    class FragmentAdapter(
        manager: FragmentManager?,
        internal var targetUser: ICommonUser?,
        internal var presenter: BaseOp,
        private val selfHome: Boolean
    ) : FragmentPagerAdapter(manager) {
        /**
         * Holds only live pages, keyed by position. instantiateItem fills it and destroyItem
         * empties it, so getFragment returns null for a page not yet created or already destroyed.
         */
        private val fragments = SparseArray<Fragment>()
        /**
         * Maps page index to the source handed to that page.
         */
        private val fromSources = SparseIntArray()


        internal val isSelfHome: Boolean
            get() = selfHome

        fun addFromSource(fromSource: Int) {
            // Appends at the next free index: after two calls, keys 0 and 1 hold the sources and
            // getCount becomes 2.
            fromSources.put(fromSources.size(), fromSource)
        }

        /**
         * Pushes the user to every live page and then refreshes the adapter. It returns false and
         * does nothing when userInfo is null or no page is live yet.
         */
        fun updateUserInfo(userInfo: ICommonUser?, forceRefresh: Boolean = false): Boolean {
            var result = false
            if (userInfo != null && fragments.size() > 0) {
                val size = fragments.size()
                for (i in 0 until size) {
                    val fragment = fragments.get(i)
                    if (fragment is UserHomeVideoFragment) {
                        fragment.updateUserInfo(userInfo)
                    }
                }
                // PagerAdapter's default getItemPosition keeps existing items, so this refreshes
                // the count without recreating the pages.
                notifyDataSetChanged()
                result = true
            }
            return result
        }

        fun getFragment(position: Int): Fragment? {
            return fragments.get(position)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // super may hand back a fragment the FragmentManager still holds under its position
            // tag instead of calling getItem. Recording the result here covers both cases.
            val fragment = super.instantiateItem(container, position) as Fragment
            fragments.put(position, fragment)
            return fragment
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            super.setPrimaryItem(container, position, `object`)
            Log.e(">>>>", "setPrimaryItem = " + position)
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
            // Dropping the entry keeps getFragment from returning a page that has just been
            // detached.
            fragments.remove(position)
        }

        /**
         * Only runs when the FragmentManager has no fragment for this position. A user change
         * after that must reach the pages through updateUserInfo.
         */
        override fun getItem(position: Int): Fragment {
            val fragment = UserHomeVideoFragment()
            // SparseIntArray returns 0 for a missing key, so a position without a source gets 0.
            fragment.setFromSource(fromSources.get(position))
            fragment.updateUserInfo(targetUser)
            fragment.setOpImpl(presenter)
            fragment.setSelfhome(selfHome)
            return fragment
        }

        override fun getCount(): Int {
            // Stays 0 until sources are added. The outer fragment uses a count of 0 to tell that
            // attachAdapter has not run yet.
            return if (fromSources == null) 0 else fromSources.size()
        }

        /**
         * Empties both maps, so getCount drops to 0 until sources are added again.
         */
        fun clearFragments() {
            fragments.clear()
            fromSources.clear()
        }
    }

    /**
     * Once targetState is set, requestUserDetail skips loading. It loads again only after
     * updateUserInfo switches to a different user and clears the state.
     */
    override fun onLoadDataSucc(pageData: BbUserInfoWrapper) {
        this.targetState = pageData
        updateStats()
    }

    override fun onLoadDataErr(errInfo: String) {

    }

    /**
     * Loaded details for the shown user. When present, their counters override those on targetUser
     * in updateStats. Saved and restored with the instance state.
     */
    protected var targetState: BbUserInfoWrapper? = null

    protected var targetUser: ICommonUser? = null
    protected var targetRelation: BbMediaRelation? = null
    /**
     * Read from arguments and forced off on self home. setupTitleScroll only installs the title
     * animation when it is true.
     */
    private var enableTitleTranslate = true
    /**
     * When true, setupViewPager leaves the adapter with no pages and no detail request. Both wait
     * for setUserVisibleHint or onHiddenChanged.
     */
    private var needDelayLoad = false

    /**
     * Set in readArguments by comparing the target id with the logged-in user's id. Later logins
     * do not recompute it.
     */
    private var isSelfHome = false
    // the shown user changed while the page was not visible; details are reloaded once it is
    private var userInfoChanged = false
    /**
     * Selected page, 0 or 1. onPageSelected updates it, attachAdapter restores it and it is saved
     * with the instance state.
     */
    private var currentIndex = 0
    /**
     * Only created for other users. On self home it stays null, so requestUserDetail never loads
     * anything there.
     */
    private var userPresenter: UserDataPresent? = null
    /**
     * False hides the whole title bar and disables header scrolling.
     */
    private var needShowBanner = true

    protected var adapter: FragmentAdapter? = null

    // The views of kg_mine_home_ui_v2, looked up in the page's view by their ids.
    private val user_head_container: View get() = view!!.findViewById(R.id.user_head_container)
    /**
     * Each getter calls findViewById on every access. view!! throws when the fragment has no view,
     * so these are only usable while the view exists.
     */
    private val user_head_icon: ImageView get() = view!!.findViewById(R.id.user_head_icon)
    private val user_head_name: TextView get() = view!!.findViewById(R.id.user_head_name)
    private val user_head_follow: TextView get() = view!!.findViewById(R.id.user_head_follow)
    private val user_head_follow_nav: View get() = view!!.findViewById(R.id.user_head_follow_nav)
    private val user_head_wallet: View get() = view!!.findViewById(R.id.user_head_wallet)
    private val user_head_fans_container: View get() = view!!.findViewById(R.id.user_head_fans_container)
    private val user_head_fans_value: TextView get() = view!!.findViewById(R.id.user_head_fans_value)
    private val user_head_follow_container: View get() = view!!.findViewById(R.id.user_head_follow_container)
    private val user_head_follow_value: TextView get() = view!!.findViewById(R.id.user_head_follow_value)
    private val user_head_like_container: View get() = view!!.findViewById(R.id.user_head_like_container)
    private val user_head_like_value: TextView get() = view!!.findViewById(R.id.user_head_like_value)
    private val kg_user_back: View get() = view!!.findViewById(R.id.kg_user_back)
    private val kg_mine_title_container: View get() = view!!.findViewById(R.id.kg_mine_title_container)
    private val kg_mine_title: TextView get() = view!!.findViewById(R.id.kg_mine_title)
    private val kg_mine_setting: View get() = view!!.findViewById(R.id.kg_mine_setting)
    private val kg_mine_msg_container: View get() = view!!.findViewById(R.id.kg_mine_msg_container)
    private val kg_mine_msg: View get() = view!!.findViewById(R.id.kg_mine_msg)
    private val scroll_container: ScrollableLayout get() = view!!.findViewById(R.id.scroll_container)
    private val tab_video: TextView get() = view!!.findViewById(R.id.tab_video)
    private val tab_like: TextView get() = view!!.findViewById(R.id.tab_like)
    private val content_viewpager: ViewPager get() = view!!.findViewById(R.id.content_viewpager)

    override fun handleMessageImpl(msg: Message?) {

    }

    /**
     * Open so subclasses can redefine self home. Every visibility choice in this class goes
     * through it.
     */
    open fun isSelfHome(): Boolean {
        return isSelfHome
    }

    /**
     * follow == 1 means followed and any other value means unfollowed. Example: the event is for
     * the shown user, follow is 1 and followerNum is 10, so followerNum becomes 11 and the
     * logged-in user's followNum also rises by 1. The button only changes when a relation is
     * known. The counters are redrawn whenever details with stats exist, even for another user's
     * event.
     */
    open fun applyFollowUpdate(follow: UpdateFollow) {
        if (targetRelation != null && TextUtils.equals(follow.uid, targetUser?.userId)) {
            targetRelation!!.follow = follow.follow == 1
            user_head_follow.isSelected = targetRelation!!.follow
            user_head_follow.setText(if (!user_head_follow.isSelected) R.string.kg_follow else R.string.kg_has_follow)
        }

        if (targetState != null && targetState!!.bbMediaUserBasicDetails != null
            && targetState!!.bbMediaUserBasicDetails!!.stats != null
        ) {

            val local = targetState!!.bbMediaUserBasicDetails!!.stats
            if (TextUtils.equals(follow.uid, targetUser?.userId)) {
                local.followerNum = local.followerNum + if (follow.follow == 1) 1 else -1
                // The logged-in user's count only changes when KgUserInfo is initialized and has
                // stats.
                if (KgUserInfo.getInstance().stats != null && KgUserInfo.getInstance().isInitialized()) {
                    KgUserInfo.getInstance().stats.followNum =
                        KgUserInfo.getInstance().stats.followNum + if (follow.follow == 1) 1 else -1
                }
            }
            updateStats()
        }
    }

    @Subscribe
    fun onLoginEvent(event: PlaybackEvent) {
        // Only the own page reacts, and only to position 0. It reloads the header from KgUserInfo
        // with no relation, so the follow button keeps its state.
        if (isSelfHome()) {
            when (event.position) {
                0 -> updateUserInfo(KgUserInfo.getInstance(), null)
            }
        }
    }

    @Subscribe
    fun onFollowEvent(event: UpdateFollow) {
        // Also receives the UpdateFollow that OpResult posts after a follow made from this page.
        applyFollowUpdate(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments, so a restored page keeps the loaded details, the
        // selected page and the flags.
        if (savedInstanceState != null) {
            readArguments(savedInstanceState)
        } else if (arguments != null) {
            readArguments(arguments!!)
        }
    }

    /**
     * readArguments runs from onCreate, where the context exists for the presenter. Missing keys
     * fall back to defaults: the title animation and delayed load become false, the index becomes
     * 0 and the banner becomes true.
     */
    private fun readArguments(arguments: Bundle) {
        targetUser = arguments.getParcelable<ICommonUser>(KEY_USER_INFO)
        targetRelation = arguments.getParcelable<BbMediaRelation>(KEY_USER_RELATION)
        targetState = arguments.getParcelable(KEY_USER_STATE)
        enableTitleTranslate = arguments.getBoolean(KEY_TITLE_ANIM)
        needShowBanner = arguments.getBoolean(KEY_SHOW_BANNER, true)
        needDelayLoad = arguments.getBoolean(KEY_DELAY_LOAD)
        currentIndex = arguments.getInt(KEY_CURRENT_INDEX)
        // TextUtils.equals treats two nulls as equal. A target without an id therefore counts as
        // self home when no user id is set either.
        isSelfHome = TextUtils.equals(targetUser?.userId, KgUserInfo.getInstance().userId)
        if (isSelfHome()) {
            enableTitleTranslate = false
        } else {
            userPresenter = UserDataPresent(context, this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration is paired with onDestroyView, so subscribers that touch views only run
        // while the view exists. The check avoids EventBus rejecting a second register call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return inflater.inflate(R.layout.kg_mine_home_ui_v2, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Detaches the adapter and page listeners from the pager as the view goes away.
        // setupViewPager builds fresh ones when the view is created again.
        content_viewpager.adapter = null
        content_viewpager.clearOnPageChangeListeners()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(KEY_USER_INFO, targetUser)
        outState.putParcelable(KEY_USER_RELATION, targetRelation)
        outState.putBoolean(KEY_TITLE_ANIM, enableTitleTranslate)
        outState.putBoolean(KEY_DELAY_LOAD, needDelayLoad)
        outState.putBoolean(KEY_SHOW_BANNER, needShowBanner)
        // Keeping the details means a restored page does not request them again.
        outState.putParcelable(KEY_USER_STATE, targetState)
        outState.putInt(KEY_CURRENT_INDEX, currentIndex)
        super.onSaveInstanceState(outState)
    }

    /**
     * Does nothing unless the fragment is added. It redraws the header and counters and, when the
     * adapter already shows a different user id, clears the details, loads new ones now if the
     * page is foreground and visible and otherwise flags a later load, then returns to the top and
     * page 0. It then hands the user to every live page.
     */
    override fun updateUserInfo(userinfo: ICommonUser?, relation: BbMediaRelation?) {
        if (!super.isAdded()) {
            return
        }
        this.targetUser = userinfo
        this.targetRelation = relation
        // Clears any pending reload flagged for an earlier user.
        userInfoChanged = false
        if (targetUser != null) {
            updateStats()
            updateUserHeader()
            if (adapter != null) {
                if (!TextUtils.equals(adapter!!.targetUser?.userId, targetUser?.userId)) {
                    // Must be cleared first because requestUserDetail returns early while details
                    // exist. The second updateStats then redraws from the new targetUser alone.
                    targetState = null
                    updateStats()
                    if (isForeground && mIsVisibleToUser) {
                        requestUserDetail()
                    } else {
                        // setUserVisibleHint checks this flag and loads the details once the page
                        // becomes visible.
                        userInfoChanged = true
                    }
                    scroll_container.scrollTo(0, 0)
                    content_viewpager.currentItem = 0
                }
                // Later getItem calls build their pages for the new user.
                adapter!!.targetUser = userinfo
            }
            adapter?.updateUserInfo(targetUser)
        }
        updateFollowButton()
    }

    /**
     * With no relation the button is left as it is. Otherwise the selected state mirrors follow,
     * and the text switches between the follow and already-followed strings.
     */
    private fun updateFollowButton() {
        if (targetRelation != null) {
            user_head_follow.isSelected = targetRelation?.follow ?: false
            user_head_follow.setText(if (!user_head_follow.isSelected) R.string.kg_follow else R.string.kg_has_follow)
        }
    }

    /**
     * Top padding for the status bar is only added inside these two host activities.
     * setupWalletAndName must run after updateUserHeader, because it reads the follow button's
     * visibility set there.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity != null && (activity is BaseMainActivity || activity is FriendsPlayerActivity)) {
            view.setPadding(0, SystemProperty.getStatusBarHeight(AppContextHolder.getAppContext()), 0, 0)
        }
        user_head_icon.setOnClickListener(this)
        user_head_name.setOnClickListener(this)
        user_head_fans_container.setOnClickListener(this)
        user_head_like_container.setOnClickListener(this)
        user_head_follow_container.setOnClickListener(this)
        kg_mine_setting.setOnClickListener(this)
        kg_mine_msg_container.setOnClickListener(this)
        tab_video.setOnClickListener(this)
        tab_like.setOnClickListener(this)
        user_head_wallet.setOnClickListener(this)
        kg_user_back.setOnClickListener(this)
        user_head_follow.setOnClickListener(this)


        setupViewPager()
        updateStats()
        updateUserHeader()
        setupWalletAndName()
        updateTitleBar()
        setupTitleScroll()
    }

    private fun updateTitleBar() {

        // Without a banner the whole title container is hidden. With one, the back button shows
        // for other users, and the message, settings and title views show only on self home.
        if (!needShowBanner) {
            kg_mine_title_container.visibility = View.GONE
        } else {
            kg_user_back.visibility = if (isSelfHome()) View.GONE else View.VISIBLE
            kg_mine_msg.visibility = if (isSelfHome()) View.VISIBLE else View.GONE
            kg_mine_setting.visibility = if (isSelfHome()) View.VISIBLE else View.GONE
            kg_mine_title.visibility = if (isSelfHome()) View.VISIBLE else View.GONE
        }
    }

    /**
     * A new adapter is built each time the view is created. With delayed loading the pager gets it
     * with zero pages and no detail request is made.
     */
    private fun setupViewPager() {
        if (!needShowBanner) {
            scroll_container.disableHeaderScroll()
        }

        adapter = FragmentAdapter(childFragmentManager, targetUser, this, isSelfHome())

        adapter?.let {
            content_viewpager.adapter = it
            if (!needDelayLoad) {
                attachAdapter(it)
                requestUserDetail()
            }
            tab_like.isSelected = false
            tab_video.isSelected = true
        }

        content_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener, OnPageChangedListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Tells the ScrollableLayout which page's list is now scrolled, so the header
            // collapses in step with it. Only positions 0 and 1 are handled.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        // A page that is not yet instantiated gives null here rather than failing.
                        scroll_container.helper.setCurrentScrollableContainer(adapter?.getFragment(0) as? ScrollableHelper.ScrollableContainer)
                        tab_like.isSelected = false
                        tab_video.isSelected = true
                        currentIndex = 0
                    }
                    1 -> {
                        scroll_container.helper.setCurrentScrollableContainer(adapter?.getFragment(1) as? ScrollableHelper.ScrollableContainer)
                        tab_like.isSelected = true
                        tab_video.isSelected = false
                        currentIndex = 1
                    }
                }
            }

            override fun onPageChanged(page: Int) {

            }
        })
    }

    /**
     * Each call appends two more sources, so callers only invoke it while the count is 0. The
     * posted block runs after the pager has laid out its pages: it registers page 0 with the
     * scroll helper, restores currentIndex and passes the user to the live pages.
     */
    private fun attachAdapter(adapter: FragmentAdapter) {
        addFragmentSources(adapter)
        adapter.notifyDataSetChanged()
        content_viewpager.post {
            scroll_container.helper.setCurrentScrollableContainer(this.adapter?.getFragment(0) as? ScrollableHelper.ScrollableContainer)
            content_viewpager.currentItem = currentIndex
            this.adapter?.updateUserInfo(targetUser, false)
        }
    }

    /**
     * Open so subclasses can pick other pages. The values are passed unchanged to the pages
     * through setFromSource.
     */
    open fun addFragmentSources(adapter: FragmentAdapter) {
        adapter.addFromSource(246)
        adapter.addFromSource(247)
    }

    private fun setupWalletAndName() {
        // On self home the wallet shows only when the flavor enables it, the config has dialog
        // info and its goldUrl is non-empty. On other users' pages the layout's own visibility is
        // kept.
        if (isSelfHome()) {
            if (FlavorsManager.getInstance().isWalletEnabled && RedPacketConfiguration.getInstance().dialogInfo != null) {
                val walletInfo = RedPacketConfiguration.getInstance().dialogInfo
                user_head_wallet.visibility = if (TextUtils.isEmpty(walletInfo.goldUrl)) View.GONE else View.VISIBLE
            } else {
                user_head_wallet.visibility = View.GONE
            }
        }
        // With neither the wallet nor the follow button visible, the name may use any width.
        // Otherwise it is capped and a show statistic is sent; this also happens on other users'
        // pages, where the follow button is visible.
        if (user_head_wallet.visibility == View.GONE && user_head_follow.visibility == View.GONE) {
            user_head_name.maxEms = Integer.MAX_VALUE
        } else {
            user_head_name.maxEms = resources.getInteger(R.integer.user_name_max_ems)
            val params: MutableMap<String, String> = HashMap()
            params["uid"] = StringUtils.maskNull(KgUserInfo.getInstance().userId)
            params["login"] = if (KgUserInfo.getInstance().isVerified) "1" else "0"
            params["btn"] = "4"
            StatisticsReporter.reportEventWithMap("red_me_show", params)
        }
    }

    /**
     * The follow button is hidden on self home. updateFollowButton still runs with no target user,
     * as long as a relation exists.
     */
    private fun updateUserHeader() {
        if (targetUser != null) {
            ImageLoader2.getInstance().displayImage(context, user_head_icon, targetUser?.userIcon, R.mipmap.user_icon_default)
            user_head_name.text = targetUser?.nickName
            user_head_follow.visibility = if (isSelfHome()) View.GONE else View.VISIBLE
        }
        updateFollowButton()
    }

    /**
     * Two passes use the same fields: targetUser first, then the loaded details, which overwrite
     * the first pass when present. Each tab label is a fixed text with the count appended.
     */
    open fun updateStats() {
        if (targetUser != null) {
            val stats = targetUser!!.stats
            if (stats != null) {
                user_head_fans_value.text = stats.followerNum.toString()
                user_head_follow_value.text = stats.followNum.toString()
                user_head_like_value.text = stats.heatNum.toString()
                tab_video.text = "视频" + stats.videoNumOwn
                tab_like.text = "喜欢" + stats.upNum
            }
        }

        if (targetState != null && targetState!!.bbMediaUserBasicDetails != null) {
            val stats = targetState!!.bbMediaUserBasicDetails!!.stats
            if (stats != null) {
                user_head_fans_value.text = stats.followerNum.toString()
                user_head_follow_value.text = stats.followNum.toString()
                user_head_like_value.text = stats.heatNum.toString()
                tab_video.text = "视频" + stats.videoNumOwn
                tab_like.text = "喜欢" + stats.upNum
            }
        }
    }

    override fun setUserVisibleHint(isVisibleHint: Boolean) {
        super.setUserVisibleHint(isVisibleHint)
        // A null adapter means the view is not built yet, and nothing happens. An empty adapter
        // means the load was delayed, so pages are attached and details requested now. Otherwise
        // details are requested only if the user changed while hidden. Visibility is always
        // forwarded to the current page.
        if (adapter != null) {
            if (adapter!!.count == 0) {
                attachAdapter(adapter!!)
                (adapter!!.getFragment(currentIndex) as? UserHomeVideoFragment)?.setUserVisibleHint(isVisibleHint)
                requestUserDetail()
            } else {
                if (userInfoChanged) {
                    requestUserDetail()
                }
                (adapter!!.getFragment(currentIndex) as? UserHomeVideoFragment)?.setUserVisibleHint(isVisibleHint)
            }
        }
    }

    /**
     * Returns early while details exist. On self home the presenter is null and nothing happens.
     * Results arrive in onLoadDataSucc.
     */
    private fun requestUserDetail() {
        if (targetState != null) {
            return
        }
        userPresenter?.reset()
        userPresenter?.setUserId(targetUser?.userId)
        userPresenter?.loadData()
    }

    /**
     * Handles show and hide through fragment transactions in the same way as setUserVisibleHint.
     * It attaches delayed pages but requests no details.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (adapter != null) {
            if (adapter!!.count == 0) {
                attachAdapter(adapter!!)
                (adapter!!.getFragment(currentIndex) as? UserHomeVideoFragment)?.setUserVisibleHint(!hidden)
            } else {
                (adapter!!.getFragment(currentIndex) as? UserHomeVideoFragment)?.setUserVisibleHint(!hidden)
            }
        }
    }

    /**
     * As the header collapses, the title slides left by titleOffset times the share scrolled.
     * Example: title left 300, message container right 100 and its right padding 20 give an offset
     * of 220, and half scrolled gives a translationX of -110.
     */
    private fun setupTitleScroll() {
        if (enableTitleTranslate) {
            scroll_container.setOnScrollListener(object : ScrollableLayout.OnScrollListener {
                // horizontal distance the title slides while the header collapses
                private var titleOffset: Int = 0

                // The layout reports pixels: this hands on the share of the header scrolled away,
                // and whether the bottom edge of user_head_container still shows.
                override fun onScroll(currentY: Int, maxY: Int) {
                    // A maxY of 0 gives a fraction of 0. Example: currentY 150 with maxY 300 gives
                    // 0.5.
                    onScroll(if (maxY > 0) currentY.toFloat() / maxY else 0f, maxY, currentY < user_head_container.bottom)
                }

                fun onScroll(currentY: Float, maxY: Int, headerVisible: Boolean) {
                    // Computed on the first scroll, once the views have positions. A result of 0
                    // is computed again on later scrolls.
                    if (titleOffset == 0) {
                        titleOffset =
                            kg_mine_title.left - kg_mine_msg_container.right + kg_mine_msg_container.paddingRight
                    }
                    // The follow nav only shows while the scroll position is above the header's
                    // bottom edge.
                    user_head_follow_nav.visibility = if (headerVisible) View.VISIBLE else View.GONE
                    kg_mine_title.translationX = -titleOffset * currentY
                }
            })
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.user_head_follow -> {
                // Requests the opposite of the current follow state. OpResult gets opt 2 when
                // already following and 1 when not, and on success it posts that value, which
                // applyFollowUpdate reads as follow for 1 and unfollow for 2.
                if (targetUser != null && targetRelation != null) {
                    SocialActions.followUser(
                        targetUser!!.userId,
                        null,
                        !targetRelation!!.follow,
                        OpResult(context, targetUser, if (targetRelation!!.follow) 2 else 1)
                    )
                }
            }
            R.id.kg_user_back -> if (activity != null) {
                activity?.finish()
            }
            R.id.tab_like -> {
                content_viewpager.currentItem = 1
            }
            R.id.tab_video -> {
                content_viewpager.currentItem = 0
            }
            R.id.kg_mine_setting -> {
                // The push dialog is hidden before another screen opens; the message entry does
                // the same.
                NotificationGuideManager.getInstance().hidePushDialog()
                MineBaseActivity.start(context, 5)
                StatisticsReporter.getInstance().reportSourceEvent("mystetting_click", 10)
            }
            R.id.kg_mine_msg_container -> {
                NotificationGuideManager.getInstance().hidePushDialog()
                SimpleFragmentActivity.startFragmentActivity(activity, 19)
                StatisticsReporter.reportScreenEvent("mymessage_click")
            }
            R.id.user_head_wallet -> {
                // The web view only opens when wallet config exists, but the click is reported
                // either way.
                val clickInfo = RedPacketConfiguration.getInstance().dialogInfo
                if (clickInfo != null) {
                    val builder = WebViewLauncher.Builder(context)
                    builder.setUrl(clickInfo.goldUrl).setCacheEnabled(true).setBusinessType(4).setFromSource(
                        40
                    ).setTypeAction(LoginSource.Type7.myWallet).build().start()
                }
                val params = HashMap<String, String>()
                params["uid"] = StringUtils.maskNull(KgUserInfo.getInstance().userId)
                params["login"] = if (KgUserInfo.getInstance().isVerified) "1" else "0"
                params["btn"] = "4"
                StatisticsReporter.reportEventWithMap("red_me_click", params)
            }
            // Only on self home: the user's own home with player opens when one of the two feature
            // checks passes, otherwise the share dialog opens. Both paths send the same statistic.
            R.id.user_head_icon, R.id.user_head_name -> if (isSelfHome()) {
                NotificationGuideManager.getInstance().hidePushDialog()
                if (BbFriendsUtils.isFeatureDisabled() || ChannelHelper.isHeadNavEnabled()) {
                    val current = BbMediaUser()
                    current.setUserId(KgUserInfo.getInstance().userId)
                    UserBaseSwipeActivity.startUserHomeWithPlayer(context, current, false, false, false)
                } else {
                    MineServiceProxy.getInstance().openShareDialog(context as Activity)
                }
                StatisticsReporter.getInstance().reportSourceEvent("mystetting_click", 1)
            }
        }
    }

    /**
     * opt is the value posted on success: 1 after a follow and 2 after an unfollow, as chosen in
     * onClick.
     */
    private class OpResult(internal var context: Context?, internal var targetUser: ICommonUser?, internal var opt: Int)
        : SocialActions.ResultCallback<List<CardDataItemForMain>, RecommendResponse> {

        override fun onFailure(result: RecommendResponse?) {
            // Only a failure that needs login leads anywhere: the user main screen opens, provided
            // a context is held.
            if (result != null && result.isNeedLogin) {
                if (context != null) {
                    UserHelper.getInstance().openUserMain(context as Activity?, 1, 47)
                }
            }
        }

        override fun onSuccess(user: List<CardDataItemForMain>?) {
            // Goes to every registered subscriber, including onFollowEvent on this page.
            EventBus.getDefault().post(UpdateFollow(opt, targetUser?.userId))
        }

        override fun getData(): List<CardDataItemForMain>? {
            return null
        }
    }

    /**
     * opt 1 adjusts heatNum in the loaded details, and opt 2 adjusts upNum on targetUser and in the
     * loaded details. id 1
     * adds one and any other id subtracts one.
     */
    override fun dispatch(id: Int, opt: Int) {
        // Values of opt other than 1 and 2 are ignored, and opt 1 changes nothing until details
        // are loaded. Example: dispatch(1, 2) with upNum 5 on both targetUser and the details
        // gives 6 on both. The redraw shows the details' value because it is drawn last.
        when (opt) {
            1 -> {
                if (targetState != null
                    && targetState?.bbMediaUserBasicDetails != null
                    && targetState?.bbMediaUserBasicDetails?.stats != null
                ) {
                    val stats = targetState?.bbMediaUserBasicDetails?.stats
                    stats?.heatNum = stats!!.heatNum + when (id) {
                        1 -> 1
                        else -> -1
                    }
                    updateStats()
                }
            }
            2 -> {
                if (targetUser != null) {
                    val delta = when (id) {
                        1 -> 1
                        else -> -1
                    }
                    targetUser?.stats?.let { it.upNum = it.upNum + delta }
                    targetState?.bbMediaUserBasicDetails?.stats?.let { it.upNum = it.upNum + delta }
                    updateStats()
                }
            }
        }
    }

    companion object {

        /**
         * These keys are shared by the arguments and the saved instance state, so readArguments
         * serves both.
         */
        const val KEY_USER_INFO = "user_info"
        const val KEY_TITLE_ANIM = "tilte_ani"
        const val KEY_USER_RELATION = "user_rela"
        const val KEY_USER_STATE = "user_state"
        const val KEY_SHOW_BANNER = "show_banner"
        const val KEY_DELAY_LOAD = "delay_load"

        const val KEY_PAGE_FROM = "page_from"

        const val KEY_CURRENT_INDEX = "current_index"

        /**
         * Only the banner, user and delayed-load keys are set. The relation and details start
         * null, the title animation is off and page 0 is selected, so the follow button waits for
         * a relation from updateUserInfo.
         */
        fun newInstance(targetUser: ICommonUser?, needShowBanner: Boolean = true, needDelayLoad: Boolean = false): UserHomeFragment {
            val fragment = UserHomeFragment()
            val args = Bundle()
            args.putBoolean(KEY_SHOW_BANNER, needShowBanner)
            args.putParcelable(KEY_USER_INFO, targetUser)
            args.putBoolean(KEY_DELAY_LOAD, needDelayLoad)
            fragment.setArguments(args)
            return fragment
        }


        const val enableDebugTrack = false
    }
}
