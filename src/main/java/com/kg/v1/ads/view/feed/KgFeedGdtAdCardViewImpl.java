package com.kg.v1.ads.view.feed;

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
 * 广点通广告feed条显示
 */
public class KgFeedGdtAdCardViewImpl extends KgFeedAdCardViewImpl {

    /**
     * TAG
     */
    protected static final String TAG = "KgFeedGdtAdCardViewImpl";

    /**
     * Both views come from the gdt layout and are handed to the base class as the SDK container
     * and media view.
     */
    private NativeAdContainer adContainer;
    private MediaView mediaView;

    public KgFeedGdtAdCardViewImpl(Context context) {
        this(context, null);
    }

    public KgFeedGdtAdCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KgFeedGdtAdCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * layout
     *
     * @return
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_v1_square_card_item_gdt_ad_view;
    }

    @Override
    protected void initViews() {
        // super.initViews() runs first so the base class views, adPreviewImg among them, are bound
        // before the gdt views.
        super.initViews();

        mediaView = findViewById(R.id.gdt_media_view);
        adContainer = findViewById(R.id.native_ad_container);
    }

    /**
     * 绑定数据
     *
     * @param data
     */
    @Override
    protected void onBindItem(CardDataItemForMain data) {
        final AdBean ad = data.getAdItem();
        if (ad == null) {
            return;
        }

        // The ad must carry a third-party SDK bean, since isMediaData() is called without a null
        // check. Video ads show mediaView and image ads show adPreviewImg. This is set before
        // super.onBindItem.
        if (ad.getThridSdkAdBean().isMediaData()) {
            // 视频广告
            adPreviewImg.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
        } else {
            // 图文广告
            adPreviewImg.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.GONE);
        }

        super.onBindItem(data);
    }

    @Override
    protected View getSdkContainerView() {
        return adContainer;
    }

    @Override
    protected ViewGroup getSdkMediaView() {
        return mediaView;
    }
}
