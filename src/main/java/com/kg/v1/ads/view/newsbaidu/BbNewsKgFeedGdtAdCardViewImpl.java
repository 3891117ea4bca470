/*
 * Square feed ad card that adds the native-ad SDK's MediaView and NativeAdContainer to the title
 * card it extends. It returns them through getSdkMediaView and getSdkContainerView. Before the
 * parent binds, onBindItem shows either the static preview image or the MediaView, depending on
 * whether the third-party bean carries media data.
 */
package com.kg.v1.ads.view.newsbaidu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mirovex.ads.model.AdBean;
import com.app.ui.card.CardDataItemForMain;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import video.yixia.tv.bbfeedplayer.R;

public class BbNewsKgFeedGdtAdCardViewImpl extends BbNewsAdSquare4BaiDuCardViewImpl {

    protected static final String logTag2 = "BbNewsKgFeedGdtAdCardViewImpl";


    private MediaView mediaView;

    private NativeAdContainer adContainer;


    public BbNewsKgFeedGdtAdCardViewImpl(Context context) {
        this(context, null);
    }

    public BbNewsKgFeedGdtAdCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbNewsKgFeedGdtAdCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_v1_square_card_item_gdt_ad_view_for_baidu;
    }

    @Override
    protected void initViews() {
        // The parent's views are set up first; the two SDK views come from this card's own layout.
        super.initViews();
        mediaView = (MediaView) findViewById(R.id.gdt_media_view);
        adContainer = (NativeAdContainer) findViewById(R.id.native_ad_container);

    }


    @Override
    protected void onBindItem(CardDataItemForMain cardItem) {
        AdBean adBeanItem = cardItem.getAdItem();
        // With a null ad item nothing is bound, not even the parent's part, so the card keeps the
        // previous item's content.
        if (adBeanItem != null) {
            // getThridSdkAdBean() is dereferenced without a check, so every ad item bound here
            // needs a third-party bean.
            if (adBeanItem.getThridSdkAdBean().isMediaData()) {
                //显示MediaView
                adPreviewImg.setVisibility(View.GONE);
                mediaView.setVisibility(View.VISIBLE);
            } else {
                adPreviewImg.setVisibility(View.VISIBLE);
                mediaView.setVisibility(View.GONE);
            }
            // The parent binds after the visibility choice, so it sets the divider, title, logo
            // and action area on top of it.
            super.onBindItem(cardItem);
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

}
