package com.app.ui.card;

import java.util.List;

/**
 * Edit (selection) mode of the card lists.
 */
public class EditModeHelper {

    /**
     * A card list whose items can be selected for removal: MainCardAdapter2.
     */
    public interface EditableAdapter {

        boolean isAllSelected();

        void enterSelectionMode();

        void exitSelectionMode();

        void removeSelectedItems();

        List<CardDataItemForMain> getSelectedItems();

        void checkAll();

        void uncheckAll();
    }
}
