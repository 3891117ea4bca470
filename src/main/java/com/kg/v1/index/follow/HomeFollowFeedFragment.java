/*
 * Hosts the follow page and swaps its child container between a feed of followed users
 * (HomeHasFollowFeed) and a recommendation page (FollowFragmentContract). Outside the full version
 * it also hosts an embedded player fragment. Loading waits until both the view exists and the page
 * is shown: setUserVisibleHint or onViewCreated calls showUI, which places the first child. Child
 * pages call back through showRecommendUI and onFollowedUses to swap pages, and each swap clears
 * the field for the page it replaces. Lifecycle, visibility, back-key and playback calls are
 * forwarded to whichever child is attached, and EventBus registration is paired between
 * onCreateView and onDestroyView.
 */
package com.kg.v1.index.follow;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import common.model.PlaybackEvent;

import app.api.UrlConfig;

import com.mirovex.base.BaseFragment;
import com.mirovex.base.VisibilityAwareFragment;
import com.mirovex.v1.model.PageDataModel;
import com.pelteno.view.Tips;
import com.app.ui.card.CardDataItemForMain;
import com.app.v1.deliver.StatisticsReporter;
import com.daldevik.friends.FriendsOuterPlayFragment;
import com.kg.v1.index.base.IBasePageFragment;
import com.kg.v1.index.base.IndexPlayerView;
import com.kg.v1.index.base.OuterSquarePlayFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.solvetra.qskinloader.SkinManager;

import appcontext.AppContextHolder;
import config.AppConfig;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.SystemProperty;
import video.yixia.tv.lab.utils.CollectionUtil;

public class HomeFollowFeedFragment extends VisibilityAwareFragment implements IBasePageFragment, FollowPageListener {

    /**
     * Follow channel id as a string; initFollowFeedPage puts it into the page model it builds for
     * tab mode.
     */
    public static final String MINE_FOLLOW_PAGE_CATE_ID = String.valueOf(FollowDataRepo.FOLLOW_CHANNEL_ID);
    public static final String MINE_FOLLOW_HOME_CHANNEL_ID = "0";

    /**
     * Tags for the three kinds of child fragment. The same tag is used when adding a child and
     * when looking it up again after the fragment manager restores children.
     */
    private final String TAG_FragmentTag_FriendsOuterPlayer = "FragmentTag_tab_feed_FriendsOuterPlayer_follow";
    private final String TAG_HomeRecommendUserUINew = "HomeRecommendUserUINew";
    private final String TAG_MineFollowHomeUI = "MineFollowHomeUI";
    /**
     * Bundle key that carries mIsShowView across recreation.
     */
    private final String IS_SHOW_VIEW_KEY = "showView";

    /**
     * Comes from the host through setPageDataModel, or is built by initFollowFeedPage in tab mode
     * when the host gave none.
     */
    private PageDataModel mPageDataModel;

    /**
     * True once showUI has placed a child page. While it is true, showUI only re-shows the
     * attached child. onDestroyView clears it so that a new view gets its child again.
     */
    private boolean mIsShowView = false;
    /**
     * Marks a show requested before the view existed. It is set by a visible hint with no root
     * view, or in tab mode at creation, and showUI clears it.
     */
    private boolean mIsWaitloadData = false;
    private boolean mIsOnPause;
    private HomeHasFollowFeed mHaveFollowUI;
    private FollowFragmentContract mNoFollowUI;
    private IndexPlayerView mOuterPlayFragment;
    /**
     * onViewCreated shows the page only when this and mIsWaitloadData are both true. A visible
     * hint alone sets only mIsWaitloadData, so outside tab mode this flag must also come from
     * setFollowIsNeedLoadDataNow.
     */
    private boolean mFollowIsNeedLoadDataNow;
    private View mRootView;
    private Tips mTipView;
    private FragmentManager mFragmentManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Child pages and the player are nested fragments, so every transaction here goes through
        // the child manager.
        mFragmentManager = getChildFragmentManager();
        // Outside the full version the follow page lives in a tab of its own and loads as soon as
        // its view exists, without waiting for a visible hint.
        if (isShowFollowInTab()) {
            mFollowIsNeedLoadDataNow = true;
            mIsWaitloadData = true;
        }

        // The framework recreates the child fragments but not these fields. Each restored child is
        // found by its tag and its listener is set again.
        if (savedInstanceState != null) {
            mIsShowView = savedInstanceState.getBoolean(IS_SHOW_VIEW_KEY);
            Fragment fragment = mFragmentManager.findFragmentByTag(TAG_HomeRecommendUserUINew);
            if (null != fragment && FollowFragmentContract.FollowFragmentFactory.isNewFollowFragment(fragment)) {
                mNoFollowUI = (FollowFragmentContract) fragment;
                mNoFollowUI.setIOnSelectFollower(this);
            }
            // The player is looked for only in tab mode, because only tab mode adds it.
            if (userSelfPlayer() && isShowFollowInTab()) {
                Fragment outerPlayerFragment = mFragmentManager.findFragmentByTag(TAG_FragmentTag_FriendsOuterPlayer);
                if (null != outerPlayerFragment && outerPlayerFragment instanceof IndexPlayerView) {
                    mOuterPlayFragment = (IndexPlayerView) outerPlayerFragment;
                }
            }
            Fragment followFeedFragment = mFragmentManager.findFragmentByTag(TAG_MineFollowHomeUI);
            if (null != followFeedFragment && followFeedFragment instanceof HomeHasFollowFeed) {
                mHaveFollowUI = (HomeHasFollowFeed) followFeedFragment;
                mHaveFollowUI.setIOnSelectFollower(this, true);
                // Passes the player and page model on to the restored feed.
                initFollowFeedPage();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Restored in onCreate. A true value makes showUI take its re-show branch and not build a
        // new child.
        outState.putBoolean(IS_SHOW_VIEW_KEY, mIsShowView);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onBackPressed() {
        // The back key counts as handled only when the attached followed feed consumes it.
        return isConsumeKeyBackEvent();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused by later onCreateView calls. Tips are set up
        // only on that first inflate; EventBus registration happens on every call, as
        // onDestroyView unregisters.
        if(mRootView == null){
            mRootView = inflater.inflate(AppConfig.isFullVersion()?
                    R.layout.kg_main_follow_ui:R.layout.kg_main_follow_ui_for_lite,container,false);

            mTipView = (Tips)mRootView.findViewById(R.id.tip_follow);
            mTipView.setStyle(true);
        }
        // Called on every onCreateView, even when mRootView is reused, because onDestroyView
        // unregisters each time.
        EventBus.getDefault().register(this);
        FollowDataRepo.FollowCacheManager.getInstance().registerBus();
        // The lite layout's page background takes its colour from the skin resource.
        if(!AppConfig.isFullVersion()){
            SkinManager.with(mRootView.findViewById(R.id.page_background))
                    .setViewAttrs("background",R.color.theme_page_bg_FFFFFF_dmodel)
                    .applySkin(false);
        }

        // On a reused view that has already been shown, the tip stays hidden.
        if (mIsShowView) {
            mTipView.showTip(Tips.TipType.HideTip);
        }
        if (isShowFollowInTab()) {
            initInnerFollowPlayer();
            FrameLayout mAdContainer = (FrameLayout) mRootView.findViewById(R.id.id_follow_container);
            FrameLayout.MarginLayoutParams lp = (FrameLayout.MarginLayoutParams) mAdContainer.getLayoutParams();
            // The bottom margin keeps the content clear of the tab bar. If the tab height is 150.6
            // px and the 1-px dimension is 1 px, the sum 151.6 is cast to int and the margin is
            // 151.
            lp.bottomMargin = (int)
                    (getResources().getDimension(R.dimen.kg_main_tab_height) + getResources().getDimension(R.dimen.margin_1_px));
            mAdContainer.setLayoutParams(lp);
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Top padding equal to the status-bar height keeps content below the status bar.
        view.setPadding(0,SystemProperty.getStatusBarHeight(AppContextHolder.getContext()),0,0);
        // Runs a show that was deferred because the page became visible, or tab mode started,
        // before the view existed.
        if (mFollowIsNeedLoadDataNow && mIsWaitloadData && mRootView != null) {
            showUI();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume after a pause reports a page show and only clears the flag. Children are told
        // to resume only when no pause came before.
        if (mIsOnPause) {
            StatisticsReporter.getInstance().reportPageShow(1);
        }
        if(mIsOnPause){
            mIsOnPause = false;
        } else {
            if (null != mHaveFollowUI) {
                mHaveFollowUI.onResume();
            }
            if (null != mNoFollowUI) {
                mNoFollowUI.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsOnPause = true;
    }

    @Override
    public void onDestroyView() {
        // Resetting the flag makes the next view rebuild its child through showUI. The unregister
        // calls pair with the registrations in onCreateView.
        mIsShowView = false;
        EventBus.getDefault().unregister(this);
        FollowDataRepo.FollowCacheManager.getInstance().unregisterBus();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(DebugLog.isDebug()){
            DebugLog.d("FollowFragment", "clientShow onHiddenChanged", " FollowFragment onHiddenChanged  isForeground = ");
        }
        if (mHaveFollowUI != null) {
            mHaveFollowUI.onHiddenChanged(hidden);
        }
        if (mNoFollowUI != null) {
            mNoFollowUI.onHiddenChanged(hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(DebugLog.isDebug()){
            DebugLog.d("FollowFragment", "clientShow setUserVisibleHint", " FollowFragment setUserVisibleHint  isForeground = ");
        }
        // With a view in place, a page not yet shown is shown now; with no view, the show is left
        // pending for onViewCreated. A page show is reported on every visible hint, even before a
        // view exists.
        if (isVisibleToUser) {
            if (null != mRootView) {
                if (!mIsShowView) {
                    showUI();
                }
            } else {
                if (!mIsShowView) {
                    mIsWaitloadData = true;
                }
            }
            StatisticsReporter.getInstance().reportPageShow(1);
        }
        // Each existing child gets the hint, whether shown or hidden.
        if (null != mHaveFollowUI) {
            mHaveFollowUI.setUserVisibleHint(isVisibleToUser);
        }
        if (null != mNoFollowUI) {
            mNoFollowUI.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    protected void handleMessageImpl(Message msg) {

    }

    @Override
    public void loadData(boolean pull2RefreshIng) {
    }

    @Override
    public void safeStopPlay(int stopType) {
        // Only an attached followed feed is told to stop.
        if (null != mHaveFollowUI && mHaveFollowUI.isAdded()) {
            mHaveFollowUI.safeStopPlay(stopType);
        }
    }

    /**
     * The feed is marked invisible and hidden; the recommendation page is marked invisible and
     * refreshed.
     */
    public void hideView() {
        if (null != mHaveFollowUI && mHaveFollowUI.isAdded()) {
            mHaveFollowUI.setUserVisibleHint(false);
            mHaveFollowUI.hideView();
        }
        if (null != mNoFollowUI && mNoFollowUI.isAdded()) {
            mNoFollowUI.setUserVisibleHint(false);
            mNoFollowUI.refresh();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are never consumed here.
        return false;
    }

    @Override
    public void setInsertMediaId(String insertFeedId, boolean isNeedShowToast) {

    }

    @Override
    public boolean clickToPullDownRefresh(boolean isNeedShowLoading) {
        // Acts only when loading should be shown: whichever page is attached is pulled down to
        // refresh.
        if (null != mHaveFollowUI && mHaveFollowUI.isAdded() && isNeedShowLoading) {
            return mHaveFollowUI.clickToPullDownRefresh();
        } else if (null != mNoFollowUI && mNoFollowUI.isAdded() && isNeedShowLoading) {
            return mNoFollowUI.clickToPullDownRefresh();
        }
        return false;
    }

    @Override
    public void setOuterSquarePlayCooperation(IndexPlayerView fragment) {
        // The host's player replaces any stored one and is passed on to the feed right away if it
        // exists.
        mOuterPlayFragment = fragment;
        initFollowFeedPage();
    }

    @Override
    public void setPageDataModel(PageDataModel pageData) {
        // Forwarded at once when the feed exists; otherwise showFollowUi applies it when it
        // creates the feed.
        mPageDataModel = pageData;

        if (null != mHaveFollowUI) {
            mHaveFollowUI.setPageDataModel(mPageDataModel);
        }
    }

    @Override
    public void cancelRecommendTimer() {
    }

    /**
     * The first call builds a child page. isNeedShowRecFollowView always returns true, so that
     * branch always shows the followed feed and reports "3". Later calls only make the attached
     * child visible again and report matching page views.
     */
    public void showUI() {
        if (!mIsShowView) {
            mIsShowView = true;
            mIsWaitloadData = false;
            mFollowIsNeedLoadDataNow = false;
            mTipView.showTip(Tips.TipType.HideTip);

            if(isNeedShowRecFollowView()) {
                StatisticsReporter.getInstance().reportFollowTabPv("3", null);
                showFollowUi(null,false,false);
            } else {
                FollowDataRepo.FollowCacheManager.getInstance().clearAll();
                StatisticsReporter.getInstance().reportFollowTabPv("1", "0");
                showNoFollowUi();
            }
        } else {
            if (null != mNoFollowUI && mNoFollowUI.isAdded()) {
                mNoFollowUI.setUserVisibleHint(true);
                mNoFollowUI.onResume();
                StatisticsReporter.getInstance().reportFollowTabPv("1", "0");
            }
            if (null != mHaveFollowUI && mHaveFollowUI.isAdded()) {
                mHaveFollowUI.setUserVisibleHint(true);
                mHaveFollowUI.onResume();
                StatisticsReporter.getInstance().reportFollowTabPv("3", null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(PlaybackEvent event){
        // The event position stands for login state, with 0 read as logged in.
        DebugLog.e("FollowUser","onLoginEvent:islogin="+(event.getPosition()==0));
        // Only the recommendation page reacts, and only when no followed feed is held.
        if(mHaveFollowUI == null && mNoFollowUI!=null){
            mNoFollowUI.setVisibleState(event.getPosition() == 0);
        }
    }

    @Override
    public void showRecommendUI(){
        showNoFollowUi();
    }

    @Override
    public void onFollowedUses(List<CardDataItemForMain> list, boolean replace){
        // Only an empty list acts here: the feed is rebuilt with needRefresh set. A non-empty list
        // changes nothing.
        if(CollectionUtil.empty(list)){
            showFollowUi(null,true,replace);
        }
    }
    /**
     * Builds the followed feed when none is attached or when replace is set. Otherwise the call
     * does nothing. The followedUsers argument is not read.
     */
    public void showFollowUi(List<CardDataItemForMain> followedUsers,boolean needRefresh, boolean replace ) {
        if(mHaveFollowUI == null || !mHaveFollowUI.isAdded() || replace){

            //初始化关注页内嵌播放器
            initInnerFollowPlayer();

            //清理数据
            FollowDataRepo.FollowCacheManager.getInstance().clearAll();

            boolean autoPlay;

            Fragment fragment = mFragmentManager.findFragmentByTag(TAG_MineFollowHomeUI);
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if(null != fragment && fragment instanceof HomeHasFollowFeed) {
                if (replace) {
                    // A replaced feed passes its visibility on to the new one. If the old hint was
                    // false, autoPlay is false and the new feed is marked invisible before it is
                    // added, so it does not start as if shown.
                    autoPlay = fragment.getUserVisibleHint();
                    transaction.remove(fragment);
                    mHaveFollowUI = new HomeHasFollowFeed();
                } else {
                    // Without replace, the fragment already under the tag is reused and treated as
                    // visible.
                    mHaveFollowUI = (HomeHasFollowFeed)fragment;
                    autoPlay = true;
                }
            } else {
                autoPlay = true;
                mHaveFollowUI = new HomeHasFollowFeed();
            }
            initFollowFeedPage();
            mHaveFollowUI.setPageDataModel(mPageDataModel);
            mHaveFollowUI.setIOnSelectFollower(this,needRefresh);
            if (!autoPlay) {
                mHaveFollowUI.setUserVisibleHint(autoPlay);
            }

            // The replace swaps out whatever sits in the container, including the recommendation
            // page, whose field is cleared below.
            transaction.replace(R.id.id_follow_container,mHaveFollowUI,TAG_MineFollowHomeUI);

            if (null != mNoFollowUI) {
                mNoFollowUI = null;
            }
            // Allowing state loss lets the swap happen even after state is saved. Such a swap may
            // not survive restore, which onCreate handles by looking children up by tag.
            transaction.commitAllowingStateLoss();

            // Follow data is refreshed after the new feed is committed.
            FollowFragmentContract.FollowFragmentFactory.refreshFollowData();
        }
    }

    public void setFollowIsNeedLoadDataNow(boolean need) {
        mFollowIsNeedLoadDataNow = need;
    }

    public void handleSkinChange() {
        if (null != mHaveFollowUI) {
            mHaveFollowUI.handleSkinChange();
        }
    }

    /**
     * Acts only when the feed is attached and a player is held. It stops the player and sends it
     * "updateTopHeight" with code 2.
     */
    public void stopMainFragmentPlay(int stopType) {
        if (null != mHaveFollowUI && mHaveFollowUI.isAdded()) {
            if (null != mOuterPlayFragment) {
                mOuterPlayFragment.stopPlay(stopType);
                mOuterPlayFragment.outerSquarePlayChannel("updateTopHeight", 2, null, null);
            }
        }
    }

    private boolean isNeedShowRecFollowView(){
        return true;
    }

    /**
     * Wires the player into the feed, then makes sure the feed has a page model. In tab mode with
     * no model from the host, it builds one with the follow cate id, type "13" and the recommend
     * index URL.
     */
    private void initFollowFeedPage(){
        if (null != mHaveFollowUI && null != mOuterPlayFragment) {
            mHaveFollowUI.setOuterSquarePlayCooperation(mOuterPlayFragment);
        }
        if (isShowFollowInTab() && null == mPageDataModel) {
            mPageDataModel = new PageDataModel();
            mPageDataModel.cateId = MINE_FOLLOW_PAGE_CATE_ID;
            mPageDataModel.pageTitle = "关注";
            mPageDataModel.type = "13";
            mPageDataModel.setPageUrl(UrlConfig.VideoApiUrls.RecommendIndexUrl);
        }
        if (null != mHaveFollowUI && null != mPageDataModel) {
            mHaveFollowUI.setPageDataModel(mPageDataModel);
        }
    }

    /**
     * The recommendation page needs no player, so playback is stopped and, in tab mode, the player
     * fragment is removed first.
     */
    private void showNoFollowUi() {
        //停止播放
        stopPlayer();

        Fragment fragment = mFragmentManager.findFragmentByTag(TAG_HomeRecommendUserUINew);
        // A restored recommendation page is reused; otherwise the factory creates one.
        if (null != fragment && FollowFragmentContract.FollowFragmentFactory.isNewFollowFragment(fragment)) {
            mNoFollowUI = (FollowFragmentContract) fragment;
        } else {
            mNoFollowUI = FollowFragmentContract.FollowFragmentFactory.createFollowFragment();
        }

        mNoFollowUI.setIOnSelectFollower(this);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.id_follow_container,(Fragment)mNoFollowUI,TAG_HomeRecommendUserUINew);
        // Drops the feed reference so forwarded calls no longer reach the removed feed.
        if (null != mHaveFollowUI) {
            mHaveFollowUI = null;
        }
        transaction.commitAllowingStateLoss();
    }

    public boolean isConsumeKeyBackEvent() {
        if (null != mHaveFollowUI && mHaveFollowUI.isAdded()) {
             return mHaveFollowUI.isConsumeKeyBackEvent();
        }
        return false;
    }

    /**
     * Stops any held player with stop type 5. In tab mode it also removes the player fragment
     * found by tag and clears the field, so initInnerFollowPlayer creates a new one later.
     */
    private void stopPlayer(){
        if(mOuterPlayFragment != null){
            mOuterPlayFragment.stopPlay(5);
        }
        if (userSelfPlayer() && isShowFollowInTab()) {
            mOuterPlayFragment = findPlayerByTag();
            if (null != mOuterPlayFragment) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.remove((Fragment) mOuterPlayFragment);
                fragmentTransaction.commitAllowingStateLoss();
                mOuterPlayFragment = null;
            }
        }
    }

    /**
     * Both branches use the same tag and differ only in the expected class. userEmbedPlayer
     * returns true, so the friends player class is looked up.
     */
    private IndexPlayerView findPlayerByTag() {
        return userEmbedPlayer() ?
                BaseFragment.findFragmentByTag(this, TAG_FragmentTag_FriendsOuterPlayer,
                        FriendsOuterPlayFragment.class) :
                BaseFragment.findFragmentByTag(this, TAG_FragmentTag_FriendsOuterPlayer,
                        OuterSquarePlayFragment.class);
    }

    /**
     * In tab mode, reuses the player found by tag or creates one in the player container. The
     * player is set to tab 2 and page 3; the page argument is always 3 because this block runs
     * only in tab mode.
     */
    private void initInnerFollowPlayer() {
        if (userSelfPlayer() && isShowFollowInTab()) {
            mOuterPlayFragment = findPlayerByTag();
            if (null == mOuterPlayFragment) {
                if (userEmbedPlayer()) {
                    mOuterPlayFragment = new FriendsOuterPlayFragment();
                } else {
                    mOuterPlayFragment = new OuterSquarePlayFragment();
                }
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.id_friends_tab_feed_player_container, (Fragment) mOuterPlayFragment, TAG_FragmentTag_FriendsOuterPlayer);
                fragmentTransaction.commitAllowingStateLoss();
            }
            mOuterPlayFragment.setCurrentTab(2);
            mOuterPlayFragment.setUseInWhichPage(isShowFollowInTab() ? 3 : 0);
        }
    }

    /**
     * The follow page is embedded in a tab of its own only outside the full version.
     */
    public boolean isShowFollowInTab() {
        return !AppConfig.isFullVersion();
    }

    /**
     * Always true, so checks on it depend only on isShowFollowInTab.
     */
    private boolean userSelfPlayer() {
        return true;
    }

    /**
     * Always true, so the friends player class is the one created and looked up.
     */
    private boolean userEmbedPlayer() {
        return true;
    }
}
