/*
 * Serves as both ends of the cross-process bridge between the host and its plugins, answering
 * string commands by dispatching on their names. remoteGeneralChannel, command and generalChannel
 * each compare the command or action against fixed names and ignore unknown ones, replying with
 * the incoming bundle, null or a fresh bundle. User data flows out through ShareHelper.toUser over
 * the KgUserInfo singleton and back in through updateUserInfo. Events, payments, pages and schemes
 * are handed to ActivityResultBus, and statistics go to the reporters. Configuration switches and
 * user state are read from shared singletons on each call.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.anti.st.STReport;
import com.mirovex.statistic.LoginSource;
import com.mirovex.statistic.TypeAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import appcontext.AppContextHolder;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.redpacket.RedPacketManager;
import com.kg.v1.share.ShareHelper;
import config.AppConstants;
import config.ConfigManager;
import game.ActivityResultBus;
import report.EventReporter;
import tv.yixia.bobo.plugin.foundation.ShareBean;
import tv.yixia.base.plugin.impl.kk.User;
import tv.yixia.bobo.plugin.proxy.ICooperationClient;
import tv.yixia.bobo.plugin.proxy.ICooperationServer;
import tv.yixia.component.third.net.bb.BbNetPublicParams;
import time.TimeUtils;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.UserHelper;
import video.yixia.tv.bbuser.extra.UserInfoParser;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.utils.StringUtils;

public class BbRemoteCooperation implements ICooperationClient, ICooperationServer {

    @Override
    public Bundle remoteGeneralChannel(String source, String command, Bundle params) throws RemoteException {
        if (DebugLog.isDebug()) {
            DebugLog.i("BbIPC", source + " ; " + command + ";" + params);
        }

        if (TextUtils.equals(command, "bb_LifeCycleEvent")) {
            if (params != null) {
                params.getInt("bb_type");
            }
        } else if (TextUtils.equals(command, "bb_userData")) {
            // The token is filled in only while AppConstants.token is empty. Otherwise params
            // come back unchanged with no bb_data.
            if (TextUtils.isEmpty(AppConstants.token)) {
                String token = ActivityResultBus.getInstance().getData(5, 0, null);
                if (params == null) {
                    params = new Bundle();
                }
                params.putString("bb_data", token);
            }
        } else if (TextUtils.equals(command, "bb_game_pageClickDelivery")) {
            // A null or empty bundle sends nothing. Otherwise the four keys are copied, with null
            // for any absent key, and posted as event 4.
            if (params != null && !params.isEmpty()) {
                Map<String, String> map = new HashMap<>();
                map.put("from", params.getString("from"));
                map.put("btn_from", params.getString("btn_from"));
                map.put("game_id", params.getString("game_id"));
                map.put("game_version", params.getString("game_version"));
                ActivityResultBus.getInstance().sendEvent(4, map);
            }
        } else if (TextUtils.equals(command, "bb_anti_content")) {
            // This branch reads params without a null check, so the caller must send a bundle. An
            // empty or absent bb_data yields bb_result "err", and bb_data_apps is passed to
            // STReport either way.
            String data = params.getString("bb_data");
            if (!TextUtils.isEmpty(data)) {
                StatisticsReporter.getInstance().reportAntiCheating(data);
                params.putString("bb_result", "ok");
            } else {
                params.putString("bb_result", "err");
            }
            String appData = params.getString("bb_data_apps");
            STReport.b1(appData);
        }
        return params;

    }

    @Override
    public void remoteSendStatistic(String command, String params) throws RemoteException {
        try {
            // params must be the text of a JSON object. The "_t" time stamp is added before
            // reporting, and text that fails to parse is logged and the event is dropped.
            JSONObject jsonObject = new JSONObject(params);
            jsonObject.put("_t", TimeUtils.getTime());
            EventReporter.report(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public User remoteGetUserInfo(String command) throws RemoteException {
        return ShareHelper.toUser(KgUserInfo.getInstance());
    }

    @Override
    public void remoteRequestShare(String command, ShareBean shareBean) throws RemoteException {
    }

    @Override
    public void requestPay(Activity activity, String businessType, String proxyRequestParams, int payWayType, Object bookSource) {
        // Without an activity or request text, the payment is not started.
        if (activity == null || TextUtils.isEmpty(proxyRequestParams)) {
            return;
        }

        ActivityResultBus.getInstance().requestPay(activity, proxyRequestParams, payWayType, bookSource);

    }

    @Override
    public void startHostActivity(Context activity, String businessType, String proxyActivityAction, Bundle params, int requestCode) {
        // Only the coin-recharge action opens a page. The context is cast to Activity, so that
        // action needs an Activity context.
        if (TextUtils.equals(proxyActivityAction, "bb_game_showCoinRecharge")) {
            ActivityResultBus.getInstance().openPage((Activity) activity, 6, null);
        }
    }

    @Override
    public Object command(@Nullable Context context, String businessType, String proxyCommandAction, @Nullable Object params) {
        Object replyData = null;
        if (TextUtils.equals(proxyCommandAction, "bb_game_dealWithScheme")) {
            if (params != null) {
                // For the scheme action, params must be a String, since it is cast here.
                final String schemeUrl = (String) params;
                if (!TextUtils.isEmpty(schemeUrl)) {
                    ActivityResultBus.getInstance().openScheme(context, schemeUrl, false, null);
                }
            }
        } else if (TextUtils.equals(proxyCommandAction, "bb_game_publicRequestParams")) {
            // Public parameters are only built once the app context is set; before that the reply
            // is null.
            if (AppConstants.getAppContext() != null) {
                replyData = BbNetPublicParams.getPublicRequestParamsForPostStringType();
            }
        }
        return replyData;
    }

    @Override
    public Bundle generalChannel(@Nullable Context context, String command, String proxyCommandAction, Bundle inBundle) {
        Bundle replyBundle = null;
        if (TextUtils.equals(proxyCommandAction, "bb_userLogin")) {
            Activity fromActivity = null;
            TypeAction source;
            // The caller's identity picks the login source; an unrecognised identity logs in with
            // a null source.
            if (TextUtils.equals(command, "Identify_BBTrade")) {
                source = LoginSource.Type7.BBTrade;
            } else if (TextUtils.equals(command, "Identify_cocos2dx_platform")) {
                source = LoginSource.Type7.game;
            } else if (TextUtils.equals(command, "Identify_UGC_module")) {
                source = LoginSource.SHOT_TOOLS;
            } else {
                source = null;
            }
            // Login starts only when the caller passed an Activity, and in every case this action
            // replies null.
            if (context instanceof Activity) {
                fromActivity = (Activity) context;
            }
            if (fromActivity != null) {
                // The game platform gets the plain login dialog. Every other caller goes through
                // RedPacketManager with the code 102.
                if (StringUtils.maskNull(command).equals("Identify_cocos2dx_platform")) {
                    UserHelper.getInstance().showLoginDialogWithAction(fromActivity, source);
                } else {
                    RedPacketManager.getInstance().startLoginFromWithAction(fromActivity, 102, source);
                }
            }

        } else if (TextUtils.equals(proxyCommandAction, "What_Common_isTestEnv")) {
            // The answer is carried by presence: a non-null empty bundle means yes and null means
            // no. Here both switches must be on, and unlike isTestEnv in AbstractBusinessCallback,
            // a debug build gives no shortcut.
            if (ConfigManager.getInstance().getBoolean("test_env_switch", false)) {
                boolean isDev = ConfigManager.getInstance().getBoolean("engineer_mode_switch", false);
                if (isDev) {
                    replyBundle = new Bundle();
                }
            }
        } else if (TextUtils.equals(proxyCommandAction, "What_Common_isDev")) {
            // Same presence convention, with only the engineer-mode switch checked.
            boolean isDev = ConfigManager.getInstance().getBoolean("engineer_mode_switch", false);
            if (isDev) {
                replyBundle = new Bundle();
            }
        } else if (TextUtils.equals(proxyCommandAction, "What_Common_getVersion")) {
            int version = CommonUtils.getAppVersionCode(AppContextHolder.getContext());
            // The app's version code comes back under bb_data.
            replyBundle = new Bundle();
            replyBundle.putInt("bb_data", version);
        }
        return replyBundle;
    }

    @Override
    public User getUserInfo() {
        KgUserInfo kgUserInfo = KgUserInfo.getInstance();
        User user = ShareHelper.toUser(kgUserInfo);
        Log.w("HookForBbRemote", "getUserInfo = " + user);
        return user;
    }

    @Override
    public void updateUserInfo(boolean islogin, String userInfoJson) {
        // A login with empty JSON leaves the stored user info unchanged, and JSON that fails to
        // parse is logged and also changes nothing. A logout resets the singleton's basic info.
        if (islogin) {
            if (!TextUtils.isEmpty(userInfoJson)) {
                try {
                    JSONObject data = new JSONObject(userInfoJson);
                    UserInfoParser.parseUserInfoFromJson(data, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            KgUserInfo.getInstance().resetBasicInfo();
        }
    }
}
