package app.stats;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

import time.TimeUtils;

/**
 * What the user did in the app's web pages since the last collect, for the web-browsing reward
 * tasks: how long since the first page started ("collectDuration", in seconds) and how many other
 * pages were opened from it ("jumpUrlCount").
 */
public class PageStatistics {

    private static final PageStatistics INSTANCE = new PageStatistics();

    /** Longer stays than this (three hours) are not believed, as for the app list's tasks. */
    private static final long MAX_DURATION = 10800;

    private long startTime;
    private final Set<String> pages = new LinkedHashSet<>();
    /** The time the task's countdown ran on the pages (ms), and when its current run started. */
    private long activeDuration;
    private long activeStart;

    private PageStatistics() {
    }

    public static PageStatistics getInstance() {
        return INSTANCE;
    }

    /** A page started (started true) or finished loading; a finished page counts as seen. */
    public synchronized void recordPage(String url, boolean started) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (started) {
            if (startTime == 0) {
                startTime = TimeUtils.now();
            }
        } else if (startTime > 0) {
            pages.add(url);
        }
    }

    /** The figures since the last collect, which starts them over; null when no page was seen. */
    public synchronized Bundle collectData() {
        if (startTime == 0) {
            return null;
        }
        long duration = (TimeUtils.now() - startTime) / 1000;
        Bundle data = new Bundle();
        data.putInt("collectDuration", duration < 0 || duration > MAX_DURATION ? 0 : (int) duration);
        data.putInt("jumpUrlCount", Math.max(0, pages.size() - 1));
        startTime = 0;
        pages.clear();
        activeDuration = 0;
        activeStart = 0;
        return data;
    }

    /** How many pages were seen (finished loading) since the last collect. */
    public synchronized int getPageCount() {
        return pages.size();
    }

    /** The task's countdown starts running on the page now. */
    public synchronized void markDurationStart() {
        activeStart = TimeUtils.now();
    }

    /** The countdown stopped: the time since markDurationStart is added to the session. */
    public synchronized void accumulateDuration() {
        if (activeStart > 0) {
            long elapsed = TimeUtils.now() - activeStart;
            if (elapsed > 0) {
                activeDuration += elapsed;
            }
            activeStart = 0;
        }
    }

    /**
     * The session already holds all the active time that is believed (three hours, as for the
     * stays): a strict task's countdown does not run again until the figures are collected.
     */
    public synchronized boolean isSessionValid() {
        long running = activeStart > 0 ? TimeUtils.now() - activeStart : 0;
        return (activeDuration + running) / 1000 >= MAX_DURATION;
    }
}
