/*
 * Supplies the fixed settings of the follow feed page on top of BasePageFragmentV3, plus a card
 * adapter that can insert new cards at the top. getCardRecyclerViewAdapter builds a
 * FollowCardAdapter around the card event listener. onStartCalculateClientShow inspects the
 * visible recommended-contact cards and reports a show once for each new friend-list key.
 * FollowCardAdapter drops the empty tip before a top insertion and keeps a leading message tip in
 * first place.
 */
package com.kg.v1.index.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.mirovex.v1.model.FriendListData;
import com.pelteno.card.CardConfig;
import com.pelteno.card.CardDataHolder;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.app.ui.card.MainCardAdapter2;
import com.kg.v1.card.follow.FollowRecommendContactCardItemView;
import com.kg.v1.card.view.CardViewFactory;
import com.kg.v1.card.view.MainCardView;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.index.follow.HomeFollowFeedFragment;
import config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.CollectionUtil;

public abstract class AbsSquarePlayForFollowFragmentV3 extends BasePageFragmentV3 implements IBasePageFragment, OuterSquareHost {

    /**
     * The listener is created only once, but every call builds a new adapter and replaces
     * mCardAdapter.
     */
    @Override
    public CardDataHolder getCardRecyclerViewAdapter() {
        if (mEventListener == null) {
            mEventListener = getCardEventListener();
        }
        mCardAdapter = new FollowCardAdapter(getContext(), mEventListener, CardViewFactory.getInstance());
        return mCardAdapter;
    }

    @Override
    protected String getClientShowPage() {
        return "5";
    }

    @Override
    public String getCategoryTitle() {
        return "关注";
    }

    @Override
    protected boolean isNeedClientShow() {
        return true;
    }

    @Override
    public int getFeedType() {
        return 2;
    }

    /**
     * Left empty, so this class fetches no data of its own.
     */
    @Override
    public void loadData(boolean isRefreshSourceFlag) {

    }

    @Override
    public String getCategoryIdForStatistics() {
        return HomeFollowFeedFragment.MINE_FOLLOW_PAGE_CATE_ID;
    }

    /**
     * Only the first visible recommended-contact card counts. Its friend-list key is compared with
     * the one stored under FollowFeedIsShow. When none is stored or they differ, the key is stored
     * and one show event is reported, so the same list scrolled into view again reports nothing.
     */
    @Override
    protected void onStartCalculateClientShow() {
        List<MainCardView> follows = findCurrentDisplayRecUserItemForClientShow();
        if (!CollectionUtil.empty(follows)) {
            MainCardView recommentItemView = follows.get(0);
            CardDataItemForMain recommentItemData = recommentItemView.getCardDataItem();
            if (recommentItemData != null) {
                FriendListData data = recommentItemData.getTagInfo();
                if (data != null && !CollectionUtil.empty(data.getUserFriends())) {
                    String historyFollow = ConfigManager.getInstance().getString("FollowFeedIsShow", null);
                    if (historyFollow == null || !TextUtils.equals(historyFollow, data.getUserFriendsKey())) {
                        if (DebugLog.isDebug()) {
                            DebugLog.d("onClickFollowRecommentShow", "======");
                        }
                        ConfigManager.getInstance().putString("FollowFeedIsShow", data.getUserFriendsKey());
                        StatisticsReporter.getInstance().reportFollowRecommendShow(2);
                    }
                }
            }
        }
    }

    @Override
    public boolean clickToPullDownRefresh(boolean autoRefresh) {
        // Only records scroll reason 1 and returns false without starting a refresh.
        scrollReason = 1;
        return false;
    }

    @Override
    public int getPaddingSizeForPlayerView() {
        // Pads the player by the height of the follow feed's top user area, truncated to whole
        // pixels.
        return (int) (getResources().getDimension(R.dimen.follow_feed_top_user_ui_height));
    }

    @Override
    protected boolean tipShouldCover() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Returns null when there is no list view; otherwise a list, possibly empty, of the visible
     * children that are recommended-contact cards.
     */
    protected List<MainCardView> findCurrentDisplayRecUserItemForClientShow() {
        if (mListView == null) {
            return null;
        }
        int firstVisibleItemPosition = mListView.getFirstVisibleItemPosition();
        int lastVisibleItemPosition = mListView.getLastVisibleItemPosition();
        List<MainCardView> follows = new ArrayList<>();
        // Checks one child per visible position: with first 3 and last 6 it checks children 0 to
        // 3, which relies on the list's children being the visible items in order.
        for (int i = 0; i <= lastVisibleItemPosition - firstVisibleItemPosition; i++) {
            View childAt = mListView.getChildAt(i);
            // The instanceof tests already exclude null, so the null check never decides anything.
            if (childAt instanceof MainCardView && childAt instanceof FollowRecommendContactCardItemView && childAt != null) {
                follows.add((MainCardView) childAt);
            }
        }
        return follows;
    }


    /**
     * The yes flag selects top insertion; without it, the base adapter's addItem or addItems does
     * the work.
     */
    public static class FollowCardAdapter extends MainCardAdapter2 {

        public FollowCardAdapter(Context context,
                                 CardConfig config, CardViewFactory cardViewFactory) {
            super(context, config, cardViewFactory);

        }

        @Override
        public void addItem(CardDataItemForMain data, boolean yes) {
            if (data != null) {
                if (yes) {
                    removeEmptyTip();
                    if (dataList != null && dataList.size() > 0) {
                        // A message tip at the head stays first. With [tip, A, B], adding X gives
                        // [tip, X, A, B]; with any other head, X goes in front.
                        if (dataList.get(0).getCardType() == CardType.Follow_MSG_TIP) {
                            dataList.add(1, data);
                        } else {
                            dataList.add(0, data);
                        }
                    } else {
                        dataList.add(0, data);
                    }
                    // Positions are renumbered before the full data-set notification, so item
                    // positions match the new order.
                    refreshItemPositions();
                    notifyDataSetChanged();
                } else {
                    super.addItem(data, yes);
                }
            }
        }

        @Override
        public void addItems(List<CardDataItemForMain> data, boolean yes) {
            // A null or empty list changes nothing.
            if (data != null && !data.isEmpty()) {
                if (yes) {
                    removeEmptyTip();
                    if (dataList != null && dataList.size() > 0) {
                        if (dataList.get(0).getCardType() == CardType.Follow_MSG_TIP) {
                            // The batch keeps its own order and goes in as one block, after the
                            // tip or at the head.
                            dataList.addAll(1, data);
                        } else {
                            dataList.addAll(0, data);
                        }
                    } else {
                        dataList.addAll(0, data);
                    }
                    refreshItemPositions();
                    notifyDataSetChanged();
                } else {
                    super.addItems(data, yes);
                }
            }
        }

        /**
         * Matches by card type through the Merger, using a probe item of type Follow_EMPTY_TIP.
         * Only the one item that search returns is removed, and nothing happens on an empty list.
         */
        private void removeEmptyTip() {
            boolean hasData = !CollectionUtil.empty(this.dataList);
            if (hasData) {
                CardDataItemForMain emptyTip = new CardDataItemForMain(CardType.Follow_EMPTY_TIP, null);
                CardDataItemForMain targetItem = CollectionUtil.search(this.dataList, emptyTip
                        , new CollectionUtil.Merger<CardDataItemForMain, CardType>() {

                            @Override
                            public CardType getId(CardDataItemForMain cardDataItemForMain) {
                                return cardDataItemForMain.getCardType();
                            }
                        });
                if (targetItem != null) {
                    this.dataList.remove(targetItem);
                }
            }
        }
    }

}
