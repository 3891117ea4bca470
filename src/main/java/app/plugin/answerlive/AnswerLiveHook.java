/*
 * Bridges an answer-live plugin to the host app. init3 creates four host-side implementations
 * (login, share, statistics, business), registers a receiver for the login IPC broadcast, restores
 * saved user data and hands the implementations to PluginAnswerLiveCooperation. The forwarding
 * methods call bindHostService first and then act only if hostService is already set, because the
 * binder is obtained asynchronously through the shared serviceConnection. While it is missing,
 * statistics events are queued and flushed on connect, and other calls are dropped or return
 * defaults. All of this state lives in one process-wide singleton.
 */
package app.plugin.answerlive;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.yixia.base.plugin.impl.kk.ILogin;
import tv.yixia.base.plugin.impl.kk.IPluginBusinessHostImpl;
import tv.yixia.base.plugin.impl.kk.IShare;
import tv.yixia.base.plugin.impl.kk.IStatistics;
import tv.yixia.base.plugin.impl.kk.LocalMgsPush;
import tv.yixia.base.plugin.impl.kk.ShareBean;
import tv.yixia.base.plugin.impl.kk.User;
import tv.yixia.bobo.plugin.impl.PluginAnswerLiveCooperation;
import tv.yixia.bobo.plugin.live.ipc.HostDataReceiverService;
import tv.yixia.bobo.plugin.live.ipc.HostDataService;
import tv.yixia.bobo.plugin.live.ipc.IPCBroadcastReceiverForPlugin;

import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.UserHelper;
import video.yixia.tv.bbuser.extra.UserInfoParser;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonUtils;

import appcontext.AppContextHolder;
import config.AppConstants;
import config.ConfigManager;
import config.DeviceInfo;
import time.TimeUtils;
import com.kg.v1.webview.WebViewLauncher;

@Deprecated
public class AnswerLiveHook {

    private static final String TAG = "HookForPluginAnswerLive";

    private ILogin loginImpl;
    private IShare shareImpl;
    /**
     * The four implementations are created once by init3 and kept for the singleton's lifetime;
     * statisticsImpl is also reached from serviceConnection so queued events can be flushed.
     */
    private IStatistics statisticsImpl;
    private IPluginBusinessHostImpl businessHostImpl;

    /**
     * Binder proxy to the host process. It is non-null only between onServiceConnected and
     * onServiceDisconnected, and the forwarding calls check it rather than waiting for a
     * connection.
     */
    private HostDataService hostService;
    /**
     * The single connection handed to bindService by bindHostService; its callbacks are what fill
     * and clear hostService.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.w(TAG, "onServiceConnected begin : " + name);
            // hostService must be set before flushing, because flushPendingEvents sends nothing
            // while it is null.
            hostService = HostDataService.HostDataStub.asInterface(service);
            //flush pending events
            if (statisticsImpl != null && statisticsImpl instanceof StatisticsImpl) {
                ((StatisticsImpl) statisticsImpl).flushPendingEvents();
            }
            // Runs on every connection, reconnections included, and passes -1000 to the
            // cooperation layer's login.
            PluginAnswerLiveCooperation.getInstance().login(-1000);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.w(TAG, "onServiceDisconnected");
            // Clearing the proxy makes later calls request a new bind instead of using a dead
            // binder, and new statistics events queue again until reconnection.
            hostService = null;
        }
    };

    private AnswerLiveHook() {
    }

    /**
     * Returns the holder's instance, which SingletonHolder's static initializer creates when the
     * holder class is first accessed.
     */
    public static AnswerLiveHook getInstance() {
        if (SingletonHolder.INSTANCE == null) {
            synchronized (AnswerLiveHook.class) {
                if (SingletonHolder.INSTANCE == null) {
                    SingletonHolder.INSTANCE = new AnswerLiveHook();
                }
            }
        }
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static AnswerLiveHook INSTANCE = new AnswerLiveHook();
    }

    /**
     * Must run before the plugin uses the host hooks, since it builds the implementations that
     * bindHostService's callers live in and passes them to bindHostImpl at the end. The null
     * guards let repeated calls keep the existing implementations, but each call registers another
     * receiver instance.
     */
    public void init3(Context app) {
        if (loginImpl == null) {
            loginImpl = new LoginImpl();
        }
        if (shareImpl == null) {
            shareImpl = new ShareImpl();
        }
        if (statisticsImpl == null) {
            statisticsImpl = new StatisticsImpl();
        }
        if (businessHostImpl == null) {
            businessHostImpl = new BusinessHostImpl();
        }

        // Android 13 added the export flag for runtime receivers; RECEIVER_NOT_EXPORTED keeps
        // other apps from delivering the login broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(new IPCBroadcastReceiverForPlugin(), new IntentFilter("tv.yixia.bobo.IPC.userLoginEvent"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(new IPCBroadcastReceiverForPlugin(), new IntentFilter("tv.yixia.bobo.IPC.userLoginEvent"));
        }

        //恢复用户数据
        String primitiveUserData = ConfigManager.getInstance().getString("kgUserPrimitiveData", null);
        // Rebuilds user info from the stored raw JSON string. An absent or empty value skips this
        // step, and malformed JSON is printed and ignored.
        if (!TextUtils.isEmpty(primitiveUserData)) {
            try {
                JSONObject dataJson = new JSONObject(primitiveUserData);
                UserInfoParser.parseUserInfoFromJson(dataJson, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Done last, so the plugin receives implementations that already exist, with the login
        // receiver already registered.
        PluginAnswerLiveCooperation.getInstance().bindHostImpl(loginImpl, shareImpl, statisticsImpl, businessHostImpl);
    }

    /**
     * Maps host user info into the plugin's User; userInfo must not be null. Unverified users give
     * null, which requestCheckIsUserLogin returns unchanged. The login type is stored as its
     * decimal string, e.g. 3 becomes "3".
     */
    public static User toUser(KgUserInfo userInfo) {
        if (!userInfo.isVerified()) {
            return null;
        }
        User user = new User();
        user.icon = userInfo.getUserIcon();
        user.nickName = userInfo.getNickName();
        user.uid = userInfo.getUserId();
        user.token = userInfo.getToken();
        user.type = String.valueOf(userInfo.getLoginType());
        return user;
    }

    /**
     * Starts a bind only when no proxy exists, and skips silently when no app context is
     * available; bind exceptions are only printed. The connection arrives later through
     * serviceConnection, so a caller checking hostService right after the first call still sees
     * null.
     */
    private void bindHostService() {
        if (hostService == null) {
            Context appContext = AppContextHolder.getContext();
            if (appContext != null) {
                try {
                    appContext.bindService(new Intent(appContext, HostDataReceiverService.class),
                            serviceConnection, Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------
    //                                          转调主工程接口实现
    //------------------------------------------------------------------------------------------------------------

    public class LoginImpl implements ILogin {

        @Override
        public void init(ILogin context) {

        }

        @Override
        public void onLogin(int uid, User user) {

        }

        @Override
        public void onLogout() {


        }

        @Override
        public void login(int uid) {
        }

        /**
         * Sends logout to the host as action code 1. Without a connection the request is dropped,
         * not queued.
         */
        @Override
        public void logout() {
            bindHostService();
            if (hostService != null) {
                try {
                    hostService.handleAction(1);
                } catch (RemoteException e) {
                }
            }
        }

        /**
         * Shows the host's login dialog directly, without the host service, then records a
         * login_from_superman event with uid -1; that event is queued if the host link is down.
         */
        @Override
        public void requestLogin(Activity context, int uid) {
            UserHelper.getInstance().showLoginDialog(context);
            if (statisticsImpl != null) {
                statisticsImpl.sendEvent(-1, "login_from_superman", null);
            }
        }
    }

    public class ShareImpl implements IShare {

        @Override
        public void init(IShare context) {

        }

        /**
         * The activity is not used; shareBean crosses the binder as is, and without a connection
         * the share is dropped.
         */
        @Override
        public void share(Activity activity, ShareBean shareBean) {
            bindHostService();
            if (hostService != null) {
                try {
                    hostService.share(shareBean);
                } catch (RemoteException e) {
                }
            }
        }

    }

    /**
     * Sends events to the host as JSON strings, and keeps them in pendingEvents while the host is
     * unbound until serviceConnection flushes them.
     */
    public class StatisticsImpl implements IStatistics {

        /**
         * Holds serialized events in the order sendEvent produced them.
         */
        private List<String> pendingEvents = new LinkedList<String>();

        @Override
        public void init(IStatistics statistics) {

        }

        /**
         * Sends queued events in order and clears the list only after the loop ends. If one remote
         * call throws, the whole list, including events already sent, stays for the next flush,
         * which only a new connection triggers.
         */
        public void flushPendingEvents() {
            try {
                if (null != hostService && pendingEvents != null && pendingEvents.size() > 0) {
                    for (String event : pendingEvents) {
                        hostService.onEvent(event);
                    }
                    pendingEvents.clear();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds one JSON object from kv plus eventId and _t (server time). For example, kv {a=1}
         * with eventId "x" gives an object holding "a":"1", "eventId":"x" and "_t"; eventId and _t
         * overwrite same-named keys from kv. An empty or null eventId sends nothing.
         */
        @Override
        public void sendEvent(int uid, String eventId, Map<String, String> kv) {
            //组装主工程统计格式
            if (!TextUtils.isEmpty(eventId)) {

                // A bind is requested before the event is built so the connection can come up;
                // this event itself is queued if hostService is still null.
                bindHostService();

                try {
                    JSONObject eventData;
                    if (kv == null || kv.isEmpty()) {
                        eventData = new JSONObject();
                    } else {
                        eventData = new JSONObject(kv);
                    }
                    //统计事件ID
                    eventData.put("eventId", eventId);
                    //时间戳
                    eventData.put("_t", TimeUtils.getServerTime());

                    String statisticsInfo = eventData.toString();
                    if (null != hostService) {
                        hostService.onEvent(statisticsInfo);
                    } else {
                        Log.w(TAG, "host service not connected !!!!");
                        if (null != pendingEvents) {
                            pendingEvents.add(statisticsInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private class BusinessHostImpl implements IPluginBusinessHostImpl {


        @Override
        public Bundle generalChannel(int whatDef, Bundle args) {
            if (null == args) {
                args = new Bundle();
            }
            args.putInt("whatDef", whatDef);
            bindHostService();
            try {
                if (null != hostService) {
                    hostService.getHostData(args);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return args;
        }

        @Override
        public int simpleGeneralChannel(int opcode) {
            // Delegates with param1 0 and param2 null, so opcode 257 is still answered locally
            // with 1.
            return simpleGeneralChannel(opcode, 0, null);
        }


        @Override
        public void setLocalPush(Context context, List<LocalMgsPush> localMgsPushList) {

            // Logging only, in debug builds; it does not affect what is sent.
            if (DebugLog.isDebug()) {
                if (localMgsPushList != null) {
                    for (LocalMgsPush push : localMgsPushList) {
                        DebugLog.d(TAG, "setLocalPush"
                                + " title" + push.getTitle()
                                + " time:" + push.getTimeStamp()
                                + " des:" + push.getDescription()
                                + " id:" + push.getGroupId()
                        );
                    }
                } else {
                    DebugLog.d(TAG, "setLocalPush noData");

                }
            }

            // A null or empty list skips both the bind and the remote call.
            if (localMgsPushList != null && !localMgsPushList.isEmpty()) {
                bindHostService();
                if (hostService != null) {
                    try {
                        hostService.setLocalPush(localMgsPushList);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public boolean checkIsAlreadySetLocalPush() {
            // True only when the host answers action code 2 with exactly 1; a missing connection
            // or any exception gives false.
            boolean isExisted = false;
            bindHostService();
            if (hostService != null) {
                try {
                    isExisted = (hostService.handleAction(2) == 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "isMessageTodayInStack: " + isExisted);
            }
            return isExisted;
        }

        /**
         * Asks the host for a URL and opens it in a cached WebView with business type 1 << 2,
         * which is 4. An empty URL or no connection opens nothing.
         */
        @Override
        public void requestOpenRedPacketPage(Activity activity) {
            bindHostService();
            try {
                if (hostService != null) {
                    String jumpUrl = hostService.getRedPacketConfig();
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        new WebViewLauncher.Builder(activity)
                                .setUrl(jumpUrl)
                                .setCacheEnabled(true)
                                .setBusinessType(1 << 2)
                                .build()
                                .start();
                    }
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "requestOpenRedPacketPage jumpUrl:" + jumpUrl);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean areNotificationsEnabled(Context context) {
            return DeviceInfo.isNotificationEnabled();
        }

        /**
         * On API 26 and above, tries the notification settings screen first. If that reports
         * failure, and always below 26, it falls back to the app details screen.
         */
        @Override
        public void requestNotificationPermission(Activity activity) {
            boolean isSuccess = false;
            if (Build.VERSION.SDK_INT >= 26) {
                isSuccess = CommonUtils.openNotificationSetting(activity, null);
            }
            if (!isSuccess) {
                CommonUtils.showAppDetail(activity, activity.getPackageName());
            }
        }

        @Override
        public User requestCheckIsUserLogin() {
            return toUser(KgUserInfo.getInstance());
        }

        @Override
        public String requestUuid() {
            return DeviceInfo.getUuid(AppConstants.getAppKey());
        }

        /**
         * The test environment counts only while engineer mode is also on; both switches default
         * to false.
         */
        @Override
        public boolean isTestEnvStatusOn() {
            return (isEngineerMode() && ConfigManager.getInstance().getBoolean("test_env_switch", false));
        }

        @Override
        public boolean isEngineerMode() {
            return ConfigManager.getInstance().getBoolean("engineer_mode_switch", false);
        }

        /**
         * Opcode 257 is answered locally with 1, before any bind. Other opcodes go to the host's
         * sendMessage, and 0 is returned when there is no connection or the call throws.
         */
        @Override
        public int simpleGeneralChannel(int opcode, int param1, String param2) {
            if (opcode == 257) {
                return 1;
            }

            bindHostService();
            try {
                if (null != hostService) {
                    return hostService.sendMessage(opcode, param1, param2);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return 0;
        }

    }

}
