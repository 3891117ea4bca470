/*
 * Holds build-time constants for the commonbusiness module: identity, version, channel, keys and
 * feature switches for a release build.
 */
package video.perfection.com.commonbusiness;

public final class CommonBuildConfig {
  /**
   * All fields are static final primitives or strings, so javac copies their values into each
   * class that reads them, and code using one must be recompiled to see a change.
   */
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "video.perfection.com.commonbusiness";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "5.11.1";
  public static final String CHANNEL_NAME = "sk";
  public static final String PUSH_APP_ID = "YOUR_PUSH_APP_ID";
  public static final String PUSH_APP_KEY = "YOUR_PUSH_APP_KEY";
  public static final String PUSH_APP_SECRET = "YOUR_PUSH_APP_SECRET";
  public static final String THIRD_PARTY_KEY = "YOUR_THIRD_PARTY_KEY";
  public static final String PLATFORM_ID = "41";
  /**
   * An if on a constant false flag such as this one is left out of the compiled class entirely.
   */
  public static final boolean ENABLE_PUSH = false;
  public static final boolean ENABLE_ADS = true;
  public static final boolean ENABLE_DEBUG_MODE = false;
  public static final boolean ENABLE_STATS = true;
  public static final boolean ENABLE_CRASH_REPORT = false;
  public static final boolean ENABLE_UPDATE = true;
  public static final boolean ENABLE_LOGIN = true;
  public static final boolean ENABLE_SHARE = true;
  public static final boolean ENABLE_PLAYER_CACHE = true;
  public static final boolean ENABLE_TEST_SERVER = false;
  public static final boolean ENABLE_FEED_AD = true;
  public static final boolean ENABLE_EXPERIMENT = false;
}
