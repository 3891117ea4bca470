package tv.yixia.base.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import video.yixia.tv.lab.file.Md5Utils;

/**
 * Digests for signing push requests.
 */
public final class DigestUtil {

    private DigestUtil() {
    }

    /** The MD5 of the UTF-8 text as 32 lower-case hex digits. */
    public static String digest(String content) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return Md5Utils.bytesToHexString(md5.digest(content.getBytes(Charset.forName("UTF-8"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
