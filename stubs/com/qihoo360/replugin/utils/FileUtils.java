/*
 * Small working replacement for the file helpers of the RePlugin host library that this app calls
 * (the rest of RePlugin is a stand-in): quiet delete and file copy.
 */
package com.qihoo360.replugin.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes a file, or a folder with all it holds; never throws. True when it is gone. */
    public static boolean deleteQuietly(File file) {
        if (file == null) {
            return false;
        }
        try {
            File[] children = file.isDirectory() ? file.listFiles() : null;
            if (children != null) {
                for (File child : children) {
                    deleteQuietly(child);
                }
            }
            return file.delete();
        } catch (Exception e) {
            return false;
        }
    }

    /** Copies src over dest, making dest's folder; keeps src's date when asked. */
    public static void copyFile(File src, File dest, boolean preserveFileDate) throws IOException {
        if (src == null || dest == null) {
            throw new NullPointerException("source and destination must not be null");
        }
        if (!src.isFile()) {
            throw new IOException("source is not a file: " + src);
        }
        if (src.getCanonicalPath().equals(dest.getCanonicalPath())) {
            throw new IOException("source and destination are the same: " + src);
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create folder: " + parent);
        }
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        if (src.length() != dest.length()) {
            throw new IOException("copy incomplete: " + src + " to " + dest);
        }
        if (preserveFileDate) {
            dest.setLastModified(src.lastModified());
        }
    }
}
