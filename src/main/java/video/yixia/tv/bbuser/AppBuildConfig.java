/*
 * Holds fixed build constants for the user module: a release build with debug off, its package
 * name and its version.
 */
package video.yixia.tv.bbuser;

public final class AppBuildConfig {
    public static final boolean debug = false;
    public static final String packageName = "video.yixia.tv.bbuser";
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final int versionCode = 7;
    public static final String versionName = "5.11.1";
}
