/*
 * Loads a RePlugin plugin and reads a token from it by reflection, for requestToken and
 * TokenRetryDialog. ensureLoaded looks up the PluginInfo and, once found, starts the plugin's
 * ActiveService. fetchToken then loads the SDK class through the plugin's class loader and calls
 * getInstance().getToken(). requestToken delivers an available token at once and otherwise hands
 * polling to TokenRetryDialog. installPlugin copies the APK from a fixed folder on external
 * storage into private files, installs it and starts the service.
 */
package app.plugin.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.component.service.PluginServiceClient;
import com.qihoo360.replugin.model.PluginInfo;
import com.qihoo360.replugin.utils.FileUtils;

import java.io.File;

import appcontext.AppContextHolder;

import video.yixia.tv.lab.android.Reflection;
import video.yixia.tv.lab.logger.DebugLog;

public class YunCengPlugin {

    private static final String PLUGIN_NAME = "aliYunCeng";

    private static final String APK_NAME = "yunCengSDK.apk";

    private PluginInfo pluginInfo = null;

    private YunCengPlugin() {
    }

    /**
     * Returns the holder's instance, which SingletonHolder's static initializer creates when the
     * holder class is first accessed.
     */
    public static YunCengPlugin getInstance() {
        if (SingletonHolder.INSTANCE == null) {
            synchronized (YunCengPlugin.class) {
                if (SingletonHolder.INSTANCE == null) {
                    SingletonHolder.INSTANCE = new YunCengPlugin();
                }
            }
        }
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static YunCengPlugin INSTANCE = new YunCengPlugin();
    }

    /**
     * While the lookup returns null, each call repeats it; the service starts on the first
     * successful lookup, because startActiveService does nothing without pluginInfo.
     */
    private void ensureLoaded() {
        if (pluginInfo == null){
            pluginInfo = RePlugin.getPluginInfo(PLUGIN_NAME);
            startActiveService(AppContextHolder.getContext());
        }
    }

    private boolean isLoaded(){
        ensureLoaded();
        return pluginInfo != null;
    }

    /**
     * Returns an empty string when the plugin is missing or any reflective step throws. A null
     * from getToken comes back as null. Each call loads the class through the plugin's class
     * loader again.
     */
    String fetchToken() {
        String token = "";
        if (isLoaded())  {
            ClassLoader loader = RePlugin.fetchClassLoader(pluginInfo.getName());
            try {
                //拉取Token
                Class<?> clazz = loader.loadClass("tv.yixia.bobo.sdk.yunceng.YunCengSDK");
                Object instance = Reflection.invokeStaticMethod(clazz, "getInstance");
                token = (String) Reflection.invokeMethod(instance, "getToken");
                if (DebugLog.isDebug()) {
                    Log.d("PluginInfo", "token = " + token);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return token;
    }

    public interface TokenCallback {

        /**
         * The token may be empty or null when polling ends without one.
         */
        void onToken(@Nullable String token);
    }

    /**
     * A null callback does nothing. The first fetch runs synchronously on the caller's thread, and
     * any retries run on the main looper.
     */
    public void requestToken(TokenCallback callback, @Nullable Dialog waitingDialog) {
        if (callback != null) {
            String token = fetchToken();
            if (TextUtils.isEmpty(token)) {
                TokenRetryDialog tokenRetryDialog = new TokenRetryDialog(callback, waitingDialog);
                tokenRetryDialog.start();
            } else {
                callback.onToken(token);
            }
        }
    }

    /**
     * Called by ensureLoaded and installPlugin; it starts the service only when pluginInfo is set.
     */
    private void startActiveService(Context context) {
        if(pluginInfo != null) {
            //激活服务
            Intent yunCengActiveService = RePlugin.createIntent(pluginInfo.getName(), "tv.yixia.bobo.sdk.yunceng.ActiveService");
            PluginServiceClient.startService(context, yunCengActiveService);
        }
    }

    public void installPlugin(Context context) {
        // Installs only when no info is cached. Info from a successful install becomes pluginInfo,
        // so ensureLoaded then skips its lookup.
        if (pluginInfo == null) {
            final String sdcardFilePath = Environment
                    .getExternalStorageDirectory() + "/abcd/" + APK_NAME;
            final String privateFilePath = context.getFilesDir().getAbsolutePath() + File.separator + APK_NAME;
            final File privateFile = new File(privateFilePath);
            // The old private copy is deleted first, so it is not reinstalled when the copy fails.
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
            startActiveService(context);
        }
    }

    /**
     * Ignores the return value of RePlugin.install and reports through isLoaded, which also starts
     * the service on the first successful lookup.
     */
    private boolean installFromPath(String apkFilePath){
        File bbBusinessPluginFile = new File(apkFilePath);
        if (bbBusinessPluginFile.exists()) {
            RePlugin.install(apkFilePath);
        }else {
            if (DebugLog.isDebug()){
                DebugLog.d("Replugin", "Replugin >>> file not exist");
            }
        }
        return isLoaded();
    }

}
