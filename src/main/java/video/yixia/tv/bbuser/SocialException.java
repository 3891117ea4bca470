package video.yixia.tv.bbuser;

/** A sign-in or share through a social platform (WeChat, QQ, Weibo) that failed, with its cause. */
public class SocialException extends Exception {

    public SocialException(String message) {
        super(message);
    }

    public SocialException(String message, Throwable cause) {
        super(message, cause);
    }
}
