/*
 * Measures how long each playlist media item stays on screen and reports that duration for it.
 * Callers pass the currently visible cards to updateVisibleCards on each change: items no longer
 * visible are timed and removed from displayStartTimes, newly visible ones get a start time.
 * reportDisplayTimes then sends the rounded seconds to StatisticsReporter with the source given to
 * the constructor. reportAll closes every open timing at once, and reported items are flagged so
 * later visibility updates skip them.
 */
package com.kg.v1.player.playlist;

import android.support.v4.util.ArrayMap;
import android.text.format.DateUtils;

import com.mirovex.v3.model.media.BbMediaItem;
import com.kg.v1.card.view.MainCardView;
import com.app.v1.deliver.StatisticsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import video.yixia.tv.lab.logger.DebugLog;

public class PlayListClientShowHelper {
    private static final String TAG = "DetailPlayListClientShowHelper";

    /**
     * Durations below half a second or above one day are dropped without a report.
     */
    private static final long MIN_DISPLAY_MS = 500;
    private static final long MAX_DISPLAY_MS = DateUtils.DAY_IN_MILLIS;

    /**
     * Start time in milliseconds for each item currently counted as visible; an entry is removed
     * once its time is measured.
     */
    private ArrayMap<BbMediaItem, Long> displayStartTimes = new ArrayMap<>();
    private String detailSource;

    public PlayListClientShowHelper(int source) {
        detailSource = String.valueOf(source);
    }

    public void updateVisibleCards(List<MainCardView> visibleCards) {
        List<BbMediaItem> videoItems = collectMediaItems(visibleCards);
        // With no qualifying visible item the method returns before measuring, so open timings
        // carry on until a later call or reportAll.
        if (videoItems == null || videoItems.isEmpty()) {
            return;
        }
        ArrayMap<BbMediaItem, Long> displayTimes = new ArrayMap<>();
        Iterator<Entry<BbMediaItem, Long>> it = displayStartTimes.entrySet().iterator();
        while (it.hasNext()) {
            Entry<BbMediaItem, Long> item = it.next();
            BbMediaItem mediaItem = item.getKey();
            boolean matchVisible = false;
            for (BbMediaItem visible : videoItems) {
                // Matching is by reference, so a different object with the same media id counts as
                // a separate item.
                if (visible == mediaItem) {
                    matchVisible = true;
                    break;
                }
            }
            if (!matchVisible) {
                long startTime = item.getValue();
                long displayTime = System.currentTimeMillis() - startTime;
                if (displayTime >= MIN_DISPLAY_MS && displayTime <= MAX_DISPLAY_MS) {
                    // Rounds to the nearest second with halves rounding up: 1499 ms gives 1, 1500
                    // ms gives 2.
                    long time = (displayTime % 1000L) >= 500L ? displayTime / 1000L + 1 : displayTime / 1000L;
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "startCalculateClientShowImpl displayTimeMs = " +
                                displayTime + " ,% = " + (displayTime % 1000) +
                                " ,time =" + time);
                    }
                    displayTimes.put(mediaItem, time);
                }
                // Removed whether or not the duration was in range, so an item that reappears
                // starts a new timing.
                it.remove();
            }
        }
        for (BbMediaItem item : videoItems) {
            // Items still visible keep their original start time.
            if (!displayStartTimes.containsKey(item)) {
                displayStartTimes.put(item, System.currentTimeMillis());
            }
        }
        reportDisplayTimes(displayTimes);
    }

    public void reportAll() {
        ArrayMap<BbMediaItem, Long> displayStartTimes = this.displayStartTimes;
        if (displayStartTimes.isEmpty()) {
            return;
        }
        Map<BbMediaItem, Long> displayTimes = new HashMap<>();
        Iterator<Entry<BbMediaItem, Long>> it = displayStartTimes.entrySet().iterator();
        while (it.hasNext()) {
            Entry<BbMediaItem, Long> item = it.next();
            BbMediaItem mediaItem = item.getKey();
            long displayTime = System.currentTimeMillis() - item.getValue();
            if (displayTime >= MIN_DISPLAY_MS && displayTime <= MAX_DISPLAY_MS) {
                long time = (displayTime % 1000L) >= 500L ? displayTime / 1000L + 1 : displayTime / 1000L;
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "stopCalculateClientShowImpl displayTimeMs = " +
                            displayTime + " ,% = " + (displayTime % 1000) + " ,time =" + time);
                }
                displayTimes.put(mediaItem, time);
            }
            // Every entry is cleared, leaving the map empty for the next round of visibility
            // updates.
            it.remove();
        }
        reportDisplayTimes(displayTimes);
    }

    private List<BbMediaItem> collectMediaItems(List<MainCardView> visibleCards) {
        List<BbMediaItem> list = null;
        if (visibleCards != null && !visibleCards.isEmpty()) {
            list = new ArrayList<>(visibleCards.size());
            for (MainCardView card : visibleCards) {
                BbMediaItem mediaItem = card.getCardDataItem().getMediaItem();
                if (mediaItem != null) {
                    // Items already reported are left out, so an item is not timed again after its
                    // report.
                    if (!mediaItem.isClientShowDeliver()) {
                        list.add(mediaItem);
                    }
                }
            }
        }
        return list;
    }

    private void reportDisplayTimes( Map<BbMediaItem, Long> displayTimes) {
        if (displayTimes == null || displayTimes.isEmpty()) {
            return;
        }
        for (Entry<BbMediaItem, Long> time : displayTimes.entrySet()) {
            BbMediaItem mediaItem = time.getKey();
            if (mediaItem == null || mediaItem.getMediaId() == null ||
                    mediaItem.getMediaId().startsWith("file://")) {
                continue;
            }
            long value = time.getValue();
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "clientShow", "calculate: "
                        + mediaItem.getBbMediaBasic().getTitle() + " time = " + value);
            }
            // The flag is set before reporting so collectMediaItems ignores this item from now on;
            // seconds and position are sent as strings.
            mediaItem.setClientShowDeliver(true);
            StatisticsReporter.getInstance().reportVideoClientShow(mediaItem, detailSource, value + "", null, null, mediaItem.getPosition() + "", "");
        }
    }
}
