/*
 * Supplies the lock page's feed by configuring a shared paged-feed base class with a fixed
 * category, URL and cache prefix, and by embedding a player fragment as a child. It reports
 * request start and finish as ScreenLockEvent 8 and 9, which the activity turns into the refresh
 * spinner. It exposes setPullRefreshEnable, scrollBack and reloadData for the activity's event
 * handler. Data is loaded at the end of onViewCreated and again on resume when
 * ScreenLockHelper.needReload says so, and each show is recorded with the helper.
 */
package com.kg.v1.screen_lock;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanveto.player.R;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventHandler;
import com.mirovex.v1.model.PageDataModel;
import com.daldevik.friends.FriendsOuterPlayFragment;
import com.daldevik.module.primaryplayer.PlayStyle;
import com.kg.v1.eventbus.UserEventInPlayer;
import com.kg.v1.index.base.BasePageFragmentV3;
import com.kg.v1.index.base.IndexPlayerView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.solvetra.qskinloader.SkinManager;

import app.api.UrlConfig;
import tv.yixia.component.third.net.NetGo;

public class ScreenLockFragment extends BasePageFragmentV3 {

    private final String TAG_REQUESTVIDEOPLAYURL = "tag_requestvideoplayurl";
    private final String FLOAT_PLAY_FRAGMENT = "float_play_fragment_impl";
    /**
     * Child player fragment. It is recovered by tag after recreation, or created fresh, in
     * initFloatPlayFragment.
     */
    private IndexPlayerView mOuterSquarePlayFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_lock_fragment;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        // The child player is attached and handed to the base class before the base's view setup
        // calls, and the first load runs only after that setup.
        super.onViewCreated(view, savedInstanceState);
        initFloatPlayFragment(savedInstanceState);

        SkinManager.getInstance().applySkin(mView, true);
        setNeedRequest(false);
        setHomeRecommendPage(true);

        super.onCreateView();
        super.onCreateViewForPlayer();

        ScreenLockHelper.recordShow();

        reloadData();
    }

    @Subscribe
    public void subscribeUserEventInPlayer(UserEventInPlayer userEvent) {

        int event = userEvent.getEvent();
        int playStyle = 0;

        // A param that is not an Integer leaves playStyle at 0, so it still matches when the
        // ScreenLock play style's ordinal is 0.
        if (userEvent.getParam() instanceof Integer) {
            playStyle = (int)userEvent.getParam();
        }
        // Only user event 1 during screen-lock play is handled; it builds an ad video model from
        // the ad item of the card currently in the player.
        if (event == 1) {
            if (playStyle == PlayStyle.ScreenLock.ordinal()){
                // Every link in this chain may be null.
                if (mOuterSquarePlayCooperation != null
                        && mOuterSquarePlayCooperation.getPlayerCardItemView() != null
                        && mOuterSquarePlayCooperation.getPlayerCardItemView().getCardDataItem() != null
                        && mOuterSquarePlayCooperation.getPlayerCardItemView().getCardDataItem().getAdItem() != null
                        ) {
                    CardEventHandler.createAdVideoModel(getContext(), true, mOuterSquarePlayCooperation.getPlayerCardItemView().getCardDataItem().getAdItem());
                }
            }
        }
    }

    private void initFloatPlayFragment(@Nullable Bundle savedInstanceState) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After recreation, the child manager may already hold the player under
        // FLOAT_PLAY_FRAGMENT, so it is reused rather than duplicated.
        if (mOuterSquarePlayFragment == null) {
            // 如果activity 重建了 直接从fragmentmanager中获取
            Fragment fragment = fragmentManager.findFragmentByTag(FLOAT_PLAY_FRAGMENT);
            if (fragment instanceof FriendsOuterPlayFragment) {
                mOuterSquarePlayFragment = (FriendsOuterPlayFragment) fragment;
            }
        }
        if (mOuterSquarePlayFragment == null) {
            mOuterSquarePlayFragment = new FriendsOuterPlayFragment();
        }
        mOuterSquarePlayFragment.setUseInWhichPage(4);
        // Replacing under the same tag keeps a single player child even if this runs again.
        // commitAllowingStateLoss avoids an exception when the commit lands after state has been
        // saved.
        transaction.replace(R.id.fragment_container, (Fragment) mOuterSquarePlayFragment, FLOAT_PLAY_FRAGMENT);
        transaction.commitAllowingStateLoss();
        setOuterSquarePlayCooperation(mOuterSquarePlayFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Runs initParams before the base creates its view, so the page model and request map
        // exist when the base uses them.
        initParams();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected List<CardDataItemForMain> parse(final String json) {
        return super.parse(json);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the fragment visible on every resume. It reloads only when the helper asks for it,
        // then records another show.
        super.setUserVisibleHint(true);

        if (ScreenLockHelper.needReload()) {
            reloadData();
        }
        ScreenLockHelper.recordShow();
    }

    @Override
    protected View createHeaderView() {
        return null;
    }

    @Override
    public boolean isMainFeedShowTopItem() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending request tagged TAG_REQUESTVIDEOPLAYURL once the view is gone.
        NetGo.cancel(TAG_REQUESTVIDEOPLAYURL, 0);
    }

    @Override
    public boolean needSuperOnCreateView() {
        return false;
    }

    @Override
    public int getFromSource() {
        return 74;
    }

    @Override
    protected String getClientShowPage() {
        return String.valueOf(74);
    }

    @Override
    protected void initParams() {
        // Created only once, so a page model that was already set is kept. The same applies to the
        // request map below.
        if (pageDataModel == null) {
            pageDataModel = new PageDataModel();
            pageDataModel.cateId = "267";
            pageDataModel.pageTitle = "锁屏";
            pageDataModel.setPageUrl(UrlConfig.VideoApiUrls.RecommendIndexUrl);
        }
        if (mRequestParams == null) {
            mRequestParams = new HashMap<>();
        }
    }

    @Override
    protected void onRequestDataStart() {
        // Type 8 makes the activity start the refresh item's animation; type 9 below stops it.
        EventBus.getDefault().post(new ScreenLockEvent(8));
        super.onRequestDataStart();
    }

    @Override
    protected void onRequestDataFinish(final List list) {
        EventBus.getDefault().post(new ScreenLockEvent(9));
        super.onRequestDataFinish(list);
    }

    /**
     * The activity calls this on event types 1 and 2, which the scrolling behavior posts when the
     * header reaches or leaves offset 0.
     */
    public void setPullRefreshEnable(boolean enabled) {
        mListView.setPullRefreshEnabled(enabled);
    }

    public void scrollBack() {
        // Called on event type 6 together with the header animation, so the tap on the time
        // returns the list to its first item.
        mListView.scrollToPosition(0);
    }

    public void reloadData() {
        // Reloads through the base class's pull-down refresh. It is used for activity event 7, for
        // network recovery, at creation and on resume.
        clickToPullDownRefresh(true);
    }

    @Override
    protected String getCachePrefix() {
        return "sc_";
    }

    @Override
    protected int getPlayerViewStatus() {
        return 1;
    }


}
