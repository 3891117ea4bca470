/*
 * Streams a file through an MD5 digest in 8 KB chunks and renders the 16-byte result as 32 hex
 * characters.
 */
package video.yixia.tv.lab.file;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of files, as lower-case hex.
 */
public final class Md5Utils {

    private Md5Utils() {
    }

    public static String getFileMD5(String path) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Wrapping keeps IOException as the only checked exception. A missing file throws
            // FileNotFoundException when the stream is opened below.
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        return bytesToHexString(digest.digest());
    }

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b & 0xff undoes sign extension, so byte -1 becomes 255 and gives "ff", not
            // "ffffffff". Byte 10 gives "a", which is padded to "0a" so each byte takes two
            // characters.
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }
}
