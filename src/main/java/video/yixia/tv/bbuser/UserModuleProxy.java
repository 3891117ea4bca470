package video.yixia.tv.bbuser;

import android.app.Activity;

import video.yixia.tv.bbuser.account.UserMainActivity;
import video.yixia.tv.bbuser.extra.UserHelper;

/**
 * What the adolescent-mode pages ask of the rest of the app: the phone login, the end of a home
 * prompt (handed to the host app's result handler) and leaving the app.
 */
public class UserModuleProxy {

    private static volatile UserModuleProxy instance;

    public static UserModuleProxy getInstance() {
        if (instance == null) {
            synchronized (UserModuleProxy.class) {
                if (instance == null) {
                    instance = new UserModuleProxy();
                }
            }
        }
        return instance;
    }

    /** Opens the phone login; fromType tells the login page who asked. */
    public void login(Activity activity, int fromType) {
        UserHelper.getInstance().openUserMain(activity, UserMainActivity.VIEW_PHONE_LOGIN, fromType);
    }

    /** The prompt is over: the host app may show its next home prompt. */
    public void notifyPromptResult(int resultCode) {
        UserModuleDelegate.getInstance().onResultCode(resultCode);
    }

    /** Leaves the app (the host closes its main page). */
    public void exitApp(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        UserModuleDelegate.getInstance().openPage(activity);
    }
}
