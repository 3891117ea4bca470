/*
 * A horizontal strip in a video details header that shows the play list or topic the playing video
 * belongs to, marks the playing card and loads neighbouring pages as the user scrolls. initAdapter
 * supplies the presenter and adapter, updatePlayingItem records the playing media and its topic,
 * and setPlayList turns BbMediaItem lists into cards, either replacing, prepending or appending
 * them. The scroll listener tracks direction from horizontal movement, and when a visible card
 * sits near either end it asks the presenter for the adjacent page. The fields scrollDirection,
 * lastIndex, nextPageFirstPosition and pendingScroll carry state between these paths, and
 * client-show reporting follows attach, detach and visibility changes.
 */
package com.kg.v1.player.playlist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.model.ShareEvent;

import com.mirovex.v1.model.RecommendResponse;
import com.mirovex.v3.model.BbVideoBindTopic;
import com.mirovex.v3.model.media.BbMediaItem;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventHandler;
import com.app.ui.card.CardType;
import com.app.ui.card.MainCardAdapter2;
import com.kg.v1.card.view.MainCardView;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.index.follow.FollowRecRecyclerView;
import com.kg.v1.mine.SocialActions;

import app.feed.ui.FeedUiConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

public class DetailsHeaderPlayListView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "DetailsHeaderPlayListView";

    private TextView titleView;
    private TextView playListNameView;
    private TextView playListNumView;//参赛用户数
    private ImageView arrowView;
    private ImageView arrowRightView;
    private TextView followView;
    private MainCardAdapter2 adapter;
    private MediaPlayListPresenter presenter;
    private BbVideoBindTopic bindTopic;
    /**
     * Id of the playing video; cards whose media id equals it get the liked flag, which this view
     * uses as the playing marker.
     */
    private String currentMediaId = null;
    private PlayListClientShowHelper clientShowHelper;
    /**
     * Set when a new playing item arrives or a programmatic scroll starts; the next scroll-driven
     * refresh re-sends the playing card's event once and then clears it.
     */
    private boolean pendingScroll = false;
    /**
     * Adapter index where the last page added at the tail begins; the item decoration pulls that
     * item left by one spacing, and the scroll listener resets it to -1.
     */
    private int nextPageFirstPosition = 0;
    /**
     * Adapter index of the playing card at the previous update; -1 means none has been recorded
     * yet.
     */
    private int lastIndex = -1;

    private BbMediaItem currentMediaItem;
    private String topicId = null;

    public DetailsHeaderPlayListView(Context context) {
        this(context, null);
    }

    public DetailsHeaderPlayListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailsHeaderPlayListView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // The same constant 234 is passed as the source in the statistics reports, in
        // startTopicListForResult and to each play list item.
        clientShowHelper = new PlayListClientShowHelper(234);
        LayoutInflater.from(getContext()).inflate(R.layout.bb_v3_details_header_play_list_layout,
                this, true);
        // Skins the whole inflated tree first; the per-view calls below then register text colours
        // so later skin switches recolour these views.
        SkinManager.getInstance().applySkin(this, true);
        findViewById(R.id.bb_detail_channel_info).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.bb_detail_channel_title);
        playListNameView = (TextView) findViewById(R.id.bb_detail_channel_play_list_name);
        playListNumView = (TextView) findViewById(R.id.bb_detail_channel_play_list_num);
        arrowView = (ImageView) findViewById(R.id.bb_detail_channel_arrow);
        arrowRightView = (ImageView) findViewById(R.id.bb_detail_channel_arrow_right);
        followView = (TextView) findViewById(R.id.bb_detail_channel_follow_tx);
        playListRecyclerView = (FollowRecRecyclerView) findViewById(R.id.detail_play_list_recycleview);

        SkinManager.with(titleView).addViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel).applySkin(false);
        SkinManager.with(playListNameView).addViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel).applySkin(false);
        SkinManager.with(playListNumView).addViewAttrs("textColor", R.color.theme_text_color_A2A3A5_dmodel).applySkin(false);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        playListRecyclerView.setLayoutManager(layoutManager);
        playListRecyclerView.addItemDecoration(new ItemSpacingDecoration());
        // The scroll listener drives direction tracking, client-show reporting and page loading.
        playListRecyclerView.addOnScrollListener(scrollListener);
        playListRecyclerView.setEnableLeftAndRightScroll(true);

        // The new-details flag chooses between the right arrow and the follow button; the follow
        // button only ever shows under that flag.
        arrowRightView.setVisibility(FeedUiConfig.isNewDetailsEnabled() ? View.GONE : View.VISIBLE);
        followView.setVisibility(FeedUiConfig.isNewDetailsEnabled() ? View.VISIBLE : View.GONE);
        followView.setOnClickListener(this);

        // The handler keeps only a weak reference to this view, so delayed nudge messages do not
        // hold it in memory.
        handler = new ScrollHandler(this);
    }

    private long lastClickTime;

    @Override
    public void onClick(final View v) {
        // Debounce: a click is taken when at least 200 ms have passed or the clock reads no later
        // than the last click; e.g. last 1000, now 1150 gives 150 and is ignored, now 1200 is
        // taken.
        if (System.currentTimeMillis() - lastClickTime <= 0 || System.currentTimeMillis() - lastClickTime >= 200) {
            lastClickTime = System.currentTimeMillis();
            if (v.getId() == R.id.bb_detail_channel_follow_tx) {
                if (!TextUtils.isEmpty(topicId) && null != currentMediaItem && null != currentMediaItem.getBbMediaRelation()) {
                    // Requests the opposite of the current subscribed state; the label is not
                    // changed here but in onSubscribeChanged when a matching ShareEvent is passed
                    // in.
                    followTopic(!currentMediaItem.getBbMediaRelation().isSubscribed(), topicId);
                }
            } else {
                if (presenter != null && currentMediaItem != null) {
                    BbMediaItem bfItem = presenter.getPlayListInfo();
                    // With play list info the play list screen opens by its id and title; without
                    // it the topic list opens for a result with request code 234.
                    if (bfItem != null) {
                        UserBaseSwipeActivity.startTopicList((Activity) getContext(),
                                topicId, bfItem.getMediaId(), bfItem.getBbMediaBasic().getTitle());
                    } else {
                        UserBaseSwipeActivity.startTopicListForResult((Activity) getContext(),
                                topicId, 234);
                    }

                    ArrayMap<String, String> param = new ArrayMap<String, String>();
                    param.put("topicId", TextUtils.isEmpty(currentMediaItem.getTopicId()) ? "" : currentMediaItem.getTopicId());
                    param.put("vid", currentMediaItem.getMediaId());
                    param.put("bf_id", (bfItem == null) ? "" : bfItem.getMediaId());

                    // Report type is "2" when a play list exists and "1" for a plain topic,
                    // matching reportEntranceShow.
                    param.put("type", (bfItem == null) ? "1" : "2");
                    param.put("source", String.valueOf(234));
                    StatisticsReporter.reportEventWithMap("topic_detail_entrance_click", param);
                }
            }
        }
    }

    /**
     * Nothing happens until the adapter holds cards. The event's videoId is compared with topic
     * ids and isType() is taken as the new subscribed flag.
     */
    public void onSubscribeChanged(ShareEvent event) {
        if (null != adapter && !adapter.getItems().isEmpty()) {
            // Only the new-details layout has a follow button, so the header state is updated only
            // under that flag.
            if (FeedUiConfig.isNewDetailsEnabled() && null != currentMediaItem && TextUtils.equals(
                    currentMediaItem.getTopicId(), event.videoId)) {
                if (null != currentMediaItem.getBbMediaRelation()) {
                    currentMediaItem.getBbMediaRelation().setSubscribed(event.isType());
                }
                updateFollowState(currentMediaItem);
            }
            // Also updates every cached card of the same topic so their data agrees with the
            // header.
            for (CardDataItemForMain cardDataItem : adapter.getItems()) {
                if (null != cardDataItem && null != cardDataItem.getMediaItem()
                        && null != cardDataItem.getMediaItem().getBbMediaRelation()
                        && TextUtils.equals(cardDataItem.getMediaItem().getTopicId(), event.videoId)) {
                    cardDataItem.getMediaItem().getBbMediaRelation().setSubscribed(event.isType());
                }
            }
        }
    }

    /**
     * On success posts a ShareEvent with type 1 for subscribe and 2 for unsubscribe; failures are
     * ignored, so the shown state stays as it was.
     */
    private void followTopic(final boolean isSubscribed, final String topicId) {
        SocialActions.joinSelfChannelGroup(topicId, isSubscribed,
                new SocialActions.ResultCallback<Object, RecommendResponse>() {
                    @Override
                    public Object getData() {
                        return null;
                    }

                    @Override
                    public void onSuccess(Object e_) {
                        ShareEvent event = new ShareEvent(isSubscribed ? 1 : 2, topicId);
                        EventBus.getDefault().post(event);

                    }

                    @Override
                    public void onFailure(RecommendResponse e_) {
                    }
                });
    }

    /**
     * Selected state and label both follow the subscribed flag; a missing relation leaves the
     * button untouched.
     */
    private void updateFollowState(BbMediaItem bfItem) {
        if (null != bfItem && null != bfItem.getBbMediaRelation()) {
            followView.setSelected(bfItem.getBbMediaRelation().isSubscribed());
            followView.setText(bfItem.getBbMediaRelation().isSubscribed() ? getContext()
                    .getString(R.string.play_list_subscribe_already) : getContext()
                    .getString(R.string.play_list_subscribe));
        }
    }

    /**
     * Creates a fresh adapter each call; it must run before setPlayList or any scroll callback,
     * which use the adapter without a null check.
     */
    public void initAdapter(CardEventHandler cardEventHandler, MediaPlayListPresenter presenter) {
        this.presenter = presenter;
        adapter = new MainCardAdapter2(getContext(), cardEventHandler);
        playListRecyclerView.setAdapter(adapter);
    }

    /**
     * A null item keeps the previous id and topic. topicId changes only when the item has a bind
     * topic, otherwise it keeps its old value.
     */
    public void updatePlayingItem(BbMediaItem item, boolean isScrollToCenter) {

        pendingScroll = true;
        currentMediaItem = item;
        if (currentMediaItem != null) {
            currentMediaId = currentMediaItem.getMediaId();
            bindTopic = currentMediaItem.getMainBindTopic();
        }
        if (bindTopic != null) {
            topicId = bindTopic.getBasic().getMediaId();
        }
        // Recomputes lastIndex, and sets scrollDirection when the playing card moved by exactly
        // one position.
        if (isScrollToCenter) {
            updateLastIndex(false);
        }

        // realExpand is false here, so only cards whose playing state flipped receive event 20.
        updateCardsPlayingState(getVisibleCardViews(), false);

        // Whichever path set scrollDirection last (updateLastIndex or onScrolled) decides the
        // nudge: message 1 moves the list 50 px forward, message 2 moves it 50 px back, both after
        // 50 ms.
        if ("next".equals(scrollDirection)) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, 50);
            }
        } else if ("prev".equals(scrollDirection)) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(2, 50);
            }
        }
        // Cleared so a later update does not nudge again without a new move.
        scrollDirection = null;
    }

    /**
     * 播单Entrance展示
     */
    public void reportEntranceShow() {
        // currentMediaItem is read directly, so this is meant to run after updatePlayingItem has
        // given it a value.
        if (presenter != null) {
            BbMediaItem bfItem = presenter.getPlayListInfo();
            ArrayMap<String, String> param = new ArrayMap<String, String>();
            param.put("topicId", TextUtils.isEmpty(currentMediaItem.getTopicId()) ? "" : currentMediaItem.getTopicId());
            param.put("bf_id", (bfItem == null) ? "" : bfItem.getMediaId());
            param.put("vid", currentMediaItem.getMediaId());

            // 播单的类型
            param.put("type", (bfItem == null) ? "1" : "2");
            // 数据传过来的来源
            param.put("source", String.valueOf(234));

            StatisticsReporter.reportEventWithMap("topic_detail_entrance_show", param);
        }
    }

    /**
     * The header texts are refreshed even when the list is empty. cutOut clears the cards and
     * scrolls to the playing one; otherwise append true inserts the page at the head and append
     * false adds it at the tail.
     */
    public void setPlayList(final boolean append, List<BbMediaItem> list, boolean cutOut) {
        BbMediaItem bfInfo = (presenter == null ? null : presenter.getPlayListInfo());
        if (bindTopic != null) {
            titleView.setText(bindTopic.getBasic().getTitle());
        }
        // The play list name and arrow appear only when the presenter has play list info.
        playListNameView.setVisibility(bfInfo != null ? VISIBLE : GONE);
        arrowView.setVisibility(bfInfo != null ? VISIBLE : GONE);
        if (FeedUiConfig.isNewDetailsEnabled() && null != currentMediaItem) {
            updateFollowState(currentMediaItem);
        }
        if (bfInfo != null) {
            playListNameView.setText(bfInfo.getBbMediaBasic().getTitle());
            playListNumView.setText(getContext().getString(R.string.kg_play_square_bo_dan_count,
                    bfInfo.getBbMediaStat().getParticipationNum()));
        } else if (bindTopic != null) {
            playListNumView.setText(getContext().getString(R.string.kg_play_square_channel_video,
                    bindTopic.getStat().getParticipationNum()));
        }
        //设置播放状态

        if (list == null || list.isEmpty()) {
            return;
        }
        final List<CardDataItemForMain> dataList = new ArrayList<CardDataItemForMain>();
        for (BbMediaItem item : list) {
            CardDataItemForMain dataItem = new CardDataItemForMain(CardType.DetailPlayListVideoCard);
            // Marks the playing video by comparing with currentMediaId set in updatePlayingItem.
            if (item.getMediaId().equals(currentMediaId)) {
                dataItem.setLiked(true);
            } else {
                dataItem.setLiked(false);
            }
            // Every item is flagged as a play list video and given the same statistics source.
            item.setIsPlayListVideo(true);
            item.setStatisticFromSource(234);
            dataItem.setCollected(false);
            dataItem.setMediaItem(item);
            dataList.add(dataItem);
        }

        if (cutOut) {
            adapter.clear();
        }

        // For a tail page the old count is where the new page starts: with 10 cards and 5 new
        // ones, nextPageFirstPosition becomes 10 and cards 10 to 14 are new.
        if (!append && !cutOut) {
            nextPageFirstPosition = adapter.getItemCount();
        }
        int pendingOffset = 0;
        if (!cutOut) {
            // Measured before the data changes, from the head card when prepending or the tail
            // card otherwise: the head card at position 0 gives -50, the tail card at the last
            // position gives 50, anything else 0.
            pendingOffset = calcScrollOffset(false, append);
        }
        if (append && !cutOut) {
            // Prepending writes into the adapter's list and redraws everything, so old positions
            // shift by the page size.
            adapter.getItems().addAll(0, dataList);
            adapter.notifyDataSetChanged();
        } else {
            adapter.addItems(dataList);
        }
        if (cutOut) {
            // After a replace, moves to the playing card's position and may set scrollDirection
            // from its index change.
            updateLastIndex(true);
        }
        if (pendingOffset != 0) {
            smoothScrollByOffset(pendingOffset);
        }
    }

    /**
     * Linear search by media id; returns null when no card matches or the adapter has no list.
     */
    private CardDataItemForMain findCurrentItem() {
        List<CardDataItemForMain> items = adapter.getItems();
        if (items == null) {
            return null;
        }
        for (CardDataItemForMain item : items) {
            if (TextUtils.equals(currentMediaId, item.getMediaItem().getMediaId())) {
                return item;
            }
        }
        return null;
    }

    /**
     * The first call only records the index. Later a move of exactly one sets the direction, e.g.
     * lastIndex 4 and index 5 gives "next"; a jump from 4 to 7 sets no direction but still stores
     * 7.
     */
    private void updateLastIndex(boolean isAppend) {
        CardDataItemForMain dataItem = findCurrentItem();
        if (dataItem != null) {
            int index = adapter.getItems().indexOf(dataItem);
            if (lastIndex == -1) {
                lastIndex = index;
            } else {
                if (index - lastIndex == 1) {
                    scrollDirection = "next";
                } else if (lastIndex - index == 1) {
                    scrollDirection = "prev";
                }
                lastIndex = index;
            }
            if (isAppend) {
                playListRecyclerView.scrollToPosition(index);
            }
        }
    }

    /**
     * Holds "next", "prev" or null; written by onScrolled and updateLastIndex, read and cleared by
     * updatePlayingItem and requestAdjacentPlayList.
     */
    private String scrollDirection = null;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Runs on drag start and on idle; the settling state only logs.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "onScrollStateChanged 滑动视频");
                }
                reportVisibleCards();
                List<MainCardView> cardViews = getVisibleCardViews();
                boolean shouldLoadMore = false;
                if (cardViews != null && !cardViews.isEmpty()) {
                    int index;
                    // only the last checked card decides whether the next page position is kept
                    boolean isBeforeNextPage = false;
                    List<CardDataItemForMain> dataItems = adapter.getItems();
                    for (MainCardView mainCardView : cardViews) {

                        // Position of the visible card's data in the adapter, -1 if it is no
                        // longer there.
                        index = dataItems.indexOf(mainCardView.getCardDataItem());
                        isBeforeNextPage = nextPageFirstPosition - 1 == index;
                        if (DebugLog.isDebug()) {
                            DebugLog.i(TAG, "onScrollStateChanged  index = " + index);
                        }
                        // A card is near an edge at index 0 or 1, or at index count-1 or beyond;
                        // with 20 cards that is 0, 1 and 19. The loop stops at the first such
                        // card.
                        if (index > -1 && (index < 2 || index > adapter.getItemCount() - 2)) {
                            shouldLoadMore = true;
                            break;
                        }
                    }

                    // Unless the checked card sits just before the tail page, the marker is set to
                    // -1 so the decoration stops shifting that item.
                    nextPageFirstPosition = (isBeforeNextPage ? nextPageFirstPosition : -1);
                }

                if (shouldLoadMore) {
                    // Loads only when a direction is known; requestAdjacentPlayList clears it
                    // afterwards.
                    if (!TextUtils.isEmpty(scrollDirection)) {
                        requestAdjacentPlayList();
                    }
                }

            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "onScrollStateChanged 未滑动视频");
                }
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "onScrolled dx = " + dx);
            }
            // A negative dx sets "prev" and a positive dx sets "next"; zero leaves the direction
            // as it was.
            if (dx < 0) {
                scrollDirection = "prev";
            } else if (dx > 0) {
                scrollDirection = "next";
            }
            // realExpand is true, so the playing card also gets event 20 once while pendingScroll
            // is set.
            updateCardsPlayingState(getVisibleCardViews(), true);
        }
    };

    /**
     * Walks layout-manager children 0 to last-first visible position and returns the one bound to
     * this exact data object, or null.
     */
    protected MainCardView findCardView(CardDataItemForMain dataItem) {
        MainCardView cardView = null;
        if (dataItem == null || layoutManager == null) {
            return cardView;
        }
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int count = lastVisibleItemPosition - firstVisibleItemPosition;
        View child;
        for (int i = 0; i <= count; i++) {
            child = layoutManager.getChildAt(i);
            if (child instanceof MainCardView) {
                cardView = (MainCardView) child;
                if (dataItem == cardView.getCardDataItem()) {
                    return cardView;
                }
            }
        }
        return null;
    }

    /**
     * Chooses the head or tail visible card and derives a nudge from its position. When focusing
     * the playing item, positions strictly between 2 and size-2 give -50; otherwise position 0
     * gives -50, the last position gives 50, e.g. size 10 and tail card at 9 gives 50, and all
     * others give 0.
     */
    private int calcScrollOffset(boolean isFocusPlayingItem, boolean scrollToHead) {
        int pendingOffset = 0;
        List<MainCardView> cardViews = getVisibleCardViews();
        CardDataItemForMain dataItem;
        if (cardViews != null && !cardViews.isEmpty()) {
            dataItem = cardViews.get(scrollToHead ? 0 : (cardViews.size() - 1)).getCardDataItem();
            if (dataItem != null) {
                List<CardDataItemForMain> items = adapter.getItems();
                int position = items.indexOf(dataItem);
                if (getContext() != null && playListRecyclerView != null) {
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "needScrollOffset position = " + position);
                    }
                    if (isFocusPlayingItem && position > 2 && position < items.size() - 2) {
                        pendingOffset = -1 * 50;
                    } else {
                        if (position == 0) {
                            pendingOffset = -1 * 50;
                        } else if (items.size() - position - 1 == 0) {
                            pendingOffset = 50;
                        }
                    }
                }
            }
        }
        return pendingOffset;
    }

    /**
     * Sets pendingScroll so the scroll this starts re-sends the playing card's event.
     */
    public void smoothScrollByOffset(int pendingOffset) {
        pendingScroll = true;
        playListRecyclerView.smoothScrollBy(pendingOffset, 0);
    }

    private void animateScrollEdge(final boolean isFocusPlayingItem) {
        ValueAnimator animator = ValueAnimator.ofInt(isFocusPlayingItem ? 0 : 100, isFocusPlayingItem ? 100 : 0);
        animator.setDuration(50);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isFocusPlayingItem) {
                    updateCardsPlayingState(getVisibleCardViews(), true);
                }
            }
        });
        animator.start();
    }


    /**
     * Asks for the previous or next page only if the presenter reports one; the direction is
     * cleared in either case so one edge reach triggers one request.
     */
    private void requestAdjacentPlayList() {
        if (!TextUtils.isEmpty(scrollDirection) && currentMediaItem != null && presenter != null) {
            if ("prev".equals(scrollDirection)) {
                if (presenter.hasPrev()) {
                    presenter.requestPlayList("prev", MediaPlayListPresenter.FROM_SOURCE_3);
                }
            } else {
                if (presenter.hasNext()) {
                    presenter.requestPlayList("next", MediaPlayListPresenter.FROM_SOURCE_3);
                }
            }
            scrollDirection = null;
        }
    }

    /**
     * Returns the attached MainCardView children in child order, skipping other views; the list
     * may be empty but is never null.
     */
    private List<MainCardView> getVisibleCardViews() {
        // 当前屏幕第一个item(可能部分显示)，若想查看是否完全显示的view，需用findFirstCompletelyVisibleItemPosition()
        int firstVisibleViewPosition = layoutManager.findFirstVisibleItemPosition();
        //当前屏幕最后一个item(可能部分显示)，若想查看是否完全显示的view，需用findLastCompletelyVisibleItemPosition()
        int lastVisibleViewPosition = layoutManager.findLastVisibleItemPosition();
        int count = lastVisibleViewPosition - firstVisibleViewPosition;
        List<MainCardView> visibleCardViews = new ArrayList<MainCardView>();
        View child;
        for (int i = 0; i <= count; i++) {
            child = layoutManager.getChildAt(i);
            if (child instanceof MainCardView) {
                visibleCardViews.add((MainCardView) child);
            }
        }
        return visibleCardViews;
    }

    /**
     * Only reports while this view is visible and the adapter has cards; otherwise it just logs.
     */
    public void reportVisibleCards() {
        if (clientShowHelper != null && getVisibility() == View.VISIBLE && adapter != null && adapter.getItemCount() > 0) {
            List<MainCardView> cardViews = getVisibleCardViews();
            clientShowHelper.updateVisibleCards(cardViews);
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "clientShow", " startCalculateClientShow ignore");
            }
        }

    }

    /**
     * Sends all collected client-show data; called on detach and when the view stops being
     * visible.
     */
    public void reportAllClientShow() {
        if (clientShowHelper != null && adapter != null && adapter.getItemCount() > 0) {
            clientShowHelper.reportAll();
        }
    }

    /**
     * Sets each visible card's liked flag to whether it is playing and sends event 20 when the
     * flag flipped, or for the playing card when realExpand and pendingScroll are both set.
     * currentMediaId must be non-null here because equals is called on it.
     */
    private void updateCardsPlayingState(List<MainCardView> cardViews, boolean realExpand) {
        if (cardViews == null || cardViews.isEmpty()) {
            return;
        }

        boolean origin;
        boolean currentState;

        for (MainCardView view : cardViews) {
            origin = view.getCardDataItem().isLiked();
            if (currentMediaId.equals(view.getCardDataItem().getMediaItem().getMediaId())) {
                view.getCardDataItem().setLiked(true);
            } else {
                view.getCardDataItem().setLiked(false);
            }
            currentState = view.getCardDataItem().isLiked();

            // pendingScroll is cleared on the first send, so at most one card gets the extra event
            // per pending scroll.
            if (origin != currentState || (realExpand && currentState && pendingScroll)) {
                pendingScroll = false;
                view.handleEvent(20, view.getCardDataItem());
            }
        }
    }

    private LinearLayoutManager layoutManager;

    private FollowRecRecyclerView playListRecyclerView;

    /**
     * Gives the first card a left gap and the last a right gap of one spacing, and the first card
     * of the tail page a left offset of minus one spacing; all other cards get no offset.
     */
    class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing = (int) getResources().getDimension(R.dimen.margin_10);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                RecyclerView.State state) {
            int position = parent.getChildPosition(view);
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "position = " + position + " ,nextPageFirstPosition = " + nextPageFirstPosition
                        + " ,lastPosition = " + (adapter.getItemCount() - 1));
            }
            if (position == 0) {
                outRect.set(spacing, 0, 0, 0);
            } else {
                // Falls back to the layout state's count when no adapter is set yet.
                int lastPosition = (adapter == null ? state.getItemCount() : adapter.getItemCount()) - 1;
                if (position == lastPosition) {
                    outRect.set(0, 0, spacing, 0);
                } else {
                    outRect.set(position == nextPageFirstPosition ? (-1 * spacing) : 0, 0, 0, 0);
                }
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reportAllClientShow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportVisibleCards();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Showing starts a fresh visible-card report; hiding flushes everything collected so far.
        if (visibility == View.VISIBLE) {
            reportVisibleCards();
        } else {
            reportAllClientShow();
        }
    }

    private  ScrollHandler handler;

    /**
     * Message 1 (next) nudges the list forward by 50, message 2 (prev) back by 50.
     */
    protected void handleScrollMessage(Message msg) {
        if (msg.what == 1) {
            smoothScrollByOffset(50);
        } else if (msg.what == 2) {
            smoothScrollByOffset(-50);
        }
    }

    /**
     * Delivers nudge messages to the view through a weak reference; messages arriving after the
     * view is collected are dropped.
     */
    private static class ScrollHandler extends Handler {

        WeakReference<DetailsHeaderPlayListView> viewRef;

        ScrollHandler(DetailsHeaderPlayListView context) {
            this.viewRef = new WeakReference<DetailsHeaderPlayListView>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DetailsHeaderPlayListView context = viewRef.get();
            if (context != null) {
                context.handleScrollMessage(msg);
            }
        }

    }

}
