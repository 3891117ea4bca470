/*
 * Static helpers that build the account requests: login, registration, phone binding, password
 * reset, third-party login and binding, profile updates, avatar upload and a Weibo friend-list
 * fetch. Most of them put their parameters, often with the token stored in KgUserInfo, into a map,
 * POST it through NetGo and return the result to the caller's StringCallback.
 * updateUserInfoByToken, updateThirdLoginInfo and syncSexToServer handle their own responses. They
 * update KgUserInfo, ConfigManager or EventBus subscribers from the reply. updateThirdLoginInfo
 * chains three steps on a worker thread: it downloads the avatar, saves it to the profile file,
 * then calls uploadUserIcon.
 */
package video.yixia.tv.bbuser.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import common.model.MarkerEvent;
import common.model.SelectionEvent;

import appcontext.AppContextHolder;

import cw.FileUploader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import config.ConfigManager;

import app.api.UrlConfig;

import jq.UploadCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import pr.UserInfoRefreshEvent;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbuser.UserEventDispatcher;
import video.yixia.tv.bbuser.crop.ImageFileUtils;
import video.yixia.tv.bbuser.share.ShareImageLoader;
import video.yixia.tv.lab.cache.StorageCheckors;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.thread.ThreadPools;
import video.yixia.tv.lab.utils.StringUtils;

public class UserProtocolController {
    private static final String logTag = "UserProtocolController";
    /**
     * Mutable name of the local file used by getDefaultProfileUri for the downloaded third-party
     * avatar.
     */
    public static String defaultPhotoName = "poly_photo.jpg";

    // Keeps credentials out of the log while still showing whether one is present.
    static String maskSecret(String secret) {
        // Examples: null gives "null", "" gives "", and any non-empty value gives "***".
        return TextUtils.isEmpty(secret) ? String.valueOf(secret) : "***";
    }

    /**
     * Uses the token passed in, not the stored one, so a token can be checked before it is saved.
     */
    public static void updateUserInfoWithToken(String token, String tag, StringCallback callback) {
        DebugLog.i(logTag, "updateUserInfoByToken token = " + maskSecret(token));
        Map params = new HashMap<>();
        params.put("_token", token);
        NetGo.post(UrlConfig.VideoApiUrls.MyInfoUrl)
                .requestType(2)
                .tag(tag)
                .addParams(params)
                .enqueue(callback);
    }

    /**
     * Posts only the stored token, to LogoutUrl.
     */
    public static void fetchUserInfo(String tag, StringCallback callback) {
        Map params = new HashMap<>();
        params.put("_token", KgUserInfo.getInstance().getToken());
        NetGo.post(UrlConfig.AppApiUrls.LogoutUrl)
                .requestType(0)
                .tag(tag)
                .addParams(params)
                .enqueue(callback);
    }

    /**
     * Allows one retry and sets the read, write and connect timeouts to 10 each, unlike the other
     * requests here.
     */
    public static void sendVerifyCode(String phone, String tag, StringCallback callback) {
        Map params = new HashMap<>();
        params.put("phone", phone);
        NetGo.post(UrlConfig.VideoApiUrls.CaptchaUrl)
                .requestType(0)
                .tag(tag)
                .retryCount(1)
                .readTimeOut(10)
                .writeTimeOut(10)
                .connTimeOut(10)
                .addParams(params)
                .enqueue(callback);
    }

    /**
     * Binds the phone to the signed-in account via the stored token.
     */
    public static void bindPhone(String phone, String captcha, String tag, StringCallback callback) {
        Map params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", captcha);
        params.put("_token", KgUserInfo.getInstance().getToken());
        NetGo.post(UrlConfig.AppApiUrls.BindPhoneJsonUrl)
                .requestType(0)
                .tag(tag)
                .addParams(params)
                .enqueue(callback);
    }

    /**
     * Sends no token; the phone and code alone identify the user.
     */
    public static void loginByPhoneCode(String phone, String captcha, String tag, StringCallback callback) {
        Map params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", captcha);
        NetGo.post(UrlConfig.VideoApiUrls.RegisterUrl)
                .requestType(0)
                .tag(tag)
                .addParams(params)
                .enqueue(callback);
    }

    public static void loginByPhonePassword(String phone, String password, String tag, StringCallback callback) {
        Map params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        NetGo.post(UrlConfig.VideoApiUrls.LoginUrl)
                .requestType(0)
                .tag(tag)
                .addParams(params)
                .enqueue(callback);
    }

    /**
     * Sends only the phone number; resetPassword later sends the code it receives.
     */
    public static void sendResetCode(String phone, String tag, StringCallback callback) {
        Map params = new HashMap<>();
        params.put("phone", phone);
        NetGo.post(UrlConfig.AppApiUrls.FindPasswordUrl)
                .requestType(0)
                .tag(tag)
                .addParams(params)
                .enqueue(callback);
    }

    /**
     * Sends the stored token with the code and the new password.
     */
    public static void resetPassword(String code, String password, String tag, StringCallback callback) {
        Map params = new HashMap<>();
        params.put("_token", KgUserInfo.getInstance().getToken());
        params.put("code", code);
        params.put("password", password);
        NetGo.post(UrlConfig.AppApiUrls.SetPasswordUrl)
                .requestType(0)
                .tag(tag)
                .addParams(params)
                .enqueue(callback);
    }

    /**
     * Posts phone, code and password to ResetPasswordUrl.
     */
    public static void registerByPhone(String phone, String captcha, String password, String tag, StringCallback callback) {
        Map params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", captcha);
        params.put("password", password);
        NetGo.post(UrlConfig.AppApiUrls.ResetPasswordUrl)
                .requestType(0)
                .tag(tag)
                .addParams(params)
                .enqueue(callback);
    }

    /**
     * Logs the identifiers only in debug builds, masking just the third-party token. Each
     * parameter is sent only when non-empty, so the server never gets empty values.
     */
    public static void loginByThirdParty(String source, String openId, String thirdToken, String unionId,
                                         String nickName, String avatarUrl, String payload,
                                         String tag, StringCallback callback) {
        if (DebugLog.isDebug()) {
            DebugLog.i(logTag, "openId = " + openId);
            DebugLog.i(logTag, "unionId = " + unionId);
            DebugLog.i(logTag, "nickName = " + nickName);
            DebugLog.i(logTag, "userIcon = " + avatarUrl);
            DebugLog.i(logTag, "thirdToken = " + maskSecret(thirdToken));
        }
        Map params = new HashMap<>();
        if (!TextUtils.isEmpty(source)) {
            params.put("source", source);
        }
        if (!TextUtils.isEmpty(openId)) {
            params.put("openId", openId);
        }
        if (!TextUtils.isEmpty(unionId)) {
            params.put("unionId", unionId);
        }
        if (!TextUtils.isEmpty(thirdToken)) {
            params.put("thirdToken", thirdToken);
        }
        if (!TextUtils.isEmpty(nickName)) {
            params.put("nickName", nickName);
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            params.put("userIcon", avatarUrl);
        }
        // The payload is passed through StringUtils.encoding before it is sent as "info".
        if (!TextUtils.isEmpty(payload)) {
            params.put("info", StringUtils.encoding(payload));
        }
        NetGo.post(UrlConfig.VideoApiUrls.ThirdLoginJsonUrl)
                .requestType(0)
                .tag(tag)
                .addParams(params)
                .enqueue(callback);
    }

    /**
     * Uploads the file at photoUri via FileUploader, then posts the returned URL to UpdateUserUrl
     * with the caller's callback.
     */
    public static void uploadUserIcon(final Context context, final boolean isNewUser,
                                      final String token, Uri photoUri, final StringCallback callback) {
        // A null URI does nothing and never calls the callback.
        if (photoUri != null) {
            try {
                FileUploader.upload(1, photoUri.getPath(),
                        new UploadCallback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                // The parsed result is not used; onResponse reads only the url
                                // argument.
                                return null;
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (callback != null) {
                                    // Upload errors reach the callback as a NetException with code
                                    // -1003, the same code the synchronous catch below uses.
                                    callback.onFailure(new NetException.Builder(-1003)
                                            .setCause(e).build());
                                }
                            }

                            @Override
                            public void onResponse(Object result, String url, int id) {
                                Map params = new HashMap<>();
                                // Falls back to the stored token when none was passed in.
                                params.put("_token", TextUtils.isEmpty(token)
                                        ? KgUserInfo.getInstance().getToken() : token);
                                // An empty URL drops only userIcon; the update is still posted
                                // with the token and the isNewUser flag.
                                if (!TextUtils.isEmpty(url)) {
                                    params.put("userIcon", url);
                                }
                                params.put("isNewUser", isNewUser ? "1" : "0");
                                NetGo.post(UrlConfig.AppApiUrls.UpdateUserUrl)
                                        .requestType(0)
                                        .tag("uploadPhoto")
                                        .addParams(params)
                                        .enqueue(callback);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailure(new NetException.Builder(-1003)
                            .setCause(e).setMessage("upload error").build());
                }
            }
        }
    }

    // profileType selects which profile field the value is written to.
    public static void updateUserProfile(String value, String aux, int profileType,
                                         String tag, StringCallback callback) {
        // Always sends the stored token. A profileType outside 1–6 sends only the token.
        Map params = new HashMap<>();
        params.put("_token", KgUserInfo.getInstance().getToken());
        if (profileType == 1) {
            params.put("nickName", value);
        } else if (profileType == 2) {
            params.put("signature", value);
        } else if (profileType == 3) {
            params.put("sex", value);
        } else if (profileType == 4) {
            // Type 4 is the only case that uses aux, sending it as realName and value as IDCard.
            params.put("realName", aux);
            params.put("IDCard", value);
        } else if (profileType == 5) {
            params.put("realName", value);
        } else if (profileType == 6) {
            params.put("interest", value);
        }
        NetGo.post(UrlConfig.AppApiUrls.UpdateUserUrl)
                .requestType(0)
                .tag(tag)
                .addParams(params)
                .enqueue(callback);
    }

    /**
     * Logs in every build, not only debug builds. All fields except thirdToken are put even when
     * null or empty, and the payload is sent without encoding.
     */
    public static void loginByThirdPartyLegacy(String source, String openId, String thirdToken,
                                               String nickName, String avatarUrl, String payload,
                                               String tag, StringCallback callback) {
        DebugLog.i(logTag, "openId = " + openId);
        DebugLog.i(logTag, "nickName = " + nickName);
        DebugLog.i(logTag, "userIcon = " + avatarUrl);
        DebugLog.i(logTag, "thirdToken = " + maskSecret(thirdToken));
        Map params = new HashMap<>();
        params.put("source", source);
        params.put("openId", openId);
        params.put("nickName", nickName);
        params.put("userIcon", avatarUrl);
        params.put("info", payload);
        if (!TextUtils.isEmpty(thirdToken)) {
            params.put("thirdToken", thirdToken);
        }
        NetGo.post(UrlConfig.AppApiUrls.BindThirdJsonUrl)
                .requestType(0)
                .tag(tag)
                .addParams(params)
                .enqueue(callback);
    }

    /**
     * Same fields as loginByThirdPartyLegacy but without any third-party token, posted to
     * BindThirdOnlyUrl.
     */
    public static void bindThirdOnly(String source, String openId, String nickName,
                                     String avatarUrl, String payload, String tag, StringCallback callback) {
        DebugLog.i(logTag, "openId = " + openId);
        DebugLog.i(logTag, "nickName = " + nickName);
        DebugLog.i(logTag, "userIcon = " + avatarUrl);
        Map params = new HashMap<>();
        params.put("source", source);
        params.put("openId", openId);
        params.put("nickName", nickName);
        params.put("userIcon", avatarUrl);
        params.put("info", payload);
        NetGo.post(UrlConfig.AppApiUrls.BindThirdOnlyUrl)
                .requestType(0)
                .tag(tag)
                .addParams(params)
                .enqueue(callback);
    }

    /**
     * Sends only the source, to BindThirdRemoveUrl.
     */
    public static void fetchThirdPartyBinding(String source, String tag, StringCallback callback) {
        Map params = new HashMap<>();
        params.put("source", source);
        NetGo.post(UrlConfig.AppApiUrls.BindThirdRemoveUrl)
                .requestType(0)
                .tag(tag)
                .addParams(params)
                .enqueue(callback);
    }

    /**
     * Builds a GET on the Weibo friendships endpoint with the token and uid in the query; the int
     * argument is ignored, and the cursor and count are fixed at 0 and 200.
     */
    public static void fetchWeiboFriends(String accessToken, String uid, int unused, StringCallback callback) {
        NetGo.get("https://api.weibo.com/2/friendships/friends.json?access_token=" + accessToken
                + "&uid=" + uid + "&cursor=0&count=200")
                .requestType(1)
                .enqueue(callback);
    }

    /**
     * Revalidates the stored token and sets the login state from the reply. Success posts
     * SelectionEvent, UserInfoRefreshEvent and a login-state notification; failure posts only
     * SelectionEvent(false).
     */
    public static void updateUserInfoByToken() {
        final String userCacheToken = KgUserInfo.getInstance().getToken();
        if (DebugLog.isDebug()) {
            DebugLog.i(logTag, "updateUserInfoByToken userCacheToken = " + maskSecret(userCacheToken));
        }
        // With no stored token there is nothing to check, so all user data is cleared and no
        // request is made.
        if (TextUtils.isEmpty(userCacheToken)) {
            KgUserInfo.getInstance().clearAll();
            return;
        }
        KgUserInfo.getInstance().setToken(userCacheToken);
        updateUserInfoWithToken(userCacheToken, "MainActivity", new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.getBody());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (DebugLog.isDebug()) {
                    DebugLog.i(logTag, "updateUserInfoByToken onResponse = " + jsonObject);
                }
                // Called even when the body failed to parse and jsonObject is still null.
                UserInfoParser.parseUserInfo(jsonObject);
                if (DebugLog.isDebug()) {
                    DebugLog.i(logTag, "updateUserInfoByToken is login = "
                            + KgUserInfo.getInstance().isVerified());
                }
                if (KgUserInfo.getInstance().isVerified()) {
                    KgUserInfo.getInstance().setNewUser(false);
                    // Restores the token sent with the request if parsing left the stored one
                    // empty.
                    if (TextUtils.isEmpty(KgUserInfo.getInstance().getToken())) {
                        KgUserInfo.getInstance().setToken(userCacheToken);
                    }
                    EventBus.getDefault().post(new SelectionEvent(true));
                } else {
                    // An unverified reply clears all user data.
                    KgUserInfo.getInstance().clearAll();
                    EventBus.getDefault().post(new SelectionEvent(false));
                }
                // Posted after either branch, so listeners refresh on both login and logout.
                EventBus.getDefault().post(new UserInfoRefreshEvent());
                UserEventDispatcher.notifyLoginState(KgUserInfo.getInstance().isVerified());
            }

            @Override
            public void onFailure(NetException exception) {
                if (DebugLog.isDebug()) {
                    DebugLog.i(logTag, "updateUserInfoByToken onErrorResponse = " + exception);
                }
                // A network failure reports logged-out but does not clear the stored user data, so
                // a later call can retry with the same token.
                EventBus.getDefault().post(new SelectionEvent(false));
            }
        });
    }

    /**
     * Stores the avatar URL locally, then on a pool thread downloads the image to the default
     * profile file and uploads it as a new user's icon, reporting through UpdateCallback.
     */
    public static void updateThirdLoginInfo(final Context context, final String token,
                                            final String avatarUrl, final UpdateCallback callback) {
        // An empty URL returns without calling the callback.
        if (TextUtils.isEmpty(avatarUrl)) {
            return;
        }
        // Set before the download, so it stays even if a later step fails.
        KgUserInfo.getInstance().setUserIcon(avatarUrl);
        if (DebugLog.isDebug()) {
            DebugLog.i(logTag, "updateThirdLoginInfo begin token:" + maskSecret(token) + " userIcon:" + avatarUrl);
        }
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Uri photoUri = getDefaultProfileUri(context);
                if (DebugLog.isDebug()) {
                    DebugLog.i(logTag, "updateThirdLoginInfo savePath:" + photoUri);
                }
                if (photoUri == null) {
                    if (callback != null) {
                        callback.onUpdateFailure();
                    }
                    return;
                }
                String savePath = photoUri.getPath();
                Bitmap bitmap = ShareImageLoader.loadBitmap(avatarUrl);
                // This exit does not call the callback, unlike the other failure paths.
                if (bitmap == null || savePath == null) {
                    return;
                }
                boolean saved = ImageFileUtils.saveBitmap(savePath, bitmap);
                if (!saved) {
                    if (DebugLog.isDebug()) {
                        DebugLog.i(logTag, "updateThirdLoginInfo save file error:");
                    }
                    if (callback != null) {
                        callback.onUpdateFailure();
                    }
                    return;
                }
                // Recycled only after the bitmap has been written to disk, since saveBitmap reads
                // it.
                bitmap.recycle();
                uploadUserIcon(context, true, token, photoUri, new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        try {
                            JSONObject json = new JSONObject(response.getBody());
                            // Success requires msg "ok", code "A0000" and data.ret == 1; every
                            // other reply, including a parse exception, falls through to
                            // onUpdateFailure.
                            if (TextUtils.equals(json.optString("msg"), "ok")
                                    && TextUtils.equals(json.optString("code"), "A0000")) {
                                JSONObject data = json.optJSONObject("data");
                                if (data != null && data.optInt("ret", 0) == 1) {
                                    UserInfoParser.parseUpdateUserInfo(json);
                                    if (callback != null) {
                                        callback.onUpdateSuccess();
                                    }
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (callback != null) {
                            callback.onUpdateFailure();
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        if (callback != null) {
                            callback.onUpdateFailure();
                        }
                    }
                });
            }
        });
    }

    public static Uri getDefaultProfileUri(Context context) {
        return getProfileUri(context, defaultPhotoName);
    }

    /**
     * A null context returns null; otherwise the directory comes from AppContextHolder's context,
     * not the one passed in.
     */
    public static Uri getProfileUri(Context context, String fileName) {
        if (context == null) {
            return null;
        }
        if (DebugLog.isDebug()) {
            DebugLog.i(logTag, "profile save path:" + StorageCheckors.getDefaultDownDirectory(AppContextHolder.getContext()));
        }
        return Uri.fromFile(new File(StorageCheckors.getDefaultDownDirectory(AppContextHolder.getContext()), fileName));
    }

    /**
     * Pushes the locally chosen sex value to the server once, for a verified user.
     */
    public static void syncSexToServer() {
        int savedSex = ConfigManager.getInstance().getInt("sex_select_value", 0);
        // 0 is the default and -1 is written after a successful sync, so both mean there is
        // nothing to send.
        if (savedSex == 0 || savedSex == -1 || !KgUserInfo.getInstance().isVerified()) {
            return;
        }
        final long syncStartTime = System.currentTimeMillis();
        updateUserProfile(String.valueOf(savedSex), null, 3, "UserProtocolController",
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
                            DebugLog.i(logTag, "updateUserInfoAction onResponse jsonObject = " + jsonObject);
                        }
                        if (jsonObject != null && TextUtils.equals("ok", jsonObject.optString("msg"))
                                && TextUtils.equals("A0000", jsonObject.optString("code"))) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            int ret = data != null ? data.optInt("ret", 0) : 0;
                            if (ret == 1) {
                                UserInfoParser.parseUpdateUserInfo(jsonObject);
                                KgUserInfo.getInstance().setNewUser(false);
                                UserEventDispatcher.postDefaultEvent();
                                // Setting -1 makes later calls return early.
                                ConfigManager.getInstance().putInt("sex_select_value", -1);
                                // Example: a reply 600 ms after the request is under 1000 ms, so
                                // MarkerEvent is posted; one after 1500 ms is not.
                                if (System.currentTimeMillis() - syncStartTime < 1000L) {
                                    EventBus.getDefault().post(new MarkerEvent());
                                }
                                DebugLog.e(logTag, "sync user gender to server successful!!");
                            }
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                    }
                });
    }

    /**
     * Result hook for updateThirdLoginInfo; some early exits there call neither method.
     */
    public interface UpdateCallback {
        void onUpdateSuccess();
        void onUpdateFailure();
    }
}
