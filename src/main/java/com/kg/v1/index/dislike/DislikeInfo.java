/*
 * Models a dislike panel that Gson can fill from the JSON keys "title", "subtitle" and "list". The
 * list holds reason items. The panel also has an int type and a list of DislikeDialogHelper
 * options, and neither of these two is mapped from JSON.
 */
package com.kg.v1.index.dislike;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DislikeInfo {

    /**
     * These are values for the int type field. DislikeInputDialog's media branch names TYPE_2 as
     * one outcome of its DislikeEvent type expression.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("subtitle")
    public String subtitle;
    @Expose
    @SerializedName("list")
    public List<DislikeItem> list;
    public int type;

    public List<DislikeDialogHelper.DislikeOption> options;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<DislikeItem> getList() {
        return list;
    }

    public void setList(List<DislikeItem> list) {
        this.list = list;
    }

    /**
     * Holds one reason row from the "list" array. Its type is a String read from JSON, unlike the
     * outer int type.
     */
    public static class DislikeItem {

        @Expose
        @SerializedName("id")
        public String id;
        @Expose
        @SerializedName("text")
        public String text;
        @Expose
        @SerializedName("type")
        public String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
