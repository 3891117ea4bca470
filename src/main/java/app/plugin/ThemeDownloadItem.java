/*
 * Describes a downloadable plugin zip for the theme and for other plugins that share this layout.
 * The builder copies its fields into a fresh item and derives the save path with buildPath. It
 * throws IllegalArgumentException when isValid rejects the result. deleteSaveFile later removes
 * the whole version directory that this path sits in.
 */
package app.plugin;

import android.text.TextUtils;

import java.io.File;

import appcontext.AppContextHolder;
import app.download.DownloadItem;
import video.yixia.tv.lab.file.FileUtils;
import video.yixia.tv.lab.logger.DebugLog;

public class ThemeDownloadItem extends DownloadItem {

    private ThemeDownloadItem() {
        super(4);
    }

    @Override
    public boolean isValid() {
        // On top of the base checks, a positive version and a non-empty name are required, since
        // both go into the save path.
        return super.isValid() && version > 0 && !TextUtils.isEmpty(name);
    }

    @Override
    public String buildPath() {
        File dir = PluginPaths.getPluginDir(AppContextHolder.getContext(), name);
        File pluginDir;
        // Example: "theme" version 5 saves to <pluginDir>/5/theme.zip, while "BBAdSdk" version 7
        // saves to <pluginDir>/BBAdSdk/7/BBAdSdk.zip.
        if (TextUtils.equals(name, "theme")) {
            pluginDir = new File(dir, version + File.separator);
        } else {
            pluginDir = new File(dir, name + File.separator + version + File.separator);
        }
        return pluginDir.getPath() + File.separator + name + ".zip";
    }

    @Override
    public void deleteSaveFile() {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // The parent, which is the per-version directory, is cleared rather than only the
            // archive file.
            boolean result = FileUtils.clearDirectory(file.getParentFile(), true);
            if (DebugLog.isDebug()) {
                DebugLog.d("PluginDownloadItem", "deleteSaveFile = " + result);
            }
        }
    }


    public static class ThemeItemBuilder {
        private String key;
        private String name;
        private String sourceUrl;
        private int version;
        private int type;
        private Object extra;

        public ThemeItemBuilder(String key) {
            this.key = key;
        }

        public ThemeItemBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public ThemeItemBuilder setVersion(int version) {
            this.version = version;
            return this;
        }

        public ThemeItemBuilder setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
            return this;
        }

        public ThemeItemBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public ThemeItemBuilder setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        public ThemeDownloadItem build() {
            ThemeDownloadItem item = new ThemeDownloadItem();
            item.key = this.key;
            item.type = this.type;
            item.name = this.name;
            item.sourceUrl = this.sourceUrl;
            item.version = this.version;
            // The path is derived before validation from the name and version set on the builder,
            // so a builder without a name or a positive version fails here.
            item.path = item.buildPath();
            if (item.isValid()) {
                return item;
            } else {
                throw new IllegalArgumentException("PluginDownloadItem params is inValid,please check it !!!");
            }
        }
    }

}
