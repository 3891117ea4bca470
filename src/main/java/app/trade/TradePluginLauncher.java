/*
 * Opens the BBTrade plugin from an activity. When the plugin cannot be used yet, it opens
 * CommonPluginLoadActivity instead, with "BBTrade" under the extra PluginDownloadKey.
 * startBBTradeIfInstalled is the stricter entry point: besides the plugin being ready, RePlugin
 * must report plugin info with version 120 or higher. Both methods return without doing anything
 * on a null activity.
 */
package app.trade;

import android.app.Activity;
import android.content.Intent;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import app.plugin.trade.BBTradePlugin;
import tv.yixia.bobo.plugin.CommonPluginLoadActivity;

public class TradePluginLauncher {

    public static final int REQUEST_CODE_PLUGIN_LAUNCH = 0x000d;
    public static final int REQUEST_CODE_PLUGIN_FALLBACK = 0x000e;

    public static final int REQUEST_CODE_LEGACY = 4437;

    public static void startBBTradeIfInstalled(Activity activity, int origin) {
        if (activity == null) {
            return;
        }

        PluginInfo pluginInfo = RePlugin.getPluginInfo("BBTrade");
        // Any one failing condition sends the user to the load screen: not ready, no info, or a
        // version under 120. A null pluginInfo is tested before getVersion is called on it.
        if (!BBTradePlugin.getInstance().isPluginReady() || pluginInfo == null || pluginInfo.getVersion() < 120) {
            Intent pluginDetailIntent = new Intent(activity, CommonPluginLoadActivity.class);
            pluginDetailIntent.putExtra("PluginDownloadKey", "BBTrade");
            activity.startActivity(pluginDetailIntent);
            return;
        }

        BBTradePlugin.getInstance().startTrade(activity);
    }


    public static void startBBTrade(Activity activity, int origin) {
        if (activity == null) {
            return;
        }
        if (!BBTradePlugin.getInstance().isPluginReady()) {
            Intent pluginDetailIntent = new Intent(activity, CommonPluginLoadActivity.class);
            pluginDetailIntent.putExtra("PluginDownloadKey", "BBTrade");
            activity.startActivity(pluginDetailIntent);
            return;
        }
        BBTradePlugin.getInstance().startTrade(activity);
    }
}
