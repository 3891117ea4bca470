/*
 * Answers playback config queries from the player module as "true" or "false" strings; the action,
 * share and scheme hooks do nothing or return null.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import playconfig.ConfigCodes;
import core.AppFlags;
import config.ConfigManager;
import prefs.PreferenceStore;
import debug.DebugConfig;

public class ConfigCooperation extends AbstractBusinessCallback implements ConfigCodes {

    @Override
    public String getValue(int type) {
        return getValueWithArgs(type, 0, null);
    }

    @Override
    public String getValueWithArgs(int type, int arg1, String arg2) {
        String result = null;
        // Type 1 mirrors AppFlags.enabled. Type 2 decides MP4 pre-caching: in debug mode with
        // custom cache on, the debug switch wins. Otherwise the remote kg_mp4_switch (default
        // false) must be on, and then the user setting play_setting_pre_cache_mp4 (default true)
        // decides. Example: switch on and setting never saved gives "true"; switch off gives
        // "false" whatever the setting. Other types return null.
        switch (type) {
            case 1:
                result = AppFlags.enabled ? "true" : "false";
                break;
            case 2:
                boolean useCache;
                if (DebugConfig.isDebugMode() && DebugConfig.isCustomCacheEnabled()) {
                    useCache = DebugConfig.isPreCacheMp4Enabled();
                } else {
                    boolean configNeedPreCacheMp4 = ConfigManager.getInstance().getBoolean("kg_mp4_switch", false);
                    useCache = configNeedPreCacheMp4 ? PreferenceStore.getInstance().getBoolean("play_setting_pre_cache_mp4", true) : false;
                }
                result = useCache ? "true" : "false";
                break;
        }

        return result;
    }

    @Override
    public Bundle handleAction(int type, Bundle arguments) {
        return null;
    }

    @Override
    public void openScheme(Activity activity, String url) {

    }

    @Override
    public void onShare(Activity activity, Bundle arguments) {

    }

    @Override
    public Bundle handleNativeAction(Context context, int actionId, Bundle arguments) {

        return null;
    }


}
