/*
 * Mutable row model read by the adapters. viewType picks which card view the factory builds, and
 * the whole item, including its untyped data payload, is passed to bindData. The fields are public
 * and also have getters and setters, so both paths read and write the same value.
 */
package com.kg.card.adapter;

public class ListItem {

    /**
     * Defaults to 0, which is ItemTypes.TYPE_DEFAULT. The adapters return it unchanged from
     * getItemViewType, so it must not be -1 or -2, which RecyclerListAdapter reserves for header
     * and footer.
     */
    public int viewType = 0;
    public Object data;
    public int position;
    public int offset;
    public boolean selected = false;
    public boolean checked = false;

    public ListItem() {
    }

    public ListItem(int viewType) {
        this.viewType = viewType;
    }

    public ListItem(int viewType, Object data) {
        this.viewType = viewType;
        this.data = data;
    }

    public ListItem(int viewType, Object data, boolean checked) {
        this.viewType = viewType;
        this.checked = checked;
        this.data = data;
    }


    public ListItem(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
