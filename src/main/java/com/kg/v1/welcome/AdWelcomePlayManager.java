/*
 * Plays one ad video inside a caller-supplied container and reports its progress back to the
 * caller. initPlayer must run first, because playAd uses the player without a null check; the
 * player view is inflated into the container on the first playAd and reused after that. Player
 * events arrive in onPlayerEventSimpleChannel, which hides the cover view once playback is
 * prepared and passes start, progress, completion and error on to the AdPlayListener. After
 * destroy, every public method except playAd does nothing, because the player is null.
 */
package com.kg.v1.welcome;

import android.app.Activity;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanveto.player.R;
import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.feedplayer.VideoType;
import com.daldevik.miniplayer.MiniPlayerController;
import com.daldevik.module.primaryplayer.PlayerEventKeys;
import com.daldevik.module.primaryplayer.PlayerFactory;
import com.daldevik.module.primaryplayer.PolyView;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.player.model.VideoModel;

import video.yixia.tv.lab.logger.DebugLog;

public class AdWelcomePlayManager implements PlayerEventKeys {

    private Activity activity;
    private PlayerFactory player;
    private PolyView playerView;
    private ViewGroup container;
    private AdPlayListener listener;
    private String videoPath;
    private View coverView;

    public AdWelcomePlayManager(Activity activity, View coverView, ViewGroup container, AdPlayListener listener) {
        this.activity = activity;
        this.container = container;
        this.coverView = coverView;
        this.listener = listener;
    }

    /**
     * A ksyCore of 100 picks the Ksy player, and any other value picks the default one;
     * registering this object as the event listener is what routes player events to
     * onPlayerEventSimpleChannel.
     */
    public void initPlayer(int ksyCore) {
        if (ksyCore == 100) {
            player = PlayerFactory.createKsyPlayer(activity);
        } else {
            player = PlayerFactory.createDefaultPlayer(activity);
        }
        player.setEventListener(this);
        player.clearPlayer();
        player.hideControls();
        player.showCardBanner();
    }

    /**
     * Only toggles the card banner; like the three methods below, it does nothing before
     * initPlayer or after destroy.
     */
    public void pausePlayback() {
        if (player != null) {
            player.hideCardBanner();
        }
    }

    public void resumePlayback() {
        if (player != null) {
            player.showCardBanner();
        }
    }

    public void startPlayback() {
        if (player != null) {
            player.hideControls();
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.hideAdWebView();
        }
    }

    /**
     * adBean must be non-null, since its statistic source is read right away; the path is also
     * kept in videoPath.
     */
    public void playAd(String videoPath, AdBean adBean) {
        this.videoPath = videoPath;
        VideoModel videoModel = new VideoModel(VideoType.ADVideo);
        videoModel.setVideoPath(videoPath);
        videoModel.setStatisticFromSource(adBean.getStatisticFromSource());
        videoModel.setKgFeedAd(adBean);
        videoModel.setPreferUseSystemPlay(false);
        // Closes a visible mini player when picture-in-picture is enabled, so the ad does not play
        // next to it.
        if (PlayerLauncher.isPipEnabled() && MiniPlayerController.getInstance().isShowing()) {
            MiniPlayerController.getInstance().close();
        }
        // The view is set before the list is queued, so the video renders into the inflated player
        // area inside the container.
        player.setPolyView(getPlayerView());
        player.playVideoList(videoModel, 0, null);
        player.playVideo(null, 0, null);
    }

    public void setMuted(boolean muted) {
        if (player != null) {
            player.setMuted(muted);
        }
    }

    public void mute() {
        if (player != null) {
            player.setMuted(true);
        }
    }

    /**
     * Passes the short side first and the long side second, whatever the orientation: a 1920x1080
     * container and a 1080x1920 one both give (1080, 1920). Before layout the container size is 0,
     * so only onResume runs.
     */
    public void updateLayout() {
        if (player != null) {
            player.onResume();
            int screenWidth = container.getWidth();
            int screenHeight = container.getHeight();
            if (screenWidth > 0 && screenHeight > 0) {
                player.changePlayState(Math.min(screenWidth, screenHeight), Math.max(screenWidth, screenHeight), false, false);
            }
        }
    }

    /**
     * References are cleared even when the player was never created; coverView is kept, and events
     * that arrive later skip the listener because it is null.
     */
    public void destroy() {
        if (player != null) {
            player.hideCardBanner();
            player.hideAdWebView();
            player.refreshContent();
        }
        player = null;
        activity = null;
        container = null;
        playerView = null;
        listener = null;
    }

    public interface AdPlayListener {
        void onPlayStart();

        void onPlayProgressChange(int currentPosition, int duration);

        void onComplete(boolean isComplete);

        void onPrepare();
    }

    /**
     * Because attachToRoot is true, inflate returns the container itself, so findViewById searches
     * the container; caching the result keeps the layout from being inflated twice.
     */
    private PolyView getPlayerView() {
        if (null == playerView) {
            View v = LayoutInflater.from(activity).inflate(R.layout.poly_player_view, container, true);
            playerView = (PolyView) v.findViewById(R.id.player_area);
        }
        return playerView;
    }

    @Override
    public Message onPlayerEventSimpleChannel(@NonNull String eventKey, int arg1, int arg2, @Nullable Message orginMsg) {
        if (DebugLog.isDebug()) {
            DebugLog.w("AdWelcomePlayManager", "onPlayerEventSimpleChannel what : " + eventKey + ",arg1 : " + arg1 + ",arg2 : " + arg2);
        }
        switch (eventKey) {
            case "onPrepare":
                // The cover stays visible until the first frame is ready, which avoids a blank
                // area while the video loads.
                coverView.setVisibility(View.GONE);
                if (null != listener) {
                    listener.onPrepare();
                }
                break;
            case "onStart":
                if (null != listener) {
                    listener.onPlayStart();
                }
                break;
            case "onPlayProgressChange":
                if (null != listener) {
                    listener.onPlayProgressChange(arg1, arg2);
                }
                break;
            case "onComplete":
            case "onError":
                if (null != listener) {
                    // Both outcomes end playback: onComplete reports true and onError reports
                    // false.
                    listener.onComplete("onComplete".equals(eventKey));
                }
                break;
            default:
                break;
        }
        return null;
    }
}
