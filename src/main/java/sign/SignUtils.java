/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as a lower-case hex string, or
 * "" when the input is null or the platform has no MD5 provider.
 */
package sign;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SignUtils {

    private SignUtils() {
    }

    /** The MD5 of content, as lower-case hex; "" for null. */
    public static String digest(String content) {
        if (content == null) {
            return "";
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(content.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(d.length * 2);
            for (byte b : d) {
                // Each byte becomes two hex digits, high nibble first; the 0xf masks undo sign
                // extension, so the byte -1 (0xff) gives "ff" and 0x3a gives "3a".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both this case and null input return "", so callers cannot tell them apart.
            return "";
        }
    }
}
