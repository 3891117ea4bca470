/*
 * Applies a login or logout announced by the ACTION_USER_LOGIN_EVENT broadcast, which
 * PluginEventHub sends. On login it parses the user JSON into the shared user info and passes the
 * parcelable User, with its type parsed to an int, to the answer-live cooperation. On logout it
 * resets basic user info and reports the logout there.
 */
package tv.yixia.bobo.plugin.live.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import tv.yixia.base.plugin.impl.kk.User;
import tv.yixia.bobo.plugin.impl.PluginAnswerLiveCooperation;

import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.UserInfoParser;

/**
 * 注册的广播接收器
 */

@Deprecated
public class IPCBroadcastReceiverForPlugin extends BroadcastReceiver {

	/**
	 * These action and extra names must match what the sender puts in the intent.
	 */
	public static final String ACTION_USER_LOGIN_EVENT = "tv.yixia.bobo.IPC.userLoginEvent";
	public static final String EXTRA_LOGIN_OR_LOGOUT = "loginOrLogout";
	public static final String EXTRA_USER_INFO_JSON = "userInfoJson";
	public static final String EXTRA_USER_INFO = "userInfo";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Logs every broadcast, whatever its action.
		Log.d("IPCForPlugin", "onReceive action = " + intent.getAction() + ";login = " + intent.getBooleanExtra(EXTRA_LOGIN_OR_LOGOUT, false));
		if (TextUtils.equals(intent.getAction(), ACTION_USER_LOGIN_EVENT)) {
			// A missing login flag defaults to false, so it is treated as a logout.
			if (intent.getBooleanExtra(EXTRA_LOGIN_OR_LOGOUT, false)) {
				String userInfoJson = intent.getStringExtra(EXTRA_USER_INFO_JSON);
				if (!TextUtils.isEmpty(userInfoJson)) {
					// A parse failure is only printed; the parcelable user below is still handled.
					try {
						UserInfoParser.parseUserInfo(new JSONObject(userInfoJson));
						KgUserInfo.getInstance().setNewUser(false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				User user = intent.getParcelableExtra(EXTRA_USER_INFO);
				if (user != null) {
					// Stays -1 when user.type is null or not an integer.
					int type = -1;
					try {
						type = Integer.parseInt(user.type);
					} catch (Exception e) {
					}
					PluginAnswerLiveCooperation.getInstance().onLogin(type, user);
				}
			} else {
				KgUserInfo.getInstance().resetBasicInfo();
				PluginAnswerLiveCooperation.getInstance().onLogout();
			}
		}
	}
}
