/*
 * Hosts two child fragments, a FriendsDataFragment that supplies the feed and a
 * FriendsOuterPlayFragment that plays it, and forwards this page's type, player callback and
 * visibility to both. It looks the children up by tag on every call rather than keeping
 * references. On first creation it builds both children in one transaction and may post a delayed
 * message to open the comment panel for a media item passed in the arguments. On recreation it
 * finds the restored children instead; in both cases it then links the data fragment to the player
 * and to this fragment as its page callback. Events from the data fragment are routed to the play
 * fragment, the PlayerCallback or the activity, and for page type 2 a coins float view lives as
 * long as this view.
 */
package com.daldevik.friends;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import common.model.ItemEvent;

import com.mirovex.base.BaseFragment;
import com.mirovex.base.VisibilityAwareFragment;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;
import com.app.v1.deliver.StatisticsReporter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tv.yixia.bobo.coins.CoinsFloatView;
import tv.yixia.bobo.coins.CoinsServerConfig;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.utils.IntentUtils;

public class FriendsFragment extends VisibilityAwareFragment implements FriendsDataFragment.PageCallback{

    /**
     * The only message this fragment posts to its worker handler; handleMessageImpl turns it into
     * onCardClick.
     */
    private static final int MSG_SHOW_COMMENT = 1;
    /**
     * Both tags are used for every child lookup and for finding the children the FragmentManager
     * restores, so they must match the tags given in onCreateView.
     */
    private static final String TAG_PLAY_FRAGMENT = "tagPlayFragmentFriends";
    private static final String TAG_DATA_FRAGMENT = "tagDataFragmentFriends";

    private View rootView;
    private PlayerCallback playCallback;
    /**
     * Bundle key under which pageType is saved and restored across recreation.
     */
    private final String pageKey = "friends_play_which_page_def";
    /**
     * -1 until setPageType runs or saved state restores it; onCreateView hands whatever value it
     * holds at that time to new children.
     */
    private int pageType = -1;
    private CoinsFloatView coinsFloatView;
    /**
     * Delivered only while the view exists, because registration happens in onViewCreated and ends
     * in onDestroyView; any ItemEvent closes the page unless pageType is 0.
     */
    @Subscribe
    public void OnReceiveShareDeleteEvent(ItemEvent itemEvent) {
        if (pageType != 0) {
            onCloseRequest();
        }
    }
    /**
     * 设置当前是在哪个Page里面使用
     */
    public void setPageType(int pageType) {
        this.pageType=pageType;
        // The children do not exist before onCreateView, so these lookups may return null; the
        // stored value is applied to them when they are created.
        FriendsOuterPlayFragment playFragment = BaseFragment.findFragmentByTag(
                this,
                TAG_PLAY_FRAGMENT,
                FriendsOuterPlayFragment.class
        );
        if(playFragment!=null)
            playFragment.setUseInWhichPage(pageType);

        FriendsDataFragment dataFragment = findFragmentByTag(FriendsFragment.this, TAG_DATA_FRAGMENT, FriendsDataFragment.class);
        if(dataFragment!=null){
            dataFragment.setPageType(pageType);
        }
    }
    public void setPlayCallback(PlayerCallback callback) {
        // Kept so onCreateView can give the callback to a play fragment that is created or
        // restored later.
        playCallback = callback;
        FriendsOuterPlayFragment playFragment = BaseFragment.findFragmentByTag(
                this,
                TAG_PLAY_FRAGMENT,
                FriendsOuterPlayFragment.class
        );
        if (playFragment != null) {
            playFragment.setFeedListener(playCallback);
        }
    }

    public void setDataFragmentState(boolean isVisible, boolean userScroll) {
        FriendsDataFragment fragment = findFragmentByTag(FriendsFragment.this, TAG_DATA_FRAGMENT, FriendsDataFragment.class);
        if (fragment != null)
            fragment.checkAutoRefresh(isVisible, userScroll);
    }

    public void handleIntent(Intent intent) {
        FriendsDataFragment fragment = findFragmentByTag(FriendsFragment.this, TAG_DATA_FRAGMENT, FriendsDataFragment.class);
        if (fragment != null) {
            // Playback is stopped before the data fragment reloads from the intent, and only when
            // that fragment exists; the reason code is passed through unchanged.
            stopPlayback(2);
            fragment.loadFromIntent(intent);
        }
    }
    public FriendsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored here because onCreateView, which runs later, reads pageType.
        if (savedInstanceState != null) {
            pageType=savedInstanceState.getInt(pageKey);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(pageKey,pageType);
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bb_friends_player_container_fragment, container, false);
        FriendsDataFragment dataFragment;
        FriendsOuterPlayFragment playFragment;
        // A null bundle means first creation; otherwise the FragmentManager has already restored
        // both children, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            dataFragment = new FriendsDataFragment();
            dataFragment.setPageType(pageType);
            dataFragment.setArguments(getArguments());
            transaction.replace(R.id.player_module_square_data_framelayout, dataFragment, TAG_DATA_FRAGMENT);
            playFragment = new FriendsOuterPlayFragment();
            playFragment.setUseInWhichPage(pageType);
            playFragment.setFeedListener(playCallback);
            transaction.replace(R.id.player_module_square_play_framelayout, playFragment, TAG_PLAY_FRAGMENT);
            // Commits even if state was already saved, accepting that the transaction may be lost
            // in that case.
            transaction.commitAllowingStateLoss();
            Bundle bundle = getArguments();
            // Only on first creation: when the arguments carry the flag and a media item,
            // MSG_SHOW_COMMENT is posted 800 ms later, and handleMessageImpl acts on it only if
            // the page is still in front.
            if (bundle != null && bundle.getBoolean("FriendsAutoEnterComment", false)) {
                BbMediaItem mediaItem = (BbMediaItem) IntentUtils.getSerializableExtra(bundle, "params_mediaitem");
                if (mediaItem != null) {
                    Message msg = mWorkerHandler.obtainMessage(MSG_SHOW_COMMENT);
                    msg.obj = mediaItem;
                    mWorkerHandler.sendMessageDelayed(msg, 800);
                }
            }
        } else {
            dataFragment = BaseFragment.findFragmentByTag(this, TAG_DATA_FRAGMENT, FriendsDataFragment.class);
            playFragment = BaseFragment.findFragmentByTag(this, TAG_PLAY_FRAGMENT, FriendsOuterPlayFragment.class);
        }

        // Runs for both new and restored children, so a restored data fragment is again linked to
        // the play fragment and this callback and gets the current visibility hint and page type.
        if (dataFragment != null) {
            dataFragment.setSquarePlayer(playFragment);
            dataFragment.setPageCallback(this);
            dataFragment.setUserVisibleHint(getUserVisibleHint());
            dataFragment.setPageType(pageType);
        }
        if (playFragment != null) {
            playFragment.setUseInWhichPage(pageType);
            playFragment.setFeedListener(playCallback);
        }
        return rootView;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration lasts for the view's lifetime; onDestroyView undoes it.
        EventBus.getDefault().register(this);
        initCoinsFloatView(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops only when the activity is finishing, not on an ordinary pause.
        if (getActivity() != null && getActivity().isFinishing()) {
            stopPlayback(6);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending MSG_SHOW_COMMENT so it cannot fire after the view is gone.
        mWorkerHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        // The observer is removed before destroy, and the field is cleared so the next view can
        // inflate its own stub.
        if (coinsFloatView != null && getActivity() != null) {
            getActivity().getLifecycle().removeObserver(coinsFloatView);
            coinsFloatView.destroy();
        }
        coinsFloatView = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only page type 0 resumes auto refresh when shown again; hiding does nothing here.
        if (!hidden && pageType==0) {
            FriendsDataFragment fragment = findFragmentByTag(FriendsFragment.this, TAG_DATA_FRAGMENT, FriendsDataFragment.class);
            if (fragment != null)
                fragment.resumeAutoRefresh();
        }
    }

    @Override
    protected void onPageVisibleForUser(int index, boolean visible) {
        super.onPageVisibleForUser(index, visible);
        // Visibility is forwarded only for page types 0 and 2; any other value, including the
        // unset -1, ignores these changes. Type 0 also resumes auto refresh and reports a screen
        // event when shown.
        if (pageType == 0 || pageType==2) {
            if (visible) {
                FriendsOuterPlayFragment fragment = BaseFragment.findFragmentByTag(this, TAG_PLAY_FRAGMENT, FriendsOuterPlayFragment.class);
                if (fragment != null)
                    fragment.onVisibilityChanged(true);
                setDataFragmentVisible(true);
                if (pageType == 0) {
                    FriendsDataFragment dataFragment = findFragmentByTag(FriendsFragment.this, TAG_DATA_FRAGMENT, FriendsDataFragment.class);
                    if (dataFragment != null) {
                        dataFragment.resumeAutoRefresh();
                    }
                    StatisticsReporter.reportScreenEvent("index_page_show");
                }
            } else {
                FriendsOuterPlayFragment fragment = BaseFragment.findFragmentByTag(this, TAG_PLAY_FRAGMENT, FriendsOuterPlayFragment.class);
                if (fragment != null)
                    fragment.onVisibilityChanged(false);
                setDataFragmentVisible(false);
            }
        }

    }

    @Override
    public boolean onBackPressed() {
        FriendsOuterPlayFragment outPlayFragment=BaseFragment.findFragmentByTag(
                this,
                TAG_PLAY_FRAGMENT,
                FriendsOuterPlayFragment.class
        );
        // The play fragment gets the first chance to consume back; only if it declines does the
        // base class handle it.
        if (outPlayFragment != null && outPlayFragment.onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onCloseRequest() {
        // Closing the page means passing a back press to the activity.
        getActivity().onBackPressed();
    }

    @Override
    public void onUserClick(BbMediaUser user) {
        if(playCallback!=null){
            playCallback.onPlayerClosed();
        }
    }

    @Override
    public void onPlayRequest(@Nullable BbMediaItem video) {
        if (playCallback != null) {
            playCallback.onPlayItem(video);
        }
    }
    @Override
    public boolean isPageShowing() {
        // True only when all three flags held by the base class agree the page is in front, not
        // hidden and visible to the user.
        return isForeground&& !mIsHidden &&mIsVisibleToUser;
    }
    public void stopPlayback(int reason) {
        FriendsOuterPlayFragment fragment = findFragmentByTag(
                FriendsFragment.this, TAG_PLAY_FRAGMENT, FriendsOuterPlayFragment.class);
        if (fragment != null)
            fragment.stopPlay(reason);
    }
    @Override
    protected boolean isUseInViewPager() {
        return true;
    }
    public void setDataFragmentVisible(boolean visible) {
        FriendsDataFragment fragment = findFragmentByTag(FriendsFragment.this, TAG_DATA_FRAGMENT, FriendsDataFragment.class);
        if (fragment != null)
            fragment.scheduleRefresh(visible);
    }
    /**
     * Returns true only when the play fragment exists and its comment panel is showing.
     */
    public boolean isPlaying() {
        FriendsOuterPlayFragment fragment = BaseFragment.findFragmentByTag(
                this,
                TAG_PLAY_FRAGMENT,
                FriendsOuterPlayFragment.class
        );

        return fragment != null && fragment.isCommentShowing();
    }
    @Override
    public void onCardClick(@NonNull BbMediaItem video) {
        FriendsOuterPlayFragment playFragment = BaseFragment.findFragmentByTag(
                FriendsFragment.this,
                TAG_PLAY_FRAGMENT,
                FriendsOuterPlayFragment.class
        );
        if (playFragment != null) {

            // Opens the comment panel for the clicked item in the play fragment.
            playFragment.showCommentPanel(video, true);
        }
    }
    @Override
    protected void handleMessageImpl(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_COMMENT:
                BbMediaItem mediaItem = (BbMediaItem) msg.obj;
                // The message can arrive after the page left the foreground or was detached; it is
                // then dropped, not retried.
                if (isForeground && isAdded()) {
                    onCardClick(mediaItem);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Inflates the float only for page type 2, once the view exists and the server config has coin
     * tasks open; the lifecycle observer added here is removed in onDestroyView.
     */
    private void initCoinsFloatView(boolean isAllowedInNativeApp){
        // The stub is inflated at most once per view. The coinsFloatView check matters because a ViewStub
        // throws on a second inflate after it has left its parent.
        if (pageType == 2 && rootView != null
                && coinsFloatView == null && CoinsServerConfig.getInstance().isCoinTaskOpen()) {
            // inflate replaces the stub with its layout and returns the inflated view, inside
            // which the float item is found.
            View stubFloat = ((ViewStub) (rootView.findViewById(R.id.view_stub_coins_float))).inflate();
            coinsFloatView = stubFloat.findViewById(R.id.bb_coins_float_item);
            getActivity().getLifecycle().addObserver(coinsFloatView);
        }
    }
}
