/*
 * Recursively deletes and copies file trees with java.io. deleteDir removes children before the
 * folder itself, because a folder must be empty to delete; copy mirrors a folder's structure under
 * the destination and streams each file in 8 KB chunks.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Whole folders: copied and deleted.
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    /** Deletes dir and all it holds; true when nothing of it is left. */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Child results are ignored; a child that fails to delete leaves dir non-empty, so
                // the final delete returns false.
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    /** Copies the file or folder at src to dst, creating the folders it needs. */
    public static void copy(String src, String dst) throws IOException {
        copy(new File(src), new File(dst));
    }

    private static void copy(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            // An existing dst is reused, so copying into a folder merges with it and overwrites
            // same-named files.
            if (!dst.exists() && !dst.mkdirs()) {
                throw new IOException("can't create " + dst);
            }
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(dst, child.getName()));
                }
            }
            return;
        }
        File parent = dst.getParentFile();
        // Makes the parent folders for a single-file copy, e.g. copying a.txt to x/y/a.txt creates
        // x/y first.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can't create " + parent);
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of file, so the loop stops there.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
