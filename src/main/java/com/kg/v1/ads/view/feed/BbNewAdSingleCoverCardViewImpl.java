/*
 * A main-feed card showing one ad as a large image with a title, advertiser info and an operation
 * bar. initViews looks up the child views and gives the title and image area both a click and a
 * touch listener. bindData sizes the image area, loads the image, fills the title and download
 * tip, then posts a task that records a third-party SDK impression. onTouch stores the raw press
 * position and duration, and onClick2 copies them onto the ad before passing the click on.
 * dispatchEvent refreshes the tip and operation bar on status updates, and reset clears images and
 * advertiser info so the view can be reused.
 */
package com.kg.v1.ads.view.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.mirovex.ads.model.AdBean;
import com.kg.v1.ads.view.AdCardOperationView;
import com.kg.v1.ads.view.AdClickHelper;
import com.kg.v1.ads.view.AdCombinationView;
import com.app.ui.card.CardDataItemForMain;
import com.kg.v1.card.view.AbsCardItemViewForMain;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import db.ImageOptions;

import app.friends.BbFriendsUtils;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.AppUtils;

/**
 * main页面：只显示一张大图的广告卡片
 */
public class BbNewAdSingleCoverCardViewImpl extends AbsCardItemViewForMain implements View.OnTouchListener {

    /**
     * Its measured width and height are sent with the click coordinates in onClick2, so they
     * reflect the laid-out size rather than the image's own size.
     */
    protected ImageView previewImage;
    protected TextView titleView;
    protected View adTopLine;
    protected AdCombinationView userInfoView;

    protected AdCardOperationView operationView;
    protected FrameLayout areaContainer;
    //下载提示
    protected TextView downTipText;

    /**
     * Raw screen coordinates written by onTouch and read by onClick2; they keep the values of the
     * most recent press until the next one overwrites them.
     */
    protected int downX;
    protected int downY;
    protected int upX;
    protected int upY;
    long downTime;
    /**
     * Reads the card's current ad when it runs, not when it is posted, so it records against
     * whatever item is bound at that moment and does nothing when there is no third-party SDK
     * bean.
     */
    Runnable impressionTask = () -> {
        AdBean ad = getCardDataItem() == null ? null : getCardDataItem().getAdItem();
        if (ad != null && ad.getThridSdkAdBean() != null) {
            ad.getThridSdkAdBean().recordImpression(BbNewAdSingleCoverCardViewImpl.this, ad.getAdWidth(),
                    ad.getAdHeight(), ad.getViewTime(), ad.getViewTime());
        }
    };
    /**
     * Milliseconds between the last down and up events, truncated to int; it stays 0 until the
     * first up is seen.
     */
    protected int pressDuration = 0;
    /**
     * Decoded resources are cached on disk and the memory cache stays on, then the shared default
     * options are applied on top; the three-cover subclass reuses this instance for all its
     * covers.
     */
    protected RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .skipMemoryCache(false)
            .apply(ImageOptions.getDefaultOption());

    public BbNewAdSingleCoverCardViewImpl(Context context) {
        this(context, null);
    }

    public BbNewAdSingleCoverCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbNewAdSingleCoverCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bb_v3_ad_single_cover_view;
    }

    @Override
    protected void initViews() {
        downTipText = (TextView) findViewById(R.id.square_ad_down_tip_text);
        adTopLine = findViewById(R.id.ad_top_line);
        titleView = (TextView) findViewById(R.id.ad_title_tx);
        areaContainer = (FrameLayout) findViewById(R.id.ad_area_container);
        previewImage = (ImageView) findViewById(R.id.ad_ui_preview_img);
        userInfoView = (AdCombinationView) findViewById(R.id.ad_user_info_ll);
        operationView = (AdCardOperationView) findViewById(R.id.ad_operation_layout);

        // Each tappable view gets the touch listener as well, so the down and up positions are
        // stored before the resulting click reaches onClick2.
        titleView.setOnClickListener(this);
        areaContainer.setOnClickListener(this);

        findViewById(R.id.ad_title_tx).setOnTouchListener(this);
        findViewById(R.id.ad_area_container).setOnTouchListener(this);
        if (downTipText != null) {
            downTipText.setVisibility(GONE);
        }
    }

    @Override
    protected void bindData(CardDataItemForMain itemData) {
        // The top divider is hidden only for the item at position 0.
        adTopLine.setVisibility(itemData.getPosition() == 0 ? GONE : VISIBLE);
        AdBean ad = itemData.getAdItem();
        if (ad != null) {
            // The result holds the fitted width at index 0 and height at index 1, and both are
            // written into the container's existing layout params.
            int[] sizeFit = BbFriendsUtils.getFitSize(ad.getWidth(), ad.getHeight());
            ViewGroup.LayoutParams layoutParams = areaContainer.getLayoutParams();
            layoutParams.width = sizeFit[0];
            layoutParams.height = sizeFit[1];
            areaContainer.setLayoutParams(layoutParams);
            ImageLoader2.getInstance().loadImage(getContext(), previewImage, ad.getLogo(), requestOptions);
            // A null or empty title hides the view and also clears its text, so a recycled card
            // never keeps a previous ad's title.
            boolean isEmpty = TextUtils.isEmpty(ad.getCreative_title());
            titleView.setVisibility(isEmpty ? GONE : VISIBLE);
            titleView.setText(isEmpty ? "" : ad.getCreative_title());
            if (downTipText != null) {
                boolean directDownload = AdClickHelper.shouldDirectDownload(ad);
                downTipText.setVisibility(directDownload ? VISIBLE : GONE);
            }
            operationView.bindOperation(ad);
            userInfoView.bindAdInfo(ad);
            // Posting with a 1 ms delay means the impression runs on a later main-thread pass,
            // after this bind has returned.
            postDelayed(impressionTask, 1);
        }
    }

    @Override
    public Object dispatchEvent(int action, Object... data) {
        // Only action 5 with a card item as its first argument refreshes the tip and operation
        // bar; every action, including 5, is still passed to the parent.
        if (action == 5) {
            if (data != null && data.length > 0) {
                if (data[0] instanceof CardDataItemForMain) {
                    updateDownTip(((CardDataItemForMain) data[0]).getAdItem());
                    operationView.updateOperationStatus(((CardDataItemForMain) data[0]).getAdItem());
                }
            }
        }
        return super.dispatchEvent(action, data);
    }

    /**
     * With no download status it falls back to checking whether the package is installed. For jump
     * types 3 and 5, only FINISHED or INSTALL hides the tip, and every other case leaves it
     * unchanged. The argument must not be null because it is dereferenced at once.
     */
    public void updateDownTip(AdBean adBean) {
        if (adBean.getAppDownloadStatus() == null) {
            updateInstallTip(adBean);
        } else if (adBean.getJump_type() == 3 || adBean.getJump_type() == 5) {
            switch (adBean.getAppDownloadStatus()) {
                case FINISHED:
                case INSTALL:
                    if (downTipText != null) {
                        downTipText.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void updateInstallTip(AdBean adBean) {
        // If the app is installed the tip is hidden. Otherwise it is shown only when it is not
        // already visible and the ad allows direct download, so this path never hides it.
        boolean install = AppUtils.isInstalled(getContext(), adBean.getApp_package_name());
        if (install) {
            if (downTipText != null) {
                downTipText.setVisibility(View.GONE);
            }
        } else {
            if (downTipText != null && downTipText.getVisibility() != VISIBLE &&
                    AdClickHelper.shouldDirectDownload(adBean)) {
                downTipText.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onClick2(View v) {
        // The press data is attached to the ad first. The image area reports position 101, the
        // title reports 108, and any other view is ignored.
        AdBean ad = cardDataItem.getAdItem();
        if (ad != null) {
            ad.setTrackReplaceForXy(pressDuration, downX, downY, upX, upY,
                    previewImage.getWidth(), previewImage.getHeight());
            if (v.getId() == R.id.ad_area_container) {
                AdClickHelper.handleAdClickWithPosition(v, getContext(), ad,
                        101, ad.getStatisticFromSource());
            } else if (v.getId() == R.id.ad_title_tx) {
                AdClickHelper.handleAdClickWithPosition(v, getContext(), ad,
                        108, ad.getStatisticFromSource());
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Move and cancel events are ignored, so a cancelled press leaves the up values from the
        // previous press in place.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                pressDuration = (int) (System.currentTimeMillis() - downTime);
                upX = (int) event.getRawX();
                upY = (int) event.getRawY();
                break;
        }
        // Returning false leaves the event unconsumed, so the view's normal handling still runs
        // and produces the click.
        return false;
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the advertiser info and the image stops a recycled card from showing the old ad
        // while the next one loads.
        this.userInfoView.clearAdInfo();
        ImageLoader2.getInstance().clearImage(this.previewImage);
    }
}
