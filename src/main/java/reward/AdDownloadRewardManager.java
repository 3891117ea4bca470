package reward;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.app.v1.deliver.StatisticsReporter;

import java.util.Map;

/**
 * The coin reward that an ad's app download may carry (AdBean.getGoldCoin). ApkDownLoadUtils
 * gives a bean of source 0 without a reward the default amount, and tells this class of each
 * started or resumed download that was clicked in portrait on an activity; the click is reported
 * with its reward, through the app's statistics like the other ad reports.
 */
public class AdDownloadRewardManager {

    /** No default download reward is configured in the app: a bean without one keeps none. */
    private static final long DEFAULT_GOLD_COIN = 0;

    private static final AdDownloadRewardManager INSTANCE = new AdDownloadRewardManager();

    public static AdDownloadRewardManager getInstance() {
        return INSTANCE;
    }

    public static long getDefaultGoldCoin() {
        return DEFAULT_GOLD_COIN;
    }

    /** A download without a reward is not reported. */
    public void onDownloadClick(Context context, String apkDownloadId, long goldCoin, int source, int pageSourceId) {
        if (goldCoin <= 0) {
            return;
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("downloadId", String.valueOf(apkDownloadId));
        params.put("goldCoin", String.valueOf(goldCoin));
        params.put("source", String.valueOf(source));
        params.put("page", String.valueOf(pageSourceId));
        StatisticsReporter.reportEventWithMap("ad_download_reward_click", params);
    }
}
