/*
 * Decides from server values in GlobalConfig2 whether each ad slot may be shown. pickAimType draws
 * one paster slot by weighted random and stores it in the static aimType. canShowPrefixPaster,
 * canShowMiddlePaster and canShowSuffixPaster then refuse any slot other than the drawn one,
 * unless that slot's percent is 100 or more. Each canShow method also enforces a watch cap over a
 * 24-hour window, whose start second and count are kept in GlobalConfig2. The matching record
 * method starts that window and adds one to the count after a view.
 */
package com.daldevik.module.ad;

import java.util.Random;

import app.config.GlobalConfig2;
import video.yixia.tv.lab.logger.DebugLog;
import time.TimeUtils;

public class PasterAdPolicy {

    private static final String TAG = "pasterAd";

    /**
     * Read and written only through getEnabled and setEnabled; none of the checks in this class
     * consult it.
     */
    private static boolean enabled = false;

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enable) {
        PasterAdPolicy.enabled = enable;
    }

    /**
     * Values of aimType. TYPE_OTHER means the draw landed past every configured percent, so every
     * paster slot below 100 percent is refused.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_PREFIX = 1;
    private static final int TYPE_MIDDLE = 2;
    private static final int TYPE_SUFFIX = 3;
    private static final int TYPE_OTHER = 4;

    /**
     * Starts as TYPE_NONE, which lets every paster slot pass the aim check until pickAimType runs.
     * It keeps its value until the next draw replaces it.
     */
    private static int aimType = TYPE_NONE;

    /**
     * Call before the paster canShow checks; each call replaces the previous draw.
     */
    public static void pickAimType() {
        aimType = computeAimType();
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "ad", "aim random pasterAdType = " + aimType);
        }

    }

    // Picks the one paster slot allowed this time, weighted by the server's display percents
    private static int computeAimType() {
        // A draw happens only when prefix, middle (either flag) and suffix are all switched on.
        // Otherwise TYPE_NONE is returned, which turns off the aim check in every canShow method.
        if (GlobalConfig2.getInstance().getBoolean("prefix_ad_open", false)
                && (GlobalConfig2.getInstance().getBoolean("middle_ad_open", false)
                || GlobalConfig2.getInstance().getBoolean("middle_ad_open_time", false))
                && GlobalConfig2.getInstance().getBoolean("paster_ad_open", false)) {
            int prefixPercent = GlobalConfig2.getInstance().getInt("prefix_paster_display_percent", 33);
            int middlePercent = GlobalConfig2.getInstance().getInt("middle_paster_display_percent", 33);
            int suffixPercent = GlobalConfig2.getInstance().getInt("paster_display_percent", 33);
            // A slot at 100 percent or more is left out of the draw, because its canShow check
            // skips the aim test. Example: prefix 100, middle 33, suffix 33 gives nextInt(100)
            // values 0–32 middle, 33–65 suffix and 66–99 other, so TYPE_PREFIX is never drawn
            // here.
            if (prefixPercent >= 100) {
                // A new Random is seeded with the current milliseconds for each draw.
                Random random = new Random(System.currentTimeMillis());
                int randomNum = random.nextInt(100);
                if (randomNum < middlePercent) {
                    return TYPE_MIDDLE;
                } else if (randomNum < middlePercent + suffixPercent) {
                    return TYPE_SUFFIX;
                } else {
                    return TYPE_OTHER;
                }
            } else if (middlePercent >= 100) {
                Random random = new Random(System.currentTimeMillis());
                int randomNum = random.nextInt(100);
                if (randomNum < prefixPercent) {
                    return TYPE_PREFIX;
                } else if (randomNum < prefixPercent + suffixPercent) {
                    return TYPE_SUFFIX;
                } else {
                    return TYPE_OTHER;
                }
            } else if (suffixPercent >= 100) {
                Random random = new Random(System.currentTimeMillis());
                int randomNum = random.nextInt(100);
                if (randomNum < prefixPercent) {
                    return TYPE_PREFIX;
                } else if (randomNum < prefixPercent + middlePercent) {
                    return TYPE_MIDDLE;
                } else {
                    return TYPE_OTHER;
                }
            } else {
                // The bound is at least 100, so percents summing below 100 leave a TYPE_OTHER
                // band. Example: the defaults 33, 33, 33 sum to 99 and the bound is 100, giving
                // 0–32 prefix, 33–65 middle, 66–98 suffix and 99 other. With 50, 40, 30 the bound
                // is 120 and TYPE_OTHER is never drawn.
                int sum = Math.max(prefixPercent + middlePercent + suffixPercent, 100);
                Random random = new Random(System.currentTimeMillis());
                int randomNum = random.nextInt(sum);
                if (randomNum < prefixPercent) {
                    return TYPE_PREFIX;
                } else if (randomNum < prefixPercent + middlePercent) {
                    return TYPE_MIDDLE;
                } else if (randomNum < prefixPercent + middlePercent + suffixPercent) {
                    return TYPE_SUFFIX;
                } else {
                    return TYPE_OTHER;
                }

            }

        } else {
            return TYPE_NONE;
        }
    }

    public PasterAdPolicy() {

    }

    /**
     * Returns true without checking anything.
     */
    public static boolean isAdAllowed() {
        return true;
    }

    /**
     * Checks in order: the server switch, then the random aim, then the watch cap within the
     * current window.
     */
    public static boolean canShowSuffixPaster() {
        if (!GlobalConfig2.getInstance().getBoolean("paster_ad_open", false)) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "ad", "suffix paster ad is close by server");
            }
            return false;
        }

        int suffixPercent = GlobalConfig2.getInstance().getInt("paster_display_percent", 33);
        // At 100 or more the suffix slot ignores aimType, which matches its exclusion from the
        // draw in computeAimType.
        if (suffixPercent < 100) {
            if (PasterAdPolicy.aimType != PasterAdPolicy.TYPE_NONE
                    && PasterAdPolicy.aimType != PasterAdPolicy.TYPE_SUFFIX) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "ad", "suffix paster ad is not aim random : " + aimType);
                }
                return false;
            }
        }

        // The cap defaults to 10 watches per window when the server sets none.
        int counts = GlobalConfig2.getInstance().getInt("paster_ad_watchCount", 0);
        int max = GlobalConfig2.getInstance().getInt("paster_ad_watchCountLimit",
                10);
        long when = GlobalConfig2.getInstance().getLong("paster_ad_24h_when",
                0);
        // A stored start of 0 makes delay the whole current time in seconds, far over a day, so
        // the else branch runs and writes the zero record again. Example: a start 3600 s ago gives
        // delay 3600, inside the window, so counts is compared with max.
        long delay = TimeUtils.currentTimeSeconds() - when;
        // delay must be over 0 and under 86400 seconds. A start at or after the current second
        // also falls to the reset branch.
        if (delay > 0 && delay < (24 * 60 * 60)) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "ad", "watch suffix paster ad is enough ?  "
                        + (counts >= max) + "; watchCount = " + counts);
            }
            if (counts >= max) {
                return false;
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "ad",
                        "watch suffix paster ad is out of time, so reset record");
            }
            // The count goes back to zero only here, when a check runs after the window has
            // passed. The next recordSuffixWatch then stamps a new start.
            GlobalConfig2.getInstance().putLong("paster_ad_24h_when", 0);
            GlobalConfig2.getInstance().putInt("paster_ad_watchCount", 0);
        }
        return true;
    }

    /**
     * Same order and window logic as canShowSuffixPaster, on the prefix keys, with a default cap
     * of 10.
     */
    public static boolean canShowPrefixPaster() {
        if (!GlobalConfig2.getInstance().getBoolean("prefix_ad_open", false)) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "ad", "prefix paster ad is close by server");
            }

            return false;
        }
        int prefixPercent = GlobalConfig2.getInstance().getInt("prefix_paster_display_percent", 33);
        // At 100 or more the prefix slot skips the aim check, so it stays allowed even when the
        // draw left it out.
        if (prefixPercent < 100) {
            if (PasterAdPolicy.aimType != PasterAdPolicy.TYPE_NONE
                    && PasterAdPolicy.aimType != PasterAdPolicy.TYPE_PREFIX) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "ad", "prefix paster ad is not aim random");
                }
                return false;
            }
        }

        int counts = GlobalConfig2.getInstance().getInt("prefix_ad_watchCount", 0);
        int max = GlobalConfig2.getInstance().getInt(
                "prefix_ad_watchCountLimit", 10);
        long when = GlobalConfig2.getInstance().getLong("prefix_ad_24h_when", 0);
        long delay = TimeUtils.currentTimeSeconds() - when;
        if (delay > 0 && delay < (24 * 60 * 60)) {

            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "ad", "watch prefix paster ad is enough ?  "
                        + (counts >= max) + "; watchCount = " + counts);
            }
            if (counts >= max) {
                return false;
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "ad",
                        "watch prefix paster ad is out of time, so reset record");
            }

            GlobalConfig2.getInstance().putLong("prefix_ad_24h_when", 0);
            GlobalConfig2.getInstance().putInt("prefix_ad_watchCount", 0);
        }
        return true;
    }

    /**
     * Open when either middle flag is set, the same test computeAimType uses for the middle slot.
     */
    public static boolean canShowMiddlePaster() {
        if (!(GlobalConfig2.getInstance().getBoolean("middle_ad_open", false)
                || GlobalConfig2.getInstance().getBoolean("middle_ad_open_time", false))) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "ad", "middle paster ad is close by server");
            }
            return false;
        }
        int middlePercent = GlobalConfig2.getInstance().getInt("middle_paster_display_percent", 33);
        // At 100 or more the middle slot skips the aim check.
        if (middlePercent < 100) {
            if (PasterAdPolicy.aimType != PasterAdPolicy.TYPE_NONE
                    && PasterAdPolicy.aimType != PasterAdPolicy.TYPE_MIDDLE) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "ad", "prefix paster ad is not aim random ： " + aimType);
                }
                return false;
            }
        }

        int counts = GlobalConfig2.getInstance().getInt("middle_ad_watchCount", 0);
        int max = GlobalConfig2.getInstance().getInt("middle_ad_watchCountLimit",
                10);
        long when = GlobalConfig2.getInstance().getLong("middle_ad_24h_when",
                0);
        // Same 24-hour window as the other slots, kept under the middle keys; the default cap is
        // 10.
        long delay = TimeUtils.currentTimeSeconds() - when;
        if (delay > 0 && delay < (24 * 60 * 60)) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "ad", "watch paster ad is enough ?  "
                        + (counts >= max) + "; watchCount = " + counts);
            }
            if (counts >= max) {
                return false;
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "ad",
                        "watch paster ad is out of time, so reset record");
            }
            GlobalConfig2.getInstance().putLong("middle_ad_24h_when", 0);
            GlobalConfig2.getInstance().putInt("middle_ad_watchCount", 0);
        }
        return true;
    }

    /**
     * No aim check here: only the server switch and a cap, 20 per window by default.
     */
    public static boolean canShowCardBanner() {
        if (!GlobalConfig2.getInstance().getBoolean("card_banner_ad_open", false)) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "ad", "card banner ad is close by server");
            }
            return false;
        }

        int counts = GlobalConfig2.getInstance().getInt("card_banner_ad_watchcount", 0);
        int max = GlobalConfig2.getInstance().getInt("card_banner_ad_watchCountLimit",
                20);
        long when = GlobalConfig2.getInstance().getLong("card_banner_ad_24h_when",
                0);
        // A zero or expired start resets both card banner keys, as in the paster checks.
        long delay = TimeUtils.currentTimeSeconds() - when;
        if (delay > 0 && delay < (24 * 60 * 60)) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "ad", "watch card banner ad is enough ?  "
                        + (counts >= max) + "; watchCount = " + counts);
            }
            if (counts >= max) {
                return false;
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "ad",
                        "watch card banner ad is out of time, so reset record");
            }
            GlobalConfig2.getInstance().putLong("card_banner_ad_24h_when", 0);
            GlobalConfig2.getInstance().putInt("card_banner_ad_watchcount", 0);
        }
        return true;
    }
    
    /**
     * No aim check; the cap defaults to 60 per window.
     */
    public static boolean canShowCardWheelBanner() {
        if (!GlobalConfig2.getInstance().getBoolean("card_wheel_banner_ad_open", false)) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "ad", "card wheel banner ad is close by server");
            }
            return false;
        }

        int counts = GlobalConfig2.getInstance().getInt("card_wheel_banner_ad_watchcount", 0);
        int max = GlobalConfig2.getInstance().getInt("card_wheel_banner_ad_watchCountLimit",
                60);
        long when = GlobalConfig2.getInstance().getLong("card_wheel_banner_ad_24h_when",
                0);
        long delay = TimeUtils.currentTimeSeconds() - when;
        if (delay > 0 && delay < (24 * 60 * 60)) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "ad", "watch card wheel banner ad is enough ?  "
                        + (counts >= max) + "; watchCount = " + counts);
            }
            if (counts >= max) {
                return false;
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "ad",
                        "watch card wheel banner ad is out of time, so reset record");
            }
            GlobalConfig2.getInstance().putLong("card_wheel_banner_ad_24h_when", 0);
            GlobalConfig2.getInstance().putInt("card_wheel_banner_ad_watchcount", 0);
        }
        return true;
    }

    /**
     * Uses its own screen_ keys, so its count and window are kept apart from
     * canShowCardWheelBanner.
     */
    public static boolean canShowScreenCardWheelBanner() {
        if (!GlobalConfig2.getInstance().getBoolean("screen_card_wheel_banner_ad_open", false)) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "ad", "ScreenLock card wheel banner ad is close by server");
            }
            return false;
        }

        int counts = GlobalConfig2.getInstance().getInt("screen_card_wheel_banner_ad_watchcount", 0);
        int max = GlobalConfig2.getInstance().getInt("screen_card_wheel_banner_ad_watchCountLimit",
                60);
        long when = GlobalConfig2.getInstance().getLong("screen_card_wheel_banner_ad_24h_when",
                0);
        long delay = TimeUtils.currentTimeSeconds() - when;
        if (delay > 0 && delay < (24 * 60 * 60)) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "ad", "ScreenLock watch card wheel banner ad is enough ?  "
                        + (counts >= max) + "; watchCount = " + counts);
            }
            if (counts >= max) {
                return false;
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "ad",
                        "ScreenLock watch card wheel banner ad is out of time, so reset record");
            }
            GlobalConfig2.getInstance().putLong("screen_card_wheel_banner_ad_24h_when", 0);
            GlobalConfig2.getInstance().putInt("screen_card_wheel_banner_ad_watchcount", 0);
        }
        return true;
    }


    /**
     * Same switch and cap logic on the bobo_display_window keys, with a default cap of 20.
     */
    public static boolean canShowDisplayWindow() {
        if (!GlobalConfig2.getInstance().getBoolean("bobo_display_window_ad_open", false)) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "ad", "card banner ad is close by server");
            }
            return false;
        }

        int counts = GlobalConfig2.getInstance().getInt("bobo_display_window_ad_watchcount", 0);
        int max = GlobalConfig2.getInstance().getInt("bobo_display_window_ad_watchCountLimit",
                20);
        long when = GlobalConfig2.getInstance().getLong("bobo_display_window_ad_24h_when",
                0);
        long delay = TimeUtils.currentTimeSeconds() - when;
        if (delay > 0 && delay < (24 * 60 * 60)) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "ad", "watch card banner ad is enough ?  "
                        + (counts >= max) + "; watchCount = " + counts);
            }
            if (counts >= max) {
                return false;
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "ad",
                        "watch card banner ad is out of time, so reset record");
            }
            GlobalConfig2.getInstance().putLong("bobo_display_window_ad_24h_when", 0);
            GlobalConfig2.getInstance().putInt("bobo_display_window_ad_watchcount", 0);
        }
        return true;
    }
    /**
     * Stamps the window start only when none is stored, so watches inside one window keep the
     * first watch's second. The count is read and written back plus one.
     */
    public static void recordPrefixWatch() {
        if (GlobalConfig2.getInstance().getLong("prefix_ad_24h_when", 0) == 0) {
            GlobalConfig2.getInstance().putLong("prefix_ad_24h_when",
                    TimeUtils.currentTimeSeconds());
        }
        int count = GlobalConfig2.getInstance().getInt("prefix_ad_watchCount",
                0);
        GlobalConfig2.getInstance().putInt("prefix_ad_watchCount", count + 1);
    }

    /**
     * Same as recordPrefixWatch on the middle keys, read by canShowMiddlePaster.
     */
    public static void recordMiddleWatch() {
        if (GlobalConfig2.getInstance().getLong("middle_ad_24h_when", 0) == 0) {
            GlobalConfig2.getInstance().putLong("middle_ad_24h_when",
                    TimeUtils.currentTimeSeconds());
        }
        int count = GlobalConfig2.getInstance().getInt("middle_ad_watchCount",
                0);
        GlobalConfig2.getInstance().putInt("middle_ad_watchCount", count + 1);
    }

    /**
     * Uses the paster_ keys that canShowSuffixPaster reads.
     */
    public static void recordSuffixWatch() {
        if (GlobalConfig2.getInstance().getLong("paster_ad_24h_when", 0) == 0) {
            GlobalConfig2.getInstance().putLong("paster_ad_24h_when",
                    TimeUtils.currentTimeSeconds());
        }
        int count = GlobalConfig2.getInstance().getInt("paster_ad_watchCount",
                0);
        GlobalConfig2.getInstance().putInt("paster_ad_watchCount", count + 1);
    }

    /**
     * Writes the card_banner keys that canShowCardBanner reads. The count key is spelled
     * watchcount in lower case, matching that check.
     */
    public static void recordCardBannerWatch() {
        if (GlobalConfig2.getInstance().getLong("card_banner_ad_24h_when", 0) == 0) {
            GlobalConfig2.getInstance().putLong("card_banner_ad_24h_when",
                    TimeUtils.currentTimeSeconds());
        }
        
        int count = GlobalConfig2.getInstance().getInt("card_banner_ad_watchcount",
                0);
        GlobalConfig2.getInstance().putInt("card_banner_ad_watchcount", count + 1);
    }

    /**
     * Writes the keys read by canShowCardWheelBanner.
     */
    public static void recordCardWheelBannerWatch() {
        if (GlobalConfig2.getInstance().getLong("card_wheel_banner_ad_24h_when", 0) == 0) {
            GlobalConfig2.getInstance().putLong("card_wheel_banner_ad_24h_when",
                    TimeUtils.currentTimeSeconds());
        }
        
        int count = GlobalConfig2.getInstance().getInt("card_wheel_banner_ad_watchcount",
                0);
        GlobalConfig2.getInstance().putInt("card_wheel_banner_ad_watchcount", count + 1);
    }

    /**
     * Writes the screen_ keys read by canShowScreenCardWheelBanner.
     */
    public static void recordScreenCardWheelBannerWatch() {
        if (GlobalConfig2.getInstance().getLong("screen_card_wheel_banner_ad_24h_when", 0) == 0) {
            GlobalConfig2.getInstance().putLong("screen_card_wheel_banner_ad_24h_when",
                    TimeUtils.currentTimeSeconds());
        }
        
        int count = GlobalConfig2.getInstance().getInt("screen_card_wheel_banner_ad_watchcount",
                0);
        GlobalConfig2.getInstance().putInt("screen_card_wheel_banner_ad_watchcount", count + 1);
    }

    /**
     * Writes the bobo_display_window keys read by canShowDisplayWindow.
     */
    public static void recordDisplayWindowWatch() {
        if (GlobalConfig2.getInstance().getLong("bobo_display_window_ad_24h_when", 0) == 0) {
            GlobalConfig2.getInstance().putLong("bobo_display_window_ad_24h_when",
                    TimeUtils.currentTimeSeconds());
        }
        
        int count = GlobalConfig2.getInstance().getInt("bobo_display_window_ad_watchcount",
                0);
        GlobalConfig2.getInstance().putInt("bobo_display_window_ad_watchcount", count + 1);
    }
}
