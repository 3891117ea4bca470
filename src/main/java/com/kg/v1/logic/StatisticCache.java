/*
 * Runs periodic housekeeping and resends locally cached statistics on a pool thread.
 * scheduleUpload clears reward records of other days, resets coin counts, prunes play records,
 * reports WebP support and refreshes plugin config before syncing. scheduleSync goes straight to
 * the sync. The sync sends cached rows of the ad stats table by type and then deletes handled and
 * oversized data. The volatile syncing flag and lastSyncTime stop overlapping or too-frequent
 * runs.
 */
package com.kg.v1.logic;

import com.mirovex.v1.databases.model.AdStatsConditions;
import com.mirovex.v1.databases.model.AdStatsRecord;
import com.mirovex.v1.databases.model.PlayRecord;
import com.mirovex.v1.databases.model.PlayRecordTable;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import app.plugin.PluginConfig;
import com.app.v1.deliver.AdActionReporter;
import com.app.v1.deliver.StatisticsDeliver;
import com.app.v1.deliver.StatisticsReporter;
import appcontext.AppContextHolder;
import tv.yixia.bobo.coins.CoinsRewardManager;

import java.util.HashMap;
import java.util.List;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.system.WebPUtils;
import video.yixia.tv.lab.thread.ThreadPools;

/**
 *  本地缓存日志和统计管理器
 */
public class StatisticCache {

    /**
     * Set only after a full sync; a sync within 5000 ms of it is skipped.
     */
    private static volatile long lastSyncTime;

    /**
     * Set for the duration of syncDeliverModels so scheduleSync and uploadStatistics skip another
     * run; resetSyncState clears it directly.
     */
    private static volatile boolean syncing;

    static void runUploadStatistics() {
        uploadStatistics();
    }

    static void runSyncDeliverModels() {
        syncDeliverModels();
    }

    public static void resetSyncState() {
        syncing = false;
    }

    public static void scheduleUpload() {
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                runUploadStatistics();
            }
        });
    }

    public static void scheduleSync() {
        if (!syncing) {
            ThreadPools.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    runSyncDeliverModels();
                }
            });
        }
    }

    /**
     * Housekeeping runs first: reward records of other days are cleared, coin counts reset, and
     * play records pruned before the ad sync.
     */
    private static void uploadStatistics() {
        RewardManager.getInstance().deleteTodayRecords();
        CoinsRewardManager.getInstance().initTodayCounts();
        // Keeps play records whose time is among the five newest times and deletes the rest; rows
        // sharing one of those times are all kept.
        SQLite.delete()
                .from(PlayRecord.class)
                .where(new SQLOperator[]{PlayRecordTable.TIME_COLUMN
                        .notIn(SQLite.select(new IProperty[]{PlayRecordTable.TIME_COLUMN})
                                .from(PlayRecord.class)
                                .orderBy(PlayRecordTable.TIME_COLUMN, false)
                                .limit(5),
                                new BaseModelQueriable[0])})
                .execute();
        int webpSupport = WebPUtils.checkWebpSupported(AppContextHolder.getContext());
        // Reported only for a nonzero check result.
        if(webpSupport!= 0){
            HashMap<String,String> map = new HashMap<String,String>();
            map.put("support",String.valueOf(webpSupport));
            StatisticsReporter.reportEventWithMap("webp_support_check",map);
        }
        PluginConfig.getInstance().refresh();

        if(!syncing){
            syncDeliverModels();
        }
    }

    private static void syncDeliverModels() {
        syncing = true;
        // Offline, or within 5 s of the last full sync, the run stops and clears syncing without
        // updating lastSyncTime.
        if (NetWorkTypeUtils.getNetworkStatus(AppContextHolder.getContext()) == NetWorkTypeUtils.NetworkStatus.OFF || System.currentTimeMillis() - lastSyncTime <= 5000) {
            if (DebugLog.isDebug()) {
                DebugLog.w("statistic_cache", "net not allowed");
            }
            syncing = false;
            return;
        }
        // Status 2 rows are dropped first; only rows below 2 are loaded for sending.
        SQLite.delete(AdStatsRecord.class).where(new SQLOperator[]{AdStatsConditions.STATUS_COLUMN.eq(2)}).execute();
        List<AdStatsRecord> deliverModelList = SQLite.select(new IProperty[0]).from(AdStatsRecord.class).where(new SQLOperator[]{AdStatsConditions.STATUS_COLUMN.lessThan(2)}).queryList();
        if (DebugLog.isDebug()) {
            DebugLog.w("statistic_cache", "deliverModelList size " + deliverModelList.size());
        }
        boolean seeAd = false;
        boolean clickAd = false;
        // Most types are resent one by one; types 1 and 6 only set flags, and their rows are
        // deleted in bulk below without being sent.
        for (AdStatsRecord deliverModel : deliverModelList) {
            switch (deliverModel.getType()){
                case 8: {
                    StatisticsDeliver.sendCachedAdStatistics(deliverModel, 1);
                    break;
                }
                case 2: {
                    StatisticsDeliver.resendCachedEventRecord(deliverModel);
                    break;
                }
                case 1: {
                    seeAd = true;
                    break;
                }
                case 6: {
                    clickAd = true;
                    break;
                }
                case 7: {
                    StatisticsDeliver.sendCachedAdStatistics(deliverModel, 0);
                    break;
                }
                case 9: {
                    AdActionReporter.reportAdAction(deliverModel.getAdId(),deliverModel.getExtra(),deliverModel.getExtraValue());
                    break;
                }
                case 3: {
                    StatisticsDeliver.resendCachedEvent(deliverModel);
                    break;
                }
                case 5:{
                    PlayerLauncher.resendStatRecord(deliverModel);
                    break;
                }
                case 4:{
                    StatisticsDeliver.resendCachedEventQuick(deliverModel);
                    break;
                }
            }
        }
        // At 500 or more rows the whole table is cleared after dispatch, including rows just sent.
        if (deliverModelList.size() >= 500) {
            SQLite.delete().from(AdStatsRecord.class).execute();
            if (DebugLog.isDebug())
                DebugLog.w("statistic_cache", "clear table");
        }
        if (seeAd) {
            SQLite.delete().from(AdStatsRecord.class).where(new SQLOperator[]{AdStatsConditions.TYPE_COLUMN.eq(1)}).execute();
        }
        if (clickAd) {
            SQLite.delete().from(AdStatsRecord.class).where(new SQLOperator[]{AdStatsConditions.TYPE_COLUMN.eq(6)}).execute();
        }
        // The 5-second throttle counts from this point.
        lastSyncTime = System.currentTimeMillis();
        syncing = false;
    }
}
