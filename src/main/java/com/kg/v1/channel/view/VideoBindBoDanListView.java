/*
 * A collapsible strip of media items that shows exactly one item in a PlayListCombinationView and
 * any other count as a horizontal card list, and animates its own height open or shut. updateData
 * binds new items only when showing, then always runs the height animation. Client-show counting
 * follows attach and detach, visibility changes and scroll state: each start hands the cards at
 * least half on screen to the ClientShowHelper, and each stop closes every tracked item. Tapping a
 * card opens a topic list using the search key saved at the last bind.
 */
package com.kg.v1.channel.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.mirovex.v3.model.media.BbMediaItem;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventHandler;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.CardType;
import com.app.ui.card.MainCardAdapter2;
import com.kg.v1.card.view.MainCardView;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.index.follow.FollowRecRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.solvetra.qskinloader.SkinManager;

import screen.ScreenUtils;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

@Deprecated
public class VideoBindBoDanListView extends RelativeLayout {
    private FollowRecRecyclerView listView;
    private PlayListCombinationView singleItemView;
    private LinearLayoutManager layoutManager;
    private static final String TAG = "VideoBindBoDanListView";

    private MainCardAdapter2 adapter;

    /**
     * Full height the strip opens to; it starts as the margin_60 dimension, and onMeasure only
     * takes the measured height if that dimension is not positive.
     */
    private int expandedHeight;
    /**
     * Search key from the last non-null bind, read by the click handler.
     */
    private String searchKey;
    /**
     * The animation last started; a new one cancels it first.
     */
    private ValueAnimator visibilityAnimator;

    private ClientShowHelper clientShowHelper;

    public VideoBindBoDanListView(Context context) {
        this(context, null);
    }

    public VideoBindBoDanListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoBindBoDanListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (expandedHeight <= 0) {
            expandedHeight = getHeight();
        }
    }

    private void initViews() {
        clientShowHelper = new ClientShowHelper();
        LayoutInflater.from(getContext()).inflate(R.layout.bb_v3_channel_video_bodan_layout, this, true);
        expandedHeight = (int) getResources().getDimension(R.dimen.margin_60);
        listView = (FollowRecRecyclerView) findViewById(R.id.channel_bodan_recycleview);
        View lineTop = findViewById(R.id.player_details_head_divider_line);
        singleItemView = (PlayListCombinationView) findViewById(R.id.channel_bodan_single);
        singleItemView.setVisibility(GONE);
        SkinManager.with(lineTop).setViewAttrs("background", R.color.theme_divider_color_EDEDED_dmodel).applySkin(false);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listView.setLayoutManager(layoutManager);
        listView.addOnScrollListener(scrollListener);
        listView.addItemDecoration(new SpaceItemDecoration());
        // The context must be an Activity, or this cast throws.
        adapter = new MainCardAdapter2(getContext(), new CardClickListener((Activity) getContext()));
        listView.setAdapter(adapter);
    }

    /**
     * With show false nothing is rebound, so the old items stay in place while the strip
     * collapses.
     */
    public void updateData(boolean show, List<BbMediaItem> data, String searchKey, String cateId, String content) {
        if (show) {
            bindItems(data, searchKey, cateId, content);
        }
        animateVisibility(show);
    }
    /**
     * Null data leaves every view and searchKey unchanged. Each item is modified in place with
     * category, search key, cover and its index as position. An empty list takes the multi-item
     * branch and leaves the card list shown but empty.
     */
    private void bindItems(List<BbMediaItem> data, String searchKey, String cateId, String content) {
        if (data != null) {
            this.searchKey = searchKey;
            if (data.size() == 1 ) {
                singleItemView.setVisibility(VISIBLE);
                listView.setVisibility(GONE);
                // Emptying the adapter also makes startCalculateClientShow and
                // stopCalculateClientShow skip, since both need a non-empty adapter.
                adapter.clear();
                BbMediaItem resItem = data.get(0);
                resItem.setCateId(cateId);
                resItem.setSearchKey(searchKey);
                resItem.setTopicCover(content);
                resItem.setPosition(0);
                singleItemView.bindMediaItem(resItem);
            }else {
                listView.setVisibility(VISIBLE);
                singleItemView.setVisibility(GONE);
                List<CardDataItemForMain> resultDataList = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    CardDataItemForMain cardDataItem = new CardDataItemForMain(CardType.FeedChannelBoDanCard);
                    BbMediaItem resourceItem = data.get(i);
                    resourceItem.setCateId(cateId);
                    resourceItem.setSearchKey(searchKey);
                    resourceItem.setTopicCover(content);
                    resourceItem.setPosition(i);
                    cardDataItem.setMediaItem(resourceItem);
                    // Only the last card is marked selected.
                    cardDataItem.setSelected(i == data.size() - 1);
                    resultDataList.add(cardDataItem);
                }
                layoutManager.scrollToPosition(0);
                adapter.clear();
                adapter.setItems(resultDataList);
            }
        }
    }

    private void animateVisibility(final boolean isShow) {
        if (visibilityAnimator != null) {
            visibilityAnimator.cancel();
        }
        // Showing runs from 0 to expandedHeight over 300 ms and hiding runs the reverse, always
        // starting from an end value rather than the current height.
        ValueAnimator anim = ValueAnimator.ofInt(isShow ? 0 : expandedHeight,
                isShow ? expandedHeight : 0);
        anim.setDuration(300L);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer animValue = (Integer) animation.getAnimatedValue();
                // Drives the view's own layout height each frame, so the view must already have
                // layout params.
                VideoBindBoDanListView.this.getLayoutParams().height = animValue;
                requestLayout();
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                DebugLog.w(TAG, "onFeedBoDanAnim onAnimationStart : " + isShow);
                // Made visible at the start so growth can be seen; a hide sets GONE on both cancel
                // and end, while a cancelled show leaves the strip visible at whatever height it
                // reached.
                if (isShow) {
                    VideoBindBoDanListView.this.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                DebugLog.w(TAG, "onFeedBoDanAnim onAnimationCancel : " + isShow);
                if (!isShow) {
                    VideoBindBoDanListView.this.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                DebugLog.w(TAG, "onFeedBoDanAnim onAnimationEnd : " + isShow);
                if (!isShow) {
                    VideoBindBoDanListView.this.setVisibility(GONE);
                }
            }
        });
        visibilityAnimator = anim;
        anim.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCalculateClientShow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCalculateClientShow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (visibility == VISIBLE) {
            startCalculateClientShow();
        } else {
            stopCalculateClientShow();
        }
    }

    /**
     * Walks the children from index 0 up to the last visible position minus the first. A card
     * counts if its left edge lies in 0 to screenWidth - width/2, or its right edge in screenWidth
     * - width/2 to screenWidth, using parent-relative edges; the screen location is only logged.
     * With screenWidth 1080 and width 300, a card at left 900 counts (900 ≤ 930), while one at
     * left 950 and right 1250 does not.
     */
    private List<MainCardView> getVisibleCards() {
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        List<MainCardView> visibleCards = new ArrayList<>();
        // 如果某个卡片的一半在屏幕上显示了，就认为显示了；如果某个卡片只有1/3左右显示不了，就认为没显示
        int itemCount = lastPosition - firstPosition;
        int[] loc = new int[2];
        int screenWidth = ScreenUtils.getScreenWidth();
        View child;
        // With nothing laid out both positions are -1, so the loop sees a null child at index 0
        // and adds nothing.
        for (int i = 0; i <= itemCount; i++) {
            child = layoutManager.getChildAt(i);
            if (child instanceof MainCardView) {
                MainCardView card = (MainCardView) child;
                child.getLocationOnScreen(loc);
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "findCurrentDisplayItemForClientShow : " + card.getCardDataItem().getEffectiveMediaItem().getTitle()
                            + " ,loc[0] :" + loc[0] + " ,getLeft: " + child.getLeft() + " ,getRight: " + child.getRight());
                }
                int width = child.getRight() - child.getLeft();
                if ((child.getLeft() >= 0 && child.getLeft() <= screenWidth - (width / 2)) ||
                        (child.getRight() <= screenWidth && child.getRight() >= screenWidth - (width / 2))) {
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, " 展示一半: " + card.getCardDataItem().getEffectiveMediaItem().getTitle());
                    }
                    visibleCards.add(card);
                }
            }
        }

        return visibleCards;
    }

    public void startCalculateClientShow() {
        // Skipped unless this view is VISIBLE and the card list holds items, so in single-item
        // mode nothing is counted.
        if (clientShowHelper != null && getVisibility() == VISIBLE && adapter != null && adapter.getItemCount() > 0) {
            List<MainCardView> cards = getVisibleCards();
            clientShowHelper.startCalculate(cards);
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "clientShow", " startCalculateClientShow ignore");
            }
        }
    }

    public void stopCalculateClientShow() {
        // Unlike start it ignores visibility, so hiding still closes the spans, but an empty card
        // list skips the call.
        if (clientShowHelper != null && adapter != null && adapter.getItemCount() > 0) {
            clientShowHelper.stopCalculate();
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Recounts when scrolling comes to rest or a drag begins; the settling state is
            // ignored.
            if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                startCalculateClientShow();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Gives the first card margin_8 on both sides and every other card margin_8 on the right only,
     * so the ends and each gap all get the same spacing; the last-item branch matches the general
     * one.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int itemSpacing  = (int) getResources().getDimension(R.dimen.margin_8);

        public SpaceItemDecoration() {

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildPosition(view);
            if (position == 0) {
                outRect.set(itemSpacing, 0, itemSpacing, 0);
            } else if (position == state.getItemCount() - 1) {
                outRect.set(0, 0, itemSpacing, 0);
            } else {
                outRect.set(0, 0, itemSpacing, 0);
            }
        }
    }

    /**
     * Opens the topic list for a tapped card with the current searchKey, the card's media id and
     * its title, using the Activity kept from construction.
     */
    private class CardClickListener extends CardEventHandler {
        private Activity activity2 = null;

        public CardClickListener(Activity context) {
            super(context);
            activity2 = context;
        }

        @Override
        protected void onFeedBodanClick(CardDataItemForMain dataItem, CardEventParams eventParam) {
            BbMediaItem resourceItem = dataItem.getEffectiveMediaItem();
            UserBaseSwipeActivity.startTopicList(activity2,searchKey, resourceItem.getMediaId(), resourceItem.getBbMediaBasic().getTitle());
        }
    }
}
