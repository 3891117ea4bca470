/*
 * Times the address request of a pre-cache attempt in its own singleton, apart from the play
 * record. PlayStatistics.copyPreCacheUriTimes reads the start and duration through the
 * package-private getters, then calls resetStatistics so the next attempt starts from zero.
 */
package com.app.v1.deliver;

import video.yixia.tv.lab.logger.DebugLog;

public class PreCacheStatistics implements AntiCheatConstants {

    private static final String TAG = "StatisticsForPlayPreCache";

    private long uriStartTime;
    private long uriDuration;

    private static class PreCacheStatsHolder {
        private static PreCacheStatistics INSTANCE = new PreCacheStatistics();
    }

    private PreCacheStatistics() {

    }

    /**
     * Same holder pattern as PlayStatistics: the locked null check creates an instance only if the
     * holder field is found null.
     */
    public static PreCacheStatistics getInstance() {
        if (PreCacheStatsHolder.INSTANCE == null) {
            synchronized (PreCacheStatistics.class) {
                if (PreCacheStatsHolder.INSTANCE == null) {
                    PreCacheStatsHolder.INSTANCE = new PreCacheStatistics();
                }
            }
        }
        return PreCacheStatistics.PreCacheStatsHolder.INSTANCE;
    }

    //开始请求 uri 的统计
    public void onStartGetUri() {
        if (DebugLog.isDebug()) DebugLog.d(TAG, "----play-----", "step start get uri");
        uriStartTime = System.currentTimeMillis();
    }

    //请求 uri 完成的统计
    public void onGetUriFinish() {
        if (DebugLog.isDebug()) DebugLog.d(TAG, "----play-----", "step start get uri finish");
        // Clamped to at least 1 so a finished request differs from 0; more than 10 minutes also
        // gives 1.
        if (uriStartTime > 0) {
            uriDuration = System.currentTimeMillis() - uriStartTime;
            uriDuration = uriDuration <= 0 ? 1 : uriDuration;

            if (uriDuration > 600000L) {
                uriDuration = 1;
            }
        }
    }

    public void resetStatistics() {
        if (DebugLog.isDebug()) DebugLog.d(TAG, "----play-----", "reset statistics");

        uriStartTime = 0;
        uriDuration = 0;
    }

    /**
     * Package-private, so only code in this package can read the timing, as copyPreCacheUriTimes
     * does.
     */
    long getUriStartTime(){
        return uriStartTime;
    }

    long getUriDuration(){
        return uriDuration;
    }
}
