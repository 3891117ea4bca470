/*
 * Shows a horizontal strip of recommended-video cards, highlights the card whose media id matches
 * the playing item, nudges the scroll position around it, and feeds the visible cards to an
 * exposure calculator. setCardEventListener creates the adapter, so it must run before
 * showPlayList or updatePlayList turn media items into cards. setCurrentMediaItem marks the
 * playing item and can scroll to it. The scroll listener, scrollToCurrentCard and ViewHandler
 * share scrollDirection: a one-step move schedules a delayed 50 px nudge. Exposure reporting runs
 * while the view is attached and visible, and is flushed on detach, on hide and before clearing.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.card.CardConfig;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.CardType;
import com.app.ui.card.MainCardAdapter2;
import com.kg.v1.card.view.MainCardView;
import com.kg.v1.index.follow.FollowRecRecyclerView;
import com.kg.v1.player.playlist.PlayListClientShowHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

/**
 * 推荐视频展示列表
 */
@Deprecated
public class FeedRecommendVideoView extends RelativeLayout {
    private static final String logTag = "FeedRecommendVideoView";
    // views
    private FollowRecRecyclerView recyclerView;
    // data source
    private MainCardAdapter2 cardAdapter;
    // list layout
    private LinearLayoutManager layoutManager;
    /**
     * Target height for the show/hide animation. init sets it from a dimension, and onMeasure only
     * replaces it with the laid-out height if that dimension gave zero or less.
     */
    private int expandedHeight; // xml中定义的高度
    // member
    private String currentMediaId = null;
    private BbMediaItem mediaItem;
    /**
     * Armed when the current item changes or a smooth scroll starts. refreshCardStates clears it
     * after sending one extra refresh event to the highlighted card during scrolling.
     */
    private boolean smoothScrolling = false;
    /**
     * Built with source code 239, the same value updatePlayList stamps onto recommended items.
     */
    private PlayListClientShowHelper exposureCalculator;

    public FeedRecommendVideoView(Context context) {
        this(context, null);
    }

    public FeedRecommendVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedRecommendVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getHeight() returns the height from the previous layout pass, not the one just measured,
        // so the first measure may still give 0.
        if (expandedHeight <= 0) {
            expandedHeight = getHeight();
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

    private void init() {
        expandedHeight = (int) getResources().getDimension(R.dimen.margin_127);
        exposureCalculator = new PlayListClientShowHelper(239);
        LayoutInflater.from(getContext()).inflate(R.layout.bb_v3_feed_channel_video_layout, this, true);
        recyclerView = (FollowRecRecyclerView) findViewById(R.id.feed_channel_recycleview);
        SkinManager.with(findViewById(R.id.feed_divider_line)).setViewAttrs("background", R.color
                .theme_divider_color_EDEDED_dmodel).applySkin(false);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        recyclerView.addOnScrollListener(scrollListener);
        // The handler is created last. setCurrentMediaItem checks it for null because it can be
        // called before this point has run.
        handler = new ViewHandler(this);
    }

    public void release() {

    }

    // 滑动状态监听
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Both idle and drag-start update exposure and run the edge check. Settling does
            // neither.
            if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView
                    .SCROLL_STATE_DRAGGING) {
                DebugLog.i(logTag, "onScrollStateChanged 滑动视频");
                // 上报client_show曝光
                reportClientShow();
                // 判断是否滑到首尾
                boolean result = false;
                List<MainCardView> visibleCards = getVisibleCards();
                if (visibleCards != null && !visibleCards.isEmpty()) {
                    List<CardDataItemForMain> cardList = cardAdapter.getDataList();
                    boolean isLastOfPrevPage = false;
                    int index;
                    for (MainCardView visibleCard : visibleCards) {
                        index = cardList.indexOf(visibleCard.getCardDataItem());
                        // This is overwritten on each pass of the loop, so only the last card
                        // examined decides whether the shifted boundary is kept.
                        isLastOfPrevPage = nextPageFirstPosition - 1 == index;
                        DebugLog.i(logTag, "onScrollStateChanged  index = " + index);
                        // This tests whether a visible card is near either end. With 10 cards,
                        // indices 0, 1 and 9 qualify (9 > 10 - 2), while 8 does not.
                        if (index > -1 && (index < 2 || index > cardAdapter.getItemCount() - 2)) {
                            result = true;
                            break;
                        }
                    }
                    // Once the user scrolls so that the last examined card is no longer the one
                    // just before the page boundary, the boundary is reset to -1 and the
                    // decoration's negative left offset goes away. For example, with the boundary
                    // at 5, a card at index 4 keeps it and a card at index 7 drops it.
                    nextPageFirstPosition = isLastOfPrevPage ? nextPageFirstPosition : -1;
                }
                // Near either end the direction is cleared, so a later setCurrentMediaItem
                // schedules no nudge there.
                if (result && !TextUtils.isEmpty(scrollDirection)) {
                    DebugLog.i(logTag, "onScrollStateChanged direction = " + scrollDirection);
                    // 置空滑动方向
                    clearDirection();
                }
            } else {
                DebugLog.i(logTag, "onScrollStateChanged 未滑动视频");
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            DebugLog.i(logTag, "onScrolled dx = " + dx);
            // When dx is 0, the previous direction is kept.
            if (dx < 0) {
                scrollDirection = "prev";
            } else if (dx > 0) {
                scrollDirection = "next";
            }
            // 刷新切换stats
            refreshCardStates(getVisibleCards(), true);
        }
    };

    /**
     * 设置当前播放
     *
     * @param scrollToThis true 立即滚动到当前位置，否则不滚动
     */
    public void setCurrentMediaItem(BbMediaItem item, boolean scrollToThis) {
        // A null item keeps the previous currentMediaId, but it still arms smoothScrolling and may
        // still scroll and nudge.
        smoothScrolling = true;
        mediaItem = item;
        if (mediaItem != null) {
            this.currentMediaId = mediaItem.getMediaId();
        }
        if (scrollToThis) {
            scrollToCurrentCard();
        }
        // With smoothScroll set to false, only cards whose highlight actually flipped receive the
        // refresh event.
        refreshCardStates(getVisibleCards(), false);
        // After 50 ms, handler message 1 or 2 calls smoothScrollByOffset(50) or
        // smoothScrollByOffset(-50), shifting the strip one small step in the direction of travel.
        if ("next".equals(scrollDirection)) {
            // 往后一个
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, 50);
            }
        } else if ("prev".equals(scrollDirection)) {
            if (handler != null) {
                // 往前一个
                handler.sendEmptyMessageDelayed(2, 50);
            }
        }

    }

    /**
     * Replaces the whole list in append mode, then plays the expand animation only if the view is
     * currently GONE.
     */
    public void showPlayList(List<BbMediaItem> items) {
        // 第一次请求，默认是第一页，需要清空
        updatePlayList(true, items, true);
        if (getVisibility() == GONE) {
            animateVisibility(true);
        }
    }

    public void clearPlayList() {
        // Exposures are flushed first because stopClientShow returns early once the adapter holds
        // no items.
        stopClientShow();
        if (cardAdapter != null) {
            cardAdapter.clear();
        }
    }

    public void setCardEventListener(CardConfig<CardDataItemForMain, CardEventParams> eventListener) {
        // The adapter is created only once, so later listeners passed here are ignored.
        if (cardAdapter == null) {
            cardAdapter = new MainCardAdapter2(getContext(), eventListener);
            recyclerView.setAdapter(cardAdapter);
        }
    }

    private int nextPageFirstPosition = 0;                              // 下一页的第一个item
    private ViewHandler handler = null;

    /**
     * Converts each media item into a play-list card. isNextPage is passed straight to addItems,
     * and isCleanList empties the adapter first. When isNextPage is false, the item count before
     * adding is stored as nextPageFirstPosition for the decoration. The scroll offset is computed
     * from the cards visible before the add, and is applied after the add.
     */
    public void updatePlayList(boolean isNextPage, List<BbMediaItem> items, boolean isCleanList) {
        if (items != null && !items.isEmpty()) {
            DebugLog.i(logTag, "showPlayList size = " + items.size() + " ,isCleanList = " +
                    isCleanList);
            List<CardDataItemForMain> cardList = new ArrayList<>();
            for (BbMediaItem item : items) {
                CardDataItemForMain card = new CardDataItemForMain(CardType.DetailPlayListVideoCard);
                // 选中状态，命中当前播放的item显示选中状态
                if (item.getMediaId().equals(currentMediaId)) {
                    card.setLiked(true);
                } else {
                    card.setLiked(false);
                }
                item.setIsPlayListVideo(true);
                // Items whose origin source is anything other than 1 or 31 get both source fields
                // set to 239.
                if (item.getStatisticOriginFromSource() != 1 && item.getStatisticOriginFromSource() != 31) {
                    // 推荐进入
                    item.setStatisticFromSource(239);
                    item.setStatisticOriginFromSource(239);
                }
                card.setCollected(true);
                card.setMediaItem(item);
                cardList.add(card);
            }
            if (isCleanList) {
                cardAdapter.clear();
            }
            if (!isNextPage) {
                nextPageFirstPosition = cardAdapter.getItemCount();
            }
            // The offset only applies when adding to an existing list. A fresh list jumps to the
            // current card instead.
            int offset = 0;
            if (!isCleanList) {
                offset = computeScrollOffset(false, isNextPage);
            }
            cardAdapter.addItems(cardList, isNextPage);
            // 如果是第一请求，滚动到首个需要展示的卡片
            if (isCleanList) {
                scrollToCurrentCard();
            }
            if (offset != 0) {
                smoothScrollByOffset(offset);
            }
        }
    }

    /**
     * 动画展示/隐藏列表
     *
     * @param show true 展示，false 隐藏
     */
    private void animateVisibility(final boolean show) {
        // Animates the layout height between 0 and expandedHeight over 300 ms, writing the height
        // and requesting layout on every frame. This needs layout params to be present.
        ValueAnimator animator = ValueAnimator.ofInt(show ? 0 : expandedHeight, show ? expandedHeight : 0);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                getLayoutParams().height = value;
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                DebugLog.w(logTag, "onFeedPlayListVideosAnim onAnimationStart : " + show);
                // When showing, the view becomes visible at the start of the animation. When
                // hiding, it becomes GONE at the end or on cancel, so its collapse stays visible
                // while it runs.
                if (show) {
                    setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                DebugLog.w(logTag, "onFeedPlayListVideosAnim onAnimationCancel : " + show);
                if (!show) {
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                DebugLog.w(logTag, "onFeedPlayListVideosAnim onAnimationEnd : " + show);
                if (show) {
                    // 微调滚动位置
                    int offset = computeScrollOffset(true, true);
                    if (offset != 0) {
                        smoothScrollByOffset(offset);
                    }
                    // 上报client_show曝光
                    reportClientShow();
                } else {
                    setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    /**
     * Returns the first card whose effective media id equals currentMediaId, or null.
     * TextUtils.equals treats a null id like any other non-matching value.
     */
    private CardDataItemForMain findCurrentCard() {
        List<CardDataItemForMain> cardList = cardAdapter.getDataList();
        if (cardList != null) {
            for (CardDataItemForMain card : cardList) {
                if (TextUtils.equals(currentMediaId, card.getEffectiveMediaItem().getMediaId())) {
                    return card;
                }
            }
        }
        return null;
    }

    private int lastScrollPosition = -1;
    private String scrollDirection = null;

    /**
     * The first call only records the position. Later calls set the direction only for a move of
     * exactly one; for example, 3 to 4 gives "next", while a jump from 3 to 6 leaves the old
     * direction in place.
     */
    private void scrollToCurrentCard() {
        CardDataItemForMain card = findCurrentCard();
        if (card == null) {
            return;
        }
        int currentPosition = cardAdapter.getDataList().indexOf(card);
        if (lastScrollPosition == -1) {
            lastScrollPosition = currentPosition;
        } else {
            // 如果滑动两格，不显示方向
            if (currentPosition - lastScrollPosition == 1) {
                scrollDirection = "next";
            } else if (lastScrollPosition - currentPosition == 1) {
                scrollDirection = "prev";
            }
            lastScrollPosition = currentPosition;
        }
        recyclerView.scrollToPosition(currentPosition);
    }

    /**
     * Takes the first visible card when alignLeft is true and the last one otherwise. It returns
     * -50 for the list's first card and +50 for its last card; when justViewWidth is set, it also
     * returns -50 for cards at index 3 through size-3. The interior test runs first, but index 0
     * always fails it (0 > 2 is false).
     */
    private int computeScrollOffset(boolean justViewWidth, boolean alignLeft) {
        List<MainCardView> visibleCards = getVisibleCards();
        if (visibleCards == null || visibleCards.isEmpty()) {
            return 0;
        }
        MainCardView fristCardView = visibleCards.get(alignLeft ? 0 : visibleCards.size() - 1);
        CardDataItemForMain card = fristCardView.getCardDataItem();
        if (card == null) {
            return 0;
        }
        List<CardDataItemForMain> cardList = cardAdapter.getDataList();
        int currentPosition = cardList.indexOf(card);
        if (getContext() == null || recyclerView == null) {
            return 0;
        }
        int offset = 0;
        if (justViewWidth && currentPosition > 2 && currentPosition < cardList.size() - 2) {
            offset = -50;
        } else if (currentPosition == 0) {
            offset = -50;
        } else if (cardList.size() - currentPosition - 1 == 0) {
            offset = 50;
        }
        return offset;
    }

    /**
     * Arming smoothScrolling means the next onScrolled pass resends the refresh event to the
     * highlighted card once.
     */
    public void smoothScrollByOffset(int offset) {
        smoothScrolling = true;
        recyclerView.smoothScrollBy(offset, 0);
    }

    // 根据Data获得对应的MainCardView
    protected MainCardView findCardView(CardDataItemForMain data) {
        MainCardView result = null;
        if (data == null || layoutManager == null) {
            return null;
        }
        // Children are walked by their index inside the layout, 0 to last minus first, not by
        // adapter position. A card matches only if it holds the identical data object, and null is
        // returned when none does.
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        for (int i = 0; i <= lastVisibleItem - firstVisibleItem; i++) {
            View child = layoutManager.getChildAt(i);
            if (child instanceof MainCardView) {
                result = (MainCardView) child;
                if (data == result.getCardDataItem()) {
                    break;
                }
                result = null;
            }
        }
        return result;
    }

    /**
     * 取得当前可见的Cards
     *
     * @return 可见的Cards
     */
    private List<MainCardView> getVisibleCards() {
        // Uses the same child walk as findCardView. The result is never null: it is empty when no
        // MainCardView children are laid out.
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        List<MainCardView> visibleCards = new ArrayList<>();
        // 取出可见的Cards
        for (int i = 0; i <= lastVisibleItem - firstVisibleItem; i++) {
            View child = layoutManager.getChildAt(i);
            if (child instanceof MainCardView) {
                visibleCards.add((MainCardView) child);
            }
        }
        return visibleCards;
    }

    public void reportClientShow() {
        // Skips reporting when there is no calculator, the view is not VISIBLE, or the list is
        // empty.
        if (exposureCalculator == null || getVisibility() != VISIBLE || cardAdapter == null || cardAdapter.getItemCount() <= 0) {
            if (DebugLog.isDebug()) {
                DebugLog.d(logTag, "clientShow", " startCalculateClientShow ignore");
            }
            return;
        }
        List<MainCardView> visibleCards = getVisibleCards();
        exposureCalculator.updateVisibleCards(visibleCards);
    }

    public void stopClientShow() {
        if (exposureCalculator == null || cardAdapter == null || cardAdapter.getItemCount() <= 0) {
            return;
        }
        exposureCalculator.reportAll();
    }

    /**
     * 刷新各个card的isLiked，标注当前播放卡片
     */
    private void refreshCardStates(List<MainCardView> cardViews, boolean smoothScroll) {
        // Recomputes each visible card's highlight from currentMediaId. A card whose state flipped
        // gets event 20. Otherwise, while smoothScroll and smoothScrolling are both set, the
        // highlighted card gets event 20 once, after which smoothScrolling is cleared so no
        // further card receives it.
        if (cardViews == null || cardViews.isEmpty()) {
            return;
        }
        boolean lastLiked, currentLiked;
        for (MainCardView card : cardViews) {
            lastLiked = card.getCardDataItem().isLiked();
            if (currentMediaId.equals(card.getCardDataItem().getEffectiveMediaItem().getMediaId())) {
                card.getCardDataItem().setLiked(true);
            } else {
                card.getCardDataItem().setLiked(false);
            }
            currentLiked = card.getCardDataItem().isLiked();
            if (lastLiked != currentLiked) {
                // 刷新卡片状态
                smoothScrolling = false;
                card.handleEvent(20, card.getCardDataItem());
            } else if (smoothScroll && currentLiked && smoothScrolling) {
                smoothScrolling = false;
                card.handleEvent(20, card.getCardDataItem());
            }
        }
    }

    /**
     * 置空滑动方向
     */
    private void clearDirection() {
        // The direction is cleared only when a current media item exists.
        if (!TextUtils.isEmpty(scrollDirection) && mediaItem != null) {
            scrollDirection = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window flushes pending exposures.
        stopClientShow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportClientShow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Each visibility change either restarts exposure tracking or flushes it.
        if (visibility == View.VISIBLE) {
            reportClientShow();
        } else {
            stopClientShow();
        }
    }

    /**
     * ItemDecoration
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * item边框填充值
         */
        private int edgeSpacing = (int) getResources().getDimension(R.dimen.margin_10);

        public SpaceItemDecoration() {
            super();
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adds extra left spacing to the first card and extra right spacing to the last. The
            // card at nextPageFirstPosition is pulled left by one spacing. Position 0 is checked
            // first, so the starting boundary of 0 only adds the left spacing, and -1 never
            // matches.
            int position = parent.getChildPosition(view);
            if (DebugLog.isDebug()) {
                DebugLog.i(logTag, "position = " + position + " ,nextPageFirstPosition = " + nextPageFirstPosition + " ," +
                        "lastPosition = " + (cardAdapter.getItemCount() - 1));
            }
            // 第一个左边多10dp
            if (position == 0) {
                outRect.set(edgeSpacing, 0, 0, 0);
            } else {
                // 最后一个右边多10dp
                int lastPosition = cardAdapter != null ? cardAdapter.getItemCount() : state.getItemCount();
                if (position == --lastPosition) {
                    outRect.set(0, 0, edgeSpacing, 0);
                } else if (position == nextPageFirstPosition) {
                    // 向左回弹一个间距
                    outRect.set(edgeSpacing * -1, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * The view is held weakly, so pending delayed messages do not keep it alive. Messages that
     * arrive after it has been collected are dropped.
     */
    private static class ViewHandler extends Handler {
        // 外部类的引用
        WeakReference<FeedRecommendVideoView> viewRef;

        ViewHandler(FeedRecommendVideoView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FeedRecommendVideoView rm = viewRef.get();
            if (rm != null) {
                rm.handleFeedMessage(msg);
            }
        }
    }

    /**
     * Message 1 scrolls +50 px and message 2 scrolls -50 px. Any other code is ignored.
     */
    protected void handleFeedMessage(Message msg) {
        if (msg.what == 1) {
            // 往后一个
            smoothScrollByOffset(50);
        } else if (msg.what == 2) {
            // 往前一个
            smoothScrollByOffset(-50);
        }
    }

}
