/*
 * Shows the pre-play cover: a poster image loaded through ImageLoader2, a title and a watch count,
 * filled by bindVideo and blanked by clearVideo. Title visibility is recomputed from orientation,
 * play style and player view status whenever a provider is set, the configuration changes or a
 * user_changePlayerViewStatus event arrives. The provider is optional; without it the style is
 * null and the view status falls back to 3.
 */
package com.daldevik.simpleplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.daldevik.facade.PlayerViewStatus;
import com.daldevik.module.primaryplayer.PlayStyle;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.PlayerEventData;

import app.feed.ui.FeedUiConfig;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.CommonTools;

/**
 * 播放前封面：图片、标题、次数
 */
public class UiPlayerTipLayerPretendCover extends RelativeLayout{
    /**
     * 封面
     */
    private ImageView posterImage;
    protected View posterCover;
    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 观看次数
     */
    private TextView watchCountText;
    /**
     * 标题区域
     */
    private View titleArea;

    /**
     * 图片加载配置
     */
    private RequestOptions imageOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .placeholder(R.drawable.transparent);

    /**
     * Supplies play style and view status; it may stay null, which the two getters below handle.
     */
    private PlayerStateProvider stateProvider;

    public UiPlayerTipLayerPretendCover(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiPlayerTipLayerPretendCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up only after inflation, so the view fields stay null until this
        // runs.
        initViews();
    }

    private void initViews() {
        posterImage = (ImageView) findViewById(R.id.tip_movie_poster_img);
        posterCover = findViewById(R.id.tip_movie_poster_img_cover);

        titleText = (TextView) findViewById(R.id.player_title_textview);
        watchCountText = (TextView) findViewById(R.id.movie_watch_count_tx);

        titleArea = findViewById(R.id.ui_player_tip_layer_title_area);
        FeedUiConfig.applyTitleAreaBackground(titleArea);
        FeedUiConfig.applyTitleAppearance(titleText);
    }

    public void bindVideo(final PlayDataCenter dataCenter) {

        // The poster loads only when there is an active video; otherwise all three views are reset
        // through clearVideo.
        if (null != dataCenter && null != dataCenter.getActiveVideo()) {
            // 封面:

            ImageLoader2.getInstance().loadImage(getContext(), posterImage, dataCenter.getActiveVideo().getVideoImg(), imageOptions);

            // 描述:
            titleText.setText(dataCenter.getVideoTitle());
            watchCountText.setText(dataCenter.getWatchCountText());

        } else {

            // 还原默认图片
            clearVideo();
        }
    }

    public void clearVideo() {
        posterImage.setImageDrawable(null);
        titleText.setText("");
        watchCountText.setText("");
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rotation reruns the title rule, since landscape alone makes the title visible.
        refreshLayout();
    }

    private void refreshLayout() {
        onEvent(EventMessageType.user_changePlayerViewStatus, null);
    }

    public void onEvent(EventMessageType event, PlayerEventData data) {
        if(event == EventMessageType.user_changePlayerViewStatus) {
            // Example: portrait with style Default hides the title, and portrait Square with
            // status 2 hides it. Square with another status, any other style, a null style or
            // landscape shows it.
            if(CommonTools.isLandscape(getContext())
                    || (getPlayStyle() != PlayStyle.Default
                            && (getPlayStyle() != PlayStyle.Square
                                    || getPlayerViewStatus() != 2))) {

                setTitleVisible(true);
            } else {
                setTitleVisible(false);
            }
        }
    }

    private void setTitleVisible(boolean visible) {
        titleText.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (visible) {
            FeedUiConfig.applyTitleAreaBackground(titleArea);
        } else {
            titleArea.setBackgroundDrawable(null);
        }
    }

    private int getPlayerViewStatus() {
        PlayerViewStatus status = null;
        if (stateProvider != null) {
            status = stateProvider.getPlayerState();
        }
        // 3 is returned when there is no provider or it has no state, so the status 2 checks in
        // this class fail.
        return status != null ? status.getPlayerViewStatus() : 3;
    }

    private PlayStyle getPlayStyle() {
        return (stateProvider != null ? stateProvider.getPlayStyle2() : null);
    }

    public void setStateProvider(PlayerStateProvider stateProvider) {
        this.stateProvider = stateProvider;
        // Applies the title rule at once with the new provider.
        refreshLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In status 2 every touch is consumed here instead of going to the default RelativeLayout
        // handling.
        if (getPlayerViewStatus() == 2) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface PlayerStateProvider {
        PlayerViewStatus getPlayerState();

        PlayStyle getPlayStyle2();
    }
}
