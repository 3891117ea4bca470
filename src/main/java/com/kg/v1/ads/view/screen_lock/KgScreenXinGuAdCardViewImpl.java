/*
 * Feed ad card whose ad views live in a separately inflated convertView, held inside
 * native_ad_container. Each onBindItem reuses the container's first child as convertView, or
 * inflates a new one when the container is empty. It then looks up the card's views and click
 * listeners on that view before the parent binds. onSdkBound makes convertView the container's
 * only child, and getSdkContainerView returns convertView.
 */
package com.kg.v1.ads.view.screen_lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mirovex.ads.model.AdBean;
import com.kg.v1.ads.view.feed.KgFeedAdCardViewImpl;
import com.app.ui.card.CardDataItemForMain;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

public class KgScreenXinGuAdCardViewImpl extends KgFeedAdCardViewImpl {

    protected static final String logTag = "KgFeedXinGuAdCardViewImpl";
    private ViewGroup adContainer;
    //对新的adview进行管理,添加到adContainer中,并复用已有的view;
    private View convertView;

    public KgScreenXinGuAdCardViewImpl(Context context) {
        this(context, null);
    }

    public KgScreenXinGuAdCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KgScreenXinGuAdCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_v1_square_card_item_xingu_ad_view;
    }

    @Override
    protected void initViews() {
        // Only the container is looked up here. The ad views are bound from convertView during
        // onBindItem.
        adContainer = (ViewGroup) this.findViewById(R.id.native_ad_container);
    }

    @Override
    protected void onBindItem(CardDataItemForMain cardItem) {
        AdBean adBeanItem = cardItem.getAdItem();
        if (adBeanItem != null) {
            // A non-empty container already holds a view from an earlier bind, which is reused
            // instead of inflating again. A freshly inflated view has no parent until onSdkBound
            // adds it.
            boolean isCheckedItem = adContainer.getChildCount() != 0;
            if (!isCheckedItem) {
                DebugLog.i("KgFeedXinGuAdCardViewImpl", "create convertView");
                convertView = View.inflate(getContext(), R.layout.kg_screen_xingu_ad_card_view_impl, null);
            } else {
                convertView = adContainer.getChildAt(0);
                DebugLog.i("KgFeedXinGuAdCardViewImpl", "convertView exist , " + convertView);
            }
            // The lookup and listeners must be redone on every bind, before super.onBindItem, so
            // the parent writes into the current convertView's views.
            this.findViews(convertView);
            setClickListeners();
            super.onBindItem(cardItem);
        }
    }

    @Override
    protected void onSdkBound(View convertView) {
        // Clearing the container keeps at most one child, so getChildAt(0) in onBindItem returns
        // the view attached last.
        boolean isAttached = adContainer.getChildCount() != 0;
        if (isAttached) {
            adContainer.removeAllViews();
        }
        // A view can have only one parent, and addView throws for a view that still has one, so it
        // is detached first.
        if (convertView.getParent() != null) {
            ((ViewGroup) convertView.getParent()).removeView(convertView);
        }
        adContainer.addView(convertView);
    }


    @Override
    protected View getSdkContainerView() {
        // Before the first onBindItem with an ad item, this is still null.
        return convertView;
    }


}
