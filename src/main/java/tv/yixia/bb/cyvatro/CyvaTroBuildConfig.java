/*
 * Compile-time constants describing this build: package name, debug build type, flavor, version
 * code and name, and an enabled flag.
 */
package tv.yixia.bb.cyvatro;

public final class CyvaTroBuildConfig {
  public static final String PACKAGE_NAME = "tv.yixia.bb.cyvatro";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "lz";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.2.0";
  public static final boolean IS_ENABLED = Boolean.parseBoolean("true");
}
