/*
 * Closes a resource that may be null and swallows any Exception, runtime ones included.
 * closeQuietly is the same call under a second name.
 */
package video.yixia.tv.lab.io;

import java.io.Closeable;

/**
 * Closing without caring whether it works.
 */
public final class IoUtil {

    private IoUtil() {
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        closeSilently(closeable);
    }
}
