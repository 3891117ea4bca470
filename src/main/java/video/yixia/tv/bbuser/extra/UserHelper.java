/*
 * Entry point for the user module: it opens the user main screen or the login dialog activity, and
 * performs third-party login and account binding against the server. Every activity launch except
 * openUserMainDefault first goes through needsProtocolAgreement, which reads a remote switch, a
 * launch threshold and a stored agreement flag. When agreement is still needed, the launch is
 * handed to UserModuleDelegate instead. Login results are written into the KgUserInfo singleton
 * through UserInfoParser, and the login source for statistics is kept in LoginStateManager. One
 * instance, held by a nested holder class, also carries a login-origin value and a dialog switch
 * for other callers.
 */
package video.yixia.tv.bbuser.extra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.mirovex.statistic.LoginSource;
import com.mirovex.statistic.LoginStateManager;
import com.mirovex.statistic.TypeAction;
import com.pelteno.prompt.PromptManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.GlobalConfig2;
import global.ContextHolder;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.UserModuleDelegate;
import video.yixia.tv.bbuser.UserStatisticTracker;
import video.yixia.tv.bbuser.account.AccountMgrFragment;
import video.yixia.tv.bbuser.account.UserCommonDialogActivity;
import video.yixia.tv.bbuser.account.UserMainActivity;
import video.yixia.tv.bbuser.oauth.OauthUser;
import video.yixia.tv.lab.logger.DebugLog;

/**
 * 统一接入管理用户模块
 */
public class UserHelper {

    public static final String KEY_PARAMS_FOR_USER = "paramsForUser";
    public static final String KEY_FOLLOW_STATE = "followSate";

    /**
     * Values for the viewType argument, which openUserMainWithUrl and openUserMainWithFlags store
     * under the "View_type" intent extra.
     */
    public static final int VIEW_TYPE_FIRST = 1;
    public static final int VIEW_TYPE_SECOND = 2;
    public static final int VIEW_TYPE_FIFTH = 5;
    public static final int VIEW_TYPE_SIXTH = 6;

	/**
	 * Values read from the "Component" int in a login dialog bundle; for each one,
	 * reportLoginSource replaces the login source with a fixed value.
	 */
	public static final int COMPONENT_GAME = 1;
	public static final int COMPONENT_SHOT_TOOLS = 2;

    private static final String LOG_TAG = "UserHelper";

    /**
     * Holds -1 until setLoginFrom is called; this class only stores and returns it.
     */
    private int loginFrom = -1;
    /**
     * Defaults to true and is only read and written through its accessors here.
     */
    private boolean dialogEnabled = true;

    /**
     * The holder class is initialised on the first call, so class loading creates the single
     * instance once, on first use.
     */
    public static UserHelper getInstance() {
        return UserHelperHolder.INSTANCE;
    }

    private UserHelper() {
    }

    /**
     * 刷新用户登录态
     */
    public void refreshLoginState() {
        // Only a stored token triggers a refresh from the server; without one, nothing is sent.
        if (!TextUtils.isEmpty(KgUserInfo.getInstance().getToken())) {
            UserProtocolController.updateUserInfoByToken();
        }
    }

    /**
     * 恢复用户信息，针对token存在,未验证或userid不存在的情况
     */
    public void restoreUserInfo() {
        // Runs only when a token exists but the user is unverified or has no id. It re-parses the
        // raw user JSON cached under "kgUserPrimitiveData" and marks the user as new. A missing
        // cache changes nothing. If the JSON cannot be read, the stack trace is printed and
        // setNewUser is skipped.
        if (!TextUtils.isEmpty(KgUserInfo.getInstance().getToken())) {
            if (!KgUserInfo.getInstance().isVerified() || TextUtils.isEmpty(KgUserInfo.getInstance().getUserId())) {
                String kgUserPrimitiveData = config.ConfigManager.getInstance().getString("kgUserPrimitiveData", null);
                if (!TextUtils.isEmpty(kgUserPrimitiveData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(kgUserPrimitiveData);
                        UserInfoParser.parseUserInfo(jsonObject);
                        KgUserInfo.getInstance().setNewUser(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public Fragment createAccountFragment() {
        // Returns a new fragment on every call, and no protocol check is made here.
        return new AccountMgrFragment();
    }


    // 打开用户主界面，不带界面参数
    public void openUserMainDefault(Activity activity, int viewType) {
        // Starts the main screen with no extras and without the protocol check.
        if (activity != null) {
            Intent intent = new Intent(activity, UserMainActivity.class);
            activity.overridePendingTransition(R.anim.bottom_enter,
                    R.anim.bottom_exit);
            activity.startActivity(intent);
        }
    }

    public void openUserMain(Activity activity, int viewType,int fromType) {
        // Same as openUserMainWithUrl with an empty url.
        openUserMainWithUrl(activity, viewType,fromType, "");
    }

    public void openUserMainWithUrl(Activity activity, int viewType,int fromType, String url) {
        if (activity != null) {
            // When the protocol still needs agreement, the delegate takes over and nothing is
            // started here.
            if (interceptForProtocol(activity, false,fromType)) {
                return;
            }
            Intent intent = new Intent(activity, UserMainActivity.class);
            intent.putExtra("View_type", viewType);
            // Both flags are fixed to false here. openUserMainWithFlags sets them from its
            // arguments but puts no url.
            intent.putExtra("ACTION_ACCOUNT_EDITOR_SIGNATURE", false);
            intent.putExtra("ACTION_GO_ACCOUNT_MGR_NEXT", false);
            intent.putExtra("url", url);
            intent.putExtra("login_from", fromType);

            activity.overridePendingTransition(R.anim.bottom_enter,
                    R.anim.bottom_exit);
            activity.startActivity(intent);
        }
    }


    public void openUserMainWithFlags(Activity activity, int viewType,int fromType,
                                      boolean isEditorSignature, boolean isAccountMgrNext) {
        if (activity != null) {
            if (interceptForProtocol(activity, false,fromType)) {
                return;
            }
            Intent intent = new Intent(activity, UserMainActivity.class);
            intent.putExtra("View_type", viewType);
            intent.putExtra("ACTION_ACCOUNT_EDITOR_SIGNATURE", isEditorSignature);
            intent.putExtra("ACTION_GO_ACCOUNT_MGR_NEXT", isAccountMgrNext);
            intent.putExtra("login_from", fromType);

            activity.overridePendingTransition(R.anim.bottom_enter,
                    R.anim.bottom_exit);
            activity.startActivity(intent);
        }
    }

    /**
     * 统一登录方式显示登录对话框
     * @param context 上下文
     */
    public void showLoginDialogWithAction (Context context, TypeAction typeAction) {
        Bundle bundle = new Bundle();
        // With from 0 and resultCode 0, showCommonDialog uses a plain startActivity. The action
        // travels in the bundle and is then recorded as the login source.
        bundle.putSerializable("typeAction",typeAction);
        showCommonDialog(context,0,0,bundle);
    }
    /**
     * 统一登录方式显示登录对话框
     * @param context 上下文
     */
    public void showLoginDialog (Context context) {
        // Passes from -1 and no bundle, so the previous login source is cleared and no new one is
        // set.
        showCommonDialog(context,-1,0,null);
    }

    /**
     * 统一登录方式显示登录对话框
     * @param context 上下文
     * @param resultCode resultCode
     * @param from 来源渠道
     */

    public void showCommonDialog(Context context,int from,int resultCode,@Nullable Bundle bundle) {
        if (context != null) {
            if (interceptForProtocol(context, false, from)) {
                return;
            }
            Intent intent = new Intent(context, UserCommonDialogActivity.class);
            intent.putExtra("ACTION_GO_ACCOUNT_MGR_NEXT", false);

            //去除上次的记录
            LoginStateManager.getInstance().setActionType(null);
            if (bundle != null) {
                intent.putExtras(bundle);
                reportLoginSource(bundle);
            }
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
            }
            // A result is requested only when resultCode is positive and the context is an
            // Activity; otherwise the dialog is started without one.
            if(resultCode > 0 && context instanceof Activity){
            	((Activity)context).startActivityForResult(intent, resultCode);
            }else{
            	context.startActivity(intent);
            }
        }
    }
    
    private void reportLoginSource(@Nullable Bundle bundle) {
		// The caller's TypeAction is the default, and a "Component" value of COMPONENT_GAME or
		// COMPONENT_SHOT_TOOLS replaces it. getInt yields 0 when the key is absent, which matches
		// neither, so a bundle with only "typeAction" keeps that action.
		TypeAction typeAction = (TypeAction) (bundle.getSerializable("typeAction"));
		int component = bundle.getInt("Component");
		if (component == COMPONENT_GAME) {
			typeAction = LoginSource.Type7.game;
		} else if (component == COMPONENT_SHOT_TOOLS) {
			typeAction = LoginSource.SHOT_TOOLS;
		}
		LoginStateManager.getInstance().setActionType(typeAction);
	}

    public boolean interceptForProtocol(Context activity, boolean autoLogin,int fromType) {
        // Returns true when the caller must abandon its own launch, because UserModuleDelegate has
        // been given the context, autoLogin and source.
        if (needsProtocolAgreement()) {
            UserModuleDelegate.getInstance().updateState(activity,autoLogin,fromType);
            return true;
        }
        return false;
    }


    public boolean needsProtocolAgreement() {
        // With the switch on (the default), agreement is needed only when the user has not agreed
        // and either the threshold is 0 or the stored launch count has reached it. Example with
        // the default threshold 2: a launch count of 1 gives false and 2 gives true; a stored
        // agreement always gives false.
        if (GlobalConfig2.getInstance().getBoolean("bobo.user.protocol.switch", true)) {
            int launchTime = GlobalConfig2.getInstance().getInt("bobo.user.protocol.launch.times", 2);
            int times = prefs.PreferenceStore.getInstance().getInt("launch_app_times", 0);
            boolean isAgree = prefs.PreferenceStore.getInstance().getBoolean("user_protocol_agree", false);
            if (!isAgree) {
                if (launchTime == 0) {
                    return true;
                } else if (times >= launchTime) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    public int getLoginFrom() {
        return loginFrom;
    }

    public void setLoginFrom(int loginFrom) {
        this.loginFrom = loginFrom;
    }

    public boolean isDialogEnabled() {
        return dialogEnabled;
    }

    public void setDialogEnabled(boolean dialogEnabled) {
        this.dialogEnabled = dialogEnabled;
    }

    private static class UserHelperHolder {
        static final UserHelper INSTANCE = new UserHelper();
    }

    /**
     * 第三方登录接口
     * @param thirdUserInfo 第三方用户信息封装
     * @param loginCallback 登录结果回调，可为null
     */
    public void thirdPartyLogin(final OauthUser thirdUserInfo, final ThirdLoginCallback loginCallback) {
        // The platform type goes to the server as a string, together with the fixed "ThirdLogin"
        // argument.
        UserProtocolController.loginByThirdParty(String.valueOf(thirdUserInfo.getPlatformType()),
                thirdUserInfo.getCityCode(),
                thirdUserInfo.getBackgroundUrl(),
                thirdUserInfo.getAuthCode(),
                thirdUserInfo.getOpenId(),
                thirdUserInfo.getIcon(),
                thirdUserInfo.getName(),
                "ThirdLogin",
                new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        // Stays null when the body is not valid JSON, and is passed to
                        // UserInfoParser as it is.
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.getBody());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (DebugLog.isDebug()) {
                            DebugLog.i(LOG_TAG, "doThirdLogin jsonObject = " + jsonObject);
                        }
                        UserInfoParser.parseUserInfo(jsonObject);
                        KgUserInfo.getInstance().setBackgroundUrl(thirdUserInfo.getBackgroundUrl());
                        KgUserInfo.getInstance().setCityCode(thirdUserInfo.getCityCode());
                        // The login type is stored as the platform type plus one, so platform 3
                        // becomes 4; the error tracker below uses the platform type plus two.
                        KgUserInfo.getInstance().setLoginType(thirdUserInfo.getPlatformType() + 1);
                        // Verification after parsing decides success. The third-party avatar fills
                        // in only an empty user icon, and platform type 3 also triggers
                        // SinaFriendSync.
                        if (KgUserInfo.getInstance().isVerified()) {
                            if (3 == thirdUserInfo.getPlatformType()) {
                                SinaFriendSync.getInstance().checkAndSync();
                            }

                            // 没有头像时使用第三方头像
                            if (TextUtils.isEmpty(KgUserInfo.getInstance().getUserIcon())) {
                                KgUserInfo.getInstance().setUserIcon(thirdUserInfo.getIcon());
                            }

                            UserProtocolController.syncSexToServer();

                            // 登录成功回调
                            if (null != loginCallback) {
                                loginCallback.onSuccess();
                            }

                        } else {
                            // When the user is not verified, the bind email value is shown as a
                            // toast if non-empty and is passed as the error text to the callback
                            // and the statistics tracker.
                            if (!TextUtils.isEmpty(KgUserInfo.getInstance().getBindEmail())) {
                                PromptManager.getInstance().showToast(ContextHolder.getContext(),
                                        KgUserInfo.getInstance().getBindEmail());
                            }
                            if (null != loginCallback) {
                                loginCallback.onError(KgUserInfo.getInstance().getBindEmail());
                            }
                            UserStatisticTracker.trackLoginError((thirdUserInfo.getPlatformType() + 2) + "",
                                    KgUserInfo.getInstance().getBindEmail());
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // Network failures report e.toString() to the callback and the tracker,
                        // while the debug log uses getMessage().
                        if (null != loginCallback) {
                            loginCallback.onError(e.toString());
                        }
                        if (DebugLog.isDebug()) {
                            DebugLog.i(LOG_TAG, "doThirdLogin onFailure msg = " + e.getMessage());
                        }
                        UserStatisticTracker.trackLoginError((thirdUserInfo.getPlatformType() + 2) + "", e.toString());
                    }
                });
    }

    /**
     * 第三方账号绑定接口
     *
     * @param thirdUserInfo 第三方用户信息封装
     * @param bindCallback 绑定结果回调，可为null
     */
    public void bindThirdParty(final OauthUser thirdUserInfo, final BindCallback bindCallback) {

        // Uses the legacy login call with "userBindThirdAction" and, unlike thirdPartyLogin, sends
        // no auth code.
        UserProtocolController.loginByThirdPartyLegacy(String.valueOf(thirdUserInfo.getPlatformType()),
                thirdUserInfo.getCityCode(),
                thirdUserInfo.getBackgroundUrl(),
                thirdUserInfo.getOpenId(),
                thirdUserInfo.getIcon(),
                thirdUserInfo.getName(),
                "userBindThirdAction",
                new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.getBody());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (DebugLog.isDebug()) {
                            DebugLog.i(LOG_TAG, "userBindThirdAction jsonObject = " + jsonObject);
                        }
                        // A null object means the body was not JSON and is reported as a server
                        // error. Otherwise "code" must equal "A0000" for success, and "msg" is the
                        // text shown for any other code.
                        if (null != jsonObject) {
                            String code = jsonObject.optString("code");
                            String msg = jsonObject.optString("msg");
                            if ("A0000".equals(code)) {
                                // 绑定成功回调
                                if (null != bindCallback) {
                                    bindCallback.onSuccess(thirdUserInfo.getCityCode(),
                                            thirdUserInfo.getOpenId(),
                                            thirdUserInfo.getIcon(),
                                            thirdUserInfo.getName());
                                }

                                // 以下更新用户信息
                                KgUserInfo.getInstance().setBackgroundUrl(thirdUserInfo.getBackgroundUrl());
                                KgUserInfo.getInstance().setCityCode(thirdUserInfo.getCityCode());
                                // Platform types 1, 2 and 3 each store the open id in their own
                                // field and set one flag to true, and type 3 also triggers
                                // SinaFriendSync. Other types update only the background url and
                                // city code.
                                if (1 == thirdUserInfo.getPlatformType()) {
                                    KgUserInfo.getInstance().setWechatId(thirdUserInfo.getOpenId());
                                    KgUserInfo.getInstance().setBlocked(true);
                                } else if (2 == thirdUserInfo.getPlatformType()) {
                                    KgUserInfo.getInstance().setWeiboUid(thirdUserInfo.getOpenId());
                                    KgUserInfo.getInstance().setMuted(true);
                                } else if (3 == thirdUserInfo.getPlatformType()) {
                                    KgUserInfo.getInstance().setQqId(thirdUserInfo.getOpenId());
                                    KgUserInfo.getInstance().setBanned(true);

                                    SinaFriendSync.getInstance().checkAndSync();
                                }
                                PromptManager.getInstance().showToast(ContextHolder.getContext(), "绑定成功");
                            } else {
                                PromptManager.getInstance().showToast(ContextHolder.getContext(), msg);
                                if (null != bindCallback) {
                                    bindCallback.onError(msg);
                                }
                            }
                        } else {
                            PromptManager.getInstance().showToast(ContextHolder.getContext(), "服务器异常");
                            if (null != bindCallback) {
                                bindCallback.onError("服务器异常");
                            }
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        if (DebugLog.isDebug()) {
                            DebugLog.i(LOG_TAG, "userBindThirdAction error:" + e);
                        }
                        // A null exception produces fixed text in place of a message, which avoids
                        // calling getMessage on null.
                        String errorMsg = (null == e) ? "volleyError == null" : e.getMessage();
                        PromptManager.getInstance().showToast(ContextHolder.getContext(), "绑定失败:" + errorMsg);
                        if (null != bindCallback) {
                            bindCallback.onError(errorMsg);
                        }
                    }
                });
    }

    /**
     * thirdPartyLogin calls only onSuccess or onError on this interface.
     */
    public interface ThirdLoginCallback {

		public void onSuccess();

        void onError(String errorMsg);

        void onStart();

        void onFinish();

    }

    /**
     * bindThirdParty calls only onSuccess or onError on this interface.
     */
    public interface BindCallback {

        /**
         * 绑定成功回调
         *
         * @param cityCode 城市代码
         * @param openId 第三方ID
         * @param icon 头像
         * @param name 昵称
         */
		public void onSuccess(String cityCode,String openId,String icon,String name);

        void onError(String error);

        void onStart();

        void onFinish();


    }

    public interface LoginCallback {

        /**
         * 登录成功回调
         * @param headName 用户图标。
         * @param city	城市
         * @param cityCode	城市代码
         * @param username 用户名称
         * @param source 区分来源是三方登录还是手机登录
         */
        public void onSuccess(String headName,String city,String cityCode,String username,String source);

        void onError(String error);

        void onStart();

        void onFinish();



    }
}
