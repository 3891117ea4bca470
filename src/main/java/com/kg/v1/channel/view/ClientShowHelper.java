/*
 * Measures how long media items stay on screen and reports each one once its showing ends.
 * startCalculate receives the cards now counted as visible; it closes out any tracked item missing
 * from them and gives each new item a start time. stopCalculate closes out every tracked item. A
 * closed span is rounded to whole seconds and, if it lies within the bounds, handed to
 * reportClientShow. The report carries the item's category, search key, media id and position, and
 * the seconds appear only in the debug log. The startTimes map is the only state shared between
 * calls.
 */
package com.kg.v1.channel.view;

import android.support.v4.util.ArrayMap;

import com.mirovex.v3.model.media.BbMediaItem;
import com.kg.v1.card.view.MainCardView;
import com.app.v1.deliver.StatisticsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import video.yixia.tv.lab.logger.DebugLog;

public class ClientShowHelper {
    private static final String TAG = "DetailPlayListClientShowHelper";

    /**
     * Wall-clock start time in ms for each item currently counted as shown; an entry lives until a
     * call finds the item gone or stopCalculate runs.
     */
    private ArrayMap<BbMediaItem, Long> startTimes = new ArrayMap<>();
    private static final long MIN_DISPLAY_MS = 100L;
    /**
     * Spans under 100 ms or over 24 hours are dropped unreported; a negative span, as after the
     * wall clock moves back, fails the lower bound too.
     */
    private static final long MAX_DISPLAY_MS = 24 * 60 * 60 * 1000L;

    public ClientShowHelper() {
    }

    public void startCalculate(List<MainCardView> cards) {
        List<BbMediaItem> items = extractMediaItems(cards);
        // With no media items the call returns before touching startTimes, so items already
        // tracked keep counting.
        if (items == null || items.isEmpty()) {
            return;
        }
        ArrayMap<BbMediaItem, Long> calculatedItems = new ArrayMap<>();
        Iterator<Map.Entry<BbMediaItem, Long>> iterator = startTimes.entrySet().iterator();
        Map.Entry<BbMediaItem, Long> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            boolean isContained = false;
            for (BbMediaItem item : items) {
                // Matching here is by reference, whereas the containsKey check below uses the
                // map's key equality.
                if (item == entry.getKey()) {
                    isContained = true;
                    break;
                }
            }
            if (isContained) {
                continue;
            }
            // calculate
            long startTime = entry.getValue();
            long displayTimeMs = (System.currentTimeMillis() - startTime);
            if (displayTimeMs >= MIN_DISPLAY_MS && displayTimeMs <= MAX_DISPLAY_MS) {
                long time;
                // Rounds to the nearest second: 2499 ms has remainder 499 and gives 2, 2500 ms
                // gives 3, and 150 ms passes the bounds but gives 0.
                if (displayTimeMs % 1000 >= 500) {
                    time = displayTimeMs / 1000 + 1;
                } else {
                    time = displayTimeMs / 1000;
                }
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "startCalculateClientShowImpl " +
                            "displayTimeMs = " + displayTimeMs + " ,% = " + (displayTimeMs % 1000) + " ,time =" + time);
                }
                calculatedItems.put(entry.getKey(), time);
            }
            // Removed whether or not the span was in range, so an out-of-range item just stops
            // being tracked.
            iterator.remove();
        }
        for (BbMediaItem item : items) {
            // An item still on screen keeps its original start time; only first sightings are
            // stamped.
            if (!startTimes.containsKey(item)) {
                startTimes.put(item, System.currentTimeMillis());
            }
        }
        reportClientShow(calculatedItems);
    }

    public void stopCalculate() {
        ArrayMap<BbMediaItem, Long> startedItems = startTimes;
        if (startedItems.isEmpty()) {
            return;
        }
        Map<BbMediaItem, Long> calculatedItems = new HashMap<>();
        Iterator<Map.Entry<BbMediaItem, Long>> iterator = startedItems.entrySet().iterator();
        Map.Entry<BbMediaItem, Long> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            // calculate
            long startTime = entry.getValue();
            long displayTimeMs = (System.currentTimeMillis() - startTime);
            if (displayTimeMs >= MIN_DISPLAY_MS && displayTimeMs <= MAX_DISPLAY_MS) {
                long time;
                if (displayTimeMs % 1000 >= 500) {
                    time = displayTimeMs / 1000 + 1;
                } else {
                    time = displayTimeMs / 1000;
                }
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "stopCalculateClientShowImpl " +
                            "displayTimeMs = " + displayTimeMs + " ,% = " + (displayTimeMs % 1000) + " ,time =" + time);
                }
                calculatedItems.put(entry.getKey(), time);
            }
            iterator.remove();
        }
        reportClientShow(calculatedItems);
    }

    /**
     * Returns null for null or empty input, which makes startCalculate return early; cards whose
     * data item has no effective media item are left out.
     */
    private List<BbMediaItem> extractMediaItems(List<MainCardView> cards) {
        if (cards == null || cards.isEmpty()) {
            return null;
        }
        List<BbMediaItem> items = new ArrayList<>(cards.size());
        for (MainCardView card : cards) {
            BbMediaItem mediaItem = card.getCardDataItem().getEffectiveMediaItem();
            if (mediaItem != null) {
                items.add(mediaItem);
            }
        }
        return items;
    }

    private void reportClientShow(Map<BbMediaItem, Long> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (Map.Entry<BbMediaItem, Long> entry : items.entrySet()) {
            BbMediaItem mediaItem = entry.getKey();
            long time = entry.getValue();
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "clientShow", "calculate: " + mediaItem.getBbMediaBasic().getTitle() + " time = " + time);
            }
            StatisticsReporter.getInstance().reportTopicHintShowVideo(mediaItem.getCateId(),mediaItem.getSearchKey(),mediaItem.getMediaId(),mediaItem.getPosition());
        }
    }

}
