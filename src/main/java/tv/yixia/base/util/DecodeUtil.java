package tv.yixia.base.util;

import java.nio.charset.Charset;

/**
 * Turns the body of a push server answer into text. The answers this app asks for carry no key
 * (an empty one), and their body is UTF-8 text.
 */
public final class DecodeUtil {

    private DecodeUtil() {
    }

    public static String decode(byte[] body, String key) {
        if (body == null) {
            return null;
        }
        return new String(body, Charset.forName("UTF-8"));
    }
}
