/*
 * Removes file trees, creates folders, extracts zip archives with a check on each entry's path,
 * and reads assets into strings. deleteFile and clearDirectory call each other to walk a tree
 * depth-first, so a folder's children go before the folder itself. Their results are ANDed, so one
 * failure makes the whole call false while the rest is still attempted. Unzipping turns
 * IOExceptions into false, and asset reading turns them into null.
 */
package video.yixia.tv.lab.file;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Files and folders: clearing, deleting, making, unzipping, and reading an asset as text.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes what the folder holds; the folder itself too when deleteSelf is set. */
    public static boolean clearDirectory(File dir, boolean deleteSelf) {
        // A null or missing folder reports false. A plain file passed here has no children and is
        // deleted only when deleteSelf is set.
        if (dir == null || !dir.exists()) {
            return false;
        }
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // &= is used rather than an early return, so every child is still tried after one
                // fails.
                ok &= deleteFile(child);
            }
        }
        if (deleteSelf) {
            ok &= dir.delete();
        }
        return ok;
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            // A folder can only be deleted once it is empty, so its contents go first, through
            // clearDirectory.
            return clearDirectory(file, true);
        }
        return file.delete();
    }

    public static boolean makeDirs(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // True when the folder already exists. False when the path is an existing file or mkdirs
        // fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Unpacks the zip into the target folder; false when it cannot be read or written, or an
     * entry would land outside the folder.
     */
    public static boolean unZip(String zipPath, String targetDir) {
        try {
            unZipOrThrow(zipPath, targetDir);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void unZipOrThrow(String zipPath, String targetDir) throws IOException {
        File target = new File(targetDir);
        // The trailing separator makes the prefix check exact. With target /a/out, an entry
        // resolving to /a/outer/x fails it, and "../x" resolves to /a/x and is rejected.
        String targetCanonical = target.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(targetCanonical)) {
                    // Throwing stops the whole extraction, and entries written before this point
                    // stay on disk.
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                // Creates the parent folders for file entries whose folder entry is absent or
                // comes later in the archive.
                if (parent != null && !parent.isDirectory()) {
                    parent.mkdirs();
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    int read;
                    // read returns -1 at the end of the current entry, not at the end of the whole
                    // archive.
                    while ((read = in.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            in.close();
        }
    }

    /** The asset's text (UTF-8), for Gson to parse; null when it cannot be read. */
    public static String loadAssetDataForGson(Context context, String assetName) {
        InputStream in = null;
        // context must not be null. Only IOExceptions are turned into null.
        try {
            in = context.getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // read already
                }
            }
        }
    }
}
