/*
 * Wraps the banner array that the JSON sends under the key "list" and exposes it as banners; when
 * that key is missing the list stays null, not empty.
 */
package com.mirovex.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerList {
    @Expose
    @SerializedName(value = "list")
    private List<BannerItem> banners;

    public List<BannerItem> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerItem> banners) {
        this.banners = banners;
    }
}
