package tv.yixia.bobo.plugin.proxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import appcontext.AppContextHolder;
import tv.yixia.base.plugin.impl.kk.User;

/**
 * The main process's side of the cooperation with the game and plug-in processes: it holds what
 * the app serves them (inject), and tells them of what happens in the main process by broadcasts
 * that only this app receives, which BbClientCooperationProxy hands on in their process.
 */
public class BbServerCooperationProxy {

    static final String ACTION_NOTIFY_CLIENT = "tv.yixia.bobo.cooperation.notifyClient";
    static final String ACTION_USER_LOGIN = "tv.yixia.bobo.cooperation.userLogin";
    static final String EXTRA_IDENTIFY = "identify";
    static final String EXTRA_KEY = "key";
    static final String EXTRA_ARGS = "args";
    static final String EXTRA_LOGIN = "login";
    static final String EXTRA_USER = "user";
    static final String EXTRA_USER_INFO_JSON = "userInfoJson";

    private static final BbServerCooperationProxy INSTANCE = new BbServerCooperationProxy();

    private ICooperationServer server;

    private BbServerCooperationProxy() {
    }

    public static BbServerCooperationProxy getInstance() {
        return INSTANCE;
    }

    public void inject(ICooperationServer server) {
        this.server = server;
    }

    /** Hands args under key to the clients of the given business (its identify). */
    public void outerNotifyClient(String identify, String key, Bundle args) {
        Intent intent = new Intent(ACTION_NOTIFY_CLIENT);
        intent.putExtra(EXTRA_IDENTIFY, identify);
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(EXTRA_ARGS, args);
        send(intent);
    }

    /** Tells the clients that the user logged in (with the user and the server's user JSON) or out. */
    public void outerNotifyServiceUserLoginEvent(boolean login, User user, String userInfoJson) {
        Intent intent = new Intent(ACTION_USER_LOGIN);
        intent.putExtra(EXTRA_LOGIN, login);
        intent.putExtra(EXTRA_USER, user);
        intent.putExtra(EXTRA_USER_INFO_JSON, userInfoJson);
        send(intent);
    }

    private static void send(Intent intent) {
        Context context = AppContextHolder.getContext();
        if (context != null) {
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }
}
