/*
 * Declares what the main card list offers beyond the base adapter contract: pending-item batches,
 * lookups by block type, card type and id, and removal by card type.
 */
package com.app.ui.card;

import java.util.List;

import com.pelteno.card.CardAdapterInterface;

public interface MainCardOperations extends CardAdapterInterface<CardDataItemForMain> {
    /**
     * 添加待定列表项到当前列表
     */
    void insertPendingItems();

    /**
     * 移除待定列表项
     */
    void removePendingItems();

    /**
     * 设置待定列表项
     */
    void setPendingItems(List<CardDataItemForMain> items);

    /**
     * True when at least one listed item has this block type.
     */
    boolean hasBlockType(BlockType blockType);

    /**
     * 根据卡片类型查询该条数据
     */
    CardDataItemForMain findItemByCardType(CardType cardType);

    /**
     * 移除一种类型的数据
     *
     * @param cardType
     */
    void removeItemByCardType(CardType cardType);

    /**
     * 根据主键id查询
     */
    CardDataItemForMain findItemById(String vid);

    /**
     * 根据主键id查询下一条数据
     */
    CardDataItemForMain findNextItemById(String vid);

    @Override
    List<CardDataItemForMain> getDataList();
}
