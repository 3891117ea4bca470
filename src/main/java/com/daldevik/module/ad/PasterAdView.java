package com.daldevik.module.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldevik.module.primaryplayer.PlayStyle;
import com.daldevik.module.primaryplayer.PrimaryPlayerHost;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.PlayerEventData;
import com.mirovex.ads.model.AdBean;

/**
 * The paster ad over the player (the image paster, or the controls over a middle ad's video that
 * MiddleAdView plays): it holds the ad, shows its image and the seconds left, and tells the
 * middle ad view when it starts, pauses and resumes.
 */
public class PasterAdView extends FrameLayout implements MiddleAdController {

    private final ImageView contentImage;
    private final TextView countDownText;
    private AdBean adData;
    private MiddleAdListener middleAdListener;
    private PrimaryPlayerHost playerCooperation;
    private PlayStyle playStyle;
    private int pageDef;
    private boolean playing;
    private boolean paused;
    private boolean muted;
    private boolean fullScreen;
    private int volume;

    public PasterAdView(Context context) {
        this(context, null);
    }

    public PasterAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasterAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentImage = new ImageView(context);
        contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(contentImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        countDownText = new TextView(context);
        countDownText.setTextColor(Color.WHITE);
        countDownText.setBackgroundColor(0x99000000);
        addView(countDownText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setVisibility(View.GONE);
    }

    public void setPlayStyle(PlayStyle playStyle) {
        this.playStyle = playStyle;
    }

    public void setPageDef(int pageDef) {
        this.pageDef = pageDef;
    }

    public void setIPlayerCooperationListener(PrimaryPlayerHost playerCooperation) {
        this.playerCooperation = playerCooperation;
    }

    @Override
    public void setAdData(AdBean data) {
        adData = data;
    }

    @Override
    public void setMiddleAdListener(MiddleAdListener middleAdListener) {
        this.middleAdListener = middleAdListener;
    }

    /**
     * Starts the middle ad that MiddleAdView hands over (its listener set). Without that listener
     * it is the player's volume refresh, or the paster whose init() shows it: nothing starts.
     */
    @Override
    public void prepare() {
        if (middleAdListener == null) {
            return;
        }
        if (show()) {
            PasterAdPolicy.recordMiddleWatch();
        }
        if (playing) {
            middleAdListener.onAdStart();
        }
    }

    /** True when the ad starts now; each start counts against its daily limit (PasterAdPolicy). */
    private boolean show() {
        boolean start = !playing && adData != null;
        playing = adData != null;
        paused = false;
        setVisibility(playing ? View.VISIBLE : View.GONE);
        return start;
    }

    /** Shows the paster ad set last, with an image ad's picture; a video ad's picture is drawn by the middle ad's player. */
    public void init() {
        PlayDataCenter data = playerCooperation != null ? playerCooperation.getCurrentPlayDataCenter() : null;
        if (show() && data != null && data.getActiveVideo() != null && adData == data.getActiveVideo().getSuffixAd()) {
            PasterAdPolicy.recordSuffixWatch();
        }
        if (adData != null && adData.getCreative_type() == 1) {
            Glide.with(getContext()).load(adData.getLogo()).into(contentImage);
        } else {
            contentImage.setImageDrawable(null);
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void updateProgress(int progress, int duration) {
        int left = Math.max(duration - progress, 0) / 1000;
        countDownText.setText(String.valueOf(left));
    }

    @Override
    public void setPaused(boolean pause) {
        if (paused != pause) {
            paused = pause;
            if (middleAdListener != null) {
                middleAdListener.onAdStateChanged(!pause);
            }
        }
    }

    /**
     * MiddleAdView calls this as its ad begins to show, when the host pauses its own video
     * (command 34); the ad plays on. Pausing the ad itself goes through setPaused.
     */
    @Override
    public void pause() {
    }

    @Override
    public void onResume() {
        setPaused(false);
    }

    @Override
    public void onStart() {
        setPaused(false);
    }

    @Override
    public void stop() {
        setPaused(true);
        close();
    }

    /** Hides the ad and drops it. */
    public void close() {
        playing = false;
        adData = null;
        contentImage.setImageDrawable(null);
        setVisibility(View.GONE);
    }

    @Override
    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public void setMuted(boolean isMute) {
        muted = isMute;
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /** Player events reach the view while it plays; none of them changes the ad here. */
    public void onPlayerEvent(EventMessageType eventId, PlayerEventData data) {
    }
}
