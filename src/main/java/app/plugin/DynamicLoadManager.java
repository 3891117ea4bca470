/*
 * Decides which native player libraries to load and turns server plugin configs into download
 * tasks. loadSoLibraries takes paths and versions kept in PluginConfig and passes them to
 * FeatureGate and NetworkCheckManager. Every check method funnels into handleConfig, which stores
 * a newer config and queues or starts a download through DownloadManager2. The ijk config writes
 * the mediaPlayer_soType_ijk flag that the play config reads, so ijk must be handled before play
 * for the flag to take effect. Version queries prefer a recorded library version and fall back to
 * the stored plugin version.
 */
package app.plugin;

import android.text.TextUtils;

import org.json.JSONObject;

import com.lanveto.sdt.NetworkCheckManager;

import app.util.DebugLogger;
import remote.RemoteConfig;
import config.ConfigManager;
import appcontext.AppContextHolder;
import debug.DebugConfig;
import app.debug.PlayerUrls;
import feature.FeatureGate;
import app.solib.SoVersionManager;

/**
 * 这个类用于实现对动态加载库的处理类
 * 当前实现了由服务器控制的插件控制
 */
public class DynamicLoadManager {

    private DynamicLoadManager() {
    }

    /**
     * The holder's field initializer already creates the instance when the holder is first
     * touched, so the locked null check only does work if that field has been cleared.
     */
    public static DynamicLoadManager getInstance() {
        if (SingletonHolder.INSTANCE == null) {
            synchronized (DynamicLoadManager.class) {
                if (SingletonHolder.INSTANCE == null) {
                    SingletonHolder.INSTANCE = new DynamicLoadManager();
                }
            }
        }
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static DynamicLoadManager INSTANCE = new DynamicLoadManager();
    }

    /**
     * 加载so库
     */
    public void loadSoLibraries() {

        //是否能使用本地的库
        if (DebugConfig.isDebug() && ConfigManager.getInstance().getBoolean("debug_local_play_so", false)) {
            // In debug-local mode the library comes from PlayerUrls rather than a downloaded
            // plugin, and debug_use_ijk picks ijk over ffmpeg; a fixed version number is recorded
            // for it.
            if (ConfigManager.getInstance().getBoolean("debug_use_ijk", false)) {
                String path = PlayerUrls.getInstance().getIjkUrl();
                if (FeatureGate.getInstance().checkLib(path, "ijk")) {
                    SoVersionManager.getInstance().record(20180830, "ijk");
                    FeatureGate.getInstance().load(AppContextHolder.getContext());
                }
            } else {
                String path = PlayerUrls.getInstance().getFfmpegUrl();
                if (FeatureGate.getInstance().checkLib(path, "ffmpeg")) {
                    SoVersionManager.getInstance().record(20180830, "ffmpeg");
                    FeatureGate.getInstance().load(AppContextHolder.getContext());
                }
            }
        } else {
            // On the normal path, FeatureGate.isEnabled chooses between the ijk plugin and the
            // "play" plugin, which SoVersionManager records under the name "ffmpeg". A library is
            // recorded and loaded only when checkLib accepts its path.
            if (FeatureGate.getInstance().isEnabled()) {
                // 获取ijk库的路径
                String path = PluginConfig.getInstance().getPath("ijk");
                if (FeatureGate.getInstance().checkLib(path, "ijk")) {
                    SoVersionManager.getInstance().record(PluginConfig.getInstance().getVersion("ijk"), "ijk");
                    FeatureGate.getInstance().load(AppContextHolder.getContext());
                }
            } else {
                String path = PluginConfig.getInstance().getPath("play");
                if (FeatureGate.getInstance().checkLib(path, "ffmpeg")) {
                    SoVersionManager.getInstance().record(PluginConfig.getInstance().getVersion("play"), "ffmpeg");
                    FeatureGate.getInstance().load(AppContextHolder.getContext());
                }
            }
        }

        // sdt
        String path = PluginConfig.getInstance().getPath("sdt");
        // The sdt libraries are handed over on every call, whichever player branch ran above,
        // using whatever path PluginConfig holds for "sdt".
        NetworkCheckManager.getInstance().loadLibraries(path);

    }


    public boolean checkIjk(JSONObject data) {
        return handleConfig(data, "ijk", false);
    }


    public boolean checkPlay(JSONObject data) {
        return handleConfig(data, "play", false);
    }

    public boolean checkSdt(JSONObject data) {
        return handleConfig(data, "sdt", false);
    }

    public boolean checkAliYunCeng(JSONObject data) {
        return handleConfig(data, "aliYunCeng", false);
    }

    /**
     * Only this check can pass immediate as true, which makes handleConfig call startNow instead
     * of enqueue.
     */
    public boolean checkBBTrade(JSONObject data, boolean immediate) {
        return handleConfig(data, "BBTrade", immediate);
    }

    public boolean checkTheme(JSONObject data) {
        return handleConfig(data, "theme", false);
    }

    public boolean checkBBAdSdk(JSONObject data) {
        return handleConfig(data, "BBAdSdk", false);
    }

    public boolean checkBBWebResources(JSONObject data) {
        return handleConfig(data, "BBWebResources", false);
    }

    /**
     * Returns true only when DownloadManager2 accepted a task. It returns false for null data, for
     * a player name in debug-local mode, for a missing or non-positive version, for an empty url,
     * and for a version no newer than the stored one. Example: with stored version 2, data
     * {"version":3,"url":"u"} for "sdt" saves the config and enqueues an so item, while version 2
     * returns false and changes nothing.
     */
    private boolean handleConfig(JSONObject data, String name, boolean immediate) {
        boolean startTask = false;

        // In debug-local mode the server config for the two player libraries is ignored entirely
        // and not even stored, so the local libraries stay in use.
        if (DebugConfig.isDebug() && ConfigManager.getInstance().getBoolean("debug_local_play_so", false)
                && (TextUtils.equals(name, "ijk") || TextUtils.equals(name, "play"))) {
            if (DebugLogger.isEnabled()) {
                DebugLogger.debug("DynamicLoadManager", name + " debug mode,so we ignore server config,use local so");
            }
            return startTask;
        }
        boolean shouldDownload = true;

        if (data != null) {
            int version = data.optInt("version", -1);
            String url = data.optString("url");
            String md5_so = "";

            if (TextUtils.equals(name, "theme")) {
                // 皮肤解析
                int open = data.optInt("isOpen", 0);
                // The open flag is persisted before the version check, so a theme config with an
                // old version still switches the theme on or off.
                ConfigManager.getInstance().putBoolean("kg_theme_resources_open", open == 1);
                if (open != 1) {
                    shouldDownload = false;
                }
            } else if (TextUtils.equals(name, "ijk")) {
                int open = data.optInt("open", 0);
                if (DebugConfig.isDebug()) {
                    if (ConfigManager.getInstance().getBoolean("debug_use_ijk", false)) {
                        open = 1;
                    }
                }
                // The flag is written even when the version check below rejects the config, and
                // the "play" branch reads it to skip the ffmpeg download.
                RemoteConfig.getInstance().putBoolean("mediaPlayer_soType_ijk", open == 1);
                if (open != 1) {
                    shouldDownload = false;
                }
            } else if (TextUtils.equals(name, "play")) {
                // 如果已启用ijk，则不下载ffmpeg库
                if (RemoteConfig.getInstance().getBoolean("mediaPlayer_soType_ijk", false)) {
                    shouldDownload = false;
                }
            }

            // These two plugins read their own keys. For BBWebResources a missing "ver" gives 0
            // rather than -1, which the version check also rejects.
            if (TextUtils.equals(name, "BBWebResources")) {
                md5_so = data.optString("md5");
                url = data.optString("down_url");
                version = data.optInt("ver");
            } else if (TextUtils.equals(name, "BBAdSdk")) {
                url = data.optString("url_318");
                version = data.optInt("version_318");
            }
            if (DebugLogger.isEnabled()) {
                DebugLogger.info("DynamicLoadManager", name + " canDownload = " + shouldDownload + "; " + data);
            }

            if (version <= 0 || TextUtils.isEmpty(url) || PluginConfig.getInstance().getVersion(name) >= version) {
                return startTask;
            }

            // The config is saved as soon as its version is newer, even when shouldDownload is
            // false. A closed theme or ijk config, or a play config while ijk is on, is therefore
            // stored although nothing is fetched.
            PluginConfig.getInstance().setConfig(name, data.toString());
            if (shouldDownload) {
                // The name picks the item factory: so items, trade items, theme items or web
                // resource items, the last of which carries the md5 from the config.
                if (TextUtils.equals(name, "play") || TextUtils.equals(name, "sdt") || TextUtils.equals(name, "ijk")) {
                    startTask = immediate ? DownloadManager2.getInstance().startNow(PluginPaths.createSoItem(name, url, version)) : DownloadManager2.getInstance().enqueue(PluginPaths.createSoItem(name, url, version));
                } else if (TextUtils.equals(name, "aliYunCeng") || TextUtils.equals(name, "BBTrade")) {
                    startTask = immediate ? DownloadManager2.getInstance().startNow(PluginPaths.createTradeItem(name, url, version)) : DownloadManager2.getInstance().enqueue(PluginPaths.createTradeItem(name, url, version));
                } else if (TextUtils.equals(name, "theme") || TextUtils.equals(name, "BBAdSdk")) {
                    startTask = immediate ? DownloadManager2.getInstance().startNow(PluginPaths.createThemeItem(name, url, version)) : DownloadManager2.getInstance().enqueue(PluginPaths.createThemeItem(name, url, version));
                } else if (TextUtils.equals(name, "BBWebResources")) {
                    startTask = immediate ? DownloadManager2.getInstance().startNow(PluginPaths.createWebResourcesItem(name, url, version, md5_so)) : DownloadManager2.getInstance().enqueue(PluginPaths.createWebResourcesItem(name, url, version, md5_so));
                }
            }

        }
        return startTask;
    }

    public int getSoVersion(String name) {
        int version = 0;
        if (TextUtils.equals(name, "play")) {
            version = SoVersionManager.getInstance().getVersion("ffmpeg");
        } else if (TextUtils.equals(name, "ijk")) {
            version = SoVersionManager.getInstance().getVersion("ijk");
        }
        return version;
    }

    public int getStoredVersion(String name) {
        return PluginConfig.getInstance().getVersion(name);
    }

    /**
     * Example: for "play" with ffmpeg recorded at 0, the result falls back to the version stored
     * in PluginConfig. Names other than "play" and "ijk" always use the stored version.
     */
    public int getVersion(String name) {
        int version = getSoVersion(name);
        if (version <= 0) {
            version = getStoredVersion(name);
        }
        return version;
    }

    public String getThemePath() {
        return PluginConfig.getInstance().getPath("theme");
    }

    public String getBBAdSdkPath() {
        return PluginConfig.getInstance().getPath("BBAdSdk");
    }

}
