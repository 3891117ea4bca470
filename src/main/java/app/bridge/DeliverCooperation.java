/*
 * Forwards statistics callbacks to the host: a feed update refreshes the FeedPlayerManager feed,
 * and each statistic event goes to StatisticsReporter with its optional map as given.
 */
package app.bridge;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.app.v1.deliver.StatisticsReporter;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import statistics.StatisticsCallback;

import java.util.Map;

public class DeliverCooperation implements StatisticsCallback {

    @Override
    public void onFeedUpdate() {
        FeedPlayerManager.getInstance().refreshFeed();
    }

    @Override
    public void onStatisticEvent(@NonNull String event, @Nullable Map<String, String> map) {
        StatisticsReporter.getInstance().reportEventWithMap(event, map);
    }

}
