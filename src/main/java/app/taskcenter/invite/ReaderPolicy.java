package app.taskcenter.invite;

import android.app.Activity;

import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.redpacket.RedPacketLoginActivity;

import video.yixia.tv.bbuser.extra.KgUserInfo;

/**
 * The way into the invite-code pages of the task center and the mine tab's invitation banner. They
 * need a logged-in user: check sends a user who is not logged in to the login page first.
 */
public class ReaderPolicy {

    public static final ReaderPolicy policy = new ReaderPolicy();

    /**
     * Returns true when it took the click over (the user was sent to log in), false when the caller
     * may go on to the invite page.
     */
    public boolean check(Activity activity, boolean needLogin) {
        if (needLogin && !KgUserInfo.getInstance().isVerified()) {
            RedPacketLoginActivity.start(activity, false, 6, null);
            return true;
        }
        return false;
    }

    /** Opens the invite-code bind page, after the login check when needLogin is set. */
    public static void start(Activity activity, boolean needLogin) {
        if (activity != null && !policy.check(activity, needLogin)) {
            UserBaseSwipeActivity.startPageForClass(activity, InviteCodeBindFragment.class, null);
        }
    }
}
