package video.yixia.tv.bbuser;

/**
 * The ids that the sign-in and share SDKs (WeChat, QQ, Weibo) are registered with. The real keys
 * are not part of these sources and none is made up: the SDKs are plain stand-ins in stubs/ that
 * take any id, so each id is empty until a build is given its own.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /** WeChat app id, for sign-in and for sharing to WeChat. */
    public static final String WX_APP_ID = "";
    /** QQ app id. */
    public static final String QQ_APP_ID = "";
    /** Weibo app key. */
    public static final String WEIBO_APP_KEY = "";
    /** The WeChat mini program that a shared mini-program card opens when the share names none. */
    public static final String MINI_PROGRAM_USER_NAME = "";
}
