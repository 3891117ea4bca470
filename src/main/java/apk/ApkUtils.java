package apk;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Reads the comment an APK carries in its zip directory (where distributors write the app's
 * category or channel).
 */
public final class ApkUtils {

    private ApkUtils() {
    }

    /** The APK's zip comment, or "" when it has none or can't be read. */
    public static String readApkInfo(String apkPath) {
        if (apkPath == null) {
            return "";
        }
        try (ZipFile zip = new ZipFile(apkPath)) {
            String comment = zip.getComment();
            return comment == null ? "" : comment.trim();
        } catch (IOException e) {
            return "";
        }
    }
}
