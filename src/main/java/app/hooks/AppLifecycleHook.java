/*
 * Connects app-wide activity, page and event callbacks to the statistics agents, the config store
 * and entry-type tracking. Activity start reads a one-shot "startType" extra and records how the
 * app was entered. Resume and the duration callback pair onResume and onPause calls on both
 * statistics agents. Stop and result state 20 write markers and timestamps into ConfigManager.
 * isEnabled and isPaused resolve a decoder type the same way, user preference first and then the
 * config default, and gate on it.
 */
package app.hooks;

import android.app.Activity;
import android.text.TextUtils;

import statistics.StatisticsUploader;
import stats.StatsAgentEnd;
import config.ConfigManager;
import prefs.PreferenceStore;
import feature.FeatureGate;
import mine.MineServiceProxy;
import report.EventReporter;

import com.mirovex.statistic.BackgroundChecker;
import com.mirovex.statistic.StatisticsTracker;
import com.daldevik.miniplayer.MiniPlayerController;
import com.kg.v1.BaseMainActivity;
import com.app.v1.deliver.EnterTypeManager;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.share.ShareBean;
import com.kg.v1.welcome.BaseWelcomeActivity;

import java.util.Map;

import org.json.JSONObject;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * Statistics and business callbacks of the common business module.
 */
public class AppLifecycleHook implements StatisticsTracker {

    @Override
    public void onActivityStart(Activity activity) {
        if (activity instanceof BaseWelcomeActivity){
            return;
        }

        // Entry type 2 is the default when the intent has no startType extra.
        int stype = 2;
        if (activity.getIntent() != null && activity.getIntent().getIntExtra("startType", -1) != -1) {
            stype = activity.getIntent().getIntExtra("startType", -1);
            // The extra is reset to -1 after it is read, so the next start of this same activity
            // falls back to 2 instead of reusing the launch value.
            activity.getIntent().putExtra("startType", -1);
        }
        if (DebugLog.isDebug()) {
            DebugLog.e("HookForCommonBusinessModule onActivityStart", stype + "");
        }
        // A "welcome_start_type" extra in the intent overrides stype.
        EnterTypeManager.getInstance().setEnterType(activity.getIntent().getIntExtra("welcome_start_type", stype));
    }

    @Override
    public void onActivityResume(Activity activity) {
        StatisticsUploader.onResume(activity);
        StatsAgentEnd.onResume(activity);
        // Stored in seconds, while kg_last_startup_time in onResult is stored in milliseconds.
        ConfigManager.getInstance().putLong("kg_last_used_time",System.currentTimeMillis()/1000L);
    }

    @Override
    public void onActivityDuration(Activity activity, long duration) {
        StatisticsUploader.onPause(activity);
        StatsAgentEnd.onPause(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
        // f_init_time is set to 200 only when BackgroundChecker.check returns false and no mini
        // player is showing. The != 200 test skips rewriting a value that is already set.
        if (!BackgroundChecker.check(activity,true) && !MiniPlayerController.getInstance().isShowing() && ConfigManager.getInstance().getLong("f_init_time", -1L) != 200) {
            ConfigManager.getInstance().putLong("f_init_time", 200L);
        }
    }

    @Override
    public void onResult(int state) {
        // Only state 20 records a startup, and only while the mini player is not showing.
        if (state == 20) {
            if (!MiniPlayerController.getInstance().isShowing()) {
                ConfigManager.getInstance().putLong("kg_last_startup_time", System.currentTimeMillis());
                EnterTypeManager.getInstance().recordStartup();
            }
        }
    }

    @Override
    public void onPageName(String name) {
        // Both agents get the same page name. Null or empty names are skipped, here and in
        // onPageLeave.
        if (!TextUtils.isEmpty(name)) {
            StatisticsUploader.onPageStart(name);
            StatsAgentEnd.onPageStart(name);
        }
    }

    @Override
    public void onPageLeave(String name) {
        if (!TextUtils.isEmpty(name)) {
            StatisticsUploader.onPageEnd(name);
            StatsAgentEnd.onPageEnd(name);
        }
    }

    @Override
    public void onEvent(String event) {
        StatisticsReporter.reportScreenEvent(event);
    }

    @Override
    public void onJsonEvent(JSONObject json) {
        EventReporter.report(json);
    }

    @Override
    public void onEventParams(String event, Map<String, String> params) {
        StatisticsReporter.reportEventWithMap(event, params);
    }


    @Override
    public void onEventDetail(String category, String event, String content, String time) {
        StatisticsReporter.getInstance().reportCateLoadDataFail(category,event, content, time);
    }

    @Override
    public void onShare(Activity activity, ShareBean bean) {
        MineServiceProxy.getInstance().createShareHelper(activity, 0, bean);
    }

    @Override
    public void onErrorCode(int code) {
        EnterTypeManager.getInstance().setEnterType(code);
    }

    @Override
    public void onStart() {
        EnterTypeManager.getInstance().start();
    }



    @Override
    public boolean isEnabled() {
        int mediaType = PreferenceStore.getInstance().getInt("play_setting_user_decoder_type", -1);
        if (mediaType == -1) {
            // no user choice, use the configured decoder type
            mediaType = ConfigManager.getInstance().getInt("mediaDecodeTypeForMp4", 2);
        }
        // Example: with no preference (-1) and the config default of 2, the type is neither 1 nor
        // 3, so FeatureGate decides. A preference of 3 makes the result false regardless of the
        // gate.
        return mediaType != 1 && mediaType != 3 ? FeatureGate.getInstance().isEnabled() : false;
    }

    @Override
    public boolean isPaused() {
        int mediaType = PreferenceStore.getInstance().getInt("play_setting_user_decoder_type", -1);
        if (mediaType == -1) {
            mediaType = ConfigManager.getInstance().getInt("mediaDecodeTypeForMp4", 2);
        }
        // True for every type except 1. So with type 3, isPaused is true while isEnabled is false.
        return mediaType != 1;
    }


    @Override
    public void onFinish() {
        // Only sets the exit flag on BaseMainActivity; no activity is finished here.
        BaseMainActivity.setExitRequested();
    }



}
