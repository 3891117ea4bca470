/*
 * Friends-page ad card for GDT SDK native ads. It inflates its own layout, finds the SDK's
 * MediaView and NativeAdContainer, and hands them to the superclass through getSdkContainerView
 * and getSdkMediaView. bindData shows either the video media view or the static preview image,
 * depending on whether the third-party bean carries media data, then lets the superclass do the
 * rest of the binding.
 */
package com.kg.v1.ads.view.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mirovex.ads.model.AdBean;
import com.app.ui.card.CardDataItemForMain;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import video.yixia.tv.bbfeedplayer.R;

/**
 * 朋友页：广点通SDK广告样式
 */
public class FriendsPlayGdtAdCardViewImpl extends FriendsAdCardViewImpl {
    private MediaView mediaView;
    private NativeAdContainer adContainer;

    public FriendsPlayGdtAdCardViewImpl(Context context) {
        this(context, null);
    }

    public FriendsPlayGdtAdCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendsPlayGdtAdCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mediaView = (MediaView)findViewById(R.id.gdt_media_view);
        adContainer = (NativeAdContainer)findViewById(R.id.native_ad_container);
    }

    @Override
    protected void bindData(CardDataItemForMain cardData) {
        AdBean adBean = cardData.getAdItem();
        // A null AdBean skips all binding, including the superclass call.
        if (adBean != null) {
            // Exactly one of previewImage and mediaView stays visible: media data shows the SDK
            // video view, anything else shows the image.
            if (adBean.getThridSdkAdBean().isMediaData()) {
                previewImage.setVisibility(View.GONE);
                mediaView.setVisibility(View.VISIBLE);
            } else {
                previewImage.setVisibility(View.VISIBLE);
                mediaView.setVisibility(View.GONE);
            }
            super.bindData(cardData);
        }
    }

    @Override
    protected View getSdkContainerView() {
        return adContainer;
    }

    @Override
    protected ViewGroup getSdkMediaView() {
        return mediaView;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bb_friends_player_gdt_ad_card_view_ui;
    }
}
