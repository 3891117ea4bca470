package com.kg.v1.index;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kg.v1.card.view.MainCardView;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The exposure bookkeeping of one feed category (one instance a category id, from init to
 * release): which media have been on screen, at least half of their card shown, since init. A
 * check runs when the feed rests (checkExposure), or while it scrolls at most every half second
 * (onScrollUpdate); each medium counts once, and the listener given to init hears of each.
 */
public class FeedStatManager {

    /**
     * Told of each medium the first time its card is shown.
     */
    public interface OnExposureListener {
        void onExposure(int source, BbMediaItem mediaItem);
    }

    private static final long SCROLL_CHECK_INTERVAL = 500;
    private static final Map<String, FeedStatManager> INSTANCES = new HashMap<>();

    private final String categoryId;
    private final Set<String> exposedIds = new HashSet<>();
    private int source;
    private OnExposureListener listener;
    private boolean scrolling;
    private RecyclerView lastList;
    private long lastCheckTime;

    private FeedStatManager(String categoryId) {
        this.categoryId = categoryId;
    }

    public static synchronized FeedStatManager getInstance(String categoryId) {
        FeedStatManager manager = INSTANCES.get(categoryId);
        if (manager == null) {
            manager = new FeedStatManager(categoryId);
            INSTANCES.put(categoryId, manager);
        }
        return manager;
    }

    /**
     * Starts the bookkeeping afresh for the feed of this source; listener may be null.
     */
    public void init(int source, OnExposureListener listener) {
        this.source = source;
        this.listener = listener;
        exposedIds.clear();
        scrolling = false;
        lastList = null;
    }

    /**
     * Ends the bookkeeping of this category.
     */
    public void release() {
        synchronized (FeedStatManager.class) {
            INSTANCES.remove(categoryId);
        }
        listener = null;
        lastList = null;
        exposedIds.clear();
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /**
     * The feed moved: while it scrolls, its cards are checked at most every half second.
     */
    public void onScrollUpdate() {
        if (scrolling && lastList != null && SystemClock.uptimeMillis() - lastCheckTime >= SCROLL_CHECK_INTERVAL) {
            checkExposure(lastList, true);
        }
    }

    /**
     * Counts the media whose cards are at least half shown in list; while the feed scrolls only
     * when force is set.
     */
    public void checkExposure(RecyclerView list, boolean force) {
        lastList = list;
        if (list == null || (scrolling && !force)) {
            return;
        }
        lastCheckTime = SystemClock.uptimeMillis();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (!(child instanceof MainCardView) || child.getHeight() <= 0) {
                continue;
            }
            MainCardView card = (MainCardView) child;
            BbMediaItem media = card.getCardDataItem() == null ? null : card.getCardDataItem().getEffectiveMediaItem();
            if (media == null || media.getMediaId() == null) {
                continue;
            }
            int top = Math.max(child.getTop(), 0);
            int bottom = Math.min(child.getBottom(), list.getHeight());
            if (bottom - top >= child.getHeight() / 2f && exposedIds.add(media.getMediaId()) && listener != null) {
                listener.onExposure(source, media);
            }
        }
    }
}
