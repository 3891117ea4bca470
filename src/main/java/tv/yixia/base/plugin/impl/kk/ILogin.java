package tv.yixia.base.plugin.impl.kk;

import android.app.Activity;

/**
 * Sign-in between the host and a plug-in: the host's side implements it and hands it in.
 */
public interface ILogin {

    void init(ILogin context);

    void onLogin(int uid, User user);

    void onLogout();

    void login(int uid);

    void logout();

    void requestLogin(Activity context, int uid);
}
