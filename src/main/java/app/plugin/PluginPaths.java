package app.plugin;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Where downloaded plugins go, and the download items for each kind of plugin the server offers.
 */
public final class PluginPaths {

    /** A plugin's type (DownloadItem.type). */
    public static final int TYPE_SO = 1;
    public static final int TYPE_TRADE = 2;
    public static final int TYPE_THEME = 3;
    public static final int TYPE_WEB_RESOURCES = 4;

    private PluginPaths() {
    }

    /** The theme's own folder for "theme"; the shared plugin folder for every other plugin. */
    public static File getPluginDir(Context context, String name) {
        return new File(context.getFilesDir(), TextUtils.equals(name, "theme") ? "theme" : "plugins");
    }

    /** The folder of checked zip packages (the web resources). */
    public static File getZipDir(Context context, String name) {
        return new File(context.getFilesDir(), "zips");
    }

    public static ThemeDownloadItem createSoItem(String name, String url, int version) {
        return createItem(name, url, version, TYPE_SO);
    }

    public static ThemeDownloadItem createTradeItem(String name, String url, int version) {
        return createItem(name, url, version, TYPE_TRADE);
    }

    public static ThemeDownloadItem createThemeItem(String name, String url, int version) {
        return createItem(name, url, version, TYPE_THEME);
    }

    public static ZipDownloadItem createWebResourcesItem(String name, String url, int version, String md5) {
        return new ZipDownloadItem.ZipItemBuilder(name)
                .setName(name)
                .setSourceUrl(url)
                .setVersion(version)
                .setMd5(md5)
                .setType(TYPE_WEB_RESOURCES)
                .build();
    }

    private static ThemeDownloadItem createItem(String name, String url, int version, int type) {
        return new ThemeDownloadItem.ThemeItemBuilder(name)
                .setName(name)
                .setSourceUrl(url)
                .setVersion(version)
                .setType(type)
                .build();
    }
}
