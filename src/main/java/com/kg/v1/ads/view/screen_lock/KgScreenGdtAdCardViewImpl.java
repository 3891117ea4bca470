/*
 * Feed ad card that hosts the native-ad SDK's MediaView and NativeAdContainer. initViews finds the
 * two SDK views after the parent's views, and the getSdkContainerView and getSdkMediaView
 * overrides return them. onBindItem chooses the MediaView or the preview image, lets the parent
 * bind, then hides the dislike, info and action views and makes the user name white. Statistics
 * use source 74.
 */
package com.kg.v1.ads.view.screen_lock;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mirovex.ads.model.AdBean;
import com.kg.v1.ads.view.feed.KgFeedAdCardViewImpl;
import com.app.ui.card.CardDataItemForMain;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;

public class KgScreenGdtAdCardViewImpl extends KgFeedAdCardViewImpl {


    private MediaView mediaView;

    private NativeAdContainer adContainer;


    public KgScreenGdtAdCardViewImpl(Context context) {
        super(context);
    }

    public KgScreenGdtAdCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KgScreenGdtAdCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void initViews() {
        // The parent's views are set up first; the two SDK views are then looked up in this card's
        // layout.
        super.initViews();
        mediaView = (MediaView) findViewById(R.id.gdt_media_view);
        adContainer = (NativeAdContainer) findViewById(R.id.native_ad_container);

    }


    @Override
    protected void onBindItem(CardDataItemForMain cardItem) {
        AdBean adBeanItem = cardItem.getAdItem();
        // With a null ad item nothing runs, neither the parent's binding nor the restyling, so the
        // previous content stays.
        if (adBeanItem != null) {
            // getThridSdkAdBean() is used without a null check, so any ad item bound here needs a
            // third-party bean.
            if (adBeanItem.getThridSdkAdBean().isMediaData()) {
                //显示MediaView
                adPreviewImg.setVisibility(View.GONE);
                mediaView.setVisibility(View.VISIBLE);
            } else {
                adPreviewImg.setVisibility(View.VISIBLE);
                mediaView.setVisibility(View.GONE);
            }

            // Everything after this call overrides what the parent's binding set, so it must stay
            // below it.
            super.onBindItem(cardItem);
            movieDislikeImg.setVisibility(View.GONE);
            SkinManager.with(adUserNameTx).cleanAttrs(false);//新增属性之前,需要删除所有之前新增的属性
            adUserNameTx.setTextColor(Color.WHITE);
            squareAdInfoLayout.setVisibility(View.GONE);
            adActionLl.setVisibility(View.GONE);
        }
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_screen_gdt_ad_card_view_impl;
    }


    @Override
    protected int getStatisticsFromSource() {
        return 74;
    }

    @Override
    protected ViewGroup getSdkContainerView() {
        return adContainer;
    }

    @Override
    protected ViewGroup getSdkMediaView() {
        return mediaView;
    }
}
