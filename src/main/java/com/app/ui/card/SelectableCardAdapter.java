/*
 * Builds on MainCardAdapter's getView-based rows to add multi-selection. The selectionMode flag is
 * stored, pushed to every current item, and applied again in getView, so each row drawn later
 * matches it. Checking every item, collecting the selected ones and deleting them all work
 * directly on dataList and then refresh the list.
 */
package com.app.ui.card;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelteno.card.CardConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectableCardAdapter extends MainCardAdapter {
    /**
     * Kept so getView can apply the mode to items that are drawn after setSelectionMode, including
     * newly added ones.
     */
    private boolean selectionMode;

    public SelectableCardAdapter(Activity context, CardConfig<CardDataItemForMain, CardEventParams> cardConfig) {
        super(context, cardConfig);
    }

    public List<CardDataItemForMain> getSelectedItems() {
        // Returns null for a null or empty list, and otherwise a new list, which may be empty.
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

    public void setAllChecked(boolean enabled) {
        if (!(dataList == null || dataList.isEmpty())) {
            for (CardDataItemForMain dataItem : dataList) {
                dataItem.setSelected(enabled);
            }
            notifyDataSetChanged();
        }
    }

    public void setSelectionMode(boolean enabled) {
        // Stored even when the list is empty, so rows drawn later still take the mode.
        this.selectionMode = enabled;

        if (!(dataList == null || dataList.isEmpty())) {
            for (CardDataItemForMain dataItem : dataList) {
                dataItem.setSelectionMode(enabled);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 删除选中项
     */
    public void removeSelectedItems() {
        if (!(dataList == null || dataList.isEmpty())) {
            // Deleting through the iterator lets the loop remove items while it walks the list.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CardDataItemForMain item = dataList.get(position);
        // The item's mode is set before super builds the row, so the row binds with the current
        // mode; position must be a valid index in dataList.
        item.setSelectionMode(selectionMode);
        return super.getView(position, convertView, parent);
    }

}
