/*
 * Static lookups that map a data item, a media id or a card type to the MainCardView now on screen
 * in a RecyclerView, LRecyclerView or ListView. Each method walks only the visible range, so a
 * card scrolled off screen is not returned even when its data is still in the adapter. Two walks
 * are used: attached-child indexes 0..(last-first) through getChildAt, or adapter positions
 * first..last through findViewByPosition. Single-result methods return null when nothing matches,
 * and list methods return a new list that may be empty. Data items are compared by reference, so a
 * reloaded but equal item does not match.
 */
package com.kg.v1.index.follow;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.mirovex.v3.model.media.BbMediaBasic;
import com.pelteno.recyclerview.LRecyclerView;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.kg.v1.card.view.MainCardView;

import java.util.ArrayList;
import java.util.List;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * @desc 从Recycler找Card
 */
public final class FollowCardFinder {
    /**
     * 查找CardDataItemForMain，定位到CardView对象
     *
     * @param recyclerView 要在哪个Recycler中查找
     * @param cardDataItemForMain 要找的card数据
     *
     * @return MainCardView or null
     *
     * 注意：这里是依据CardDataItemForMain对象进行比较，有可能事实上还是同一个card，如果重新加载card数据源的话。
     */
    public static MainCardView findCardByDataItem(RecyclerView recyclerView, CardDataItemForMain cardDataItemForMain) {
        // Holds a candidate only while it is being checked, and is reset to null on each miss so
        // that a non-matching card is never returned.
        MainCardView ret = null;
        if (cardDataItemForMain == null || recyclerView == null) {
            return ret;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With any other layout manager the search is skipped and the result is null.
        if (layoutManager instanceof LinearLayoutManager) {
            int firstVisibleItemPosition = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
            int lastVisibleItemPosition = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
            // Loops over attached-child indexes, not adapter positions; e.g. first 3 and last 6
            // visit children 0 to 3. With no visible items both positions are
            // RecyclerView.NO_POSITION (-1), the span is 0, and only child 0 is checked.
            for (int i = 0; i <= lastVisibleItemPosition - firstVisibleItemPosition; i++) {
                View child = layoutManager.getChildAt(i);
                if (child instanceof MainCardView) {
                    ret = (MainCardView)child;
                    // Reference comparison: only the exact item instance bound to the view
                    // matches.
                    if (cardDataItemForMain == ret.getCardDataItem()) {
                        break;
                    }
                    ret = null;
                }
            }
        }
        return ret;
    }

    /**
     * 依据媒体ID查找卡片
     *
     * @param recyclerView 要在哪个Recycler中查找
     * @param byteVideoId 要找的video id
     *
     * @return 卡片View or null
     */
    public static View findViewByMediaId(RecyclerView recyclerView, String byteVideoId) {
        View childView = null;
        // An empty id or a null view gives null without touching the layout.
        if (TextUtils.isEmpty(byteVideoId) || recyclerView == null) {
            return childView;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int firstVisibleItemPosition = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
            int lastVisibleItemPosition = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
            for (int i = 0; i <= lastVisibleItemPosition - firstVisibleItemPosition; i++) {
                childView = layoutManager.getChildAt(i);
                // Children that are not cards are skipped and cleared, so they can never end up as
                // the result.
                if (!(childView instanceof MainCardView)) {
                    childView = null;
                    continue;
                }
                MainCardView cardView = (MainCardView)childView;
                // Cards with no data item or no effective media item cannot match and are passed
                // over.
                if (cardView.getCardDataItem() != null && cardView.getCardDataItem().getEffectiveMediaItem() != null) {
                    if (cardView.getCardDataItem().getEffectiveMediaItem().getMediaId().equals(byteVideoId)) {
                        break;
                    }
                }
                // Reached only on a miss, so after the loop childView is either the match or null.
                childView = null;
            }
        }
        return childView;
    }

    /** 获取可见的广告Card */
    public static List<MainCardView> getVisibleCards(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        List<MainCardView> visibleCards = new ArrayList<>();
        // A layout manager that is not linear gives an empty list rather than null.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return visibleCards;
        }
        int firstVisibleItemPosition = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
        int lastVisibleItemPosition = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
        MainCardView cardView;
        // Walks adapter positions; a position whose view is not laid out gives null, which the
        // instanceof check skips.
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            View itemView = recyclerView.getLayoutManager().findViewByPosition(i);
            if (itemView instanceof MainCardView) {
                cardView = (MainCardView)itemView;
                // Only cards whose data carries an ad item are collected, in top-to-bottom order.
                if (cardView.getCardDataItem().getAdItem() != null) {
                    visibleCards.add(cardView);
                }
            }
        }
        return visibleCards;
    }

    /**
     * 查找CardDataItemForMain，定位到CardView对象
     *
     * @param recyclerView 要在哪个Recycler中查找
     * @param cardDataItemForMain 要找的card数据
     *
     * @return MainCardView or null
     *
     */
    public static MainCardView findCardInRecycler(LRecyclerView recyclerView, CardDataItemForMain cardDataItemForMain) {
        MainCardView sourceOfCard = null;
        if (cardDataItemForMain != null && recyclerView != null) {
            // The visible range comes from LRecyclerView itself rather than from a
            // LinearLayoutManager cast, and views are fetched by adapter position.
            for (int i = recyclerView.getFirstVisibleItemPosition(), len = recyclerView.getLastVisibleItemPosition(); i <= len; i++) {
                View child = recyclerView.getLayoutManager().findViewByPosition(i);
                if (child instanceof MainCardView) {
                    sourceOfCard = (MainCardView)child;
                    // Identity match as in findCardByDataItem; a miss resets the candidate to
                    // null.
                    if (cardDataItemForMain == sourceOfCard.getCardDataItem()) {
                        break;
                    }
                    sourceOfCard = null;
                }
            }
        }
        return sourceOfCard;
    }

    /**
     * 获取有媒体数据的一类卡片
     *
     * @param recyclerView 要在哪个Recycler中查找
     * @param cardType 卡片的类型
     *
     * @return MainCardView list
     */
    public static List<MainCardView> getVisibleCardsWithMedia(@NonNull LRecyclerView recyclerView, @NonNull CardType cardType) {
        int firstVisibleItemPosition = recyclerView.getFirstVisibleItemPosition();
        int lastVisibleItemPosition = recyclerView.getLastVisibleItemPosition();
        List<MainCardView> mediaCardList = new ArrayList<>();
        MainCardView mainCardView;
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            View itemView = recyclerView.getLayoutManager().findViewByPosition(i);
            if (itemView instanceof MainCardView) {
                mainCardView = (MainCardView)itemView;
                //过滤广告
                if ((mainCardView.getCardDataItem().getEffectiveMediaItem() != null)
                        && (mainCardView.getCardDataItem().getItemType() == cardType.ordinal())
                        ) {
                    // Logs the title, or the summary when the title is empty, only when debug
                    // logging is on; it does not change the result.
                    if (DebugLog.isDebug()) {
                        BbMediaBasic mediaBasic = mainCardView.getCardDataItem().getEffectiveMediaItem().getBbMediaBasic();
                        if (mediaBasic != null) {
                            DebugLog.i("SquareSpecialCard", "title" + (TextUtils.isEmpty(
                                    mediaBasic.getTitle()) ? mediaBasic.getSummary() : mediaBasic.getTitle()));
                        }
                    }
                    mediaCardList.add(mainCardView);
                }
            }
        }

        return mediaCardList;
    }

    /**
     * 获取可见和指定类型卡片
     *
     * @param recyclerView 要在哪个Recycler中查找
     * @param cardType 卡片的类型
     *
     * @return MainCardView list
     */
    public static List<MainCardView> getVisibleCardsByType(@NonNull LRecyclerView recyclerView, @NonNull CardType cardType) {
        int firstVisibleItemPosition = recyclerView.getFirstVisibleItemPosition();
        int lastVisibleItemPosition = recyclerView.getLastVisibleItemPosition();
        List<MainCardView> mediaCardList = new ArrayList<>();
        MainCardView cardView;
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            View itemView = recyclerView.getLayoutManager().findViewByPosition(i);
            if (itemView instanceof MainCardView) {
                cardView = (MainCardView)itemView;
                // Filters on type only, so unlike getVisibleCardsWithMedia it keeps cards without
                // media.
                if((cardView.getCardDataItem().getItemType() == cardType.ordinal())) {
                    mediaCardList.add(cardView);
                }
            }
        }
        return mediaCardList;
    }

    /** 获取可见的广告Card */
    public static List<MainCardView> getVisibleCardsWithExtra(@NonNull LRecyclerView recyclerView) {
        // Same ad filter as getVisibleCards, but it takes the visible range from LRecyclerView, so
        // no layout manager type check is needed.
        int firstVisibleItemPosition = recyclerView.getFirstVisibleItemPosition();
        int lastVisibleItemPosition = recyclerView.getLastVisibleItemPosition();
        List<MainCardView> visibleCards = new ArrayList<>();
        MainCardView cardView;
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            View itemView = recyclerView.getLayoutManager().findViewByPosition(i);
            if (itemView instanceof MainCardView) {
                cardView = (MainCardView)itemView;
                if (cardView.getCardDataItem().getAdItem() != null) {
                    visibleCards.add(cardView);
                }
            }
        }
        return visibleCards;
    }

    /**
     * 获取列表中有媒体数据的一类卡片
     *
     * @param listView 要在哪个ListView中查找
     * @param cardType 卡片的类型
     *
     * @return MainCardView list
     */
    public static List<MainCardView> getVisibleListCardsWithMedia(@NonNull ListView listView, @NonNull CardType cardType) {
        int firstVisibleItemPosition = listView.getFirstVisiblePosition();
        int lastVisibleItemPosition = listView.getLastVisiblePosition();
        List<MainCardView> mediaCardList = new ArrayList<>();
        MainCardView mainCardView;
        // ListView children are indexed from the first visible row; e.g. first 10 and last 13
        // visit children 0 to 3.
        for (int i = 0; i <= lastVisibleItemPosition - firstVisibleItemPosition; i++) {
            View childView = listView.getChildAt(i);
            if (childView instanceof MainCardView) {
                mainCardView = (MainCardView)childView;
                //过滤广告
                if ((mainCardView.getCardDataItem().getEffectiveMediaItem() != null)
                        && (mainCardView.getCardDataItem().getItemType() == cardType.ordinal())) {

                    if (DebugLog.isDebug()) {
                        BbMediaBasic mediaBasic = mainCardView.getCardDataItem().getEffectiveMediaItem().getBbMediaBasic();
                        if (mediaBasic != null) {
                            DebugLog.i("SquareSpecialCard", "title" + (TextUtils.isEmpty(
                                    mediaBasic.getTitle()) ? mediaBasic.getSummary() : mediaBasic.getTitle()));
                        }
                    }

                    mediaCardList.add(mainCardView);
                }
            }
        }

        return mediaCardList;
    }


    /**
     * 获取可见和指定类型卡片（有多个时返回最后一个）
     *
     * @param mRecyclerView 要在哪个Recycler中查找
     * @param cardType 卡片的类型
     *
     * @return MainCardView
     */
    public static MainCardView findCardByType(LRecyclerView mRecyclerView, CardType cardType) {
        if (null == mRecyclerView || null == cardType) {
            return null;
        }
        MainCardView targetCard = null;
        int firstVisibleItemPosition = mRecyclerView.getFirstVisibleItemPosition();
        int lastVisibleItemPosition = mRecyclerView.getLastVisibleItemPosition();
        MainCardView cardView;
        // The loop does not stop at a match, so when several cards share the type the lowest one
        // on screen wins; e.g. matches at positions 4 and 7 return the card at 7.
        for(int index = firstVisibleItemPosition; index <= lastVisibleItemPosition; index++) {
            View itemView = mRecyclerView.getLayoutManager().findViewByPosition(index);
            if (itemView instanceof MainCardView) {
                cardView = (MainCardView)itemView;
                // Compares the CardType enum directly, not through getItemType and an ordinal.
                if (cardView.getCardDataItem() != null && cardView.getCardDataItem().getCardType() == cardType) {
                    targetCard = cardView;
                }
            }

        }

        return targetCard;
    }
}
