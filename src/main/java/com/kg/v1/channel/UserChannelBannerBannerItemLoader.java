/*
 * Builds, binds and times user channel banner pages according to their type. Video banners get the
 * video layout and any other type gets the image layout, each with the current skin applied.
 * Binding fills only views that are UserChannelBannerDefaultContainer instances and leaves any
 * other view untouched.
 */
package com.kg.v1.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanveto.player.R;
import com.mirovex.v1.model.BannerItem;
import com.pelteno.banner.loader.BannerItemLoaderInterface;

import appcontext.AppContextHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.lab.net.NetworkUtils;

/**
 * UserChannel Banner
 */

public class UserChannelBannerBannerItemLoader implements BannerItemLoaderInterface<BannerItem> {

    public static final int IMAGE = 1;

    public static final int VIDEO = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface BannerType {

    }

    @Override
    public View onCreateBannerView(Context context, int bannerType) {

        View bannerItemView = createViewByItemType(context, bannerType);
        SkinManager.getInstance().applySkin(bannerItemView, true);
        return bannerItemView;
    }

    @Override
    public void onBindBannerView(Context context, BannerItem bannerItem, View bannerView) {

        if (bannerView instanceof UserChannelBannerDefaultContainer) {

            ((UserChannelBannerDefaultContainer) bannerView).bindItem(bannerItem);
        }
    }

    @Override
    public int getItemType(BannerItem bannerItem) {

        // A null item counts as an image banner.
        return bannerItem != null ? bannerItem.getBannerType() : IMAGE;
    }

    @Override
    public int getItemShowDuration(BannerItem bannerItem, int duration) {

        // Image banners, and video banners while the network is unavailable, use ChannelHelper's
        // remaining time. Video banners with a network use its display time. Any other type keeps
        // the duration passed in.
        switch (getItemType(bannerItem)) {

            case IMAGE:

                return ChannelHelper.getRemainMillis();

            case VIDEO:

                if (NetworkUtils.isNetworkAvailabe(AppContextHolder.getContext())) {

                    return ChannelHelper.getDisplayMillis();
                } else {

                    return ChannelHelper.getRemainMillis();
                }
        }

        return duration;
    }

    private View createViewByItemType(
            Context context,
            int bannerType) {

        switch (bannerType) {

            case VIDEO:
                // Inflated without a parent, so layout parameters declared on the layout's root
                // are not applied here.
                return LayoutInflater.from(context)
                        .inflate(R.layout.user_channel_banner_video_item_view, null);

        }

        return LayoutInflater.from(context)
                .inflate(R.layout.user_channel_banner_image_item_view, null);
    }

}
