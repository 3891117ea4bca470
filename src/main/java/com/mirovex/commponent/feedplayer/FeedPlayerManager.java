package com.mirovex.commponent.feedplayer;

import android.os.SystemClock;
import android.support.v4.util.ArrayMap;

/**
 * What happens around the current play of the feed player, for its play report: how long the
 * comment area was in view, where it sits in the list, and what the user did (like, follow,
 * favorite, comment, share, pause, stop). createPlayMessageMap and createAdMessageMap start a
 * report's fields from it; onStatisticsReset clears what belongs to one play.
 *
 * Comment view time: markCommentShow starts the clock when the comment area comes into view;
 * getCommentDuration is the time since then; resetCommentDuration adds it to the play's comment
 * view time and stops the clock, which getCommentViewTime reports once per play.
 */
public final class FeedPlayerManager {

    private static final FeedPlayerManager INSTANCE = new FeedPlayerManager();

    private long commentShownAt = -1;
    private long commentViewTime;
    private int commentPosition = -1;
    private int currentPlayPosition = -1;
    private int commentCount;
    private int commentResult;
    private boolean commentOpen;
    private boolean commentVisible;
    private boolean commentSent;
    private boolean autoPlayEnabled = true;
    private boolean liked;
    private boolean followed;
    private boolean favorite;
    private boolean shared;
    private int pauseCount;
    private boolean stopped;
    private boolean feedRefreshed;

    private FeedPlayerManager() {
    }

    public static FeedPlayerManager getInstance() {
        return INSTANCE;
    }

    // ------------------------------------------------------------------ comment area

    /** Starts the comment view clock unless it runs already. */
    public synchronized void markCommentShow() {
        if (commentShownAt < 0) {
            commentShownAt = SystemClock.elapsedRealtime();
        }
    }

    public synchronized boolean isCommentMarked() {
        return commentShownAt >= 0;
    }

    /** Milliseconds since markCommentShow; 0 while the clock is stopped. */
    public synchronized long getCommentDuration() {
        return commentShownAt < 0 ? 0 : SystemClock.elapsedRealtime() - commentShownAt;
    }

    /** Adds the running time to the play's comment view time and stops the clock. */
    public synchronized void resetCommentDuration() {
        commentViewTime += getCommentDuration();
        commentShownAt = -1;
    }

    /** Starts or stops the clock without counting the time. */
    public synchronized void setCommentRecording(boolean recording) {
        if (recording) {
            markCommentShow();
        } else {
            commentShownAt = -1;
        }
    }

    /** The play's comment view time so far, in milliseconds, the running clock included. */
    public synchronized long getCommentViewTime() {
        return commentViewTime + getCommentDuration();
    }

    public synchronized void clearCommentViewTime() {
        commentViewTime = 0;
        if (commentShownAt >= 0) {
            commentShownAt = SystemClock.elapsedRealtime();
        }
    }

    public void onCommentTabSelected() {
        markCommentShow();
    }

    public void onCommentTabUnselected() {
        resetCommentDuration();
    }

    /** The list position of the first comment; -1 while unknown. */
    public synchronized int getCommentPosition() {
        return commentPosition;
    }

    public synchronized void setCommentPosition(int position) {
        this.commentPosition = position;
    }

    public synchronized void setCurrentPlayPosition(int position) {
        this.currentPlayPosition = position;
    }

    public synchronized void setCommentCount(int count) {
        this.commentCount = count;
    }

    public synchronized void onCommentResult(int resultCode) {
        this.commentResult = resultCode;
    }

    public synchronized void setCommentOpen(boolean open) {
        this.commentOpen = open;
    }

    public synchronized void setCommentVisible(boolean visible) {
        this.commentVisible = visible;
        if (!visible) {
            resetCommentDuration();
        }
    }

    public synchronized void onCommentSent() {
        this.commentSent = true;
    }

    // ------------------------------------------------------------------ the user's actions

    public synchronized void setLikeTriggered(boolean liked) {
        this.liked = liked;
    }

    public synchronized void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setFollowStatus(boolean followed) {
        setFollowed(followed);
    }

    public void onFollowStateChanged(boolean followed) {
        setFollowed(followed);
    }

    public void onFollowChanged(boolean followed) {
        setFollowed(followed);
    }

    public synchronized void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void syncFavorite(boolean favorite) {
        setFavorite(favorite);
    }

    public synchronized void onShareFinished() {
        this.shared = true;
    }

    public synchronized void setAutoPlayEnabled(boolean enabled) {
        this.autoPlayEnabled = enabled;
    }

    /** The play was paused (by the user, or for a share that leaves the app). */
    public synchronized void pausePlay() {
        pauseCount++;
    }

    public void onPlayerPaused() {
        pausePlay();
    }

    /** The play was stopped before its end. */
    public synchronized void stopPlay() {
        this.stopped = true;
    }

    public void stopPlayback() {
        stopPlay();
    }

    /** The feed the play belongs to was refreshed. */
    public synchronized void refreshFeed() {
        this.feedRefreshed = true;
    }

    // ------------------------------------------------------------------ reports

    /** The fields the play report starts with: what the user did during this play. */
    public synchronized ArrayMap<String, Object> createPlayMessageMap() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("like", liked ? 1 : 0);
        map.put("follow", followed ? 1 : 0);
        map.put("favorite", favorite ? 1 : 0);
        map.put("comment", commentSent ? 1 : 0);
        map.put("share", shared ? 1 : 0);
        map.put("commentOpen", commentOpen ? 1 : 0);
        map.put("pauseTimes", pauseCount);
        map.put("stopped", stopped ? 1 : 0);
        map.put("autoPlay", autoPlayEnabled ? 1 : 0);
        map.put("commentVisible", commentVisible ? 1 : 0);
        map.put("commentCount", commentCount);
        map.put("commentResult", commentResult);
        map.put("playPosition", currentPlayPosition);
        map.put("feedRefresh", feedRefreshed ? 1 : 0);
        return map;
    }

    /** The fields an ad play report starts with. */
    public synchronized ArrayMap<String, Object> createAdMessageMap() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("pauseTimes", pauseCount);
        map.put("stopped", stopped ? 1 : 0);
        return map;
    }

    /** Clears what belongs to one play; the comment view time is cleared once reported. */
    public synchronized void onStatisticsReset() {
        liked = false;
        commentSent = false;
        shared = false;
        pauseCount = 0;
        stopped = false;
        feedRefreshed = false;
    }

    /** Forgets everything, as when the player goes away. */
    public synchronized void release() {
        onStatisticsReset();
        commentShownAt = -1;
        commentViewTime = 0;
        commentPosition = -1;
        currentPlayPosition = -1;
        commentCount = 0;
        commentResult = 0;
        commentOpen = false;
        commentVisible = false;
        followed = false;
        favorite = false;
    }
}
