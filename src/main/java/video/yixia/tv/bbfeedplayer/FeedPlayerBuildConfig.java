/*
 * Holds release build constants for the feed player module; VERSION_CODE and VERSION_NAME match
 * those in CommonBuildConfig.
 */
package video.yixia.tv.bbfeedplayer;

public final class FeedPlayerBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "video.yixia.tv.bbfeedplayer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "5.11.1";
}
