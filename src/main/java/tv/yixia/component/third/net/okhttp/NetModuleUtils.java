package tv.yixia.component.third.net.okhttp;

import java.util.UUID;

import video.yixia.tv.lab.utils.StringUtils;

/**
 * Ids the net layer hands to requests.
 */
public final class NetModuleUtils {

    private NetModuleUtils() {
    }

    /** A new id for one search of the keyword: the MD5 of keyword, time and a random part. */
    public static String createSearchId(String keyword) {
        return StringUtils.calcMd5(StringUtils.maskNull(keyword) + System.currentTimeMillis() + UUID.randomUUID());
    }
}
