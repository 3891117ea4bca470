/*
 * Keeps the server copy of the adolescent settings in step and drives periodic usage counting.
 * While monitoring is enabled, a Timer ticks every intervalSeconds, and each tick while the app is
 * in the foreground adds elapsed time through AdolescentModeHelper.accumulateUsage, restamps, and
 * schedules monitor alarms. syncConfigToServer snapshots the password, usage seconds and status,
 * and posts only when the snapshot differs from the last one kept. A failed post clears that
 * snapshot so the next call resends. refreshSyncState starts or stops the timer when the enabled
 * state flips.
 */
package app.adolescent;

import android.text.TextUtils;

import com.mirovex.statistic.ActivityLifecycle;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.api.UrlConfig;
import app.config.GlobalConfig2;
import appcontext.AppContextHolder;
import config.ConfigManager;
import time.TimeUtils;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.bbuser.adolescent.service.AdolescentModeMonitorService;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;

public class AdolescentSyncHelper {

    public static AdolescentSyncHelper instance ;
    private Timer syncTimer;
    /**
     * Replaced in the constructor by the remote task_younger_time_interval, with the same
     * 600-second default.
     */
    private int intervalSeconds = 10 * 60 ;
    /**
     * The last snapshot posted; it is seeded from the current state at construction, so a first
     * sync with unchanged values posts nothing, and it is null after a failed post.
     */
    private AdolescentConfig config;
    /**
     * Starts false, so the first refreshSyncState call made while monitoring is enabled starts the
     * timer.
     */
    private boolean lastSyncEnabled = false;

    public AdolescentSyncHelper() {
        intervalSeconds = GlobalConfig2.getInstance().getInt("task_younger_time_interval", 10 * 60);
        config = new AdolescentConfig();
        config.password = AdolescentModeHelper.getInstance().getPassword();
        config.durationSeconds = ConfigManager.getInstance().getLong("bb_use_app_time",
                0L) / 1000;
        config.status = AdolescentModeHelper.getInstance().isMonitoringEnabled()
                    ? 1 : 2;
    }

    public static synchronized AdolescentSyncHelper getInstance() {
        if (instance == null) {
            synchronized (AdolescentSyncHelper.class) {
                if (instance == null) {
                    instance = new AdolescentSyncHelper();
                }
            }
        }
        return instance;
    }

    public void startSyncSchedule() {
        DebugLog.e("AdolescentSyncHelper", "startSyncSchedule");
        // Cancelling the old timer first keeps a restart from leaving two timers ticking.
        if (syncTimer != null) {
            syncTimer.purge();
            syncTimer.cancel();
        }
        syncTimer = new Timer();
        // The first run comes after 100 ms, then every intervalSeconds * 1000 ms, e.g. 600 gives
        // 600,000.
        syncTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (ActivityLifecycle.isForeground()) {
                    AdolescentModeHelper.getInstance().accumulateUsage();
                    // Restamping right after accumulating makes the next tick count only the time
                    // since this one.
                    AdolescentModeHelper.getInstance().setLastUsageTimestamp(TimeUtils.currentTimeMillis());
                    AdolescentModeMonitorService.scheduleAlarms(AppContextHolder.getAppContext());
                }
            }
        }, 100, intervalSeconds * 1000);
    }

    public void stopSyncSchedule() {
        DebugLog.e("AdolescentSyncHelper", "stopSyncSchedule");
        if (syncTimer != null) {
            syncTimer.purge();
            syncTimer.cancel();
        }
    }

    public void refreshSyncState() {
        // Acts only on a change: false to true starts the timer and uploads status 1, and true to
        // false stops it and uploads 2.
        if (lastSyncEnabled != AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            applySyncState(AdolescentModeHelper.getInstance().isMonitoringEnabled());
            getInstance().syncConfigToServer();
        }
        lastSyncEnabled = AdolescentModeHelper.getInstance().isMonitoringEnabled();
    }

    private void applySyncState(boolean enabled) {
        if (enabled) {
            startSyncSchedule();
        } else {
            stopSyncSchedule();
        }
    }

    public void syncConfigToServer() {
        // Unverified users upload nothing, and config is left as it was.
        if (KgUserInfo.getInstance().isVerified()==false) {
            return;
        }
        AdolescentConfig currentConfig = new AdolescentConfig();
        currentConfig.password = AdolescentModeHelper.getInstance().getPassword();
        currentConfig.durationSeconds = ConfigManager.getInstance().getLong("bb_use_app_time",
                0L) / 1000;
        currentConfig.status = AdolescentModeHelper.getInstance().isMonitoringEnabled()
                ? 1 : 2;
        if (DebugLog.isDebug()) {
            DebugLog.e("syncAdolescentConfig", currentConfig.toString());
        }
        if (!currentConfig.isSameAs(config)) {
            /**
             * 判断是否一样 再发送
             */
            config = currentConfig;
            // Drops any earlier request still pending under the same tag before posting the newer
            // snapshot.
            NetGo.cancel("Tag_url_younger_update", 0);
            Map<String, Object> params = new HashMap<>();
            params.put("pwd", config.password); //监护密码
            // Seconds are truncated from the stored milliseconds, so 2,399,999 ms is sent as 2399.
            params.put("duration", config.durationSeconds); //累计使用时长（秒）
            params.put("status", config.status);//状态（开启：1、关闭：2）
            if (DebugLog.isDebug()) {
                DebugLog.e("syncAdolescentConfig", "syncing");
            }
            NetGo.<String>post(UrlConfig.VideoApiUrls.YoungerUpdateUrl)
                    .addObjectParams(params)
                    .tag("Tag_url_younger_update")
                    .requestType(2)
                    .submitType("application/json; charset=utf-8")
                    .enqueue(new StringCallback() {
                        @Override
                        public void onSuccess(NetResponse<String> response) {
                            if (DebugLog.isDebug()) {
                                DebugLog.v("AdolescentSyncHelper", response.getBody());
                            }
                        }

                        @Override
                        public void onFailure(NetException e) {
                            // The identity check clears only when no newer snapshot has replaced
                            // this one; a null config then makes isSameAs false, so the next call
                            // posts again.
                            if (config == currentConfig) {
                                config = null;
                            }
                        }
                    });
        }
    }

    public static class AdolescentConfig {
        public String password;
        public long durationSeconds;
        public int status;

        /**
         * A null argument counts as different, which forces a post.
         */
        public boolean isSameAs(AdolescentConfig another) {
            if (another == null) {
                return false;
            }
            return another.durationSeconds == durationSeconds
                    && TextUtils.equals(another.password, password)
                    && another.status == status;
        }

        @Override
        public String toString() {
            // the guardian password is masked so it never reaches the log
            return "duration=" + durationSeconds + " pwd=" + (TextUtils.isEmpty(password) ? password : "***") + " status=" + status ;
        }
    }
}
