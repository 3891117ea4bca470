package statistics;

import java.util.Map;

/**
 * Told when the feed was updated and of each statistics event recorded.
 */
public interface StatisticsCallback {

    void onFeedUpdate();

    void onStatisticEvent(String event, Map<String, String> map);
}
