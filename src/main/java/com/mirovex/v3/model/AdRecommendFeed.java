/*
 * Adds the ad list sent under the key "adNew" to RecommendFeed; Gson binds inherited fields too,
 * so one parse fills both.
 */
package com.mirovex.v3.model;

import com.mirovex.ads.model.BbAdBean;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdRecommendFeed extends RecommendFeed {
    @Expose
    @SerializedName(value = "adNew")
    private List<BbAdBean> ads;

    public void setAds(List<BbAdBean> ads) {
        this.ads = ads;
    }

    public List<BbAdBean> getAds() {
        return ads;
    }
}
