/*
 * Turns a share JSONObject into a list of share channels plus one optional activity entry. parse
 * walks every top-level key, hands each nested object to parseItem, and sorts the accepted items
 * by key: "act" fills activity, while wechat, moments, qq and nearby are appended to channels with
 * the matching type constant. parseItem rejects items that are switched off or lack a jump link.
 */
package com.kg.v1.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ShareConfig {

    /**
     * Channel type codes that parse writes into ShareItem.channelType; TYPE_ACTIVITY is used only
     * for the "act" entry.
     */
    public static final int TYPE_WECHAT = 0x01;
    public static final int TYPE_MOMENTS = 0x02;
    public static final int TYPE_QQ = 0x03;
    public static final int TYPE_NEARBY = 0x04;
    public static final int TYPE_ACTIVITY = 0x05;

    /**
     * Never null after parse, even if empty; order follows the key order json.keys() yields.
     */
    public List<ShareItem> channels;
    public ShareItem activity;

    /**
     * Returns null only for null input; unknown keys and entries parseItem rejects are dropped
     * without notice. Example:
     * {"wechat":{"onOff":"1","jumpUrl":"u"},"qq":{"onOff":"0","jumpUrl":"v"}} yields one channel
     * of type 1 and a null activity.
     */
    public static ShareConfig parse(org.json.JSONObject json) {
        if (null == json) {
            return null;
        }
        List<ShareItem> array = new ArrayList<>();
        ShareConfig config = new ShareConfig();
        Iterator<String> keys = json.keys();
        // Guards the loop in case keys() returns null.
        if (null != keys) {
            while (keys.hasNext()) {
                String key = keys.next();
                ShareItem item = parseItem(json.optJSONObject(key));
                if (null != item) {
                    if (TextUtils.equals(key, "act")) {
                        item.channelType = TYPE_ACTIVITY;
                        config.activity = item;
                    } else if (TextUtils.equals(key, "wechat")) {
                        item.channelType = TYPE_WECHAT;
                        array.add(item);
                    } else if (TextUtils.equals(key, "moments")) {
                        item.channelType = TYPE_MOMENTS;
                        array.add(item);
                    } else if (TextUtils.equals(key, "qq")) {
                        item.channelType = TYPE_QQ;
                        array.add(item);
                    } else if (TextUtils.equals(key, "nearby")) {
                        item.channelType = TYPE_NEARBY;
                        array.add(item);
                    }
                }
            }
        }
        config.channels = array;
        return config;
    }

    /**
     * Keeps an item only when onOff reads as "1" and jumpUrl is non-empty; a missing onOff gives
     * "" and fails. A null or non-object value yields null.
     */
    private static ShareItem parseItem(JSONObject json) {
        if (null == json) {
            return null;
        }
        ShareItem item = new ShareItem();
        item.title = json.optString("title");
        item.desc = json.optString("desc");
        item.imageUrl = json.optString("imageUrl");
        item.jumpUrl = json.optString("jumpUrl");
        item.enabled = json.optString("onOff");
        item.category = json.optString("type");
        if (!TextUtils.equals("1", item.enabled) || TextUtils.isEmpty(item.jumpUrl)) {
            return null;
        }
        return item;
    }

    /**
     * channelType is set by parse, not parseItem; enabled holds the raw "onOff" string, which is
     * "1" for every item that survives parsing.
     */
    public static class ShareItem {
        public int channelType;
        public String title;
        public String desc;
        public String imageUrl;
        public String jumpUrl;
        public String enabled;
        public String category;
    }
}
