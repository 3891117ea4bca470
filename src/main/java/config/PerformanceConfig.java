package config;

/**
 * The low-end device mode: on devices of year class 2013 or older, images are compressed and
 * heavy effects skipped.
 */
public final class PerformanceConfig {

    static final int LOW_END_YEAR = 2013;

    private PerformanceConfig() {
    }

    public static boolean isEnabled() {
        int year = DeviceInfo.getYearClass();
        return year > 0 && year <= LOW_END_YEAR;
    }

    public static boolean isCompressEnabled() {
        return isEnabled();
    }
}
