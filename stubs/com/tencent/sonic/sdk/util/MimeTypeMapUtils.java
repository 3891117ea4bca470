/*
 * Small working replacement for the VasSonic SDK's MimeTypeMapUtils, which no registry serves:
 * the file extension of a URL, and the MIME type of an extension through Android's MimeTypeMap.
 */
package com.tencent.sonic.sdk.util;

import android.webkit.MimeTypeMap;

public final class MimeTypeMapUtils {

    private MimeTypeMapUtils() {
    }

    /**
     * The extension of the URL's last path segment, lower-cased and without the dot; "" when it
     * has none. Query and fragment are ignored: "http://h/a/b.JS?v=1#x" gives "js".
     */
    public static String getFileExtensionFromUrl(String url) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        String path = url;
        int fragment = path.indexOf('#');
        if (fragment >= 0) {
            path = path.substring(0, fragment);
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String segment = path.substring(path.lastIndexOf('/') + 1);
        int dot = segment.lastIndexOf('.');
        if (dot < 0 || dot == segment.length() - 1) {
            return "";
        }
        return segment.substring(dot + 1).toLowerCase(java.util.Locale.ROOT);
    }

    /** The MIME type Android knows for the extension, or null. */
    public static String getMimeTypeFromExtension(String extension) {
        if (extension == null || extension.isEmpty()) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
