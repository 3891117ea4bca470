package com.pelteno.banner;

/**
 * Banner settings.
 */
public final class BannerConfig {

    private BannerConfig() {
    }

    /** No indicator. */
    public static final int STYLE_NONE = 0;
    /** A row of dots, the current one highlighted. */
    public static final int STYLE_DEFAULT = 1;

    /** How long an item shows before the next, in milliseconds. */
    public static final int DURATION = 3000;
}
