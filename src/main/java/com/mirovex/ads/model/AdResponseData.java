package com.mirovex.ads.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The "data" of the server's common ad answer (v3/ads/common.json): the ads for one position,
 * read as BbAdBean (Gson can't create the AdBean interface).
 */
public class AdResponseData {

    private List<BbAdBean> adList;

    public List<AdBean> getAdList() {
        return adList == null ? null : new ArrayList<AdBean>(adList);
    }

    @Override
    public String toString() {
        return "AdResponseData{adList=" + adList + "}";
    }
}
