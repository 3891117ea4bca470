package com.pelteno.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Makes and fills the views of a Banner's items.
 */
public interface BannerItemLoaderInterface<T> {

    View onCreateBannerView(Context context, int bannerType);

    void onBindBannerView(Context context, T item, View bannerView);

    int getItemType(T item);

    /**
     * How long the item stays, given the banner's default duration.
     */
    int getItemShowDuration(T item, int duration);
}
