/*
 * Holds an entrance setting read by Gson from the keys isOpen, iconTitle, title and url, and turns
 * the raw int flag and the title into boolean checks so callers need not test raw values.
 */
package com.kg.v1.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EntranceConfig {

    @Expose
    @SerializedName(value = "isOpen")
    private int open;

    @Expose
    @SerializedName(value = "iconTitle")
    private String iconTitle;

    @Expose
    @SerializedName(value = "title")
    private String title;

    @Expose
    @SerializedName(value = "url")
    private String url;

    /**
     * Only the exact value 1 counts as open; 0, a missing key (which leaves the int at 0) or any
     * other number reads as closed.
     */
    public boolean isOpen() {
        return open == 1;
    }

    public String getIconTitle() {
        return iconTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * False for both a null and an empty title, since TextUtils.isEmpty treats each as empty.
     */
    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }
}
