/*
 * Keeps one stats object per page key in a shared static registry: get creates it on first
 * request, so every caller with the same key works on the same instance until reportExit removes
 * it. The load, read and page timers each hold an elapsedRealtime start stamp, with 0 meaning not
 * running; the end and pause methods add the elapsed span and reset the stamp to 0. Both reports
 * add the figures to the item's media params and send them through StatisticsReporter.
 */
package com.app.v1.deliver;

import android.os.SystemClock;
import android.util.SparseArray;

import com.mirovex.v3.model.media.BbMediaItem;

import java.util.Map;

/**
 * Statistics of one article page, kept per page key (BbMediaItem.getPageKey): load time, cache
 * state and error of the page load, time the page is shown, time the article itself is read
 * (only while it is visible), the furthest read ratio and the clicks made on it. reportLoad sends
 * the load figures once loading ends; reportExit sends the rest when the page closes and forgets
 * the page.
 */
public class ArticlePageStats {

    /**
     * SparseArray is not thread-safe, so every access goes through the class lock: get is static
     * synchronized, and reportExit removes under the same lock.
     */
    private static final SparseArray<ArticlePageStats> PAGES = new SparseArray<>();

    private final int pageKey;
    private String pageUrl;
    private int cacheState;
    private long loadStartTime;
    private long loadDuration;
    private String errorMessage = "";
    private int errorCode;
    private boolean articleVisible = true;
    private long readStartTime;
    private long readDuration;
    private long pageStartTime;
    private long pageDuration;
    private float readRatio;
    private int followClick;
    private int commentClick;
    private int likeClick;
    private int favoriteChange;

    private ArticlePageStats(int pageKey) {
        this.pageKey = pageKey;
    }

    /**
     * Example: get(7) twice returns the same object; once that object's reportExit has run, get(7)
     * creates a fresh one with all counts at 0.
     */
    public static synchronized ArticlePageStats get(int pageKey) {
        ArticlePageStats stats = PAGES.get(pageKey);
        if (stats == null) {
            stats = new ArticlePageStats(pageKey);
            PAGES.put(pageKey, stats);
        }
        return stats;
    }

    public int getCacheState() {
        return cacheState;
    }

    public void setCacheState(int cacheState) {
        this.cacheState = cacheState;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void onLoadStart() {
        loadStartTime = SystemClock.elapsedRealtime();
    }

    public void onLoadEnd() {
        // Without an onLoadStart since the last end, nothing changes, so a second onLoadEnd keeps
        // the first duration, and an end with no start leaves it at 0.
        if (loadStartTime > 0) {
            loadDuration = SystemClock.elapsedRealtime() - loadStartTime;
            loadStartTime = 0;
        }
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setArticleVisible(boolean articleVisible) {
        this.articleVisible = articleVisible;
    }

    public void resumeRead() {
        // setArticleVisible(false) does not stop a read already running; only pauseRead does,
        // while it does keep a later resumeRead from starting one.
        if (articleVisible && readStartTime == 0) {
            readStartTime = SystemClock.elapsedRealtime();
        }
    }

    public void pauseRead() {
        // Example: resumed at 1000 ms and paused at 4000 ms adds 3000; a second pause adds nothing
        // because the stamp is already 0.
        if (readStartTime > 0) {
            readDuration += SystemClock.elapsedRealtime() - readStartTime;
            readStartTime = 0;
        }
    }

    public void resumePage() {
        // The guard keeps a second resume from moving the start stamp forward, which would drop
        // the time already running.
        if (pageStartTime == 0) {
            pageStartTime = SystemClock.elapsedRealtime();
        }
    }

    public void pausePage() {
        if (pageStartTime > 0) {
            pageDuration += SystemClock.elapsedRealtime() - pageStartTime;
            pageStartTime = 0;
        }
    }

    /** Keeps the furthest ratio read, at most 1. */
    public void setReadRatio(float ratio) {
        // Example: 0.4 then 0.2 keeps 0.4; 1.3 is cut to 1; a negative ratio leaves the stored
        // value, which starts at 0.
        readRatio = Math.max(readRatio, Math.min(ratio, 1f));
    }

    public void setFollowClick(int followClick) {
        this.followClick = followClick;
    }

    public void setCommentClick(int commentClick) {
        this.commentClick = commentClick;
    }

    public void setLikeClick(int likeClick) {
        this.likeClick = likeClick;
    }

    /** Adds 1 for a favourite set and -1 for one taken back. */
    public void setFavoriteChange(int change) {
        // Changes add up: set, taken back, set again gives 1.
        favoriteChange += change;
    }

    public void reportLoad(BbMediaItem item) {
        if (item == null) {
            return;
        }
        Map<String, String> params = item.getMediaParams();
        // String.valueOf turns a null url or error message into the text "null".
        params.put("url", String.valueOf(pageUrl));
        params.put("cache", String.valueOf(cacheState));
        params.put("loadTime", String.valueOf(loadDuration));
        params.put("errorCode", String.valueOf(errorCode));
        params.put("errorMsg", String.valueOf(errorMessage));
        StatisticsReporter.reportEventWithMap("article_page_load", params);
    }

    public void reportExit(BbMediaItem item) {
        // Closing both timers first counts spans still running at exit in readTime and pageTime.
        pauseRead();
        pausePage();
        synchronized (ArticlePageStats.class) {
            // The page is removed before the null check, so it is forgotten even when item is null
            // and nothing is sent.
            PAGES.remove(pageKey);
        }
        if (item == null) {
            return;
        }
        Map<String, String> params = item.getMediaParams();
        params.put("url", String.valueOf(pageUrl));
        params.put("readTime", String.valueOf(readDuration));
        params.put("pageTime", String.valueOf(pageDuration));
        params.put("readRatio", String.valueOf(readRatio));
        params.put("follow", String.valueOf(followClick));
        params.put("comment", String.valueOf(commentClick));
        params.put("like", String.valueOf(likeClick));
        params.put("favorite", String.valueOf(favoriteChange));
        StatisticsReporter.reportEventWithMap("article_page_exit", params);
    }
}
