package com.mirovex.v1.model;

import com.google.gson.annotations.SerializedName;

/**
 * Extra data of a card: whether the search user card hides its top and bottom spacers.
 */
public class ExtraData {

    @SerializedName("topSpaceHidden")
    private boolean topSpaceHidden;
    @SerializedName("bottomSpaceHidden")
    private boolean bottomSpaceHidden;

    public boolean isTopSpaceHidden() {
        return topSpaceHidden;
    }

    public boolean isBottomSpaceHidden() {
        return bottomSpaceHidden;
    }
}
