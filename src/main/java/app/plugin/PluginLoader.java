package app.plugin;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves the web pages' files from the downloaded web resources plugin ("BBWebResources"): its
 * zip is unpacked into one folder that holds each file under its URL's path. load() indexes that
 * folder; getAssetsPath(url) gives the local file for a URL, or null when the plugin has none.
 */
public class PluginLoader {

    public static final String NAME_WEB_RESOURCES = "BBWebResources";

    private static final PluginLoader INSTANCE = new PluginLoader();

    /** URL path (no leading slash) to local file path. */
    private Map<String, String> files = new HashMap<>();

    private PluginLoader() {
    }

    public static PluginLoader getInstance() {
        return INSTANCE;
    }

    /** Indexes the files of the web resources plugin downloaded last. */
    public void load() {
        Map<String, String> index = new HashMap<>();
        String path = PluginConfig.getInstance().getPath(NAME_WEB_RESOURCES);
        if (!TextUtils.isEmpty(path)) {
            File root = new File(path);
            addFiles(index, root, "");
        }
        synchronized (this) {
            files = index;
        }
    }

    /** Indexes the plugin again, after a new version was unpacked. */
    public void reloadPlugins() {
        load();
    }

    /** The local file that stands for url, or null. */
    public synchronized String getAssetsPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = Uri.parse(url).getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return files.get(path);
    }

    /** The MIME type of a file by its extension, or null when it is not known. */
    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    private static void addFiles(Map<String, String> index, File dir, String prefix) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                addFiles(index, child, prefix + child.getName() + "/");
            } else {
                index.put(prefix + child.getName(), child.getPath());
            }
        }
    }
}
