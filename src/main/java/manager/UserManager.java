package manager;

import config.AppConstants;
import event.EventBus2;
import tv.yixia.bbgame.model.UserData;
import util.LoginChecker;
import video.yixia.tv.bbuser.extra.KgUserInfo;

/**
 * The game center's user (identity, coins, strength), read again after each login change. The game
 * server, which would answer it, can't be had: a logged-in user is the app's account (id, name,
 * face) with no coins.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    private UserData userData;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setUserData(UserData userData) {
        this.userData = userData;
    }

    public synchronized UserData getUserData() {
        if (userData == null && LoginChecker.isLogin()) {
            userData = new UserData();
            userData.setOpen_id(AppConstants.userId);
            userData.setNick_name(KgUserInfo.getInstance().getNickName());
            userData.setFace_img(KgUserInfo.getInstance().getUserIcon());
        }
        return userData;
    }

    public UserData getUser() {
        return getUserData();
    }

    /** The user's open id, or "" without a user. */
    public String getOpenId() {
        UserData user = getUserData();
        return user == null || user.getOpen_id() == null ? "" : user.getOpen_id();
    }

    /** After a login change: the user is read again, and the pages that wait for it hear of it. */
    public void refresh() {
        synchronized (this) {
            userData = null;
        }
        EventBus2.getInstance().postWithData("userChange", getUserData());
    }
}
