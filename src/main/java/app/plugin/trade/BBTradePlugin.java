/*
 * Installs and launches the BBTrade plugin through RePlugin, caching its PluginInfo in a
 * singleton. installPlugin installs from a given APK path. installAndStart copies an APK from a
 * fixed folder on external storage into app-private files and installs it from there, and
 * startTrade opens MAIN_ACTIVITY. pluginInfo is filled lazily by loadPluginInfo or by a successful
 * install, and nothing shown clears it.
 */
package app.plugin.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;
import com.qihoo360.replugin.utils.FileUtils;

import java.io.File;

import config.ConfigManager;

import video.yixia.tv.lab.logger.DebugLog;

public class BBTradePlugin {

    public static final String PLUGIN_NAME = "BBTrade";
    public static final String MAIN_ACTIVITY = "tv.yixia.bobo.trade.BBTradeMainActivity";
    public static final String BBTRADE_APK_NAME = "BBTrade.apk";

    private boolean launching;

    private PluginInfo pluginInfo = null;

    private BBTradePlugin() {
    }

    /**
     * Returns the holder's instance, which SingletonHolder's static initializer creates when the
     * holder class is first accessed.
     */
    public static BBTradePlugin getInstance() {
        if (SingletonHolder.INSTANCE == null) {
            synchronized (BBTradePlugin.class) {
                if (SingletonHolder.INSTANCE == null) {
                    SingletonHolder.INSTANCE = new BBTradePlugin();
                }
            }
        }
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static BBTradePlugin INSTANCE = new BBTradePlugin();
    }

    /**
     * 从某个路径安装插件
     * @param apkFilePath 插件文件（apk）所在路径
     * @return 是否加载成功
     */
    public boolean installPlugin(String apkFilePath) {
        File bbBusinessPluginFile = new File(apkFilePath);
        if (bbBusinessPluginFile.exists()) {
            RePlugin.install(apkFilePath);
        }else{
            if (DebugLog.isDebug()){
                DebugLog.d("Replugin", "Replugin >>> file not exist");
            }
        }
        return isPluginReady();
    }

    private void loadPluginInfo() {
        // A null lookup is not kept, so the next call looks the plugin up again.
        if (pluginInfo == null) {
            pluginInfo = RePlugin.getPluginInfo(PLUGIN_NAME);
        }
    }

    public boolean isPluginReady() {
        loadPluginInfo();
        return pluginInfo != null;
    }

    /**
     * Checks the update flag only while the remote switch is on (it defaults to true) and the
     * plugin is running; otherwise returns false.
     */
    public boolean isForceUpdate(){
        boolean isOpen = ConfigManager.getInstance().
                getBoolean("bb_answer_force_switch", true);
        if (isOpen && RePlugin.isPluginRunning(PLUGIN_NAME)){
            return RePlugin.getPluginInfo(PLUGIN_NAME).isNeedUpdate();
        } else {
            return false;
        }
    }

    /**
     * 打开插件主页面
     * @param activity 当前Activity
     */
    public void startTrade(Activity activity) {
        // launching is set and cleared within this one call, so it only blocks a re-entrant call
        // made while this one is running.
        if (!launching) {
            launching = true;
            loadPluginInfo();
            if (pluginInfo != null) {
                Intent intent = RePlugin.createIntent(pluginInfo.getName(), MAIN_ACTIVITY);
                RePlugin.startActivity(activity, intent);
                // Zero animation resources open the plugin page without a transition.
                activity.overridePendingTransition(0, 0);
            } else {
                Toast.makeText(activity, "尚未完成初始化", Toast.LENGTH_SHORT).show();
            }
            launching = false;
        }
    }

    /**
     * 内部先装填插件，然后跳转
     */
    public void installAndStart(Activity activity) {
        // The copy and install are skipped when pluginInfo is already known.
        if (pluginInfo == null) {
            final String sdcardFilePath = Environment
                    .getExternalStorageDirectory() + "/abcd/" + BBTRADE_APK_NAME;
            final String privateFilePath = activity.getFilesDir().getAbsolutePath() + File.separator + BBTRADE_APK_NAME;
            final File privateFile = new File(privateFilePath);
            // The old private copy is deleted first, so it is not reinstalled when the copy from
            // external storage fails.
            if (privateFile.exists()) {
                FileUtils.deleteQuietly(privateFile);
            }
            try {
                FileUtils.copyFile(new File(sdcardFilePath), privateFile, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PluginInfo info = null;
            if (privateFile.exists()) {
                info = RePlugin.install(privateFilePath);
            }
            Log.d("PluginInfo", String.valueOf(info));
            if (info != null) {
                pluginInfo = info;
            }

        }
        // Launches only when an install or an earlier lookup produced info; otherwise nothing
        // visible happens.
        if (pluginInfo != null) {
            Intent intent = RePlugin.createIntent(pluginInfo.getName(), MAIN_ACTIVITY);
            RePlugin.startActivity(activity, intent);
        }
    }

}
