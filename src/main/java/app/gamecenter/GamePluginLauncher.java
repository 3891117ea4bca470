/*
 * Installs and starts a game plugin through RePlugin. Once both storage permissions are held, it
 * replaces the app-private plugin directory with a copy from external storage, installs that
 * directory, and starts the plugin's game activity with a fixed JSON payload and a directory path.
 * Without the permissions it only requests them and returns, so the caller must call it again
 * after they are granted.
 */
package app.gamecenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;

import util.FileUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件启动
 */
public class GamePluginLauncher {
    public static final String GAME_DATA_EXTRA = "gameData";
    public static final String DIR_PATH_EXTRA = "dirPath";
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * These are the same two permissions checked below, requested together under request code 1.
     */
    private static String[] STORAGE_PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",};

    /**
     * 启动
     *
     * @param activity Activity
     */
    public static void launchGamePlugin(Activity activity) {
        // 先判断有没有权限
        if (requestStoragePermissions(activity)) {
            return;
        }

        // The source is the external storage root, copied into the app's private files directory.
        String gameDir = Environment.getExternalStorageDirectory() + "" ;
        String gameInstallDir = activity.getFilesDir().getAbsolutePath() + File.separator + "";

        // Any earlier install directory is removed first so the copy starts empty. If the copy
        // then fails, the error is only printed, the directory is missing, and no install or
        // launch follows.
        File pluginDir = new File(gameInstallDir);
        if (pluginDir.exists()) {
            FileUtils2.deleteDir(pluginDir);
        }
        try {
            FileUtils2.copy(gameDir, gameInstallDir);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PluginInfo info = null;
        if (pluginDir.exists()) {
            info = RePlugin.install(gameInstallDir);
        }

        Log.d("PluginInfo", String.valueOf(info));

        // A null info, from a skipped or failed install, means nothing is launched.
        if (info != null) {
            String data = null;
            try {
                JSONObject gameData = new JSONObject();
                gameData.put("gameId", "tiaotiaoniao");
                gameData.put("gameCoin", "300");
                gameData.put("roomId", "1");
                gameData.put("openId", "");
                gameData.put("userId", "1024");
                gameData.put("mineId", "512");
                gameData.put("userHeadUrl", "http://img.example/avatar.jpg");
                gameData.put("mineHeadUrl", "http://img.example/avatar.jpg");
                gameData.put("userCoin", "1024");
                gameData.put("mineCoin", "521");
                // userId is put a second time; JSONObject keeps the last value, so the payload
                // carries an empty userId instead of 1024.
                gameData.put("userId", "");
                gameData.put("mineName", "");
                data = gameData.toString();
            } catch (JSONException ignore) {
            }

            String dirpath = new File(Environment.getExternalStorageDirectory(), "game6").getPath() + File.separator;

            Intent intent = RePlugin.createIntent(info.getName(), "org.cocos2dx.bb.GameActivity");
            intent.putExtra(DIR_PATH_EXTRA, dirpath);
            intent.putExtra(GAME_DATA_EXTRA, data);
            // Results come back to the calling activity under request code 2000.
            RePlugin.startActivityForResult(activity, intent, 2000);
        }
    }

    /**
     * Asks for the storage permissions that are missing; returns true when it had to ask.
     */
    public static boolean requestStoragePermissions(Activity activity) {
        // Returns true when either permission is missing, after starting the request. The answer
        // arrives later through the activity's permission callback with request code 1, and
        // nothing here retries the launch.
        int permissionWrite = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionRead = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permissionWrite != PackageManager.PERMISSION_GRANTED
                || permissionRead != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, PERMISSION_REQUEST_CODE);
            return true;
        }
        return false;
    }

}
