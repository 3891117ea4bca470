package com.daldevik.module.ad;

import android.support.annotation.NonNull;

import java.util.List;

public interface AdDataListener {

    /**
     * adData is annotated non-null in every callback, including onAdResult when hasAdData is
     * false.
     */
    void onAdResult(boolean hasAdData, boolean fromCache, @NonNull com.mirovex.ads.model.AdBean adData);

    void onAdClick(@NonNull com.mirovex.ads.model.AdBean adData);

    void onAdLoaded(@NonNull com.mirovex.ads.model.AdBean adData, boolean isFromCache);

    void onAdListReceived(@NonNull List<com.mirovex.ads.model.AdBean> adList);

    void onAdClose(@NonNull com.mirovex.ads.model.AdBean adData);

}
