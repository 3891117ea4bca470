/*
 * Share button area of the player. The host given to setPlayerUICooperation supplies the active
 * video and receives sendCommand(2) when the share image is tapped. update recomputes visibility
 * from a show flag, which is either the caller's vertical-screen flag or whether the current
 * configuration is landscape.
 */
package com.daldevik.simpleplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.adolescent.AdolescentModeHelper;
import com.daldevik.module.primaryplayer.PrimaryPlayerHost;

import video.yixia.tv.bbfeedplayer.R;

/**
 * 播放器分享操作区
 * <p>
 */
public class UiPlayerControllerTile extends RelativeLayout implements View.OnClickListener {

    private ImageView shareButton;

    private PrimaryPlayerHost playerCooperation;

    public UiPlayerControllerTile(Context context) {
        this(context, null);
    }

    public UiPlayerControllerTile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiPlayerControllerTile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.player_land_share_img) {
            if (playerCooperation != null) {
                // Taps are ignored until a host is set.
                playerCooperation.sendCommand(2);
            }
        }
    }

    public void setPlayerUICooperation(PrimaryPlayerHost cooperation) {
        this.playerCooperation = cooperation;
    }

    /**
     * 刷新分享view的显示、隐藏
     */
    public void refreshShareVisibility(boolean isVerticalScreen) {
        // isVerticalScreen is passed straight through as the show flag, so true here means show if
        // the other checks pass.
        update(isVerticalScreen);
    }

    /**
     * 依据当前屏幕方向更新分享
     */
    public void refreshShareVisibilityByOrientation() {
        int screenOrientation = getResources().getConfiguration().orientation;
        // Landscape passes true; portrait and undefined orientations pass false, which hides the
        // button.
        update(screenOrientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    private void initViews() {
        shareButton = (ImageView) findViewById(R.id.player_land_share_img);
        shareButton.setOnClickListener(this);
    }

    private void update(boolean needShow) {
        PlayDataCenter dataCenter = null;
        if (playerCooperation != null) {
            dataCenter = playerCooperation.getCurrentPlayDataCenter();
        }
        // Adolescent monitoring mode hides the button regardless of the flag. Otherwise it shows
        // only when the flag is true and a data center, an active video and a non-empty video id
        // all exist. For example, the flag true with an id of "" gives GONE.
        if(AdolescentModeHelper.getInstance().isMonitoringEnabled()){
            shareButton.setVisibility(View.GONE);
        }else {
            shareButton.setVisibility((needShow && (dataCenter != null)
                    && (dataCenter.getActiveVideo() != null)
                    && (!TextUtils.isEmpty(dataCenter.getActiveVideo().getVideoId()))
            ) ? View.VISIBLE : View.GONE);
        }
    }
}
