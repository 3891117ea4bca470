package com.lanveto.utils;

/**
 * Stand-in: the body cipher of the net layer, whose work is done by a native library that is not
 * part of this project. AcosSwitch keeps it off, so nothing calls these; if something did, it
 * gets an UnsupportedOperationException rather than a made-up cipher.
 */
public final class AcosUtil {

    private AcosUtil() {
    }

    public static byte[] encryption(String content) {
        throw new UnsupportedOperationException("body cipher library not available");
    }

    public static String decrypt(byte[] data) {
        throw new UnsupportedOperationException("body cipher library not available");
    }
}
