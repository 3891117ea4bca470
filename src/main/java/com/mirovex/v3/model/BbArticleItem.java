package com.mirovex.v3.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An article item: the page that shows it.
 */
public class BbArticleItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("displayUrl")
    private String displayUrl;

    public BbArticleItem() {
    }

    /** A copy of the original; lists are new, their elements shared. */
    public BbArticleItem(BbArticleItem original) {
        if (original != null) {
            this.displayUrl = original.displayUrl;
        }
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }
}
