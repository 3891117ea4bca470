/*
 * Contract for items that have an id, a logo, a title and a new-update flag.
 */
package com.mirovex.v3.model;

public interface ShowItem {
    String getId();

    void setId(String id);

    String getLogo();

    String getTitle();

    boolean isNewUpdate();

    void setNewUpdate(boolean newUpdate);

    /**
     * Minimal implementation that stores only the id: logo and title are always null. setNewUpdate
     * discards its argument, so isNewUpdate returns false even after setNewUpdate(true).
     */
    public class ShowItemImpl implements ShowItem {

        private String itemId;

        public String getId() {
            return itemId;
        }

        public void setId(String id) {
            itemId = id;
        }

        @Override
        public String getLogo() {
            return null;
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public boolean isNewUpdate() {
            return false;
        }

        @Override
        public void setNewUpdate(boolean newUpdate) {
        }
    }
}
