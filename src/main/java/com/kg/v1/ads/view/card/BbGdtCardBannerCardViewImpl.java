/*
 * Tencent variant of the banner card. It inflates its own layout, finds a NativeAdContainer after
 * the base views are bound, and returns it as the SDK container, so bindThirdSdkAd registers the
 * ad inside it. Before the base binding runs, it hides the portrait when the SDK bean reports
 * media data.
 */
package com.kg.v1.ads.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mirovex.ads.model.AdBean;
import com.app.ui.card.CardDataItemForMain;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import video.yixia.tv.bbfeedplayer.R;

/**
 * 腾讯广告 横幅卡片
 */
public class BbGdtCardBannerCardViewImpl extends BbCardBannerCardViewImpl{

    private NativeAdContainer nativeAdContainer;

    public BbGdtCardBannerCardViewImpl(Context context) {
        this(context,null);
    }

    public BbGdtCardBannerCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BbGdtCardBannerCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bb_v3_gdt_card_banner_ad_ly;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Looked up after super.initViews; it is read only during binding, through
        // getSdkContainerView.
        nativeAdContainer = (NativeAdContainer)findViewById(R.id.native_ad_container);
    }

    @Override
    protected void onBindItem(CardDataItemForMain data) {
        AdBean adBean = data.getAdItem();
        if (adBean == null) {
            return;
        }


        // Requires an SDK bean on the ad item, since isMediaData is read without a null check.
        if(adBean.getThridSdkAdBean().isMediaData()){
            portraitImg.setVisibility(GONE);
        }else{
            portraitImg.setVisibility(VISIBLE);
        }
        super.onBindItem(data);
    }

    @Override
    protected View getSdkContainerView() {
        return nativeAdContainer;
    }
}
