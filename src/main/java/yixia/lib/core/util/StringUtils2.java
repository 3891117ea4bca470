package yixia.lib.core.util;

import java.io.File;

/**
 * Text and path helpers of the upload module.
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The extension of a file name or URL path without the dot, lower case; "" when there is none. */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = path;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1).toLowerCase() : "";
    }

    /** Makes the folder when it is missing; true when it is there afterwards. */
    public static boolean ensureDirectory(String path) {
        if (isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
