/*
 * Holds the app's debug state: a cached engineer-mode flag read from and written to ConfigManager,
 * and a set of boolean switches stored there under string keys. Each switch getter passes through
 * on(), which reads the stored switch only while the engineer mode is on, so turning the engineer
 * mode off silences every switch without clearing it. isDebug() combines the build flag with the
 * engineer mode and gates all the logging methods.
 */
package debug;

import android.util.Log;

import app.buildinfo.BuildConfig;
import config.ConfigManager;

/**
 * The debug switches of the app. A debug build is always in debug; a release build only while
 * the engineer mode is on (opened from the settings with a code on the "norelease" channel). Each
 * switch is a ConfigManager value and counts only while the engineer mode is on.
 */
public class DebugConfig {

    /**
     * Fixed at build time; true makes isDebug() and isDebugMode() true whatever is stored.
     */
    public static final boolean DEBUG = BuildConfig.DEBUG;

    /** Environments of getEnvironment(). */
    public static final int ENV_RELEASE = 0;
    public static final int ENV_TEST = 1;

    private static final String TAG = "DebugConfig";

    static final String KEY_ENGINEER_MODE = "engineer_mode_switch";
    static final String KEY_DEBUG_MODE = "debug_mode";
    static final String KEY_EVENT_TOAST = "event_toast_switch";
    static final String KEY_SHOW_REC_TYPE = "video_reason_recommendation_switch";
    static final String KEY_REC_DEBUG = "video_recommend_mode_switch";
    static final String KEY_TEST_ENV = "test_env_switch";
    static final String KEY_NO_ENCRYPT = "debug_no_encrypt";
    static final String KEY_FORCE_HTTP = "debug_force_http";
    static final String KEY_GPU_INFO = "debug_gpu_info";
    static final String KEY_CUSTOM_CACHE = "debug_custom_cache";
    static final String KEY_PRE_CACHE_MP4 = "debug_pre_cache_mp4";
    static final String KEY_MP4_OVERRIDE = "debug_mp4_override";
    static final String KEY_MP4_VALUE = "debug_mp4_value";
    static final String KEY_BATCH_TEST = "debug_batch_test";
    static final String KEY_PLAY_INFO = "debug_show_play_info";

    /**
     * The keys that reset() removes; KEY_ENGINEER_MODE is not among them, so a reset keeps the
     * engineer mode as it was.
     */
    private static final String[] SWITCHES = {KEY_DEBUG_MODE, KEY_EVENT_TOAST, KEY_SHOW_REC_TYPE,
            KEY_REC_DEBUG, KEY_TEST_ENV, KEY_NO_ENCRYPT, KEY_FORCE_HTTP, KEY_GPU_INFO,
            KEY_CUSTOM_CACHE, KEY_PRE_CACHE_MP4, KEY_MP4_OVERRIDE, KEY_MP4_VALUE, KEY_BATCH_TEST,
            KEY_PLAY_INFO};

    /**
     * Cached engineer mode; null until init() or setEngineerMode() first runs, and volatile so a
     * value set on one thread is seen on the others.
     */
    private static volatile Boolean engineerMode;

    /** Reads the stored engineer mode. */
    public static void init() {
        engineerMode = ConfigManager.getInstance().getBoolean(KEY_ENGINEER_MODE, false);
    }

    public static boolean isEngineerMode() {
        // Reads the field once into a local so the null check and the returned value come from the
        // same read; the first call loads the stored value.
        Boolean mode = engineerMode;
        if (mode == null) {
            init();
            mode = engineerMode;
        }
        return mode;
    }

    public static void setEngineerMode(boolean on) {
        // The cache is updated before the store, so later reads in this process see the new mode
        // at once.
        engineerMode = on;
        ConfigManager.getInstance().putBoolean(KEY_ENGINEER_MODE, on);
    }

    public static void setDebugMode(boolean on) {
        setEngineerMode(on);
    }

    /** Turns every debug switch off. */
    public static void reset() {
        for (String key : SWITCHES) {
            ConfigManager.getInstance().remove(key);
        }
    }

    /**
     * Both conditions must hold: in a debug build too a switch reads false unless the engineer
     * mode is on, and a switch absent from ConfigManager reads false.
     */
    private static boolean on(String key) {
        return isEngineerMode() && ConfigManager.getInstance().getBoolean(key, false);
    }

    public static boolean isDebug() {
        return DEBUG || isEngineerMode();
    }

    public static boolean isEnabled() {
        return isDebug();
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    public static boolean isDevMode() {
        return isDebug();
    }

    public static boolean isDebugToolEnabled() {
        return isDebug();
    }

    public static boolean isDebugMode() {
        // Unlike isDebug(), a release build also needs the stored debug_mode switch here, not only
        // the engineer mode.
        return DEBUG || on(KEY_DEBUG_MODE);
    }

    public static boolean isDebugOpen() {
        return isDebugMode();
    }

    public static boolean isDebugInfoEnabled() {
        return isDebugMode();
    }

    public static boolean isShowRecType() {
        return on(KEY_SHOW_REC_TYPE);
    }

    /** Recommendation debugging: asked of the server only while its switch is on. */
    public static boolean isRecDebug() {
        return on(KEY_REC_DEBUG);
    }

    public static boolean isRecDebugEnabled() {
        return isRecDebug();
    }

    public static boolean isRecDebugOpen() {
        return isRecDebug();
    }

    public static boolean isRecDebugDisabled() {
        return !isRecDebug();
    }

    public static boolean isRecDebugBlocked() {
        return !isRecDebug();
    }

    public static boolean isRecDebugClosed() {
        return !isRecDebug();
    }

    public static boolean isTestEnvironment() {
        return on(KEY_TEST_ENV);
    }

    public static boolean isDebugServer() {
        return isTestEnvironment();
    }

    public static boolean isTestMode() {
        return isTestEnvironment();
    }

    public static int getEnvironment() {
        // With the test switch on, returns ENV_TEST (1); otherwise, including whenever the
        // engineer mode is off, ENV_RELEASE (0).
        return isTestEnvironment() ? ENV_TEST : ENV_RELEASE;
    }

    public static boolean isNoEncrypt() {
        return on(KEY_NO_ENCRYPT);
    }

    public static boolean isForceHttp() {
        return on(KEY_FORCE_HTTP);
    }

    public static boolean isGpuInfoEnabled() {
        return on(KEY_GPU_INFO);
    }

    public static boolean isCustomCacheEnabled() {
        return on(KEY_CUSTOM_CACHE);
    }

    public static boolean isPreCacheMp4Enabled() {
        return on(KEY_PRE_CACHE_MP4);
    }

    public static boolean isMp4Override() {
        return on(KEY_MP4_OVERRIDE);
    }

    /**
     * A boolean read from its own switch like the others, so it is false whenever the engineer
     * mode is off.
     */
    public static boolean getMp4Value() {
        return on(KEY_MP4_VALUE);
    }

    public static boolean isBatchTest() {
        return on(KEY_BATCH_TEST);
    }

    public static boolean isShowPlayInfo() {
        return on(KEY_PLAY_INFO);
    }

    public static void log(String msg) {
        // Writes nothing in a release build unless the engineer mode is on; log() and debug()
        // behave the same, both under the class's own tag.
        if (isDebug()) {
            Log.d(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (isDebug()) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (isDebug()) {
            Log.i(TAG, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        // Same gate as log(), but with the caller's tag.
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (isDebug()) {
            Log.e(tag, msg);
        }
    }
}
