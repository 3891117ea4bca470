package com.app.v1.deliver;

import android.support.v4.util.ArrayMap;

import java.util.Map;

/**
 * The player's ad events (the corner ad's show, click and close) with where they happened: the
 * page's statistic source, the play source, the ad's creative and the source it came from.
 */
public class PlayerStatisticsManager {

    private static final PlayerStatisticsManager INSTANCE = new PlayerStatisticsManager();

    public static PlayerStatisticsManager getInstance() {
        return INSTANCE;
    }

    public void deliverAdEvent(String event, int statisticSource, String playSource, String creativeId,
                               int fromSource, int pageFrom) {
        Map<String, String> params = new ArrayMap<>();
        params.put("source", String.valueOf(statisticSource));
        params.put("playSource", playSource == null ? "" : playSource);
        params.put("creativeId", creativeId == null ? "" : creativeId);
        params.put("fromSource", String.valueOf(fromSource));
        params.put("from", String.valueOf(pageFrom));
        StatisticsReporter.reportEventWithMap(event, params);
    }
}
