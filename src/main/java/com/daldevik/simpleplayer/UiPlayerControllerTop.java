/*
 * Drives a player's top bar, which holds a back button, a video title, an episode button, a clock
 * and a battery indicator. After inflation it binds and styles its child views. A host set through
 * setPlayerUICooperation supplies the play style, the view status and the play data, and it
 * receives the back and episode commands. updateTopBar and the two refresh methods decide whether
 * the title and back button show, using orientation, play style, view status and network type.
 * Then updateControls shows the episode, clock and battery views only in landscape, and the
 * episode view only when the play data has media items.
 */
package com.daldevik.simpleplayer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.feed.ui.FeedUiConfig;

import com.daldevik.facade.PlayerUiLogicManager;
import com.daldevik.facade.PlayerViewStatus;
import com.daldevik.module.primaryplayer.PlayStyle;
import com.daldevik.module.primaryplayer.PrimaryPlayerHost;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.view.BatteryLevelView;

import appcontext.AppContextHolder;
import textstyle.TextViewStyler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.CommonTools;

public class UiPlayerControllerTop extends RelativeLayout implements View.OnClickListener {

    private ImageView backImage;
    private TextView episodeText;
    private TextView titleText;
    private TextView timeText;
    private BatteryLevelView batteryView;
    /**
     * Time of the last accepted click. It starts at 0, so the first click always passes the 200 ms
     * debounce.
     */
    private long lastClickTime;

    /**
     * Stays null until setPlayerUICooperation is called, and every use checks for null. Without a
     * host, the play style is null and getPlayerViewStatus falls back to 3.
     */
    private PrimaryPlayerHost playerCooperation;

    public UiPlayerControllerTop(Context context) {
        this(context, null);
    }

    public UiPlayerControllerTop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiPlayerControllerTop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The child views exist only once the layout is inflated, so looking them up in the
        // constructor would find nothing.
        initViews();

    }

    /**
     * The "> 0" test means a clock that has moved backwards does not block clicks. Back raises
     * user_keyBack and the episode view sends command 1. Both paths then reset the host's current
     * page to 0.
     */
    @Override
    public void onClick(View v) {
        // ignore repeated clicks within 200 ms
        if (System.currentTimeMillis() - lastClickTime > 0
                && System.currentTimeMillis() - lastClickTime < 200) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        if (v.getId() == R.id.player_top_back_img) {
            if (playerCooperation != null)
                playerCooperation.dispatchEvent(EventMessageType.user_keyBack, null);
        } else if (v.getId() == R.id.player_episode_tx) {
            if (playerCooperation != null) playerCooperation.sendCommand(1);
        }


        if (playerCooperation != null) {
            playerCooperation.setCurrentPage(0);
        }

    }

    /**
     * Uses the host's current view status, or 3 when there is no host or the host returns no
     * status object.
     */
    protected int getPlayerViewStatus() {
        PlayerViewStatus status = (playerCooperation != null ? playerCooperation.getCurrentPlayViewStatus() : null);
        return status != null ? status.getPlayerViewStatus() : 3;
    }

    /**
     * su decides whether the episode, clock and battery views are considered, and isShow is
     * rewritten to decide the title. For example, in Default style, portrait, isShow true: the
     * back button is visible and su is true, but the title hides because isShow becomes false.
     * updateControls then hides the side views because the screen is portrait.
     */
    public void updateTopBar(boolean isShow, boolean forceShow) {


        boolean su = false;
        // The cast requires the view's context to be an Activity, or it throws ClassCastException.
        final boolean isLandscape = CommonTools.isLandscape((Activity) getContext());

        PlayStyle style = getCurrentPlayStyle();
        if (style == PlayStyle.ScreenLock) {

            backImage.setVisibility(View.GONE);
            su = isShow;

        } else if (style == PlayStyle.Default) {

            if (!isLandscape || isShow || forceShow) {
                backImage.setVisibility(View.VISIBLE);
            } else {
                backImage.setVisibility(View.GONE);
            }

            su = isShow;
            isShow = isLandscape && isShow;

        } else {
            if (getPlayerViewStatus() == 2) {
                if (!isLandscape || isShow || forceShow) {
                    backImage.setVisibility(View.VISIBLE);
                } else {
                    backImage.setVisibility(View.GONE);
                }
                su = isShow;
                isShow = isShow && isLandscape;
            } else {
                backImage.setVisibility(View.GONE);

                // In the remaining statuses the back button is always hidden. Status 1 on network
                // type 2 or 4 also keeps the title and side views hidden, since su stays false.
                if (getPlayerViewStatus() == 1 && (AppContextHolder.getNetworkType() == 2 || AppContextHolder.getNetworkType() == 4)) {

                    isShow = false;
                } else {
                    su = isShow;
                }
            }

        }

        setTitleVisible(isShow);
        if (su) {
            updateControls(isLandscape, style);
        } else {
            episodeText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            batteryView.setVisibility(View.GONE);
        }
    }

    public void setPlayerUICooperation(PrimaryPlayerHost playUIContext) {
        this.playerCooperation = playUIContext;

    }

    /**
     * Passes flag 2, which lets refreshPadding show the title in portrait as well.
     */
    public void refreshTopBar(boolean isShow) {
        refreshPadding(2);

    }

    /**
     * Clearing first keeps an old title from lingering when there is no active video.
     */
    public void updateTitle() {
        titleText.setText("");
        PlayDataCenter helper = getCurrentPlayData();
        if (helper != null && helper.getActiveVideo() != null) {
            titleText.setText(helper.getVideoTitle());
        }
    }

    /**
     * Writes the current time as 24-hour HH:mm in the default locale and zone. If the formatter
     * cannot be built, the clock keeps its previous text. Only initViews calls this here, so
     * keeping the clock current is up to outside callers.
     */
    public void updateTime() {
        // 设置输出格式
        Locale loc = Locale.getDefault();

        Date d = new Date();

        SimpleDateFormat sdf = null;
        try {
            sdf = new SimpleDateFormat("HH:mm", loc);
        } catch (Exception ex) {
            return;
        }
        sdf.setTimeZone(TimeZone.getDefault());
        String time = sdf.format(d);
        timeText.setText(time);

    }

    public void updateBattery(float percent) {
        batteryView.setFillPercent(percent);

    }


    public void refreshTopBarLandscapeOnly() {
        refreshPadding(1);

    }

    /**
     * The side views are re-evaluated only in landscape with the title visible, so a hidden title
     * leaves them as they are.
     */
    public void refreshLandscapeControls() {
        boolean isLandScrollTemp = CommonTools.isLandscape((Activity)getContext());
        if (isLandScrollTemp && titleText.getVisibility() == View.VISIBLE) {
            updateControls(isLandScrollTemp, getCurrentPlayStyle());
        }
    }

    private void initViews() {
        this.backImage = (ImageView) findViewById(R.id.player_top_back_img);
        this.titleText = (TextView) findViewById(R.id.player_title_textview);
        this.episodeText = (TextView) findViewById(R.id.player_episode_tx);
        this.timeText = (TextView) findViewById(R.id.time_tx);
        this.batteryView = (BatteryLevelView) findViewById(R.id.battery_img);

        backImage.setOnClickListener(this);
        episodeText.setOnClickListener(this);

        TextViewStyler.applyTitleStyle(titleText);
        TextViewStyler.applyTimeStyle(timeText);
        TextViewStyler.applyEpisodeStyle(episodeText);

        updateTime();

        FeedUiConfig.applyTitleAppearance(titleText);
    }

    private PlayDataCenter getCurrentPlayData() {
        return playerCooperation != null ? playerCooperation.getCurrentPlayDataCenter() : null;
    }

    private PlayStyle getCurrentPlayStyle() {
        return playerCooperation != null ? playerCooperation.getCurrentPlayStyle() : null;
    }

    /**
     * A flay of 1 shows the title only in landscape, and any other value also allows portrait. In
     * landscape the title's left padding becomes 0 and in portrait it becomes the common margin,
     * while the other paddings are kept.
     */
    private void refreshPadding(int flay) {
        final boolean isLandscape = CommonTools.isLandscape((Activity)getContext());
        PlayStyle style = getCurrentPlayStyle();

        int tPaddingLeftInte = isLandscape ? 0 : (int) getResources().getDimension(R.dimen.common_margin_left_and_right);
        int tPaddingRightInte = titleText.getPaddingRight();
        int tPaddingTopInte = titleText.getPaddingTop();
        int tPaddingBottomInte = titleText.getPaddingBottom();
        titleText.setPadding(tPaddingLeftInte, tPaddingTopInte, tPaddingRightInte, tPaddingBottomInte);

        int status = getPlayerViewStatus();
        boolean is = false;
        // Default style always shows the back button and shows the title only in landscape.
        if (style == PlayStyle.Default) {
            backImage.setVisibility(View.VISIBLE);
            is = isLandscape;
        } else {

            if (status == 2 || isLandscape) {
                backImage.setVisibility(View.VISIBLE);
            } else {
                backImage.setVisibility(View.GONE);
            }

            // Portrait with status 2 hides the title, and so does status 1 on network type 2 or 4.
            if (!isLandscape && status == 2) {
                is = false;
            } else {
                if (status == 1 && (AppContextHolder.getNetworkType() == 2 || AppContextHolder.getNetworkType() == 4)) {
                    is = false;
                } else {
                    is = flay == 1 ? isLandscape : true;
                }

            }


        }
        boolean isHide = false;


        // With no host, isHide stays false and the title follows is. With a host whose play data
        // is not live, the title and all side views are hidden whatever is says.
        if (playerCooperation != null) {
            // stays hidden unless the play data matches and command 37 does not report 1
            isHide = true;
            if (PlayerUiLogicManager.isLivePlayData(playerCooperation.getCurrentPlayDataCenter())
                    && playerCooperation.sendCommand(37) != 1) {
                isHide = false;
            }

        }
        setTitleVisible(isHide ? false : is);

        if (isHide) {
            episodeText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            batteryView.setVisibility(View.GONE);
        } else {
            updateControls(isLandscape, style);
        }

    }

    /**
     * The bar's background follows the title. Hiding the title also removes the whole bar's
     * background drawable.
     */
    private void setTitleVisible(boolean isShow) {
        if (isShow) {
            titleText.setVisibility(View.VISIBLE);
            FeedUiConfig.applyTitleAreaBackground(this);
        } else {
            titleText.setVisibility(View.GONE);
            //noinspection deprecation
            setBackgroundDrawable(null);
        }
    }

    /**
     * In landscape the clock and battery always show, and the episode view shows only when the
     * play data has media items. In portrait all three are hidden.
     */
    private void updateControls(boolean isLandscape, PlayStyle style) {

        final PlayDataCenter helper = getCurrentPlayData();
        if (isLandscape) {
            if (helper != null && helper.hasMediaItems()) {
                episodeText.setVisibility(View.VISIBLE);
            } else {
                episodeText.setVisibility(View.GONE);
            }
            timeText.setVisibility(View.VISIBLE);
            batteryView.setVisibility(View.VISIBLE);
        } else {
            episodeText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            batteryView.setVisibility(View.GONE);
        }

    }
}
