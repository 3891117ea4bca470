/*
 * Holds the coin settings parsed from server JSON and answers limit, step and reward lookups for
 * CoinsRewardManager. updateConfig keeps a result only when it has a skill URL; it may overwrite
 * the manager's daily counts, sorts the reward lists, and writes both coin totals to
 * PreferenceStore. Until such an update arrives every numeric getter and reward lookup returns 0,
 * and the watch interval is always a fixed 60 seconds.
 */
package tv.yixia.bobo.coins;

import java.util.Collections;

import account.AccountManager;
import prefs.PreferenceStore;

import tv.yixia.component.third.net.utils.GsonUtils;

import util.ListUtils;

import video.yixia.tv.lab.logger.DebugLog;

public class CoinsServerConfig {

    private final int defaultVideoCountLimit = 8;
    private final int defaultVideoCoinLimit = 4;
    private final int defaultArticleCountLimit = 10;
    private final int defaultArticleCoinLimit = 30;
    /**
     * getRewardIntervalSeconds always returns this value; the server config does not change it.
     */
    private final int defaultWatchSeconds = 60;

    private CoinsConfig serverConfig;

    private static class InstanceHolder {
        static CoinsServerConfig instance = new CoinsServerConfig();
    }

    public static CoinsServerConfig getInstance() {
        return InstanceHolder.instance;
    }

    private CoinsServerConfig() {
    }

    /**
     * forDaily true also replaces the manager's stored daily counts: article (type 5) from
     * getViewFinishNum and video (type 1) from getVideoFinishNum.
     */
    public void updateConfig(boolean forDaily, String data) {
        if (DebugLog.isDebug()) {
            DebugLog.d("CoinsServerConfig", "fromServer = " + forDaily + "; content = " + data);
        }

        CoinsConfig result = GsonUtils.fromJson(data,CoinsConfig.class);
        // A null parse result or one without a skill URL leaves the previous config and
        // preferences as they were.
        if (result != null && result.hasSkillUrl()) {
            serverConfig = result;
            if (forDaily) {
                CoinsRewardManager.getInstance().saveCount(5, result.getViewFinishNum());
                CoinsRewardManager.getInstance().saveCount(1, result.getVideoFinishNum());
            }

            if (serverConfig.getVideoRewards() != null) {
                // Sorted by the list elements' natural ordering, because the reward lookups test
                // the first entry before scanning the rest.
                Collections.sort(serverConfig.getVideoRewards());
            }
            if (serverConfig.getArticleRewards() != null) {
                Collections.sort(serverConfig.getArticleRewards());
            }

            //更新步长
            PreferenceStore.getInstance().putInt("bb_float_coin_reward_article_coin", result.getUserImgTextRewardGold());
            // These are the same keys addCoin accumulates into, so each valid update replaces the
            // day's coin totals with the server values.
            PreferenceStore.getInstance().putInt("bb_float_coin_reward_video_coin", result.getUserVideoRewardGold());
        }
    }


    /**
     * isServerConfigReady always returns true, so this depends only on a config being present and
     * its isViewOn flag.
     */
    public boolean isRewardEnabled() {
        return isServerConfigReady() && serverConfig != null && serverConfig.isViewOn();
    }

    public boolean isCoinTaskOpen() {
        return AccountManager.getInstance().isLogin();
    }

    /**
     * Each limit and step getter reads one field of the parsed config and yields 0 when none is
     * present, which makes the manager's >= checks treat the limit as reached.
     */
    public int getDailyVideoLimit() {
        return serverConfig != null ? serverConfig.getViewLimit() : 0;
    }

    public int getDailyVideoCoinLimit() {
        return serverConfig != null ? serverConfig.getVideoLimit() : 0;
    }

    public int getDailyArticleLimit() {
        return serverConfig != null ? serverConfig.getPerViewCount() : 0;
    }

    public int getDailyArticleCoinLimit() {
        return serverConfig != null ? serverConfig.getPerVideoCount() : 0;
    }

    public int getVideoCountStep() {
        return serverConfig != null ? serverConfig.getVideoMaxRewardGold() : 0;
    }

    public int getVideoCoinStep() {
        return serverConfig != null ? serverConfig.getImgTextMaxRewardGold() : 0;
    }

    public int getArticleCountStep() {
        return serverConfig != null ? serverConfig.getUserVideoRewardGold() : 0;
    }

    public int getArticleCoinStep() {
        return serverConfig != null ? serverConfig.getUserImgTextRewardGold() : 0;
    }

    public boolean isRewardSupported() {
        return true;
    }

    /**
     * A value at or above the first range's minimum gets that range's random gold with no maximum
     * check; a lower value gets the first range whose min to max span contains it, else 0.
     * Example: first range min 5, second 1 to 3: 7 uses the first, 2 uses the second, 0 gives 0.
     */
    public int getVideoCountReward(int countLimit) {
        if (serverConfig != null && !ListUtils.isEmpty(serverConfig.getVideoRanges())) {
            CoinRange range = serverConfig.getVideoRanges().get(0);
            if (countLimit >= range.getMin()) {
                return range.randomGold();
            } else {
                for (CoinRange r : this.serverConfig.getVideoRanges()) {
                    if (countLimit >= r.getMin() && countLimit <= r.getMax()) {
                        return r .randomGold();
                    }
                }
            }

            return 0;
        }

        return 0;
    }

    /**
     * Same selection as getVideoCountReward, over the sorted article reward tiers and their
     * reward-number bounds.
     */
    public int getArticleCoinReward(int coinLimit) {
        if (serverConfig != null && !ListUtils.isEmpty(serverConfig.getArticleRewards())) {
            RewardConfig range = serverConfig.getArticleRewards().get(0);
            if (coinLimit >= range.getRewardNum().getMin()) {
                return  range.pickRandomReward();
            } else {
                for (RewardConfig r : this.serverConfig.getArticleRewards()) {
                    if (coinLimit >= r.getRewardNum().getMin() && coinLimit <= r.getRewardNum().getMax()) {
                        return r.pickRandomReward();
                    }
                }
            }
            return 0;
        }

        return 0;
    }

    /**
     * Same selection over the sorted video reward tiers; CoinsRewardManager passes the day's video
     * completion count.
     */
    public int getVideoCoinReward(int coinLimit) {
        if (serverConfig != null && !ListUtils.isEmpty(serverConfig.getVideoRewards())) {
            RewardConfig range = serverConfig.getVideoRewards().get(0);
            if (coinLimit >= range.getRewardNum().getMin()) {
                return  range.pickRandomReward();
            } else {
                for (RewardConfig r : this.serverConfig.getVideoRewards()) {
                    if (coinLimit >= r.getRewardNum().getMin() && coinLimit <= r.getRewardNum().getMax()) {
                        return r.pickRandomReward();
                    }
                }
            }
            return 0;
        }

        return 0;
    }

    /**
     * Same selection over the graphic ranges.
     */
    public int getArticleCountReward(int countLimit) {
        if (serverConfig != null && !ListUtils.isEmpty(serverConfig.getGraphicRanges())) {
            CoinRange range = serverConfig.getGraphicRanges().get(0);
            if (countLimit >= range.getMin()) {
                return range.randomGold();
            } else {
                for (CoinRange r : this.serverConfig.getGraphicRanges()) {
                    if (countLimit >= r.getMin() && countLimit <= r.getMax()) {
                        return r.randomGold();
                    }
                }
            }

            return 0;
        }

        return 0;
    }

    public int getRewardIntervalSeconds() {
        return defaultWatchSeconds;
    }

    /**
     * Empty string when no config has been accepted.
     */
    public String getRewardRule() {
        return serverConfig != null ? serverConfig.getSkillUrl() : "";
    }

    /**
     * Constant true, so no caller waits on readiness.
     */
    public boolean isServerConfigReady() {
        return true;
    }

}
