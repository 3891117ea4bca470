package app.download;

import android.text.TextUtils;

import java.io.File;

/**
 * One file that a plugin task downloads: from sourceUrl to path, under a key, with the plugin's
 * name, version and type. Each kind of item says where its file goes (buildPath).
 */
public abstract class DownloadItem {

    /** The partial file beside path while the download runs. */
    public static final String PART_SUFFIX = ".part";

    public String key;
    public String name;
    public String sourceUrl;
    public String path;
    public int version;
    public int type;

    private final int kind;

    protected DownloadItem(int kind) {
        this.kind = kind;
    }

    /** Which kind of item this is (4 theme and plugin files, 5 checked zips). */
    public int getKind() {
        return kind;
    }

    public abstract String buildPath();

    public boolean isValid() {
        return !TextUtils.isEmpty(key) && !TextUtils.isEmpty(sourceUrl) && !TextUtils.isEmpty(path);
    }

    /** Deletes the downloaded file and what part of it there is. */
    public void deleteSaveFile() {
        if (!TextUtils.isEmpty(path)) {
            new File(path).delete();
            new File(path + PART_SUFFIX).delete();
        }
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getPath() {
        return path;
    }

    public int getVersion() {
        return version;
    }
}
