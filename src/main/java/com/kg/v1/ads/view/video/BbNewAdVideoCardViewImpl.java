/*
 * Card view for a video ad in the feed. It shows the ad's logo as a preview with its title,
 * operation view and user info. Taps on the ad area, title or operation view record the ad's press
 * and playback data, post a Play card event when BasePageHelper reports the main click as expired,
 * and always report the click with a source code. The ad area is the anchor for a floating player.
 * Extra events 10 and 8 become Play and SquarePlay card events, and handleEvent 5 refreshes the
 * operation view's status from a new card item.
 */
package com.kg.v1.ads.view.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovex.ads.model.AdBean;
import com.kg.v1.ads.view.AdCardOperationView;
import com.kg.v1.ads.view.AdCombinationView;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.AbsPlayerCardItemView;
import com.app.v1.deliver.AdActionReporter;
import com.app.v1.deliver.PlayStatistics;
import com.app.v1.deliver.StatisticsDeliver;
import com.kg.v1.index.base.BasePageHelper;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

public class BbNewAdVideoCardViewImpl extends AbsPlayerCardItemView implements View.OnTouchListener {

    protected View topLine;
    protected FrameLayout adArea;
    protected TextView titleText;
    protected ImageView previewImage;
    protected ImageView previewPlayImage;
    protected AdCardOperationView operationView;
    protected AdCombinationView userInfoView;

    public BbNewAdVideoCardViewImpl(Context context) {
        this(context, null);
    }

    public BbNewAdVideoCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbNewAdVideoCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        // Layout holding every view that initViews looks up, so all of them must be present in it.
        return R.layout.bb_v3_ad_video_card_view;
    }

    @Override
    public void getAnchorLocation(int[] location) {
        // Fills location with the ad area's screen coordinates.
        adArea.getLocationOnScreen(location);
    }

    @Override
    public View getFloatPlayerAnchorView() {
        return adArea;
    }

    /**
     * reset view to default state.
     */
    @Override
    public void reset() {
        // Clears only the preview image and user info. The title and operation view keep their
        // last binding until the next bindCardData.
        userInfoView.clearAdInfo();
        // Clears the preview through ImageLoader2, the same loader bindCardData uses.
        ImageLoader2.getInstance().clear(previewImage);
    }

    @Override
    protected void initViews() {
        topLine = findViewById(R.id.ad_top_line);
        titleText = (TextView) findViewById(R.id.ad_title_tx);
        adArea = (FrameLayout) findViewById(R.id.ad_area_container);
        previewImage = (ImageView) findViewById(R.id.ad_ui_preview_img);
        userInfoView = (AdCombinationView) findViewById(R.id.ad_user_info_ll);
        operationView = (AdCardOperationView) findViewById(R.id.ad_operation_layout);
        // The title and the ad area get both click and touch listeners, so their clicks carry
        // freshly recorded press data.
        titleText.setOnClickListener(this);
        adArea.setOnClickListener(this);
        findViewById(R.id.ad_title_tx).setOnTouchListener(this);
        findViewById(R.id.ad_area_container).setOnTouchListener(this);

        // The operation view sends its clicks to this card, and onClick2 handles them under
        // ad_operation_layout.
        operationView.setClickListener(this);
        previewPlayImage = (ImageView) findViewById(R.id.player_ui_preview_play_img);
    }

    @Override
    protected void bindCardData(CardDataItemForMain cardDataItemForMain) {
        AdBean adBean = cardDataItemForMain.getAdItem();
        // A card without an ad changes nothing, so the views keep their previous contents.
        if (adBean != null) {
            // The first position hides the divider with GONE, so it takes no space.
            if (cardDataItemForMain.getPosition() == 0){
                topLine.setVisibility(GONE);
            }else{
                topLine.setVisibility(VISIBLE);
            }
            // Loads the logo with the inherited glideOptions.
            ImageLoader2.getInstance().load(getContext(), previewImage, adBean.getLogo(), glideOptions);
            // A null or empty creative title hides the title view entirely.
            if (TextUtils.isEmpty(adBean.getCreative_title())) {
                titleText.setVisibility(GONE);
            } else {
                titleText.setVisibility(VISIBLE);
                titleText.setText(adBean.getCreative_title());
            }
            operationView.bindOperation(adBean);
            userInfoView.bindAdInfo(adBean);
        }
    }

    @Override
    public Object onExtraEvent(int eventId, Object... params) {
        // Event 10 posts a Play event with position 1. Event 8 posts a SquarePlay event with
        // position -2048. Every event still goes on to the parent's handler.
        if (eventId == 10) {
            CardEventParams cardEventParams = new CardEventParams(CardEvent.Play);
            cardEventParams.setPosition(1);
            cardEventParams.setPayload(this);
            postEvent(cardEventParams);
        }
        else if(eventId == 8){
            CardEventParams cardEventParams = new CardEventParams(CardEvent.SquarePlay);
            cardEventParams.setPayload(this);
            cardEventParams.setPosition(-2048);
            postEvent(cardEventParams);
        }
        return super.onExtraEvent(eventId, params);
    }

    @Override
    public Object handleEvent(int eventId, Object... params) {
        if (eventId == 5) {
            // Only a first parameter that is a CardDataItemForMain refreshes the operation view.
            // Anything else just goes on to the parent.
            if (params != null && params.length>0) {
                CardDataItemForMain cardDataItemForMain = null;
                if (params[0] != null && (params[0] instanceof CardDataItemForMain)) {
                    cardDataItemForMain = (CardDataItemForMain) params[0];
                    operationView.updateOperationStatus(cardDataItemForMain.getAdItem());
                }
            }
        }
        return super.handleEvent(eventId, params);
    }

    @Override
    public void onClick2(View v) {
        // Uses the card's bound item. Nothing is recorded or reported when it holds no ad.
        AdBean adBean = cardDataItem.getAdItem();
        if (adBean != null) {
            // Uses the preview's current laid-out size together with the last recorded press.
            adBean.setTrackReplaceForXy(pressDuration, downX, downY, upX, upY, previewImage.getWidth(), previewImage.getHeight());
            // Total and played durations are both read for the video that PlayStatistics is
            // currently tracking.
            String videoId = PlayStatistics.getInstance().getTrackedVideoId();
            adBean.setTotalDuration(PlayStatistics.getInstance().getTrackedDuration(videoId));
            adBean.setPlayDuration(PlayStatistics.getInstance().getTrackedPlayDuration(videoId));
            // Each clickable view maps to its own source code: 101 for the area, 108 for the title
            // and 102 for the operation view.
            if (v.getId() == R.id.ad_area_container) {
                handleAdClick(adBean, 101);
            } else if (v.getId() == R.id.ad_title_tx) {
                handleAdClick(adBean, 108);
            } else if (v.getId() == R.id.ad_operation_layout) {
                handleAdClick(adBean, 102);
            }
        }
    }

    private void handleAdClick(AdBean adBean, int from) {
        // A Play event is posted only when the main click has expired. Otherwise the click is only
        // logged as ignored, but it is still reported below.
        if (BasePageHelper.isMainClickExpired()) {
            if (DebugLog.isDebug()) {
                DebugLog.w("playerControlLogic", "watchPreCache", "user Click Play");
            }

            CardEventParams cardEventParams = new CardEventParams(CardEvent.Play);
            cardEventParams.setPayload(this);
            postEvent(cardEventParams);
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.w("playerControlLogic", "animation square onClick ignore");
            }
        }
        // The click is always reported. The statistics event is skipped only for a source of -1,
        // which none of the calls in this class pass.
        AdActionReporter.reportClick(adBean);
        if (from != -1) {
            StatisticsDeliver.sendAdClickEvent(adBean, 1, from, adBean.getStatisticFromSource());
        }

    }

    long touchDownTime;

    protected int downX;

    protected int downY;

    /**
     * Starts at 0, so a click before any recorded press reports a duration of 0.
     */
    protected int pressDuration = 0;

    protected int upX;

    protected int upY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates and start time in milliseconds. Other actions are
                // ignored.
                touchDownTime = System.currentTimeMillis();
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // For example, down at 2000 ms and up at 2090 ms gives 90.
                pressDuration = (int) (System.currentTimeMillis() - touchDownTime);
                upX = (int) event.getRawX();
                upY = (int) event.getRawY();
                break;
        }
        // Returning false lets the normal click dispatch that leads to onClick2 go ahead.
        return false;
    }
}
