/*
 * Shows one BoDan list of video cards for a topic and keeps each card's download state in step
 * with the download component. Pages come from the list present built in onAttachListDataPresent.
 * Download callbacks reach the fragment through a weakly held listener and become handler
 * messages. handleMessageImpl either updates the progress of one visible card, or scans all cards
 * against the downloaded and caching task lists and posts the counts back to refresh the cache
 * bar. The finish button toggles an edit mode that marks cards pending, runs that scan and slides
 * the cache bar in or out while resizing the list.
 */
package com.kg.v1.channel;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import component.ComponentManager;

import common.model.VideoDownLoadEvent;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventHandler;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.news.BbNewsBaseCardViewImpl;
import com.kg.v1.card.view.MainCardView;
import com.app.v1.deliver.EventBuilder;
import com.app.v1.deliver.StatisticsReporter;
import com.mirovex.commponent.download.DownloadCallback;
import com.mirovex.commponent.download.DownloadListener;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.card.CardConfig;
import com.pelteno.prompt.ConfirmDialog;
import com.pelteno.recyclerview.LLinearLayoutManager;
import com.kg.v1.base.BaseListFragment;
import com.kg.v1.base.BaseListFragment.CardItemModel;
import com.kg.v1.channel.view.BoDanHeadNavView;
import com.kg.v1.channel.view.CommonCacheView;
import com.kg.v1.friends.user.base.SimpleListDataPresent;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;

import app.api.UrlConfig;
import app.feed.FeedCardParser;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import debug.DebugConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.UIUtils;

public class BoDanChannelFragment extends BaseListFragment<CardItemModel> implements View.OnClickListener {
    public static final String KEY_TOPIC_ID = "topicId";
    public static final String KEY_BO_DAN_ID = "boDanId";
    public static final String KEY_TITLE = "title";
    public static final String KEY_ENABLE_JUMP_HOME = "enableJumpHome";
    public static final String KEY_BO_DAN_TITLE = "boDanTitle";
    public static final String KEY_CACHING_NUM = "caching_num";
    public static final String KEY_FORCE_UPDATE_UI = "force_update_ui";
    /**
     * MSG_TYPE_STATE travels in arg1, while MSG_CACHE_COUNT and MSG_REFRESH_CARDS are what codes.
     * MSG_TYPE_PROGRESS has the same value 2 as MSG_REFRESH_CARDS. The scan's result message is
     * sent with what MSG_TYPE_PROGRESS and arg1 MSG_TYPE_STATE, so it lands in the refresh case
     * and takes its UI branch.
     */
    public static final int MSG_TYPE_STATE = 1;
    public static final int MSG_TYPE_PROGRESS = 2;
    public static final int MSG_CACHE_COUNT = 1;
    public static final int MSG_REFRESH_CARDS = 2;
    /**
     * Debug builds get fixed topic and media ids and a fixed title. Other builds get an empty
     * argument bundle, so the id and title fields read in onCreate stay null.
     */
    public static BoDanChannelFragment newInstance() {
        return   DebugConfig.isDebugEnabled()?  newInstance("6500573238132671489","6512216605845423104","title") :newInstance(null,null,null);
    }

    /**
     * Empty or null values are left out of the bundle, so onCreate reads them back as null.
     * KEY_ENABLE_JUMP_HOME is never set here, so onCreate falls back to its default of true.
     */
    public static BoDanChannelFragment newInstance(String topicId, String mediaId, String title) {
        Bundle bundle = new Bundle();
        BoDanChannelFragment fragment = new BoDanChannelFragment();
        if (!TextUtils.isEmpty(topicId))
            bundle.putString(KEY_TOPIC_ID, topicId);
        if (!TextUtils.isEmpty(mediaId))
            bundle.putString(KEY_BO_DAN_ID, mediaId);
        if (!TextUtils.isEmpty(title))
            bundle.putString(KEY_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Only logs the event. EventBus delivers it while the view exists, from onCreateView to
     * onDestroyView.
     */
    @Subscribe
    public void onVideoOp(VideoDownLoadEvent event){
        DebugLog.e(TAG,"event"+event);
    }
    protected BoDanHeadNavView headNavView;
    protected CommonCacheView cacheView;
    private String topicId;
    private String boDanId;
    private String title;
    private boolean enableJumpHome;
    /**
     * Toggled by the finish button. While it is true, each newly loaded page is scanned for
     * download state, and pages are parsed with this flag.
     */
    private boolean editMode = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        topicId = bundle.getString(KEY_TOPIC_ID);
        boDanId = bundle.getString(KEY_BO_DAN_ID);
        title = bundle.getString(KEY_TITLE);
        enableJumpHome = bundle.getBoolean(KEY_ENABLE_JUMP_HOME, true);
        // 49dp converted to pixels. The cache bar slides by this amount, and in edit mode the list
        // shrinks by it.
        cacheBarHeight = UIUtils.dipToPx(getContext(),49);
        Map<String, String> params = new HashMap<>();
        // Reports that the list was shown, with from set to 3 and both ids.
        params.put("from", "3");
        params.put("topicId", topicId);
        params.put("bf_id", boDanId);
        StatisticsReporter.reportEventWithMap("group_principal_list_show", params);
        // Created before registerDownloadListener runs, because that method skips registration
        // when the listener is null.
        downloadListener = new WeakDownloadListener(this);

        registerDownloadListener();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroyView, so each created view registers once.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        int what = msg.what;
        DebugLog.e(TAG,"handleMessageImpl event"+msg.what);
        switch (what) {
            case MSG_CACHE_COUNT:
                // Shows the number of finished downloads. Nothing changes if the fragment is
                // detached or the download component is absent.
                DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
                if (isAdded() && downloadManager != null) {
                    List<DownloadTask> tasks = downloadManager.getDownloadedTasks();
                    int cacheNum = 0;
                    if (tasks != null)
                        cacheNum = tasks.size();
                    if (cacheView != null) {
                        cacheView.setCacheCount(cacheNum);
                    }
                }
                break;
            case 4613:
                // progress of one task: update its visible card, otherwise refresh all card states
                if (updateCardProgress(msg)) {
                    break;
                }
            // Reached directly, or by falling through from 4613 when no visible card took the
            // progress. Messages from postDownloadMessage and the empty 4614 leave arg1 at 0, so
            // they take the scan below.
            case MSG_REFRESH_CARDS:
            case 4614:
                // arg1 equals MSG_TYPE_STATE only on the scan's own result message. This branch
                // applies the counts the scan computed, and the else branch computes them.
                if (msg.arg1 == MSG_TYPE_STATE) {
                    //update ui
                    DebugLog.e(TAG,"download_state_ui_handle");
                    boolean forceUpdate = false;
                    if (msg.getData() != null)
                        forceUpdate = msg.getData().getBoolean(KEY_FORCE_UPDATE_UI);

                    if (isAdded()) {
                        boolean pendingCacheChanged = false;

                        if (msg.obj != null && msg.obj instanceof Boolean)
                            pendingCacheChanged = (boolean) msg.obj;

                        if (cacheView != null) {
                            // The scan changed dataVersion on cards, so the whole list is rebound.
                            // arg2 is the count of cards that are neither downloaded nor caching,
                            // and KEY_CACHING_NUM holds the caching task count.
                            mCardAdapter.notifyDataSetChanged();
                            cacheView.updateRecommendCount(msg.arg2);
                            if (msg.getData() != null)
                                cacheView.setCacheCount(msg.getData().getInt(KEY_CACHING_NUM));
                        }
                    }
                } else {
                    // Scanning every card against the download lists runs on this handler after
                    // this message, so no page load or card edit runs during it, and the result
                    // is posted back as a new message.
                    final Object pageObj = msg.obj;
                    mWorkerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DebugLog.e(TAG,"download_thread_handle");
                            DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");

                            if (isAdded() && downloadManager != null) {
                                if (cacheView != null) {
                                    List<DownloadTask> tasks = downloadManager.getDownloadedTasks();
                                    List<DownloadTask> cachingMediaIds = downloadManager.getCachingTasks();
                                    List items = null;
                                    int totalNum = 0;
                                    // A List in obj comes from onLoadDataSucc and holds only the
                                    // new page, so the count starts from the cache view's current
                                    // number rather than the page size. Otherwise every adapter
                                    // card is scanned, and the count starts from their total.
                                    if (pageObj != null && pageObj instanceof List && isAdded()) {
                                        items = (List) pageObj;
                                        totalNum = cacheView.getCacheNumber();
                                    } else {
                                        items = mCardAdapter.getItems();
                                        totalNum = items.size();
                                    }
                                    boolean pendingCacheChanged = false;

                                    // Only the first element's type is checked, so the list is
                                    // expected to hold nothing but CardDataItemForMain. An empty
                                    // list still posts a result.
                                    if (items != null && (items.isEmpty() || items.get(0) instanceof CardDataItemForMain)) {

                                        //check mediaIds state
                                        CardDataItemForMain card;
                                        for (Object obj : items) {
                                            card = (CardDataItemForMain) obj;
                                            boolean hasChecked = false;
                                            // Each matching downloaded task marks the card
                                            // downloaded and subtracts one. Caching tasks are
                                            // checked only when no downloaded task matched.
                                            // Example: 10 adapter cards with 3 downloaded and 2
                                            // caching send arg2 = 5.
                                            for (DownloadTask task : tasks) {
                                                if (TextUtils.equals(card.getEffectiveMediaItem().getMediaId(), task.mediaId)) {
                                                    card.setDataVersion(3);//downloaded
                                                    totalNum--;
                                                    hasChecked = true;
                                                }
                                            }
                                            if (!hasChecked) {
                                                for (DownloadTask task : cachingMediaIds) {
                                                    if (TextUtils.equals(card.getEffectiveMediaItem().getMediaId(), task.mediaId)) {
                                                        card.setDataVersion(2);//caching
                                                        totalNum--;
                                                        hasChecked = true;
                                                    }
                                                }
                                            }
                                            // A card with no matching task goes back to version 1
                                            // and is passed to cacheView.addCacheItem.
                                            // pendingCacheChanged records whether any card's
                                            // version actually changed.
                                            if (!hasChecked) {
                                                if (card.getDataVersion() != 1) {
                                                    card.setDataVersion(1);
                                                    pendingCacheChanged = true;
                                                }
                                                cacheView.addCacheItem(card.getEffectiveMediaItem(), false);
                                            }

                                        }
                                        // The result goes out as a new message instead of touching
                                        // views here, so the view update happens in the
                                        // MSG_TYPE_STATE branch.
                                        if (mWorkerHandler != null) {
                                            Message message = Message.obtain();
                                            message.what = MSG_TYPE_PROGRESS;
                                            message.arg1 = MSG_TYPE_STATE;
                                            message.arg2 = totalNum;
                                            Bundle bundle = new Bundle();
                                            bundle.putInt(KEY_CACHING_NUM, cachingMediaIds.size());
                                            message.setData(bundle);
                                            message.obj = pendingCacheChanged;
                                            mWorkerHandler.sendMessage(message);
                                        }
                                    }

                                }
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Walks the attached children by index, from 0 up to last visible position minus first visible
     * position; for positions 5 to 9 it checks children 0 to 4. Returns the first child whose
     * R.id.tag_key_data tag equals the given media id, or null.
     */
    private View findItemViewByTag(String tag) {
        if (mListView != null) {
            View view = null;
            for (int i = 0; i <= mListView.getLastRealVisibleItemPosition()
                    - mListView.getFirstRealVisibleItemPosition(); i++) {
                view = mListView.getChildAt(i);
                if ((view != null) && (view.getTag(R.id.tag_key_data) != null)
                        && (view.getTag(R.id.tag_key_data) instanceof String)
                        && TextUtils.equals(tag, (String) view.getTag(R.id.tag_key_data))) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Returns true only when an unfinished task's card is on screen and receives the new progress,
     * truncated to int. A finished or off-screen task returns false, so handleMessageImpl falls
     * through to a full scan.
     */
    private boolean updateCardProgress(android.os.Message msg) {
        boolean find = false;
        DownloadTask task = (DownloadTask) msg.obj;
        if (task.status != DownloadStatus.FINISHED) {
            View view = null;
            view = findItemViewByTag(task.mediaId);
            if (view != null && view instanceof BbNewsBaseCardViewImpl && task != null) {
                find = true;
                ((BbNewsBaseCardViewImpl) view).setDownloadProgress((int) task.progress);
            }
        }
        return find;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bb_user_channel_list_view;
    }

    @Override
    public void onLoadDataSucc(@NonNull CardItemModel model) {
        // In edit mode the new page's cards are scanned on their own. An empty adapter clears
        // editMode, and the header's cache control is enabled only while cards exist.
        super.onLoadDataSucc(model);

        if (editMode) {
            Message message = Message.obtain();
            message.what = MSG_REFRESH_CARDS;
            message.obj = model.cards;
            mWorkerHandler.sendMessage(message);
        }
        if (mCardAdapter != null && headNavView != null) {
            if (mCardAdapter.getItems().isEmpty()) {
                editMode = false;
            }
            headNavView.setCacheEnabled(!mCardAdapter.getItems().isEmpty());
        }
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        initCacheView(contentView);
        initNavView(contentView);

        // The height is read after layout. The cache bar animation later sets the list to this
        // height, or to this height minus cacheBarHeight.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                listHeight = mListView.getHeight();
            }
        });
    }

    private void initCacheView(View contentView) {
        cacheView = (CommonCacheView) contentView.findViewById(R.id.cache_container);
        // Shows the finished download count as soon as the view exists.
        mWorkerHandler.sendEmptyMessage(MSG_CACHE_COUNT);
        if (cacheView != null) {
            cacheView.setOnClickListener(this);
        }
    }


    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        LLinearLayoutManager layoutManager = new LLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Kept in mLinearLayoutManager as well as being returned to the base class.
        mLinearLayoutManager = layoutManager;
        return layoutManager;
    }

    private void initNavView(View contentView) {
        headNavView = (BoDanHeadNavView) contentView.findViewById(R.id.bb_friend_top_nav_root_ly);
        if (headNavView != null) {
            String boDanTitle = getArguments().getString(KEY_BO_DAN_TITLE);
            headNavView.setTitle(boDanTitle);
            headNavView.setOnClickListener(this);
            headNavView.setTitle(title);
            headNavView.setChannelHomeVisible(enableJumpHome);
        }
    }

    @Override
    protected SimpleListDataPresent onAttachListDataPresent() {
        SimpleListDataPresent present = new SimpleListDataPresent(getContext(), this) {
            @Override
            protected ListRequest createRequest() {
                return new ListRequest() {
                    public CardItemModel buildCardItemModel(NetResponse<String> netResponse) {
                        CardItemModel mModel = new CardItemModel();
                        if (netResponse != null && netResponse.getBody() != null) {
                            // Pages are parsed with the current editMode and title. A refresh
                            // resets the token to "1", and the next token is one more, so "1"
                            // gives "2". Integer.parseInt throws if the token is not numeric. A
                            // null body or a null parse result leaves cards and nextPageToken
                            // unset.
                            List<CardDataItemForMain> cards = FeedCardParser.parseBodanCards(netResponse.getBody(), editMode, title);
                            if (cards != null) {
                                if (mIsRefresh) {
                                    mPageToken = "1";
                                }
                                mModel.nextPageToken = String.valueOf(Integer.parseInt(mPageToken) + 1);
                                mModel.cards = cards;
                            }
                        }
                        return mModel;
                    }

                    @Override
                    public Object parseResponse(NetResponse response) {
                        return buildCardItemModel(response);
                    }

                    @NonNull
                    @Override
                    public Map<String, Object> getParams() {
                        // Each request carries both ids and the current page token.
                        Map<String, Object> params = new HashMap<>();
                        params.put("topicId", topicId);
                        params.put("bodanId", boDanId);
                        params.put("page", mPageToken);
                        return params;
                    }

                    @NonNull
                    @Override
                    public String getUrl() {
                        return UrlConfig.VideoApiUrls.TopicBdMediasUrl;
                    }


                };
            }

        };
        return present;
    }

    @Override
    public void onClick(View v) {
        // Dispatches header and cache bar clicks by view id. Each tracked button reports
        // bodan_list_button_click with its own btn code.
        int id = v.getId();
        if (id == R.id.title) {
            mListView.scrollToPosition(0, false);
        } else if (id == R.id.title_back_img) {
            getActivity().onBackPressed();
        } else if (id == R.id.cache_all) {
            new EventBuilder().addParam("btn", "4").addParam("bf_id", boDanId).addParam("topicId", topicId).setEventName("bodan_list_button_click").send();
            // Confirming runs refreshCacheState. Cancelling does nothing.
            ConfirmDialog.show((Activity) getContext(),
                    getContext().getResources().getString(R.string.tip_download_cache_all),
                    getContext().getResources().getString(R.string.down_yes),
                    getContext().getResources().getString(R.string.down_no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            refreshCacheState();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, null, null);
        } else if (id == R.id.channel_home_btn) {
            openTopicPage();
            new EventBuilder().addParam("btn", "1").addParam("bf_id", boDanId).addParam("topicId", topicId).setEventName("bodan_list_button_click").send();
        } else if (id == R.id.finish_btn) {
            // btn is chosen before the toggle: 2 when entering edit mode, 3 when leaving it.
            new EventBuilder().addParam("btn", editMode ? "3" : "2").addParam("bf_id", boDanId).addParam("topicId", topicId).setEventName("bodan_list_button_click").send();
            editMode = !editMode;
            setEditMode(editMode, true);
        } else if (id == R.id.look_cache) {
            openCachePage();
            new EventBuilder().addParam("btn", "5").addParam("bf_id", boDanId).addParam("topicId", topicId).setEventName("bodan_list_button_click").send();
        } else if (id == R.id.bb_friend_top_nav_root_ly) {

        } else if (id == R.id.cache_container) {

        }
    }

    private void openCachePage() {
        Bundle bundle = new Bundle();
        FeedPlayerManager.getInstance().onSaveBundle(getContext(), bundle);

    }

    private void openTopicPage() {
        // Opens the topic's detail screen. The slide-in transition is applied only when the
        // windowIsTranslucent_define resource is false.
        UserBaseSwipeActivity.startVideoDetail(getActivity(), topicId, null, null,
                79);
        if (!getActivity().getResources().getBoolean(video.perfection.com.commonbusiness.R.bool.windowIsTranslucent_define))
            getActivity().overridePendingTransition(R.anim.slide_left_in, 0);
    }

    /**
     * Asks the cache view to download every pending item, then recounts finished downloads through
     * MSG_CACHE_COUNT.
     */
    private void refreshCacheState() {
        if (cacheView != null)
            if (!cacheView.downloadAllCached()) {
            }
        if (mWorkerHandler != null)
            mWorkerHandler.sendEmptyMessage(MSG_CACHE_COUNT);
    }


    @Override
    protected CardConfig getCardEventListener() {
        return new ChannelCardEventListener(getActivity());
    }

    /**
     * Entering edit mode marks every card pending and schedules a scan with no obj, so all adapter
     * cards are checked. Leaving it clears pending and returns version 4 cards to 1; when
     * doCacheTasks is set, it also tells the cache view that its items changed. Every item is cast
     * to CardDataItemForMain.
     */
    private void setEditMode(boolean editMode, boolean doCacheTasks) {
        for (Object obj : mCardAdapter.getItems()) {
            ((CardDataItemForMain) obj).setPending(editMode);
            if (!editMode) {
                CardDataItemForMain card = ((CardDataItemForMain) obj);
                if (card.getDataVersion() == 4)
                    card.setDataVersion(1);
            }
        }
        if (headNavView != null)
            headNavView.setFinishMode(editMode);
        if (editMode) {
            if (mWorkerHandler != null)
                mWorkerHandler.sendEmptyMessage(MSG_REFRESH_CARDS);
        } else if (cacheView != null) {
            if (doCacheTasks) {
                cacheView.onItemsChanged();
            }
        }
        mCardAdapter.notifyDataSetChanged();
        //change list height & visible
        animateCacheBar(editMode);
    }

    /**
     * Pixel height of the cache bar, set in onCreate.
     */
    int cacheBarHeight = 0;

    /**
     * Full list height measured after layout in initViews; it stays 0 until then.
     */
    int listHeight = 0;
    ValueAnimator.AnimatorUpdateListener hideListener;
    ValueAnimator.AnimatorUpdateListener showListener;

    /**
     * One animator running from 0 to 1 serves both directions. It is cancelled and its update
     * listener swapped, so only the latest direction runs. Showing moves the bar from
     * cacheBarHeight below its place up to 0, and hiding does the reverse. With cacheBarHeight 147
     * px, a value of 0.5 gives 73.5 px either way. Only the final value 1 resizes the list.
     */
    private void animateCacheBar(boolean editMode) {
        if (cacheView != null) {

            if (showAnimator == null)
                showAnimator = ObjectAnimator.ofFloat(0, 1.0f);
            // Hiding leaves the bar visible and only moves it down by its own height.
            cacheView.setVisibility(View.VISIBLE);
            if (editMode) {
                if (showListener == null) {
                    showListener = new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            if (isAdded() && cacheView != null) {
                                cacheView.setTranslationY(cacheBarHeight * (1 - value));
                                if (mListView != null) {
                                    if (value >= 1) {
                                        mListView.getLayoutParams().height = listHeight - cacheBarHeight;
                                        mListView.setLayoutParams(mListView.getLayoutParams());
                                    }
                                }
                            }
                        }
                    };
                }
                showAnimator.cancel();
                showAnimator.removeAllUpdateListeners();
                showAnimator.addUpdateListener(showListener);
                showAnimator.start();
            } else {
                if (hideListener == null) {
                    hideListener = new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();

                            if (isAdded() && cacheView != null) {
                                cacheView.setTranslationY(cacheBarHeight * value);
                                if (mListView != null) {
                                    if (value >= 1) {
                                        mListView.getLayoutParams().height = listHeight;
                                        mListView.setLayoutParams(mListView.getLayoutParams());
                                    }
                                }
                            }
                        }
                    };
                }
                showAnimator.cancel();
                showAnimator.removeAllUpdateListeners();
                showAnimator.addUpdateListener(hideListener);
                showAnimator.start();
            }
        }
    }

    /**
     * Created lazily by animateCacheBar and shared by show and hide.
     */
    ValueAnimator showAnimator;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener that onCreate registered under TAG.
        unregisterDownloadListener();
    }

    /**
     * Holds the fragment weakly, so the download component can keep this listener without keeping
     * the fragment alive. Once the fragment is collected, callbacks are dropped.
     */
    protected static class WeakDownloadListener implements DownloadListener {

        WeakDownloadListener(BoDanChannelFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        WeakReference<BoDanChannelFragment> fragmentRef;

        @Override
        public void onTaskStatusChanged(DownloadTask task, int what) {
            BoDanChannelFragment fragment = fragmentRef.get();
            if (fragment != null)
                fragment.postDownloadMessage(task, what);
        }

        @Override
        public void onAllStatusChanged(int what) {
            BoDanChannelFragment fragment = fragmentRef.get();
            // A status change that covers all tasks posts a message with a null obj.
            if (fragment != null)
                fragment.postDownloadMessage(null, what);
        }
    }

    protected WeakDownloadListener downloadListener;

    protected void registerDownloadListener() {
        DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        if (downloadManager != null && downloadListener != null) {
            DownloadListener listener = downloadManager.getListener(TAG);
            // Adds the listener only when no listener, or a different one, is registered under
            // TAG.
            if (!downloadListener.equals(listener)) {
                downloadManager.addListener(TAG, downloadListener);
                // Triggers a full state scan once the listener is in place, since 4614 takes the
                // scan branch.
                mWorkerHandler.sendEmptyMessage(4614);
            }
        }
    }

    protected void unregisterDownloadListener() {
        DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        if (downloadManager != null) {
            downloadManager.removeListener(TAG);
        }
    }

    /**
     * The callback's what becomes the message's what and the task becomes its obj, with arg1 left
     * at 0. Nothing is posted while the fragment is detached.
     */
    private void postDownloadMessage(DownloadTask task, int what) {
        if (mWorkerHandler != null && isAdded()) {
            Message msg = new Message();
            msg.obj = task;
            msg.what = what;
            mWorkerHandler.sendMessage(msg);
        }
    }


    private class ChannelCardEventListener extends CardEventHandler {

        public ChannelCardEventListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onPendingCacheCountUpdate(CardDataItemForMain card, CardEventParams params) {
            super.onPendingCacheCountUpdate(card, params);
            if (params.getPayload() != null) {
                boolean add = (boolean) params.getPayload();
                if (cacheView != null) {
                    if (card.getEffectiveMediaItem() != null) {
                        if (add) {
                            if (cacheView.addCacheItem(card.getEffectiveMediaItem(), true)) {
                                cacheView.setCacheAllEnabled(true);
                            }
                        } else {
                            boolean removed = cacheView.removeCacheItem(card.getEffectiveMediaItem(), true);
                            cacheView.setCacheAllEnabled(!removed || !cacheView.isCacheEmpty());
                        }
                    }
                }
            }
        }

        @Override
        protected void onDownload(final CardDataItemForMain card, final CardEventParams params) {
            super.onDownload(card, params);
            BbMediaItem mediaItem = card.getEffectiveMediaItem();
            if (mediaItem != null) {
                cacheView.downloadItem(mediaItem, new DownloadCallback() {
                    @Override
                    public void onResult(Object result) {
                        new EventBuilder().addParam("btn", "6").addParam("bf_id", boDanId).addParam("topicId", topicId).setEventName("bodan_list_button_click").send();
                        if (card.counter != null) {
                            card.counter.value = 0;
                        }
                        card.setDataVersion(2);
                        if (params.getView() != null) {
                            ((MainCardView) params.getView()).dispatchEvent(25, new Object[]{});
                        }
                    }
                });
            }
        }
    }

}
