package tv.yixia.bobo.plugin.proxy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import tv.yixia.base.plugin.impl.kk.User;

/**
 * What the app does for plug-ins in its own process: payments, its pages, commands, a general
 * channel and the user.
 */
public interface ICooperationClient {

    void requestPay(Activity activity, String businessType, String proxyRequestParams, int payWayType, Object bookSource);

    void startHostActivity(Context activity, String businessType, String proxyActivityAction, Bundle params, int requestCode);

    Object command(Context context, String businessType, String proxyCommandAction, Object params);

    Bundle generalChannel(Context context, String command, String proxyCommandAction, Bundle inBundle);

    User getUserInfo();

    void updateUserInfo(boolean islogin, String userInfoJson);
}
