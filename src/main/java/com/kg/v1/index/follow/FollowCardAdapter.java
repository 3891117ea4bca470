/*
 * Keeps the follow tab's card list in order when new cards arrive. Inserting at the top first
 * removes any empty-subscription tip card through updateEmptyTip. It then places the new cards
 * right below a leading message tip card if there is one, or at index 0 otherwise. Appending at
 * the bottom leaves the empty tip where it is. Each insertion ends with one full
 * notifyDataSetChanged, while updateEmptyTip notifies only when asked to.
 */
package com.kg.v1.index.follow;

import android.content.Context;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.app.ui.card.MainCardAdapter;
import com.pelteno.card.CardConfig;

import java.util.List;

import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * 列表顶部追加数据时，检查是否要调整EmptyTip位置。如果当前有EmptyTip需要先移除它
 */
public class FollowCardAdapter extends MainCardAdapter {
    /**
     * Set to true the first time updateEmptyTip sees a non-empty list, and nothing in this class
     * sets it back to false, so every later call searches for the tip.
     */
    private boolean hasEmptyTip = false;

    public FollowCardAdapter(Context context, CardConfig config) {
        super(context, config);
    }
    /**
     * 添加CardData
     *
     * @param cardDataItemForMain 要添加的数据
     * @param isInsertTop         true:添加到最前面 false该数据添加到最后面
     */
    @Override
    public void addItem(CardDataItemForMain cardDataItemForMain, boolean isInsertTop) {
        if(cardDataItemForMain == null) {
            return;
        }
        if(isInsertTop) {
            // Removes the empty tip without its own notify, so the single notify at the end covers
            // both the removal and the insert.
            updateEmptyTip(false, false);
            if(dataList != null && dataList.size() > 0) {
                CardDataItemForMain firstItem = dataList.get(0);
                // A leading message tip keeps the top slot; e.g. with [MSG_TIP, A], adding B gives
                // [MSG_TIP, B, A].
                if(firstItem.getCardType() == CardType.Follow_MSG_TIP) {
                    dataList.add(1, cardDataItemForMain);
                } else {
                    dataList.add(0, cardDataItemForMain);
                }
            } else {
                dataList.add(0, cardDataItemForMain);
            }
        } else {
            dataList.add(cardDataItemForMain);
        }
        notifyDataSetChanged();
    }

    /**
     * 如果需要，移除或选中订阅空提示项
     */
    public void updateEmptyTip(boolean needNotify, boolean isSetSelected) {
        // On an empty list nothing is searched unless an earlier call already set the flag.
        if(!CollectionUtil.empty(dataList)) {
            hasEmptyTip = true;
        }

        if(hasEmptyTip) {
            CardDataItemForMain emptyTip = new CardDataItemForMain(CardType.Follow_EMPTY_TIP, null);
            // The probe item and the Merger both key on card type alone, so an existing
            // Follow_EMPTY_TIP card matches whatever data it holds.
            CardDataItemForMain oldTip = CollectionUtil.search(dataList, emptyTip, new CollectionUtil.Merger() {
                @Override
                public Object getId(Object item) {
                    return cardTypeOf((CardDataItemForMain) item);
                }

                public CardType cardTypeOf(CardDataItemForMain cardDataItem) {
                    return cardDataItem.getCardType();
                }
            });

            if(oldTip != null) {
                if(isSetSelected) {
                    oldTip.setSelected(true);
                } else {
                    dataList.remove(oldTip);
                }
                // Callers that run their own notify afterwards pass false, which avoids a second
                // full refresh.
                if(needNotify) {
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 添加CardData
     *
     * @param cardDataItemForMainList 要添加的数据列表
     * @param isInsertTop             true:添加到最前面 false该数据添加到最后面
     */
    @Override
    public void addItems(List<CardDataItemForMain> cardDataItemForMainList, boolean isInsertTop) {
        if(cardDataItemForMainList == null || cardDataItemForMainList.isEmpty()) {
            return;
        }
        if(isInsertTop) {
            // Same top-insertion rule as addItem: the whole batch keeps its own order and lands
            // below a leading message tip.
            updateEmptyTip(false, false);
            if(dataList != null && dataList.size() > 0) {
                CardDataItemForMain firstItem = dataList.get(0);
                if(firstItem.getCardType() == CardType.Follow_MSG_TIP) {
                    dataList.addAll(1, cardDataItemForMainList);
                } else {
                    dataList.addAll(0, cardDataItemForMainList);
                }
            } else {
                dataList.addAll(0, cardDataItemForMainList);
            }
        } else {
            dataList.addAll(cardDataItemForMainList);
        }
        notifyDataSetChanged();
    }
}
