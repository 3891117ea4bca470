package com.mirovex.ads.model;

import java.util.List;

/**
 * The "data" of the server's common ad answer (v3/ads/common.json): the ads for one position.
 */
public class AdResponseData {

    private List<AdBean> adList;

    public List<AdBean> getAdList() {
        return adList;
    }

    @Override
    public String toString() {
        return "AdResponseData{adList=" + adList + "}";
    }
}
