package com.kg.v1.index.custom;

import android.text.TextUtils;

import com.kg.v1.model.IndexChannelConfig;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

import prefs.PreferenceStore;

/**
 * Keeps the home tab's channel list: stores each category list the server sends, and tells when it
 * brings channels the user has not seen yet (the menu button then shows its dot).
 */
public class IndexCustomHelper {

    /** The ids of the channels the user has seen, comma-joined. */
    static final String KEY_SEEN = "KgIndexCateSeen";

    private static volatile IndexChannelConfig current;

    private IndexCustomHelper() {
    }

    /** Reads the stored channel layout once, off the main thread, before the tabs are built. */
    public static void prepareCache() {
        current = IndexChannelConfig.load();
    }

    /**
     * Counts the channels of the stored layout as seen when nothing was recorded yet, so that a
     * first start shows no dot for channels that were there all along.
     */
    public static void syncCache() {
        if (current != null && !PreferenceStore.getInstance().contains(KEY_SEEN)) {
            markSeen(current);
        }
    }

    /**
     * Stores a category list answer as the current layout and says whether it holds a channel that
     * is not among the seen ones. An answer without a layout is not stored.
     */
    public static boolean hasNewTip(JSONObject response) {
        if (response == null) {
            return false;
        }
        String json = response.toString();
        IndexChannelConfig config = IndexChannelConfig.parse(json);
        if (config == null) {
            return false;
        }
        PreferenceStore.getInstance().putString(IndexChannelConfig.KEY, json);
        current = config;
        if (!PreferenceStore.getInstance().contains(KEY_SEEN)) {
            markSeen(config);
            return false;
        }
        Set<String> seen = seenIds();
        for (IndexChannelConfig.ChannelItem item : config.getLayout().getTopItems()) {
            if (!seen.contains(String.valueOf(item.getId()))) {
                return true;
            }
        }
        for (IndexChannelConfig.ChannelItem item : config.getLayout().getHiddenItems()) {
            if (!seen.contains(String.valueOf(item.getId()))) {
                return true;
            }
        }
        return false;
    }

    /** Records every channel of the layout as seen (when the user has opened the channel menu). */
    static void markSeen(IndexChannelConfig config) {
        StringBuilder ids = new StringBuilder();
        for (IndexChannelConfig.ChannelItem item : config.getLayout().getTopItems()) {
            ids.append(item.getId()).append(',');
        }
        for (IndexChannelConfig.ChannelItem item : config.getLayout().getHiddenItems()) {
            ids.append(item.getId()).append(',');
        }
        PreferenceStore.getInstance().putString(KEY_SEEN, ids.toString());
    }

    private static Set<String> seenIds() {
        Set<String> ids = new HashSet<>();
        String joined = PreferenceStore.getInstance().getString(KEY_SEEN, "");
        for (String id : joined.split(",")) {
            if (!TextUtils.isEmpty(id)) {
                ids.add(id);
            }
        }
        return ids;
    }
}
