package manager;

import tv.yixia.bbgame.model.UserData;
import util.LoginChecker;

/**
 * The game center's user: set when the game center hands over the user's data (coins, strength),
 * dropped when the user logs out.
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

    /** After a login change: a logged-out user has no game data. */
    public synchronized void refresh() {
        if (!LoginChecker.isLogin()) {
            userData = null;
        }
    }
}
