/*
 * Hosts two child player fragments, a native OuterSquarePlayFragment and a
 * FriendsOuterPlayFragment, and shows at most one of them as the active IndexPlayerView.
 * onViewCreated looks both up by tag, adds the friends player if it is missing, hides both and
 * leaves no player active. Each floatPlay then picks a player from the card's media type or ad,
 * stops and hides the other one, and shows the chosen one. Most IndexPlayerView calls are
 * forwarded to the active player and return a default such as null, false or 3 while none is
 * active. Settings given before the view exists are stored and applied in onViewCreated.
 */
package com.kg.v1.index.base;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanveto.util.Unobfuscatable;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.AbsPlayerCardItemView;
import com.kg.v1.card.view.MainCardView;
import app.friends.BbFriendsUtils;
import com.mirovex.base.BaseFragment;
import com.mirovex.base.VisibilityAwareFragment;
import com.daldevik.facade.VolumeController;
import com.daldevik.friends.FriendsOuterPlayFragment;

import video.yixia.tv.bbfeedplayer.R;

/**
 * 因为当前有两种播放器，所以有了这个fragment。
 */
@Deprecated
public class FloatViewPlayerManagerFragment extends VisibilityAwareFragment
        implements Unobfuscatable, LayoutSizeListener, IndexPlayerView {

    /**
     * These are the child fragment tags. The native player is looked up by its tag but never added
     * here, and onViewCreated dereferences it without a null check, so a child with this tag must
     * already exist when the view is created.
     */
    private static final String TAG_NativeFloatPlayer = "tag_float_player_OuterSquarePlayFragment";
    private static final String TAG_FriendsFloatPlayer = "tag_float_player_FriendsOuterSquarePlayFragment";
    private OuterSquarePlayFragment mNativeFloatPlayer;
    private FriendsOuterPlayFragment mFriendsFloatPlayer;

    /**
     * Holds mNativeFloatPlayer, mFriendsFloatPlayer or null. Only changePlayStyle sets it to a
     * player, and onViewCreated resets it to null.
     */
    private IndexPlayerView mCurrentActiveFloatPlayer;

    /**
     * -1 means no tab has been set yet. Any other value is replayed to the native player in
     * onViewCreated.
     */
    private int currentTab = -1;

    private static final String SaveInstance_UseInWhichPage = "whichPage";

    /**
     * Survives recreation through onSaveInstanceState and onCreateView. It reaches the friends
     * player only in onViewCreated, so a later setUseInWhichPage just stores the value.
     */
    private int mUseInWhichPage = 0;

    private View mOuterAnimCoordinationView;
    @Override
    public void bindOuterAnimCoordinationView(View coordinationView) {
        // Kept so onViewCreated can bind the view if the native child does not exist yet. If the
        // child already exists, the view is bound to it at once.
        mOuterAnimCoordinationView = coordinationView;
        OuterSquarePlayFragment f = findFragmentByTag(this, TAG_NativeFloatPlayer, OuterSquarePlayFragment.class);
        if (f != null) {
            f.bindOuterAnimCoordinationView(coordinationView);
        }
    }

    @Override
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        OuterSquarePlayFragment f = findFragmentByTag(this, TAG_NativeFloatPlayer, OuterSquarePlayFragment.class);
        if (f != null) {
            f.setCurrentTab(currentTab);
        }
    }



    @Override
    public void setUseInWhichPage(int useInWhichPage) {
        mUseInWhichPage = useInWhichPage;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.bb_v3_player_module_float_player_fragment_ly, container, false);
        if (savedInstanceState != null) {
            mUseInWhichPage = savedInstanceState.getInt(SaveInstance_UseInWhichPage, 0);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNativeFloatPlayer = findFragmentByTag(this, TAG_NativeFloatPlayer, OuterSquarePlayFragment.class);
        mFriendsFloatPlayer = findFragmentByTag(this, TAG_FriendsFloatPlayer, FriendsOuterPlayFragment.class);

        if (currentTab != -1) {
            mNativeFloatPlayer.setCurrentTab(currentTab);
        }

        if (mOuterAnimCoordinationView != null) {
            mNativeFloatPlayer.bindOuterAnimCoordinationView(mOuterAnimCoordinationView);
        }

        // A friends player restored by the fragment manager is reused, and only a missing one is
        // created. It is added without a view container.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (null == mFriendsFloatPlayer) {
            mFriendsFloatPlayer = new FriendsOuterPlayFragment();
            transaction.add(mFriendsFloatPlayer, TAG_FriendsFloatPlayer);
        }

        mFriendsFloatPlayer.setUseInWhichPage(mUseInWhichPage);

        // Both players start hidden and none is active, so the first changePlayStyle call always
        // passes its early returns and shows one of them.
        transaction.hide(mNativeFloatPlayer);
        transaction.hide(mFriendsFloatPlayer);
        // commitAllowingStateLoss lets the transaction commit even after state has been saved, but
        // then the change is not kept if the fragment is restored.
        transaction.commitAllowingStateLoss();

        mCurrentActiveFloatPlayer = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(SaveInstance_UseInWhichPage, mUseInWhichPage);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        VolumeController.getInstance().refreshIfAvailable();
    }

    @Override
    protected void handleMessageImpl(android.os.Message msg) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only volume keys are offered to the active player. Any other key, or no active player,
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            IndexPlayerView active = getCurrentActiveFloatPlayer();
            if (active != null) {
                consumed = active.onKeyDown(keyCode, event);
            }
        }
        return consumed;
    }

    private void changePlayStyle(boolean isPlayInSquare) {
        // No transaction is made when the requested player is already the active one.
        if (mCurrentActiveFloatPlayer == mNativeFloatPlayer && isPlayInSquare) {
            return;
        }

        if (mCurrentActiveFloatPlayer == mFriendsFloatPlayer && !isPlayInSquare) {
            return;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (isPlayInSquare) {
            // The outgoing player is stopped with type 2 before it is hidden, so the hidden player
            // does not keep playing.
            mFriendsFloatPlayer.stopPlay(2);
            transaction.hide(mFriendsFloatPlayer);
            transaction.show(mNativeFloatPlayer);
            mCurrentActiveFloatPlayer = mNativeFloatPlayer;
        } else {
            mNativeFloatPlayer.stopPlay(2);
            transaction.show(mFriendsFloatPlayer);
            transaction.hide(mNativeFloatPlayer);
            mCurrentActiveFloatPlayer = mFriendsFloatPlayer;
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onBackPressed() {
        // The active player is cast to BaseFragment, so both children must extend it. With no
        // active player, back is not consumed.
        return getCurrentActiveFloatPlayer() == null ? false : ((BaseFragment)getCurrentActiveFloatPlayer()).onBackPressed();
    }

    @Override
    public int getCurrentViewStatus() {
        return getCurrentActiveFloatPlayer() == null ? 3 : getCurrentActiveFloatPlayer().getCurrentViewStatus();
    }

    @Override
    public Message outerSquarePlayChannel(@NonNull String method, int what, String info, @Nullable Message data) {
        // updateTopHeight always reaches the native player, even while it is hidden. If the native
        // player is also the active one, that single dispatch gives the answer. Otherwise the
        // active player is asked as well and its result replaces the native one; with no active
        // player, the native result or null is returned.
        Message msg = null;
        boolean isDispatched = false;
        switch (method) {
            case "updateTopHeight": {
                if (mNativeFloatPlayer != null) {
                    isDispatched = true;
                    msg = mNativeFloatPlayer.outerSquarePlayChannel(method, what, info, data);
                }
                break;
            }
        }

        if (isDispatched && getCurrentActiveFloatPlayer() == mNativeFloatPlayer) {
            // do nothing
        } else {
            IndexPlayerView active = getCurrentActiveFloatPlayer();
            msg = active == null ? msg : active.outerSquarePlayChannel(method, what, info, data);
        }

        return msg;
    }

    @Override
    public void play(@NonNull CardDataItemForMain cardData, CardEventParams params, OuterSquareHost host, Bundle bundle) {
        floatPlay(cardData, params, host, true, bundle);
    }

    @Override
    public void squarePlay(@NonNull CardDataItemForMain cardData, CardEventParams params, OuterSquareHost host, Bundle bundle) {
        floatPlay(cardData, params, host, false, bundle);
    }

    private void floatPlay(CardDataItemForMain cardData, CardEventParams params, OuterSquareHost host, boolean playNow, Bundle bundle) {
        // Media types 11 and 10, and ads whose picture size the friends player accepts, go to the
        // friends player. Everything else goes to the native player.
        if ((cardData.getEffectiveMediaItem() != null && cardData.getEffectiveMediaItem().getMediaType() == 11) ||
                (cardData.getAdItem() != null && BbFriendsUtils.isAdSizeAcceptable(cardData.getAdItem())) ||
                (cardData.getEffectiveMediaItem() != null && cardData.getEffectiveMediaItem().getMediaType() == 10)) {
            changePlayStyle(false);
        } else {
            changePlayStyle(true);
        }

        // After changePlayStyle the active player is non-null, so the call is forwarded without a
        // check. play sets playNow to true and squarePlay sets it to false.
        if (playNow) {
            getCurrentActiveFloatPlayer().play(cardData, params, host, bundle);
        } else {
            getCurrentActiveFloatPlayer().squarePlay(cardData, params, host, bundle);
        }
    }

    @Override
    public void stopPlay(final int type) {
        if (getCurrentActiveFloatPlayer() != null) {
            getCurrentActiveFloatPlayer().stopPlay(type);
        }
    }

    @Override
    public void syncLocation() {
        if (getCurrentActiveFloatPlayer() != null) {
            getCurrentActiveFloatPlayer().syncLocation();
        }
    }

    @Override
    public void updateSyncView(CardDataItemForMain data, MainCardView managerView) {
        if (getCurrentActiveFloatPlayer() != null) {
            getCurrentActiveFloatPlayer().updateSyncView(data, managerView);
        }
    }

    @Override
    public String getCurrentPlayVideoId() {
        return getCurrentActiveFloatPlayer() == null ? null : getCurrentActiveFloatPlayer().getCurrentPlayVideoId();
    }

    @Override
    public boolean isDataInPlayStatus() {
        return getCurrentActiveFloatPlayer() == null ? false : getCurrentActiveFloatPlayer().isDataInPlayStatus();
    }

    @Override
    public boolean isVideoViewInPlayStatus() {
        return getCurrentActiveFloatPlayer() == null ? false : getCurrentActiveFloatPlayer().isVideoViewInPlayStatus();
    }

    @Override
    public float getViewPagerTabStripHeight() {
        // Read from the native child by tag, whichever player is active, and 0 when that child is
        // absent.
        OuterSquarePlayFragment fragment = findFragmentByTag(this, TAG_NativeFloatPlayer,  OuterSquarePlayFragment.class);
        return fragment == null ? 0 : fragment.getViewPagerTabStripHeight();
    }

    @Override
    public AbsPlayerCardItemView getPlayerCardItemView() {
        return getCurrentActiveFloatPlayer() == null ? null : getCurrentActiveFloatPlayer().getPlayerCardItemView();
    }

    private IndexPlayerView getCurrentActiveFloatPlayer() {
        return mCurrentActiveFloatPlayer;
    }

    /**
     * 当 网路检测 布局 高度 发生变化，如果当前使用的是原生的播放器那么需要执行动画调整
     */
    @Override
    public void onNetworkTipsLayoutSizeChange(float heightDiff) {
        // Ignored until the native child has been found, and forwarded only while the native
        // player is both active and not hidden.
        if (mNativeFloatPlayer == null) {
            return;
        }
        if (getCurrentActiveFloatPlayer() == mNativeFloatPlayer && !mNativeFloatPlayer.isHidden()) {

            mNativeFloatPlayer.onNetworkTipsLayoutSizeChange(heightDiff);
        }
    }

    /**
     * 当 任务进度 布局 高度 发生变化，如果当前使用的是原生的播放器那么需要执行动画调整
     */
    @Override
    public void onTaskBannerLayoutSizeChange(float heightDiff) {
        // Uses the same guard as the network tips handler: forwarded only while the native player
        // is active and visible.
        if (mNativeFloatPlayer == null) {
            return;
        }
        if (getCurrentActiveFloatPlayer() == mNativeFloatPlayer && !mNativeFloatPlayer.isHidden()) {

            mNativeFloatPlayer.onTaskBannerLayoutSizeChange(heightDiff);
        }
    }
}
