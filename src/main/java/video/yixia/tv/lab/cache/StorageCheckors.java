package video.yixia.tv.lab.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import appcontext.AppContextHolder;

/**
 * The storages downloads can go to (the app's folder on the internal storage first, then one on
 * each SD card) and the one the user chose, kept in the app's preferences.
 */
public final class StorageCheckors {

    private static final String PREFS = "bb_storage";
    private static final String KEY_DOWN_DIRECTORY = "default_down_directory";

    private StorageCheckors() {
    }

    /** Every storage that can be written now; the internal one is first. */
    public static List<StorageItem> getSdCardItems() {
        List<StorageItem> items = new ArrayList<>();
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return items;
        }
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir != null && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite()) {
                    items.add(new StorageItem(dir.getAbsolutePath()));
                }
            }
        }
        if (items.isEmpty()) {
            items.add(new StorageItem(context.getFilesDir().getAbsolutePath()));
        }
        return items;
    }

    /** The index of the storage that holds the folder, or 0 (the internal one) for any other. */
    public static int indexOf(String directory) {
        List<StorageItem> items = getSdCardItems();
        if (directory != null) {
            for (int i = 0; i < items.size(); i++) {
                if (directory.startsWith(items.get(i).path)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /** The chosen download folder; the first storage until one is chosen or while it is gone. */
    public static String getDefaultDownDirectory(Context context) {
        String saved = prefs(context).getString(KEY_DOWN_DIRECTORY, null);
        if (saved != null && new File(saved).canWrite()) {
            return saved;
        }
        List<StorageItem> items = getSdCardItems();
        return items.isEmpty() ? context.getFilesDir().getAbsolutePath() : items.get(0).path;
    }

    public static void setDefaultDownDirectory(Context context, String directory) {
        prefs(context).edit().putString(KEY_DOWN_DIRECTORY, directory).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
