package tv.yixia.bobo.api;

import android.content.Context;

/**
 * The keep-alive settings of the global config ("bobo.thrid.alive", a JSON array), kept for the
 * keep-alive service in its own preferences file.
 */
public class CMAPIService {

    static final String PREFS = "cm_api_service";
    static final String KEY_ALIVE_CONFIG = "alive_cfg";

    public static void updateAliveCfg(Context context, String aliveConfig) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ALIVE_CONFIG, aliveConfig).apply();
    }
}
