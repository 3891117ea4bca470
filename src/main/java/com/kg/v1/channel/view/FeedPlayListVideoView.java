/*
 * Shows a horizontal strip of playlist video cards. It turns media items into cards and marks the
 * card whose id matches the current media. It keeps that card scrolled into view and nudges the
 * strip by small pixel offsets near its ends. When a scroll settles with a card near either end,
 * it posts a playlist request with the scroll direction on the EventBus. The shared state
 * scrollDirection, currentMediaId, scrollPending and nextPageFirstPosition links the scroll
 * listener, the item decoration and the public setters. setCardEventListener must run before
 * updatePlayList or showPlayList, because both use cardAdapter without a null check.
 */
package com.kg.v1.channel.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.card.CardConfig;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.CardType;
import com.app.ui.card.MainCardAdapter2;
import com.kg.v1.card.view.MainCardView;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.FeedPlayListRequestEvent;
import com.kg.v1.index.follow.FollowRecRecyclerView;
import com.kg.v1.player.playlist.PlayListClientShowHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

public class FeedPlayListVideoView extends LinearLayout {

    private static final String TAG = "FeedPlayListVideoView";
    /**
     * Carries the delayed 50 ms nudges queued by setCurrentMedia; it stays null until initView
     * runs.
     */
    private PlayListHandler handler;
    private BbMediaItem currentMedia;
    /**
     * Key matched against each card's media id; a null item passed to setCurrentMedia leaves the
     * previous id in place.
     */
    private String currentMediaId = null;

    private FollowRecRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MainCardAdapter2 cardAdapter;

    private PlayListClientShowHelper playListManager;

    /**
     * Set by setCurrentMedia and smoothScrollBy, and cleared by the first event-20 dispatch in
     * updateCardStates. This lets one scroll-driven update notify the current card again even
     * though its flag did not change.
     */
    private boolean scrollPending = false;

    /**
     * Adapter index where the last page appended at the tail begins. The decoration gives this
     * position a negative left offset, and the scroll listener sets it to -1 once that page
     * boundary is no longer the last card checked.
     */
    private int nextPageFirstPosition = 0;

    /**
     * Adapter index of the current card at the previous scrollToCurrentCard; -1 until the first
     * one. It is compared with the new index to infer a one-step move.
     */
    private int lastPosition = -1;

    /**
     * Full height used by the expand animation; initView sets it from a dimension resource.
     */
    private int height;

    private View dividerView;

    public FeedPlayListVideoView(Context context) {
        this(context, null);
    }

    public FeedPlayListVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedPlayListVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // initView has usually set height already, so the measured height is only used when the
        // resource resolved to zero or less.
        if (height <= 0) {
            height = getHeight();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs here because findViewById needs the children to be inflated.
        initView();
    }

    private void initView() {
        height = (int) getResources().getDimension(R.dimen.margin_127);

        // The same 231 source value tags every media item in updatePlayList and the topic hint
        // report.
        playListManager = new PlayListClientShowHelper(231);
        recyclerView = (FollowRecRecyclerView) findViewById(R.id.feed_channel_recycleview);
        dividerView = findViewById(R.id.feed_divider_line);
        SkinManager.with(dividerView).setViewAttrs("background", R.color.theme_divider_color_EDEDED_dmodel).applySkin(false);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new PlayListItemDecoration());
        recyclerView.addOnScrollListener(scrollListener);
        // Until this runs, setCurrentMedia skips its delayed nudge because handler is null.
        handler = new PlayListHandler(this);
    }

    /**
     * Needs a non-null currentMedia. Empty topic and broadcast ids are sent as empty strings
     * rather than null.
     */
    public void reportTopicHint() {
        Map<String, String> eventMap = new ArrayMap<>();
        eventMap.put("topicId", TextUtils.isEmpty(currentMedia.getTopicId()) ? "" : currentMedia.getTopicId());
        eventMap.put("bf_id", TextUtils.isEmpty(currentMedia.getBroadcastOrderId()) ? "" : currentMedia.getBroadcastOrderId());
        eventMap.put("vid", currentMedia.getMediaId());
        eventMap.put("type", "2");
        eventMap.put("source", String.valueOf(231));
        StatisticsReporter.reportEventWithMap("topic_hint_show", eventMap);
    }

    /**
     * Order matters here. scrollToCurrentCard may set scrollDirection from the index step, and the
     * nudge reads that direction before it is cleared. Example: the previous index was 4 and the
     * new index is 5, so the direction is "next", message 1 fires after 50 ms, and the strip
     * scrolls 50 px forward.
     */
    public void setCurrentMedia(BbMediaItem mediaItem, boolean isNeedScroll) {
        scrollPending = true;
        currentMedia = mediaItem;
        if (currentMedia != null) {
            currentMediaId = currentMedia.getMediaId();
        }
        if (isNeedScroll) {
            scrollToCurrentCard();
        }
        // With fromScroll false, only cards whose flag actually flips receive event 20.
        updateCardStates(getVisibleCards(), false);
        if ("next".equals(scrollDirection)) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, 50L);
            }
        } else if ("prev".equals(scrollDirection)) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(2, 50L);
            }
        }
        // Cleared so a later load-more request fires only after a fresh onScrolled sets a
        // direction.
        scrollDirection = null;
    }

    /**
     * Replaces the whole list, scrolls to the current card, then expands the view from 0 to
     * height.
     */
    public void showPlayList(List<BbMediaItem> items) {
        updatePlayList(true, items, true);
        animateVisibility(true);
    }

    public void hide() {
        // Must run before the adapter is cleared, because stopClientShow reports nothing once the
        // item count is 0.
        stopClientShow();
        recyclerView.setVisibility(GONE);
        dividerView.setVisibility(GONE);
        if (cardAdapter != null) {
            cardAdapter.clear();
        }
    }

    /**
     * Only the first config takes effect; later calls keep the existing adapter.
     */
    public void setCardEventListener(CardConfig<CardDataItemForMain, CardEventParams> cardConfig) {
        if (cardAdapter == null) {
            cardAdapter = new MainCardAdapter2(getContext(), cardConfig);
            recyclerView.setAdapter(cardAdapter);
        }
    }

    /**
     * appendToHead is passed to addItems as the insert side, and isCleanList empties the adapter
     * first and jumps to the current card. A null or empty list only makes the strip and divider
     * visible.
     */
    public void updatePlayList(boolean appendToHead, List<BbMediaItem> items, boolean isCleanList) {
        recyclerView.setVisibility(VISIBLE);
        dividerView.setVisibility(VISIBLE);
        if (items != null && !items.isEmpty()) {
            DebugLog.i(TAG, "showPlayList size = " + items.size() + " ,isCleanList = " + isCleanList);
            List<CardDataItemForMain> list = new ArrayList<>();
            CardDataItemForMain card;
            for (BbMediaItem mediaItem : items) {
                card = new CardDataItemForMain(CardType.DetailPlayListVideoCard);

                // Marks the incoming card for the current media; getMediaId() must be non-null
                // here.
                if (mediaItem.getMediaId().equals(currentMediaId)) {
                    card.setLiked(true);
                } else {
                    card.setLiked(false);
                }
                mediaItem.setIsPlayListVideo(true);
                mediaItem.setStatisticFromSource(231);
                mediaItem.setStatisticOriginFromSource(231);
                card.setCollected(true);
                card.setMediaItem(mediaItem);
                list.add(card);
            }

            if (isCleanList) {
                cardAdapter.clear();
            }
            // Records the boundary before the tail insert: with 10 cards, appending 5 sets
            // nextPageFirstPosition to 10.
            if (!appendToHead) {
                nextPageFirstPosition = cardAdapter.getItemCount();
            }
            // The offset is measured before addItems, so it reflects the visible cards before
            // the insert.
            int offset = 0;
            if (!isCleanList) {
                // Checks the first visible card when prepending and the last one when appending.
                // Example: when appending while the last card (index 9 of 10) is visible, the
                // result is +50.
                offset = computeEdgeOffset(false, appendToHead);
            }
            cardAdapter.addItems(list, appendToHead);
            if (isCleanList) {
                scrollToCurrentCard();
            }
            if (offset != 0) {
                smoothScrollBy(offset);
            }
        }
    }

    /**
     * Animates the layout height over 300 ms between 0 and height in the direction given.
     */
    private void animateVisibility(final boolean visible) {
        final ValueAnimator animator = ValueAnimator.ofInt(
                visible ? 0 : height,
                visible ? height : 0
        );
        animator.setDuration(300L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                // Writes each frame's value into the layout params, so the view must already have
                // a parent.
                getLayoutParams().height = height;
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                DebugLog.w("FeedPlayListVideoView", "onFeedPlayListVideosAnim onAnimationStart : " + visible);
                if (visible) {
                    setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                DebugLog.w("FeedPlayListVideoView", "onFeedPlayListVideosAnim onAnimationCancel : " + visible);
                if (!visible) {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                DebugLog.w("FeedPlayListVideoView", "onFeedPlayListVideosAnim onAnimationEnd : " + visible);
                if (visible) {
                    // Checks the first visible card after expanding. Example: with 10 cards and
                    // the first visible at index 4, the condition 4 > 2 and 4 < 8 holds and the
                    // offset is -50; at index 0 it is also -50.
                    int offset = computeEdgeOffset(true, true);
                    if (offset != 0) {
                        smoothScrollBy(offset);
                    }
                    startClientShow();
                } else {
                    setVisibility(GONE);
                }
            }
        });
        animator.start();
    }

    /**
     * Holds "next", "prev" or null. onScrolled and scrollToCurrentCard set it; setCurrentMedia and
     * postPlayListRequest consume and clear it.
     */
    private String scrollDirection = null;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Both idle and the start of a drag refresh client-show stats and check for load-more.
            if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                DebugLog.i(TAG, "onScrollStateChanged 滑动视频");
                boolean needPostLoadMore = false;
                startClientShow();
                List<MainCardView> list = getVisibleCards();
                if (list != null && !list.isEmpty()) {
                    List<CardDataItemForMain> all = cardAdapter.getDataList();
                    // whether the last checked card sits right before the first card of the newly loaded page
                    boolean atPageBoundary = false;
                    // atPageBoundary is reset each pass, so after the loop it reflects only the
                    // last card checked, which is the break card if one was found.
                    for (MainCardView v : list) {
                        CardDataItemForMain card = v.getCardDataItem();
                        int index = all.indexOf(card);
                        atPageBoundary = false;
                        if (nextPageFirstPosition - 1 == index) {
                            atPageBoundary = true;
                        }
                        DebugLog.i(TAG, "onScrollStateChanged  index = " + index);
                        // a visible card near either end of the list triggers loading more
                        if (index > -1 && (index < 2 || index > cardAdapter.getItemCount() - 2)) {
                            needPostLoadMore = true;
                            break;
                        }
                    }

                    // Keeps the boundary only while the last checked card sits right before it, so
                    // the decoration stops shifting that position otherwise.
                    nextPageFirstPosition = atPageBoundary ? nextPageFirstPosition : -1;
                }

                // A request also needs a direction left by a real scroll or step, so an idle state
                // alone does not post one.
                if (needPostLoadMore && !TextUtils.isEmpty(scrollDirection)) {
                    DebugLog.i(TAG, "onScrollStateChanged direction = " + scrollDirection);
                    postPlayListRequest();
                }
            } else {
                DebugLog.i(TAG, "onScrollStateChanged 未滑动视频");
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            DebugLog.i(TAG, "onScrolled dx = " + dx);
            // dx of 0 leaves the previous direction unchanged.
            if (dx < 0) {
                scrollDirection = "prev";
            } else if (dx > 0) {
                scrollDirection = "next";
            }
            // fromScroll true lets the current card receive event 20 once while scrollPending is
            // set.
            updateCardStates(getVisibleCards(), true);
        }
    };

    /**
     * Linear search by effective media id; returns the first match, or null when none matches or
     * the list is null.
     */
    private CardDataItemForMain findCurrentCard() {
        List<CardDataItemForMain> list = cardAdapter.getDataList();
        if (list != null) {
            for (CardDataItemForMain card : list) {
                if (TextUtils.equals(currentMediaId, card.getEffectiveMediaItem().getMediaId())) {
                    return card;
                }
            }
        }
        return null;
    }

    private void scrollToCurrentCard() {
        CardDataItemForMain targetCard = findCurrentCard();
        if (targetCard != null) {
            List<CardDataItemForMain> list = cardAdapter.getDataList();
            int index = list.indexOf(targetCard);
            if (lastPosition == -1) {
                lastPosition = index;
            } else {
                // A direction is inferred only for one-step moves; a jump of two or more keeps
                // whatever direction was set before.
                if (index - lastPosition == 1) {
                    scrollDirection = "next";
                } else if (lastPosition - index == 1) {
                    scrollDirection = "prev";
                }
                lastPosition = index;
            }
            // Jumps without animation; the 50 px nudges supply the visible motion.
            recyclerView.scrollToPosition(index);
        }
    }

    /**
     * Returns a horizontal pixel offset of -50, 50 or 0. The isDelayed middle-range case is
     * checked before the list ends, and an empty view list gives 0.
     */
    private int computeEdgeOffset(boolean isDelayed, boolean prependData) {
        int offset = 0;
        List<MainCardView> list = getVisibleCards();
        if (list != null && !list.isEmpty()) {
            MainCardView view = list.get(prependData ? 0 : list.size() - 1);
            CardDataItemForMain cardDataItem = view.getCardDataItem();
            if (cardDataItem != null) {
                List<CardDataItemForMain> dataList = cardAdapter.getDataList();
                int index = dataList.indexOf(cardDataItem);
                if (getContext() != null && recyclerView != null) {
                    if (isDelayed && index > 2 && index < dataList.size() - 2) {
                        offset = -50;
                    } else if (index == 0) {
                        offset = -50;
                    } else if (dataList.size() - index - 1 == 0) {
                        offset = 50;
                    }
                }
            }
        }
        return offset;
    }

    public void smoothScrollBy(int offset) {
        // Setting scrollPending lets the scroll-driven updateCardStates notify the current card
        // again.
        scrollPending = true;
        recyclerView.smoothScrollBy(offset, 0);
    }

    /**
     * Returns the attached child whose card data is the same instance (==) as the argument, or
     * null.
     */
    protected MainCardView findCardView(CardDataItemForMain cardDataItem) {
        MainCardView v = null;
        if (cardDataItem != null && layoutManager != null) {
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            // Walks lastPosition-firstPosition+1 child slots from index 0; v is reset after each
            // non-matching child, so only a break keeps it.
            for (int i = 0; i <= lastPosition - firstPosition; i++) {
                View child = this.layoutManager.getChildAt(i);
                if (child instanceof MainCardView) {
                    v = (MainCardView) child;
                    if (cardDataItem == v.getCardDataItem()) {
                        break;
                    }
                }
                v = null;
            }
        }
        return v;
    }

    /**
     * Collects children in the same slot range, skipping any that are not MainCardView.
     */
    private List<MainCardView> getVisibleCards() {
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        List<MainCardView> list = new ArrayList<>();
        for (int i = 0; i <= lastPosition - firstPosition; i++) {
            View child = layoutManager.getChildAt(i);
            if (child instanceof MainCardView) {
                list.add((MainCardView) child);
            }
        }
        return list;
    }

    public void startClientShow() {
        // Skipped while hidden, before the adapter exists, or when it is empty; otherwise the
        // helper receives the current visible cards.
        if (playListManager == null || getVisibility() != VISIBLE || cardAdapter == null || cardAdapter.getItemCount() <= 0) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "clientShow", " startCalculateClientShow ignore");
            }
        } else {
            List<MainCardView> list = getVisibleCards();
            playListManager.updateVisibleCards(list);
        }
    }

    public void stopClientShow() {
        // Flushes all pending show reports through the helper; an empty or missing adapter skips
        // it.
        if (playListManager != null && cardAdapter != null && cardAdapter.getItemCount() > 0) {
            playListManager.reportAll();
        }
    }

    /**
     * Sets the flag only on cards matching currentMediaId and clears it on the others, sending
     * event 20 to the affected views.
     */
    private void updateCardStates(List<MainCardView> list, boolean fromScroll) {
        if (list != null && !list.isEmpty()) {
            for (MainCardView v : list) {
                boolean prevState = v.getCardDataItem().isLiked();
                if (currentMediaId.equals(v.getCardDataItem().getEffectiveMediaItem().getMediaId())) {
                    v.getCardDataItem().setLiked(true);
                } else {
                    v.getCardDataItem().setLiked(false);
                }
                boolean currentState = v.getCardDataItem().isLiked();
                // && binds tighter than ||, so the second clause fires for the current card only
                // during a scroll while scrollPending holds, and the first dispatch clears it.
                if (prevState != currentState || fromScroll && currentState && scrollPending) {
                    scrollPending = false;
                    v.handleEvent(20, v.getCardDataItem());
                }
            }
        }
    }

    private void postPlayListRequest() {
        // One request per direction: clearing scrollDirection stops repeated idle states from
        // posting again until the next scroll.
        if (!TextUtils.isEmpty(scrollDirection) && currentMedia != null) {
            EventBus.getDefault().post(new FeedPlayListRequestEvent(scrollDirection));
            scrollDirection = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Flushes show stats when the view leaves the window.
        stopClientShow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startClientShow();
    }

    /**
     * Also called when an ancestor's visibility changes, so hiding a parent flushes stats too.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (visibility == VISIBLE) {
            startClientShow();
        } else {
            stopClientShow();
        }
    }

    protected void handleDelayedMessage(Message msg) {
        // Message 1 nudges forward by 50 px and message 2 back by 50 px, matching "next" and
        // "prev".
        if (msg.what == 1) {
            smoothScrollBy(50);
        } else if (msg.what == 2) {
            smoothScrollBy(-50);
        }
    }

    /**
     * Holds the view weakly, so a queued message does not keep it alive, and messages arriving
     * after it is collected are dropped.
     */
    private static class PlayListHandler extends Handler {
        WeakReference<FeedPlayListVideoView> ownerRef;

        PlayListHandler(FeedPlayListVideoView view) {
            ownerRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FeedPlayListVideoView owner = ownerRef.get();
            if (owner != null) {
                owner.handleDelayedMessage(msg);
            }
        }
    }

    /**
     * Inner class because it reads nextPageFirstPosition and cardAdapter from the enclosing view.
     */
    class PlayListItemDecoration extends RecyclerView.ItemDecoration {

        private int edgeSpacing = (int) getResources().getDimension(R.dimen.margin_10);

        public PlayListItemDecoration() {

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildPosition(view);
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "position = " + pos + " ,nextPageFirstPosition = " + nextPageFirstPosition + " ,lastPosition = " + (cardAdapter.getItemCount() - 1));
            }
            // Position 0 gets left edge spacing, the last position right spacing, and the start of
            // an appended page a negative left offset.
            if (pos == 0) {
                outRect.set(edgeSpacing, 0, 0, 0);
            } else {
                // Falls back to the state's count when no adapter exists yet. Example: with 15
                // cards the last position is 14, and if nextPageFirstPosition is 10, that card's
                // left offset is -edgeSpacing.
                int lastPosition = cardAdapter != null ? (cardAdapter.getItemCount()) : state.getItemCount();
                --lastPosition;
                if (pos == lastPosition) {
                    outRect.set(0, 0, edgeSpacing, 0);
                } else {
                    int left = pos == nextPageFirstPosition ? -1 * edgeSpacing : 0;
                    outRect.set(left, 0, 0, 0);
                }
            }
        }
    }
}
