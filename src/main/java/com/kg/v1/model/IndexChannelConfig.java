package com.kg.v1.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import prefs.PreferenceStore;

/**
 * The home tab's channel layout as last stored: the channels shown ("top", in their order) and the
 * ones the user hid ("hide"). It is read from the category list the server last sent (stored
 * under {@link #KEY}), the same text the pager builds its tabs from.
 */
public class IndexChannelConfig {

    /** Where the last category list from the server is kept. */
    public static final String KEY = "KgIndexCateNew";

    public static class ChannelItem {
        private final int id;
        private final String name;
        private final boolean editable;

        public ChannelItem(int id, String name, boolean editable) {
            this.id = id;
            this.name = name;
            this.editable = editable;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isEditable() {
            return editable;
        }
    }

    public static class Layout {
        private final List<ChannelItem> topItems;
        private final List<ChannelItem> hiddenItems;

        Layout(List<ChannelItem> topItems, List<ChannelItem> hiddenItems) {
            this.topItems = topItems;
            this.hiddenItems = hiddenItems;
        }

        public List<ChannelItem> getTopItems() {
            return topItems;
        }

        public List<ChannelItem> getHiddenItems() {
            return hiddenItems;
        }
    }

    private final Layout layout;

    private IndexChannelConfig(Layout layout) {
        this.layout = layout;
    }

    public Layout getLayout() {
        return layout;
    }

    /** The stored layout, or null when no category list is stored or it can't be read. */
    public static IndexChannelConfig load() {
        return parse(PreferenceStore.getInstance().getString(KEY, null));
    }

    /** The layout of a category list answer ({"data":{"top":[...],"hide":[...]}}), or null. */
    public static IndexChannelConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            if (data == null) {
                return null;
            }
            return new IndexChannelConfig(new Layout(items(data.optJSONArray("top")), items(data.optJSONArray("hide"))));
        } catch (Exception e) {
            return null;
        }
    }

    private static List<ChannelItem> items(JSONArray array) {
        List<ChannelItem> items = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    items.add(new ChannelItem(item.optInt("id"), item.optString("name"), item.optBoolean("edit")));
                }
            }
        }
        return items;
    }

    /** The same channels shown in the same order, and the same ones hidden. */
    public boolean isSameAs(IndexChannelConfig other) {
        return other != null && sameIds(layout.topItems, other.layout.topItems)
                && sameIds(layout.hiddenItems, other.layout.hiddenItems);
    }

    private static boolean sameIds(List<ChannelItem> a, List<ChannelItem> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i).getId() != b.get(i).getId()) {
                return false;
            }
        }
        return true;
    }
}
