/*
 * Module settings as static constants; ENABLED is parsed from a string at class initialization, so
 * it is not a compile-time constant.
 */
package app.location.constants;

public final class LocationConstants {

    public static final String MODULE_NAME = "com.example.player.lib.location";
    public static final String VERSION_NAME = "1.0.0";
    public static final String EMPTY_STRING = "";
    public static final boolean ENABLED = Boolean.parseBoolean("true");
    public static final String BUILD_TYPE = "debug";
    public static final int TIMEOUT_MS = 1000;

}
