/*
 * Runs third-party logins for Weibo, QQ and WeChat, plus Alipay auth and a few WeChat and QQ
 * jumps, and reports results through one shared LoginCallback. One instance, built on the first
 * getInstance call, holds the SDK handles, and every getInstance call rebinds it to the given
 * activity. Each login method stores the callback and loginType, then hands off to the SDK. Weibo
 * and QQ results come back through the inner WeiboAuthListener and QqAuthListener, which fetch the
 * user profile and end in onSuccess with an OauthUser. The host activity must forward its results
 * to onActivityResult so the Weibo and QQ SDKs receive them.
 */
package video.yixia.tv.bbuser.oauth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelteno.prompt.PromptManager;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import tv.yixia.bbgame.payment.alipay.AliPay;

import appcontext.AppContextHolder;
import video.yixia.tv.bbuser.AppConfig;
import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.SocialException;
import video.yixia.tv.bbuser.UserStatisticTracker;
import video.yixia.tv.bbuser.extra.SocialCacheCleaner;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.AppUtils;

@SuppressWarnings({ "deprecation", "unused" })
public class SocialLoginManager {
    // Set to 3 by loginWithWeibo and to 2 by loginWithQq; onActivityResult reads it to choose
    // which SDK gets the result. loginWithWechat leaves it unchanged.
    private int loginType;
	// Lowest value of getWXAppSupportAPI that isWxApiSupported accepts.
	public static final int MIN_WX_API_VERSION = 620823552;
	private Tencent mTencent;
	private IWXAPI mWxApi;
	// Weibo token, loaded from storage at construction, replaced by WeiboAuthListener.onSuccess
	// and reset to an empty token by logout.
	private Oauth2AccessToken mAccessToken;
	private WeakReference<Activity> mActivityRef;
	// Shared by every flow, and listeners read it when they fire, so a late result from an earlier
	// flow reaches whichever callback was stored last.
	private LoginCallback mCallback;
	private static final String LOG_TAG = "social";
	private static SocialLoginManager mInstance;
	// Kept so onActivityResult can pass the Weibo SSO result to the handler that started it.
	private SsoHandler mSinnaSsoHandler;

	// Creates the instance once, then on every call replaces the weak activity reference, so later
	// logins use the most recent activity.
	public static final SocialLoginManager getInstance(Activity activity) {
		if (mInstance == null) {
			mInstance = new SocialLoginManager(activity);
		}
		mInstance.setActivity(activity);
		return mInstance;
	}

	// Any SDK setup exception is only printed, leaving the affected fields null; later methods
	// check mTencent and mWxApi for null.
	private SocialLoginManager(Activity activity) {
		try {
			mAccessToken = AccessTokenKeeper.readAccessToken(AppContextHolder
					.getContext());
			mTencent =
					Tencent.createInstance(AppConfig.QQ_APP_ID, AppContextHolder.getContext());
			mWxApi =
					WXAPIFactory.createWXAPI(AppContextHolder.getContext(), AppConfig.WX_APP_ID,
							false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setActivity(Activity activity) {
		mActivityRef = new WeakReference<>(activity);
	}

	// Reports with type 3 throughout.
	public void loginWithWeibo(LoginCallback callback) {
	    loginType = 3;
		mCallback = callback;
		// The not-installed exit happens only when a callback is given.
		if(!isWeiboInstalled() && callback != null) {
			PromptManager.getInstance().showToast(AppContextHolder.getContext(), "尚未安装微博，请安装微博客户端");
		    callback.onFailure(loginType, "");
		    return;
		}
		Activity activity = mActivityRef.get();
		if (null != callback) {
			callback.onStart();
		}
		if (null != activity) {
			try{
				// Any exception from SDK setup or authorize is reported as onFailure with an empty
				// message; a later result arrives in WeiboAuthListener.
				WbSdk.checkInit();
				mSinnaSsoHandler = new SsoHandler(activity);
				mSinnaSsoHandler.authorize(new WeiboAuthListener(activity));
			}catch(Exception e) {
				if (null != callback) {
				    callback.onFailure(loginType, "");
				}
			}
		}
	}

	public void loginWithQq(LoginCallback callback) {
	    loginType = 2;
		mCallback = callback;
		Activity activity = mActivityRef.get();
		// The log masks the QQ token and prints only the open id and session state.
		DebugLog.d(LOG_TAG, "Tencent login isVaild:" +
				(null != mTencent ? mTencent.isSessionValid() : "null") + "   openId" +
				((null != mTencent && mTencent.getQQToken() != null) ?
				mTencent.getQQToken()
						.getOpenId() : "null") + "   token" +
				((null != mTencent && mTencent.getQQToken() != null) ?
				"***" : "null"));
		// A missing or finishing activity or a null Tencent instance ends the flow before onStart
		// is sent.
		if (activity == null || activity.isFinishing() ||
				mTencent == null) {
			DebugLog.d(LOG_TAG, "activity is destroyed");
			if (mCallback != null)
				mCallback.onFailure(loginType, "activity is destroyed");
			PromptManager.getInstance().showToast(AppContextHolder.getContext(), "授权失败");
			return;
		}
		if (null != callback) {
			callback.onStart();
		}
		// Without a valid session, the OAuth listener runs and later fetches the profile itself;
		// with one, the profile is fetched directly with the current token, skipping the OAuth
		// step.
		if (!mTencent.isSessionValid()) {
			mTencent.login(activity, "get_user_info", new QqAuthListener(QqAuthListener.TYPE_OAUTH));
		} else {
			mTencent.logout(activity);
			UserInfo info = new UserInfo(AppContextHolder.getContext(), mTencent.getQQToken());
			info.getUserInfo(new QqAuthListener(QqAuthListener.TYPE_USER_INFO));
		}
	}

	// Checks run in order: installed, then API version, then a non-null API, and each failure
	// reports type 1. Only the auth request is sent here; no listener in this class receives the
	// WeChat reply, and the callback is kept in mCallback, which getCallback exposes.
	public void loginWithWechat(LoginCallback callback) {
		if(!isWxInstalled()) {
			if (callback != null) {
				callback.onFailure(1, AppContextHolder.getContext().getString(R.string.weixin_dialog_msg_no_weixin_app));
			}
		}else if(!isWxApiSupported()) {
			if (callback != null) {
				callback.onFailure(1,"请更新您的微信版本");
			}
		}else if (mWxApi != null) {
			mWxApi.registerApp(AppConfig.WX_APP_ID);
			mCallback = callback;
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_state";
			mWxApi.sendReq(req);
		}
	}

	/**
	 * 检测是否安装QQ
	 */
	public boolean isQqInstalled() {
		// Checks by QQ's package name, not through the Tencent SDK.
		return AppUtils.isInstalled(AppContextHolder.getContext(), "com.tencent.mobileqq");
	}

	public boolean isWxInstalled() {
		return mWxApi != null && mWxApi.isWXAppInstalled();
	}

	public boolean isWxApiSupported() {
		// False when the API failed to initialise, otherwise true only if the installed app
		// reports at least MIN_WX_API_VERSION.
		return mWxApi != null && mWxApi.getWXAppSupportAPI()>=MIN_WX_API_VERSION ;
	}

	public boolean isWeiboInstalled(){
		return WbSdk.isWbInstall(AppContextHolder.getContext());
	}
	// Does nothing if the activity is gone; the auth result string is passed through unchanged.
	public void loginWithAlipay(String authInfo, final AuthResultCallback resultCallback) {
		Activity activity = mActivityRef.get();
		if (activity != null && !activity.isFinishing()) {
			AliPay pay = new AliPay(activity);
			pay.setCallback(new AliPay.Callback() {
				@Override
				public void onAuthResult(String result) {
					if (resultCallback != null) {
						resultCallback.onAuthResult(result);
					}
				}
			});
			pay.startAuthTask(authInfo);
		}
	}

	public interface AuthResultCallback {
		void onAuthResult(String result);
	}

	// Returns true when the result was forwarded to an SDK. For example, loginType 2 with
	// requestCode 32973 matches neither branch and returns false.
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog.d(LOG_TAG, "onActivityResult requestCode:"+requestCode+" resultCode："+resultCode+" requestCode:"+requestCode);
		if (loginType == 3&&requestCode == 32973) {
			mSinnaSsoHandler.authorizeCallBack(
					requestCode, resultCode, data);
		} else if (loginType == 2&&(requestCode == 11101
				|| requestCode == 10102)) {
			// A null listener is passed here.
			Tencent.onActivityResultData(requestCode, resultCode, data, null);
		} else {
			return false;
		}
		return true;
	}
	public void launchMiniProgram(String appId, String userName, String path, int miniProgramType) {
		// Reuses the shared API when appId is empty or equals the app's own id; otherwise it
		// builds an API registered to that appId.
		IWXAPI api = (TextUtils.isEmpty(appId) || appId.equals(AppConfig.WX_APP_ID)) ? mWxApi :
				WXAPIFactory.createWXAPI(AppContextHolder.getContext(), appId, false);
		if (api != null) {
			WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
			req.userName = userName;
			// The path is set only when non-empty.
			if (!TextUtils.isEmpty(path)) {
				req.path = path;
			}
			req.miniprogramType = miniProgramType;
			api.sendReq(req);
		}
	}

	public void openBizProfile(String toUserName) {
		if (mWxApi != null) {
			JumpToBizProfile.Req req = new JumpToBizProfile.Req();
			req.toUserName = toUserName;
			req.extMsg = "";
			req.profileType = JumpToBizProfile.JUMP_TO_NORMAL_BIZ_PROFILE;
			mWxApi.sendReq(req);
		}
	}

	// groupKey is appended raw as the final k value of the encoded URL inside the custom scheme.
	public boolean joinQqGroup(Activity activity, String groupKey) {
		Intent intent = new Intent();
		intent.setData(Uri.parse("mqqopensdkapi" +
				"://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" +
				groupKey));
		boolean result = false;
		try {
			activity.startActivity(intent);
			result = true;
		} catch (Exception e) {
		}
		// False when startActivity throws, for example when no installed app handles the scheme.
		return result;
	}

	// Runs only when an application context exists; it clears the QQ session and the cached social
	// data, and empties the in-memory Weibo token.
	public void logout() {
		if (AppContextHolder.getContext() != null) {
			if (mTencent != null)
				mTencent.logout(AppContextHolder.getContext());
			SocialCacheCleaner.clearSocialCache(AppContextHolder.getContext());
			mAccessToken = new Oauth2AccessToken();
		}
	}

	// Handles both the Weibo auth result and the profile request, because onSuccess passes this
	// same object as the request listener.
	class WeiboAuthListener implements WbAuthListener,RequestListener {
		WeakReference<Activity> activityRef;
		public WeiboAuthListener(Activity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void cancel() {
			DebugLog.d(LOG_TAG, "Weibo onCancel");
			if (mCallback != null) {
				mCallback.onCancel(3);
			}
		}

		@Override
		public void onFailure(WbConnectErrorMessage errorMessage) {
			DebugLog.d(LOG_TAG, "onFailure e:"
					+ errorMessage.getErrorMessage());
            String error = errorMessage.getErrorMessage();
			if (null != mCallback) {
				mCallback.onFailure(3, error);
			}
			PromptManager.getInstance().showToast(AppContextHolder.getContext(), "授权失败");
			// Login errors from Weibo are tracked with code 5.
			UserStatisticTracker.trackLoginError(
					String.valueOf(5), error);
		}

		@Override
		public void onSuccess(Oauth2AccessToken token) {
			mAccessToken = token;
			DebugLog.d(LOG_TAG, "sina isValid:" +
					(mAccessToken != null ? mAccessToken.isSessionValid() : "null") + " uid:" +
					(mAccessToken != null ? mAccessToken.getUid() : "null") + " token:" +
					(mAccessToken != null ? "***" : "null"));
			if (mAccessToken != null && mAccessToken.isSessionValid()) {
				WeiboParameters parameters = new WeiboParameters(AppConfig.WEIBO_APP_KEY);
				// The uid must be numeric text, since it is parsed to long.
				parameters.put("uid",Long.parseLong(mAccessToken.getUid()));
				parameters.put("access_token",mAccessToken.getToken());
				// Runs asynchronously; the reply arrives in onComplete or onWeiboException of this
				// listener.
				new AsyncWeiboRunner(AppContextHolder.getContext()).requestAsync("https://api.weibo.com/2/users/show.json" ,parameters,
						"GET",this);
				// The token is saved only while the activity is alive; the profile request has
				// already been sent either way.
				Activity activity = activityRef.get();
				if(activity!=null&&!activity.isFinishing()){
					AccessTokenKeeper.writeAccessToken(activity,mAccessToken);
				}
			}
		}

		@Override
		public void onComplete(String response) {
			//解析json 获取用户信息
			DebugLog.d(LOG_TAG, "Weibo get user info: " + response + " mCallback:" +
					(mCallback != null ? "ok" : "null"));
			// An empty response or one that OauthUser.fromJson cannot turn into a user ends in
			// onFailure.
			OauthUser user = null;
			if (!TextUtils.isEmpty(response)) {
				user = OauthUser.fromJson(response);
			}
			if (mCallback != null) {
				if (user == null) {
					mCallback.onFailure(3, "Get user info error");
					PromptManager.getInstance().showToast(AppContextHolder.getContext(), "授权失败");
				} else {
					user.setLoginType(3);
					// Attaches the token from the auth step so the caller gets both profile and
					// token.
					if(mAccessToken!=null)
						user.setAccessToken(mAccessToken.getToken());
					mCallback.onSuccess(3, user);
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			DebugLog.d(LOG_TAG, "onWeiboException e:" + e.getMessage());
			UserStatisticTracker.trackLoginError(
					String.valueOf(5),
					e != null ? e.getMessage() : "");
			if (mCallback != null) {
				SocialException se = new SocialException(e != null ? e.getMessage() : "", e);
				mCallback.onError(3, se);
			}
			PromptManager.getInstance().showToast(AppContextHolder.getContext(), "授权失败");
		}
	}

	// One instance is used for each stage: TYPE_OAUTH handles the login reply, and TYPE_USER_INFO
	// handles the profile reply.
	class QqAuthListener implements IUiListener {
		static final int TYPE_OAUTH = 1;
		static final int TYPE_USER_INFO = 2;
		private int requestType;

		public QqAuthListener(int type) {
			requestType = type;
		}

		@Override
		public void onCancel() {
			DebugLog.d(LOG_TAG, "QQ login cancelled.");
			if (mCallback != null) {
				mCallback.onCancel(2);
			}
		}

		@Override
		public void onComplete(Object data) {
			DebugLog.d(LOG_TAG, "QQ onComplete type: " + requestType + " data: " +
					(requestType == TYPE_OAUTH ? "***" : data));
			// This check runs before the mCallback null check below.
			if (mTencent == null) {
				mCallback.onFailure(2, "tencent == null");
				PromptManager.getInstance().showToast(AppContextHolder.getContext(), "授权失败");
				return;
			}
			if (mCallback != null) {
				if (data == null) {
					String error = requestType == TYPE_OAUTH ? "QQ oauth return null" :
							"QQ fetch user info return null";
					UserStatisticTracker
							.trackLoginError(String.valueOf(4), error);
					mCallback.onFailure(2, error);
					PromptManager.getInstance().showToast(AppContextHolder.getContext(), "授权失败");
					return;
				}
				if (data instanceof JSONObject) {
					JSONObject jsonObject = (JSONObject) data;
					// The OAuth stage stores the token and open id in Tencent, then starts the
					// profile stage with a new listener.
					if (requestType == TYPE_OAUTH) {
						String token = jsonObject.optString("access_token");
						String expiresIn = jsonObject.optString("expires_in");
						String openId = jsonObject.optString("openid");
						// The profile fetch starts only when all three fields are non-empty.
						if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expiresIn)
								&& !TextUtils.isEmpty(openId)) {
							mTencent.setAccessToken(token, expiresIn);
							mTencent.setOpenId(openId);
							UserInfo info = new UserInfo(AppContextHolder.getContext(),
									mTencent.getQQToken());
							info.getUserInfo(new QqAuthListener(TYPE_USER_INFO));
						}
					} else {
						OauthUser user = OauthUser.fromJson(jsonObject);
						if (user == null) {
							UserStatisticTracker
									.trackLoginError(String.valueOf(4),
											"fetch user info fail");
							mCallback.onFailure(2, "fetch user info fail");
							PromptManager.getInstance()
									.showToast(AppContextHolder.getContext(), "授权失败");
						} else {
							// The open id comes from Tencent, set in the OAuth stage or kept from
							// an earlier session.
							user.setOpenId(mTencent.getOpenId());
							user.setLoginType(2);
							mCallback.onSuccess(2, user);
						}
					}
				} else {
					// The message names the stage that returned a non-JSON object.
					String error;
					if (requestType == TYPE_OAUTH) {
						error = "QQ oauth return data cannot be cast to JSONObject";
					} else {
						error = "QQ fetch user info return data cannot be cast to JSONObject";
					}
					UserStatisticTracker.trackLoginError(String.valueOf(4),
							error);
					mCallback.onFailure(2, error);
					PromptManager.getInstance().showToast(AppContextHolder.getContext(), "授权失败");
				}
			}
		}

		@Override
		public void onError(UiError error) {
			DebugLog.d(LOG_TAG,
					"qqOauth: " + (error == null ? "error is null" :
							"error message = " + error.errorMessage + "; detail = " +
									error.errorDetail));
			// Login errors from QQ are tracked with code 4.
			UserStatisticTracker.trackLoginError(String.valueOf(4),
					error != null ? error.errorMessage : "");
			if (mCallback != null) {
				SocialException exception =
						new SocialException(error != null ? error.errorMessage : "");
				mCallback.onError(2, exception);
			}
			PromptManager.getInstance().showToast(AppContextHolder.getContext(), "授权失败");
		}
	}

	// Replaces the shared callback without starting a flow.
	public void setCallback(LoginCallback callback) {
		mCallback = callback;
	}

	// Package-private accessor for the callback stored by the login methods.
	LoginCallback getCallback() {
		return mCallback;
	}

	public IWXAPI getWxApi() {
		return mWxApi;
	}

}
