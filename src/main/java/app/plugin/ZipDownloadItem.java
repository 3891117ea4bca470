/*
 * Describes a plugin zip that carries an expected md5 checksum. Its builder copies the fields and
 * derives the save path. It throws IllegalArgumentException for items the base isValid refuses.
 */
package app.plugin;

import java.io.File;

import appcontext.AppContextHolder;
import app.download.DownloadItem;

public class ZipDownloadItem extends DownloadItem {

    /**
     * Expected checksum of the archive, which the download task compares with the md5 of the
     * downloaded file.
     */
    public String md5;

    public ZipDownloadItem() {
        super(5);
    }

    @Override
    public String buildPath() {
        File dir = PluginPaths.getZipDir(AppContextHolder.getContext(), name);
        File zipDir = new File(dir, name + File.separator + version + File.separator);
        return zipDir.getPath() + File.separator + name + ".zip";
    }

    public static class ZipItemBuilder {
        private String key;
        private String name;
        private String sourceUrl;
        private String md5;
        private int version;
        private int type;

        public ZipItemBuilder(String key) {
            this.key = key;
        }

        public ZipItemBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public ZipItemBuilder setVersion(int version) {
            this.version = version;
            return this;
        }

        public ZipItemBuilder setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
            return this;
        }

        public ZipItemBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public ZipItemBuilder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public ZipDownloadItem build() {
            ZipDownloadItem item = new ZipDownloadItem();
            item.key = this.key;
            item.type = this.type;
            item.name = this.name;
            item.sourceUrl = this.sourceUrl;
            item.md5 = this.md5;
            item.version = this.version;
            // The path is built from the builder's name and version before validation. Unlike the
            // theme item, no name or version check is added here beyond the base class.
            item.path = item.buildPath();
            if (item.isValid()) {
                return item;
            } else {
                throw new IllegalArgumentException("PluginDownloadItem params is inValid,please check it !!!");
            }
        }
    }

}
