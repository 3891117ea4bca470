/*
 * Shows a feed ad whose content view is inflated from one of two layouts and held in a container,
 * on top of the shared card logic of KgFeedAdCardViewImpl. onBindItem reuses the container's first
 * child when there is one and otherwise inflates a new view, choosing the layout by the ad's
 * source. onSdkBound swaps whatever the container holds for the given view. getSdkContainerView
 * returns the current view.
 */
package com.kg.v1.ads.view.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mirovex.ads.model.AdBean;
import com.app.ui.card.CardDataItemForMain;
import com.kg.east.NewsChannelConfig;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

public class KgFeedXinGuAdCardViewImpl extends KgFeedAdCardViewImpl {
    protected static final String TAG = "KgFeedXinGuAdCardViewImpl";

    private ViewGroup adContainer;
    private View adView;

    public KgFeedXinGuAdCardViewImpl(Context context) {
        this(context, null);
    }

    public KgFeedXinGuAdCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KgFeedXinGuAdCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * layout
     *
     * @return
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_v1_square_card_item_xingu_ad_view;
    }

    /**
     * super.initViews() is not called here. Only the container is looked up.
     */
    @Override
    protected void initViews() {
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

        // The container holds a child only after onSdkBound has added one, so until then each bind
        // inflates a new view.
        boolean hasAdded = adContainer.getChildCount() != 0;
        if (!hasAdded) {
            // add adView
            DebugLog.i(TAG, "create convertView");
            // Sources that NewsChannelConfig reports as a channel type get the alternate layout;
            // all others get the default one.
            if (NewsChannelConfig.isChannelType(ad.getStatisticFromSource())) {
                adView = View.inflate(getContext(), R.layout.kg_v1_item_xingu_ad_view_for_baidu, null);
            } else {
                adView = View.inflate(getContext(), R.layout.kg_v1_item_xingu_ad_view, null);
            }

            // The new view is bound and reported before super.onBindItem runs.
            findViews(adView);
            setClickListeners();
        } else {
            adView = adContainer.getChildAt(0);
            DebugLog.i(TAG, "convertView exist , " + adView);
        }
        super.onBindItem(data);
    }

    @Override
    protected void onSdkBound(View adView) {
        boolean hasAdded = adContainer.getChildCount() != 0;
        if (hasAdded) {
            adContainer.removeAllViews();
        }

        // A view still attached to another parent is detached first, since addView throws for a
        // child that already has a parent.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }

        adContainer.addView(adView);
    }

    @Override
    protected View getSdkContainerView() {
        // Returns null until onBindItem has set adView, either from inflation or from the
        // container's first child.
        return adView;
    }
}
