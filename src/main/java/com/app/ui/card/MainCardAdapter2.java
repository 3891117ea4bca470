/*
 * Keeps the main list's card items in the inherited dataList and adds list editing on top of the
 * base card holder. It handles a batch of pending items that can be spliced into the list and
 * later taken out again. It can look items up by block type, card type, id or user id. It also has
 * a selection mode that is pushed onto every item. Each change updates dataList first and then
 * notifies the adapter so the rows refresh. pendingItems is state shared between calls:
 * setPendingItems must fill it before insertPendingItems has anything to add, and
 * removePendingItems removes those same objects by equality.
 */
package com.app.ui.card;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pelteno.card.CardConfig;
import com.pelteno.card.CardDataHolder;
import com.pelteno.card.CardFactory;
import com.kg.v1.card.view.CardViewFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainCardAdapter2 extends CardDataHolder<CardDataItemForMain, CardEventParams>
        implements MainCardOperations, EditModeHelper.EditableAdapter {
    private static final String TAG = "CardAdapter";
    /**
     * Set true by enterSelectionMode and false by exitSelectionMode; checkAll and uncheckAll leave
     * it as it is.
     */
    private boolean allSelected;
    /**
     * Items held outside dataList until insertPendingItems; setPendingItems replaces its content
     * and clear empties it.
     */
    private List<CardDataItemForMain> pendingItems = new ArrayList<>(16);

    public MainCardAdapter2(Context context, CardConfig<CardDataItemForMain, CardEventParams> cardConfig) {
        // Uses the shared CardViewFactory instance to build the card views.
        this(context, cardConfig, CardViewFactory.getInstance());
    }

    public MainCardAdapter2(Context context, CardConfig<CardDataItemForMain, CardEventParams> cardConfig,
                            CardFactory<CardDataItemForMain, CardEventParams> factory) {
        super(context, cardConfig, factory);
    }

    @Override
    public void insertPendingItems() {
        // Starts at -1 so that, after the increment, position is the index of the item being
        // looked at.
        int position = -1;
        for (CardDataItemForMain item : dataList) {
            position++;
            if (item.getBlockType() == BlockType.LocalVideo
                    && item.getCardType() == CardType.BlockFooter) {
                // Stops on the first local-video footer, so the pending items go in just before
                // it; for [A, B, Footer, C] position is 2.
                break;
            }
        }
        // With no footer, position ends at the last index, so [A, B, C] gets the items before C;
        // an empty list leaves -1, which becomes 0.
        position = Math.max(position, 0);
        dataList.addAll(position, pendingItems);
        // Announces exactly the inserted range; an empty pending list announces zero items.
        notifyItemRangeInserted(position, pendingItems.size());
    }

    @Override
    public void removePendingItems() {
        // Removes every element equal to any pending item, duplicates included, wherever they now
        // sit.
        dataList.removeAll(pendingItems);
        // A full refresh is used because the removed items need not be contiguous.
        notifyDataSetChanged();
    }

    /**
     * Drops the list's items, pending ones included, when the list that shows them goes away.
     */
    public void release() {
        clear();
    }

    @Override
    public void clear() {
        // Pending items are dropped as well, so a later insertPendingItems adds nothing until
        // setPendingItems runs again.
        pendingItems.clear();
        super.clear();
    }

    @Override
    public void setPendingItems(List<CardDataItemForMain> items) {
        pendingItems.clear();
        // A null or empty argument leaves the pending list empty; otherwise the elements are
        // copied in, so later changes to the caller's list do not reach it.
        if (!(items == null || items.isEmpty())) {
            pendingItems.addAll(items);
        }
    }

    @Override
    public boolean hasBlockType(BlockType blockType) {
        // A null block type returns false and does not match items whose block type is null.
        if (blockType == null || dataList.isEmpty()) {
            return false;
        }
        for (CardDataItemForMain item : dataList) {
            if (item.getBlockType() == blockType) {
                return true;
            }
        }
        return false;
    }

    @Override
    public CardDataItemForMain findItemByCardType(CardType cardType) {
        // Returns the first item in list order with this card type, or null if there is none.
        CardDataItemForMain result = null;
        for (CardDataItemForMain item : dataList) {
            if (item.getCardType() == cardType) {
                result = item;
                break;
            }
        }
        return result;
    }

    /**
     * 移除一种类型的数据
     */
    @Override
    public void removeItemByCardType(CardType cardType) {
        // Only the first item with this card type is removed; later items of the same type stay in
        // the list.
        CardDataItemForMain item = findItemByCardType(cardType);
        if (item != null) {
            dataList.remove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Each item's position becomes its index in the list.
     */
    public void refreshItemPositions() {
        // Does not notify the adapter; after an insert at index 1, for example, the items below
        // get positions 2, 3 and so on.
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setPosition(i);
        }
    }

    /**
     * Inserts the item at position (kept within the list).
     */
    public void insertItem(CardDataItemForMain item, int position) {
        if (item == null) {
            return;
        }
        // Clamps the index, so -3 becomes 0 and 10 in a list of 4 becomes 4, which appends.
        int at = Math.max(0, Math.min(position, dataList.size()));
        dataList.add(at, item);
        notifyItemInserted(at);
    }

    /**
     * 根据主键查询
     */
    @Override
    public CardDataItemForMain findItemById(String vId) {
        if (dataList == null || TextUtils.isEmpty(vId)) {
            return null;
        }
        for (CardDataItemForMain item : dataList) {
            //广告
            if (item.getAdItem() != null && TextUtils.equals(vId, item.getAdItem().getView_id())) {
                return item;
            }
            if (item.getEffectiveMediaItem() != null
                    && TextUtils.equals(vId, item.getEffectiveMediaItem().getMediaId())) {
                return item;
            }
        }
        return null;
    }

    /**
     * 根据主键查询下一条数据，已是最后一条时返回该条
     */
    @Override
    public CardDataItemForMain findNextItemById(String vId) {
        if (dataList == null || TextUtils.isEmpty(vId)) {
            return null;
        }
        CardDataItemForMain result = null;
        for (CardDataItemForMain item : dataList) {
            //广告
            if (item.getAdItem() != null && TextUtils.equals(vId, item.getAdItem().getCreative_id())) {
                result = item;
                break;
            }
            if (item.getEffectiveMediaItem() != null
                    && TextUtils.equals(vId, item.getEffectiveMediaItem().getMediaId())) {
                result = item;
                break;
            }
        }
        // Stays -1 when nothing matched, and the method then returns null.
        int position = -1;
        if (result != null) {
            position = dataList.indexOf(result);
        }
        if (position >= 0 && position < dataList.size()) {
            // For [A, B, C], the id of B gives C, and the id of the last item C gives C itself.
            if (position + 1 < dataList.size()) {
                result = dataList.get(position + 1);
            } else {
                result = dataList.get(position);
            }
        }
        return result;
    }

    /**
     * Always returns a new list, empty when no item's media user id equals userId.
     */
    public List<CardDataItemForMain> getItemsByUserId(@NonNull String userId) {
        List<CardDataItemForMain> result = new ArrayList<>();
        if (dataList != null) {
            for (CardDataItemForMain item : dataList) {
                if (item.getEffectiveMediaItem() != null
                        && item.getEffectiveMediaItem().getBbMediaUser() != null
                        && TextUtils.equals(userId, item.getEffectiveMediaItem().getBbMediaUser().getUserId())) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    @Override
    public boolean isAllSelected() {
        return allSelected;
    }

    @Override
    public void enterSelectionMode() {
        allSelected = true;
        // The flag is set even on an empty list; each item gets the mode and the rows are redrawn
        // only when items exist.
        if (!(dataList == null || dataList.isEmpty())) {
            for (CardDataItemForMain dataItem : dataList) {
                dataItem.setSelectionMode(allSelected);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void exitSelectionMode() {
        allSelected = false;
        if (!(dataList == null || dataList.isEmpty())) {
            for (CardDataItemForMain dataItem : dataList) {
                dataItem.setSelectionMode(allSelected);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void removeSelectedItems() {
        if (!(dataList == null || dataList.isEmpty())) {
            // Removing through the iterator lets the loop delete items while it walks the list.
            Iterator<CardDataItemForMain> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                CardDataItemForMain dataItem = iterator.next();
                if (dataItem.isSelected()) {
                    iterator.remove();
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public List<CardDataItemForMain> getSelectedItems() {
        // Returns null for a null or empty list, but an empty list when items exist and none is
        // selected.
        List<CardDataItemForMain> result = null;
        if (!(dataList == null || dataList.isEmpty())) {
            result = new ArrayList<>();
            for (CardDataItemForMain dataItem : dataList) {
                if (dataItem.isSelected()) {
                    result.add(dataItem);
                }
            }
        }
        return result;
    }

    @Override
    public void checkAll() {
        if (!(dataList == null || dataList.isEmpty())) {
            for (CardDataItemForMain dataItem : dataList) {
                // Only marks items selected; their selection mode stays as it was.
                dataItem.setSelected(true);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void uncheckAll() {
        if (!(dataList == null || dataList.isEmpty())) {
            for (CardDataItemForMain dataItem : dataList) {
                dataItem.setSelected(false);
            }
            notifyDataSetChanged();
        }
    }
}
