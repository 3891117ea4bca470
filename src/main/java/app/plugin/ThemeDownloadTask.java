/*
 * Finishes a theme-type plugin download by recording the new path in PluginConfig. For the "theme"
 * plugin it also switches the app skin to the downloaded resources.
 */
package app.plugin;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.kg.v1.skin.SkinChangeHelper;

import app.download.DownloadCallback;

public class ThemeDownloadTask extends PluginTask<ThemeDownloadItem> {
    public ThemeDownloadTask(@NonNull ThemeDownloadItem item, @Nullable DownloadCallback callback) {
        super(item, callback);
    }

    @Override
    protected int onDownloadSuccess(final String path) {
        if (TextUtils.equals(((ThemeDownloadItem) item).getName(), "theme")) {
            // The path is joined without a separator, so it must already end with one.
            final String apkPath = path + "themeresources.apk";
            SkinChangeHelper.getInstance().switchThemeSkinMode(new SkinChangeHelper.OnSkinChangeListener() {
                @Override
                public void onSuccess() {
                    // If the first switch reports success but theme mode is still off, the switch
                    // is retried once with no listener.
                    if (!SkinChangeHelper.getInstance().isThemetMode()) {
                        SkinChangeHelper.getInstance().switchThemeSkinMode(null, apkPath);
                    }

                }

                @Override
                public void onError() {

                }
            }, apkPath);
        }
        // The old path is read before it is overwritten, so it becomes the backup for this plugin
        // name.
        String origin = PluginConfig.getInstance().getPath(((ThemeDownloadItem) item).getName());
        PluginConfig.getInstance().setBackupPath(((ThemeDownloadItem) item).getName(), origin);
        PluginConfig.getInstance().setVersion(((ThemeDownloadItem) item).getName(), ((ThemeDownloadItem) item).getVersion());
        PluginConfig.getInstance().setPath(((ThemeDownloadItem) item).getName(), path);
        return 0;
    }
}
