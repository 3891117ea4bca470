/*
 * Keeps the home card list in the inherited dataList and adds list operations on top of
 * CardContainer. setPendingItems stores a batch, insertPendingItems puts that batch where the
 * LocalVideo block's footer card sits, and removePendingItems takes it out again. An insert
 * therefore needs an earlier setPendingItems and a footer in the list. Lookups scan dataList from
 * front to back and return the first match, and isEnabled makes header, footer, tip and
 * all-comments header rows non-clickable.
 */
package com.app.ui.card;

import android.content.Context;
import android.text.TextUtils;

import com.pelteno.card.CardConfig;
import com.pelteno.card.CardContainer;
import com.pelteno.card.CardFactory;
import com.kg.v1.card.view.CardViewFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 主页卡片数据适配器
 *
 */
public class MainCardAdapter extends CardContainer<CardDataItemForMain, CardEventParams> implements MainCardOperations {

    // 缓存待插入的数据，插入时替换本地视频分组的尾部卡片
    private List<CardDataItemForMain> cachedItems;

    /**
     * Uses the default factory com.kg.v1.card.view.CardViewFactory, not CardViewFactory from this
     * package.
     */
    public MainCardAdapter(Context context, CardConfig<CardDataItemForMain, CardEventParams> cardConfig) {
        this(context, cardConfig, CardViewFactory.getInstance());
    }

    public MainCardAdapter(Context context,
                           CardConfig<CardDataItemForMain, CardEventParams> cardConfig,
                           CardFactory<CardDataItemForMain, CardEventParams> cardFactory) {
        super(context, cardConfig, cardFactory);

        // Starts empty, so insertPendingItems does nothing until setPendingItems supplies a batch.
        cachedItems = new ArrayList<>(16);
    }

    @Override
    public void setPendingItems(List<CardDataItemForMain> items) {
        // Replaces rather than appends: the old batch is dropped first, and a null or empty list
        // leaves nothing pending.
        cachedItems.clear();

        if (items != null && !items.isEmpty()) {
            cachedItems.addAll(items);
        }
    }

    /***
     * 插入缓存的数据，替换本地视频分组的尾部卡片
     */
    @Override
    public void insertPendingItems() {
        if (cachedItems == null || cachedItems.isEmpty()) {
            return;
        }

        boolean findLocalVideo = false;
        int finalIdx = -1;
        // finalIdx ends at the footer's index when a footer is found. For example, a footer at
        // index 3 means index 3 is removed and the batch is inserted starting at 3, so the batch
        // takes the footer's place. Without a LocalVideo footer, nothing changes.
        for (CardDataItemForMain item : dataList) {
            finalIdx++;
            if (item.getBlockType() == BlockType.LocalVideo && item.getCardType() == CardType.BlockFooter) {
                findLocalVideo = true;
                break;
            }
        }

        if (findLocalVideo) {
            try {
                int finalSpecialIdx = finalIdx;
                // The int argument selects List.remove by index, not by object.
                dataList.remove(finalSpecialIdx);
                dataList.addAll(finalSpecialIdx, cachedItems);

                notifyDataSetChanged();
            } catch (ArrayIndexOutOfBoundsException e) {
                // ignore
            }
        }
    }

    /***
     * 移除缓存的item
     */
    @Override
    public void removePendingItems() {
        // Removes every item equal to one in the batch but keeps the batch, so a later
        // insertPendingItems can add it again. The removed footer is not restored.
        dataList.removeAll(cachedItems);
        notifyDataSetChanged();
    }

    @Override
    public void onItemInserted(CardDataItemForMain item, int position) {

    }

    @Override
    public void clear() {
        // Drops the pending batch as well, so an insert after clear has nothing to add.
        cachedItems.clear();
        super.clear();
    }

    @Override
    public boolean hasBlockType(BlockType blockType) {
        // A null block type or an empty list returns false without scanning.
        if (blockType == null || dataList.isEmpty()) {
            return false;
        }

        boolean result = false;

        for (CardDataItemForMain item : dataList) {
            if (item.getBlockType() == blockType) {
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    public CardDataItemForMain findItemByCardType(CardType cardType) {
        // Looks the item up by ordinal, so a null cardType throws NullPointerException.
        return super.findItemByCardTypeOrdinal(cardType.ordinal());
    }


    @Override
    public void removeItemByCardType(CardType cardType) {
        super.removeItemByCardTypeOrdinal(cardType.ordinal());
    }

    @Override
    public CardDataItemForMain findItemById(String mediaId) {
        if (dataList == null) {
            return null;
        }

        CardDataItemForMain findItem = null;

        for (CardDataItemForMain item : dataList) {

            // Each item's ad creative id is tested before its media id, and the first item
            // matching either one is returned. TextUtils.equals treats two nulls as equal, so a
            // null mediaId can match an item whose id is null.
            if (item.getAdItem() != null
                    && TextUtils.equals(mediaId, item.getAdItem().getCreative_id())) {
                findItem = item;
                break;
            }

            if (item.getEffectiveMediaItem() != null
                    && TextUtils.equals(mediaId, item.getEffectiveMediaItem().getMediaId())) {
                findItem = item;
                break;
            }
        }

        return findItem;
    }

    /***
     * 查找某个数据的下一个或者是末尾数据
     * @param mediaId 寻找的item id
     * @return 返回某个id的下一个数据item，或者是序列中最后一个数据
     */
    @Override
    public CardDataItemForMain findNextItemById(String mediaId) {

        // Unlike findItemById, a null or empty id returns null at once.
        if (dataList == null || TextUtils.isEmpty(mediaId)) {
            return null;
        }

        CardDataItemForMain findItem = null;

        for (CardDataItemForMain item : dataList) {

            if (item.getAdItem() != null
                    && TextUtils.equals(mediaId, item.getAdItem().getCreative_id())) {
                findItem = item;
                break;
            }

            if (item.getEffectiveMediaItem() != null
                    && TextUtils.equals(mediaId, item.getEffectiveMediaItem().getMediaId())) {
                findItem = item;
                break;
            }
        }

        int findIdx = -1;
        if (findItem != null) {
            findIdx = dataList.indexOf(findItem);
        }

        // Starts as the match itself. In a 5-item list, a match at index 2 returns the item at
        // index 3, a match at index 4 returns itself, and no match returns null.
        CardDataItemForMain nextMedia = findItem;

        if (findIdx >= 0 && findIdx < dataList.size()) {
            if (findIdx + 1 < dataList.size()) {
                nextMedia = dataList.get(findIdx + 1);
            }
        }

        return nextMedia;
    }

    @Override
    public boolean isEnabled(final int position) {
        try {
            if (position >= 0 && position < dataList.size()) {
                CardDataItemForMain feedItem = dataList.get(position);

                return feedItem.getCardType() != CardType.BlockHeader
                        && feedItem.getCardType() != CardType.BlockFooter
                        && feedItem.getCardType() != CardType.Home_tip_item
                        && feedItem.getCardType() != CardType.CommentAllHeader;
            }
        } catch (Exception e) {
            // ignore
        }

        // Positions outside the list, and any exception while reading the item, leave the row
        // enabled.
        return true;
    }
}
