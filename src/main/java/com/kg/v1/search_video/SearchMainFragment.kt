/*
 * Shows search results as a strip of tab labels over a swipeable pager of result pages. When
 * ChannelHelper.isHeadNavEnabled() is true there are four pages (all, channel, video, user);
 * otherwise only all and user. setSearchKey stores the query before the view is built, and each
 * page receives it through setSearchContent the first time it is shown. Tab clicks and pager
 * swipes both pass through selectTab, which recolours the labels and records the current position.
 */
package com.kg.v1.search_video

import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.lanveto.player.R
import com.mirovex.base.AbsHandlerFragment
import com.mirovex.statistic.DeliverConstant
import com.kg.v1.channel.ChannelHelper

import org.solvetra.qskinloader.SkinManager

import tv.yixia.component.third.net.okhttp.NetModuleUtils

/**
 * 搜索主fragment
 */
class SearchMainFragment : AbsHandlerFragment(), ViewPager.OnPageChangeListener, View.OnClickListener {
    private var mView: View? = null

    /**
     * Pager position of the highlighted tab, changed only by selectTab; onClick compares against
     * it to choose between scrolling the open page to top and switching pages.
     */
    private var mCurIndex = index_All

    private var mSearchKey: String? = null
    private var mFrom: DeliverConstant.SearchFrom? = null
    /**
     * Built from the key in setSearchKey and handed, with the key and source, to every page that
     * loads.
     */
    private var searchId: String? = null
    private var jumpFrom: String = "-1"

    private var mAdapter: SearchViewPagerAdapter? = null
    private var tabs: Array<TextView>? = null
    /**
     * Order here matches both the tabs array and pager positions, so one index addresses all
     * three.
     */
    private var tabFragments: ArrayList<Fragment> = ArrayList()
    private var mAllFragment = AbsSearchVideoFragment()
    private var mFriendFragment = SearchUserFragment()
    private var mChannelFragment = SearchChannelFragment()
    private var mVideoFragment = SearchVideoFragment()

    private val enbaleChannel: Boolean
        get() = ChannelHelper.isHeadNavEnabled()

    override fun handleMessageImpl(msg: Message?) {}

    /**
     * Must run before the view is created, since initView's posted load and onPageSelected read
     * these fields; a null key reaches the pages as an empty string.
     */
    fun setSearchKey(searchKey: String?, jumpFrom: String, from: DeliverConstant.SearchFrom) {
        this.mSearchKey = searchKey
        this.jumpFrom = jumpFrom
        this.mFrom = from
        this.searchId = NetModuleUtils.createSearchId(this.mSearchKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = LayoutInflater.from(context).inflate(R.layout.kg_search_main_fragment, container, false)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        tabFragments.clear()
        tabFragments.add(mAllFragment)
        if (enbaleChannel) {
            tabFragments.add(mChannelFragment)
            tabFragments.add(mVideoFragment)
            // Four labels in pager order: all 0, channel 1, video 2, friend 3.
            tabs = arrayOf(requireView().findViewById(R.id.tab_tv_all), requireView().findViewById(R.id.tab_tv_channel), requireView().findViewById(R.id.tab_tv_video), requireView().findViewById(R.id.tab_tv_friend))
        } else {
            val textViewSearchChannel = requireView().findViewById<TextView>(R.id.tab_tv_channel)
            textViewSearchChannel.visibility = View.GONE
            tabs = arrayOf(requireView().findViewById(R.id.tab_tv_all), requireView().findViewById(R.id.tab_tv_friend))
            // Dropping the channel and video labels from the wrapper leaves just the two tabs that
            // have pages.
            requireView().findViewById<SearchTabLayoutWrapper>(R.id.layout_tab_wrapper).removeView(requireView().findViewById<View>(R.id.tab_tv_channel))
            requireView().findViewById<SearchTabLayoutWrapper>(R.id.layout_tab_wrapper).removeView(requireView().findViewById<View>(R.id.tab_tv_video))
        }
        tabFragments.add(mFriendFragment)
        mAdapter = SearchViewPagerAdapter(childFragmentManager, tabFragments)
        requireView().findViewById<SwipeCompatViewPager>(R.id.view_pager).adapter = mAdapter
        // A limit equal to the page count (4 or 2) keeps every page alive while swiping.
        requireView().findViewById<SwipeCompatViewPager>(R.id.view_pager).offscreenPageLimit = tabFragments.size
        requireView().findViewById<TextView>(R.id.tab_tv_friend).setOnClickListener(this)
        // In the two-tab layout these views were removed, so the lookup returns null and the safe
        // call skips them.
        requireView().findViewById<TextView?>(R.id.tab_tv_video)?.setOnClickListener(this)
        requireView().findViewById<TextView?>(R.id.tab_tv_channel)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tab_tv_all).setOnClickListener(this)
        requireView().findViewById<SwipeCompatViewPager>(R.id.view_pager).setOnPageChangeListener(this)
        selectTab(index_All, true)
        // Deferred until the view is laid out; marking hasLoadData stops onPageSelected from
        // loading the all page a second time.
        mView?.post {
            mAllFragment.setSearchContent(mSearchKey ?: "", mFrom, searchId ?: "")
            mAllFragment.hasLoadData = true
        }
        // Only pages of type AbsSearchVideoFragment get this flag cleared.
        for (fragment in tabFragments) {
            if (fragment is AbsSearchVideoFragment) {
                fragment.setNeedRequest(false)
            }
        }

        SkinManager.with(requireView().findViewById<View>(R.id.view_search_line))
                .setViewAttrs("background", R.color.theme_divider_color_EDEDED_dmodel)
                .applySkin(false)
        SkinManager.with(requireView().findViewById<LinearLayout>(R.id.layout_tab_root))
                .setViewAttrs("background", R.color.theme_page_bg_FFFFFF_dmodel)
                .applySkin(false)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.tab_tv_all) {
            if (mCurIndex == index_All) {
                mAllFragment.onTopClicked()
            } else {
                selectTab(index_All, true)
            }
        } else if (v.id == R.id.tab_tv_friend) {
            // With channels the user page sits at 3; without them it is 3 - 2 = 1, the second of
            // two pages.
            val userIndex = if (enbaleChannel) index_user else index_user - 2
            if (mCurIndex == userIndex) {
                mFriendFragment.onTopClicked()
            } else {
                selectTab(userIndex, true)
            }
        } else if (v.id == R.id.tab_tv_video) {
            // Both branches give 2; this label exists only in the four-tab layout.
            val videoIndex = if (enbaleChannel) index_video else index_video
            if (mCurIndex == videoIndex) {
                mVideoFragment.onTopClicked()
            } else {
                selectTab(videoIndex, true)
            }
        } else if (v.id == R.id.tab_tv_channel) {
            if (mCurIndex == index_channel) {
                mChannelFragment.onTopClicked()
            } else {
                selectTab(index_channel, true)
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Passes the left page and fraction, e.g. halfway from page 0 to 1 gives (0, 0.5).
        requireView().findViewById<SearchTabLayoutWrapper>(R.id.layout_tab_wrapper).updateIndicator(position, positionOffset)
    }

    override fun onPageSelected(position: Int) {
        // The pager has already moved, so only the labels and mCurIndex are updated.
        selectTab(position, false)
        // Each page must be an AbsSearchVideoFragment, otherwise this cast throws.
        val fragment = tabFragments[position] as AbsSearchVideoFragment
        // Loads a page once, on its first selection, with the shared key, source and search id.
        if (!fragment.hasLoadData) {
            fragment.setSearchContent(mSearchKey ?: "", mFrom, searchId ?: "")
            fragment.hasLoadData = true
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Does nothing before initView fills tabs; index must be within the tabs array. The chosen
     * label takes the dark text colour and the rest the grey one.
     */
    fun selectTab(index: Int, updatePager: Boolean) {
        if (tabs != null) {
            val selectTab = tabs!![index]
            if (selectTab != null) {
                for (tab in tabs!!) {
                    if (tab != selectTab) {
                        SkinManager.with(tab)
                                .setViewAttrs("textColor", R.color.theme_text_color_A2A3A5_2_dmodel)
                                .applySkin(false)
                    } else {
                        SkinManager.with(selectTab)
                                .setViewAttrs("textColor", R.color.theme_text_color_3B424C_2_dmodel)
                                .applySkin(false)
                    }
                }
                // False when called from onPageSelected, where the pager already shows this page.
                if (updatePager) {
                    requireView().findViewById<SwipeCompatViewPager>(R.id.view_pager).setCurrentItem(index, true)
                }
                mCurIndex = index
            }
        }

    }

    companion object {
        /**
         * Positions in the four-tab layout; onClick adjusts the user index for the two-tab layout.
         */
        private const val index_All = 0
        private var index_channel = 1
        private var index_video = 2
        private var index_user = 3
    }
}
