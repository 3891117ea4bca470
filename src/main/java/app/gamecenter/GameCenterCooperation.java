/*
 * Connects the game center to its host app through one lazily created shared instance. Push
 * messages are sorted by their type field: a common message is held until createPopupDialog shows
 * it, and a notice message goes to Analytics at once. Integer codes choose the action in
 * handleCommand, buildBundle and reportStatistic, which open pages, post EventBus2 events or
 * report statistics. Many other calls are forwarded to a GCDelegate set through setDelegate, and
 * until one is set they return null or false or do nothing. handlePushMessage has to run before
 * createPopupDialog has anything to show.
 */
package app.gamecenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import gamecenter.CooperationSupport;
import gamecenter.GCDelegate;

import com.mirovex.base.BaseFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qihoo360.replugin.model.PluginInfo;

import java.util.HashMap;
import java.util.Map;

import manager.Analytics;
import manager.PopupManager;
import manager.UserManager;

import stat.BuyStatEvent;
import stat.GameAdManager;
import stat.StatReporter;

import startup.AppInitializer;

import event.EventBus2;
import event.MessageListener;

import util.ChannelManager;
import utils.JsonUtils;
import utils.Logger2;
import util.GameJumper;
import util.NumberUtils;
import util.LoginChecker;

import org.json.JSONObject;

import tv.yixia.bbgame.fragment.GameCenterFragment;
import tv.yixia.bbgame.fragment.GamePopupDialog;
import tv.yixia.bbgame.model.CommonPushMessageModel;
import tv.yixia.bbgame.model.GameAdExtras;
import tv.yixia.bbgame.model.GameData;
import tv.yixia.bbgame.model.GameExtraData;
import tv.yixia.bbgame.model.NoticePushMessageModel;
import tv.yixia.bbgame.model.UserData;

/**
 * Description: 游戏中心合作部门的调度类
 */
public class GameCenterCooperation implements GCDelegate, CooperationSupport, MessageListener {

    private static final String LOG_TAG = "GCCooperation";
    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static GameCenterCooperation instance;
    /**
     * Host-side implementation that receives the forwarded calls. It is null until setDelegate
     * runs, and each forwarder then returns null or false or does nothing.
     */
    private GCDelegate delegate;

    /**
     * The null check runs twice, outside and inside the class lock, so concurrent first calls
     * create only one instance and later calls skip the lock.
     */
    public static GameCenterCooperation getInstance() {
        if (instance == null) {
            synchronized (GameCenterCooperation.class) {
                if (instance == null) {
                    instance = new GameCenterCooperation();
                }
            }
        }
        return instance;
    }

    private GameCenterCooperation() {

    }

    @Override public void setDelegate(GCDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The context argument is not used; initialization goes through AppInitializer alone.
     */
    public void init(Context context) {
        AppInitializer.getInstance().initialize();
    }

    /**
     * 用户登录状态发生改变
     *
     * @param isLogin 是否登录了
     */
    @Override public void onLoginChanged(boolean isLogin) {
        if (Logger2.isDebugEnabled()) {
            Logger2.info(LOG_TAG, "user login change: isLogin = " + isLogin);
        }
        // The cached user data is refreshed before the login or logout event is posted.
        UserManager.getInstance().refresh();
        // 通知所有需要登录态的页面
        EventBus2.getInstance().post(isLogin ? "userLogin" : "userLogout");
    }

    @Override public void handlePushMessage(String message) {
        // A false result covers empty or non-JSON text, an unknown type, and a message that fails
        // to parse or validate; all of these are only logged.
        if (!dispatchPushMessage(message)) {
            Logger2.warn(LOG_TAG, "Can not deal with this message : " + message);
        }
    }

    /**
     * Latest valid common push message waiting to be shown. A newer one replaces it, and
     * createPopupDialog clears it once a dialog takes it.
     */
    private CommonPushMessageModel pendingPopupModel;

    /**
     * 分发服务器下发的消息
     */
    private boolean dispatchPushMessage(String message) {
        // Routes by the type field. A common message is stored for a later popup rather than shown
        // here, while a notice goes straight to Analytics. Returns true only when the model parsed
        // and, for common, also passed isValid.
        boolean handle;
        String type = parseMessageType(message);
        if ("common".equals(type)) {
            CommonPushMessageModel model = JsonUtils.fromJson(message, CommonPushMessageModel.class);
            if (model != null && model.isValid()) {
                pendingPopupModel = model;
                handle = true;
            } else {
                handle = false;
            }
        } else if ("notice".equals(type)) {
            NoticePushMessageModel model = JsonUtils.fromJson(message, NoticePushMessageModel.class);
            if (model != null) {
                Analytics.handleNotice(model);
                handle = true;
            } else {
                handle = false;
            }
        } else {
            handle = false;
        }
        return handle;
    }

    /**
     * 解析服务器下发的消息类型
     */
    private String parseMessageType(String message) {
        // Returns null for an empty message. Malformed JSON, a non-object root, a missing type key
        // (get returns null, so getAsString throws NullPointerException) or a non-primitive type
        // all throw RuntimeException subclasses, which are caught below and also give null.
        String type = null;
        if (!TextUtils.isEmpty(message)) {
            try {
                JsonObject msg = new JsonParser().parse(message).getAsJsonObject();
                if (msg != null) {
                    type = msg.get("type").getAsString();
                }
            } catch (RuntimeException e) {
                // not a JSON object with a type: the message goes unhandled
            }
        }
        return type;
    }

    /**
     * 创建游戏通用弹窗
     */
    @Override public Dialog createPopupDialog(Activity targetActivity, int code) {
        // The code argument is ignored. A pending common message is used by one dialog only, so a
        // second call returns null until another common message arrives. The dialog is already
        // showing when returned, and null comes back when the activity is null or nothing is
        // pending.
        GamePopupDialog dialog = null;
        if (targetActivity != null && pendingPopupModel != null && pendingPopupModel.isValid()) {
            dialog = new GamePopupDialog(targetActivity);
            dialog.setMessageModel(pendingPopupModel);
            pendingPopupModel = null;

            dialog.show();
        }
        return dialog;
    }

    /**
     * 处理无附加参数的指令
     */
    @Override public void handleAction(int code) {
        // Runs handleCommand with arg 0 and no data, discarding its result.
        handleCommand(code, 0, null);
    }

    /**
     * 处理指令，请求用户信息时返回用户信息
     */
    @Override public String handleCommand(int code, int arg, String data) {
        // Only code 5 can yield a non-null result. Every other code acts through events or
        // PopupManager and returns null, and unlisted codes do nothing.
        String result = null;
        if (code == 3 || code == 4) {
            // Maps the share arg to a channel number: 1 to 4 pass through, 5 becomes 7, and
            // anything else becomes 0. Example: code 3 with arg 5 posts the pair ("7", true), and
            // code 4 with arg 9 posts ("0", false).
            int channel = 0;
            switch (arg) {
                case 4:
                    channel = 4;
                    break;
                case 1:
                    channel = 1;
                    break;
                case 2:
                    channel = 2;
                    break;
                case 3:
                    channel = 3;
                    break;
                case 5:
                    channel = 7;
                    break;
                default:
                    break;
            }
            // The flag is true only for code 3, so codes 3 and 4 post the same event and differ
            // only in this boolean.
            Pair<String, Boolean> params = Pair.create(channel + "", code == 3);
            EventBus2.getInstance().postWithData("userShareResult", params);
        } else if (code == 5) {
            // A logged-out user gets null here, whereas buildUserInfoJson on its own would return
            // an empty string.
            if (LoginChecker.isLogin()) {
                result = buildUserInfoJson();
            }
        } else if (code == 8) {
            PopupManager.getInstance().setRequestPopupStatus(true);
            Logger2.info(LOG_TAG, "update request popup status -> true");
        } else if (code == 7) {
            // The arg is posted unchanged as the event data.
            EventBus2.getInstance().postWithData("rewardAdVideoPlayFinish", arg);
        }
        return result;
    }

    /**
     * 构建用户信息
     */
    public static String buildUserInfoJson() {
        // Produces a JSON object string with userId, nickName, faceUrl and balance, all as
        // strings; a balance of 250 becomes "250". Returns an empty string when not logged in.
        String result;
        if (!LoginChecker.isLogin()) {
            result = "";
        } else {
            Map<String, String> data = new HashMap<>();
            UserData user = UserManager.getInstance().getUserData();
            data.put("userId", user.getOpen_id());
            data.put("nickName", user.getNick_name());
            data.put("faceUrl", user.getFace_img());
            data.put("balance", user.getBalance() + "");

            result = new JSONObject(data).toString();
        }

        return result;
    }

    @Override public void openPage(Activity activity, String pageUrl, int openCode, Object extra) {
        GameJumper.openPage(activity, pageUrl, openCode);
    }

    /**
     * Both bundle entry points share buildBundle, so an Activity is handled the same way as any
     * other Context.
     */
    @Override public Bundle getExtraBundle(Context context, int code, Bundle data) {
        return buildBundle(context, code, data);
    }

    @Override public Bundle getActivityBundle(Activity activity, int code, Bundle data) {
        return buildBundle(activity, code, data);
    }

    private Bundle buildBundle(Context context, int code, Bundle data) {
        // Stays null for every code except 9. The other handled codes open a page or a game as a
        // side effect and return null, and unknown codes do nothing.
        Bundle intent = null;

        switch (code) {
            case 6:
                GameJumper.openGameCenterPage(context, "game-coins");
                break;
            case 1:
                GameJumper.openGameCenterPage(context, "month-card");
                break;
            case 2:
                GameJumper.openGameCenterPage(context, "year-card");
                break;
            case 8:
                // Expects a JSON string under the key data holding title, cover, name, url, type,
                // game_display_style and an optional game_ad_pid object; name also serves as the
                // game id. Missing string fields become empty through optString.
                if (data != null) {
                    try {
                        String dataStr = data.getString("data");
                        JSONObject gameJson = new JSONObject(dataStr);
                        GameData gameData = new GameData();
                        gameData.setTitle(gameJson.optString("title"));
                        gameData.setImg(gameJson.optString("cover"));
                        gameData.setGame_id(gameJson.optString("name"));
                        GameExtraData extra = new GameExtraData();
                        extra.setName(gameJson.optString("name"));
                        extra.setTitle(gameJson.optString("title"));
                        extra.setUrl(gameJson.optString("url"));
                        extra.setType(gameJson.optString("type"));
                        extra.setGame_display_style(gameJson.optString("game_display_style"));

                        // 添加广告位
                        JSONObject adPids = gameJson.optJSONObject("game_ad_pid");
                        // A missing game_ad_pid becomes an empty object, so the serialized extras
                        // are {}, csj_banner_id is empty and local_adFromSource falls back to 0.
                        if (adPids == null) {
                            adPids = new JSONObject();
                        }

                        extra.setGame_ad_Extras(adPids.toString());

                        extra.setCover(gameData.getImg());

                        GameAdExtras extras = new GameAdExtras();
                        extras.setCsj_banner_id(adPids.optString("csj_banner_id"));
                        extras.setLocal_adFromSource(adPids.optInt("local_adFromSource", 0));
                        extra.setGame_ad_pid(extras);

                        extra.setFrom(GameExtraData.From_outer);
                        gameData.setGame(extra);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("_intent_gameMeta", extra);
                        bundle.putString("webUrl", extra.getUrl());
                        bundle.putInt("_from", 160);
                        // GameAdManager is prepared before the game opens; code 9 later reads its
                        // ad bundle.
                        GameAdManager.getInstance().prepare();
                        GameJumper.openGame(context, bundle, 0);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                break;
            case 9:
                intent = GameAdManager.getInstance().getAdBundle();
                break;
        }

        return intent;
    }

    @Override public void reportStatistic(int code, Map<String, String> data) {
        // Unknown codes report nothing.
        switch (code) {
            case 1:
                StatReporter.reportMessageCenterView();
                break;
            case 2:
                StatReporter.reportWalletView();
                break;
            case 3:
                if (data != null) {
                    String name = data.get("Statistic_arg_string");
                    // A missing or unparsable duration becomes 0. Play time is reported only with
                    // a non-empty name and a duration above 100000, so "150000" is reported and
                    // "90000" is not.
                    long time = NumberUtils.parseLong(data.get("Statistic_arg_long"), 0L);
                    if (!TextUtils.isEmpty(name) && time > 100000L) {
                        StatReporter.reportPlayTime("", "", name, time);
                    }
                }
                break;
            case 4:
                BuyStatEvent event4 = new BuyStatEvent();
                // Values are copied from the map as given; a key that is absent passes null to its
                // setter.
                event4.setFrom(data.get("from"));
                event4.setBtnFrom(data.get("btn_from"));
                event4.setContentId(data.get("game_id"));
                event4.setVersion(data.get("game_version"));
                StatReporter.report(event4);
                break;
            case 5:
                // Codes 5, 6 and 7 build the same event with a fixed from of 15 and differ only in
                // btnFrom (107, 116, 121); the content id comes from videoId.
                BuyStatEvent event = new BuyStatEvent();
                event.setFrom("15");
                event.setBtnFrom("107");
                event.setContentId(data.get("videoId"));
                StatReporter.report(event);
                break;

            case 6:
                BuyStatEvent event2 = new BuyStatEvent();
                event2.setFrom("15");
                event2.setBtnFrom("116");
                event2.setContentId(data.get("videoId"));
                StatReporter.report(event2);
                break;

            case 7:
                BuyStatEvent event3 = new BuyStatEvent();
                event3.setFrom("15");
                event3.setBtnFrom("121");
                event3.setContentId(data.get("videoId"));
                StatReporter.report(event3);
                break;
        }
    }

    @Override public String getAppChannel() {
        return ChannelManager.getInstance().getChannel();
    }

    @Override public void setDebugMode(boolean debug) {

        Logger2.setDebugEnabled(debug);
    }

    @Override public BaseFragment createGameFragment() {
        return new GameCenterFragment();
    }

    /**
     * Messages from the event bus are passed on to the delegate as user data.
     */
    @Override public void onMessage(String message) {
        notifyUserData(message);
    }

    @Override public void notifyUserData(String userConfig) {
        if (delegate != null) delegate.notifyUserData(userConfig);
    }

    @Override public void openWebUrl(@NonNull Context context, @Nullable String url, boolean showShare, Bundle statInfo) {
        GameJumper.openWebUrl(context, url, showShare);
    }

    /**
     * From here on each method forwards to the delegate, returning null or false, or doing
     * nothing, while no delegate is set.
     */
    @Override public PluginInfo installPlugin(String name, String path) {
        return delegate != null ? delegate.installPlugin(name, path) : null;
    }

    @Override public PluginInfo getPluginInfo(String name) {
        return delegate != null ? delegate.getPluginInfo(name) : null;
    }

    @Override public String getValue(int code) {
        return delegate != null ? delegate.getValue(code) : null;
    }

    @Override public String getValueWithArgs(int command, int arg, String data) {
        return delegate != null ? delegate.getValueWithArgs(command, arg, data) : null;
    }

    @Override public Bundle handleAction(int code, Bundle inData) {
        return delegate != null ? delegate.handleAction(code, inData) : null;
    }

    @Override public Bundle handleNativeAction(Context context, int code, Bundle data) {
        return delegate != null ? delegate.handleNativeAction(context, code, data) : null;
    }

    @Override public void launchLogin(Activity activity, int action) {
        if (delegate != null) delegate.launchLogin(activity, action);
    }

    @Override public void onShare(Activity activity, Bundle bundle) {
        // Sharing also requires a non-null bundle; otherwise the call is dropped.
        if (delegate != null && bundle != null) delegate.onShare(activity, bundle);
    }

    @Override public void sendStatistics(String type, Map<String, String> data) {
        if (delegate != null) delegate.sendStatistics(type, data);
    }

    @Override public void openGameCenter(Context context, int action) {
        if (delegate != null) delegate.openGameCenter(context, action);
    }

    @Override public void openScheme(Activity activity, String message) {
        if (delegate != null) delegate.openScheme(activity, message);
    }

    @Override public boolean isTestEnv() {
        return delegate != null ? delegate.isTestEnv() : false;
    }

    @Override
    public void openWebView(Activity activity, String message, Bundle extra) {
        if (delegate != null) delegate.openWebView(activity, message, extra);
    }

    @Override public void openHomePage(Context context) {
        if (delegate != null) delegate.openHomePage(context);
    }

    @Override public Map<String, String> getPublicParams(@Nullable Context context) {
        return delegate != null ? delegate.getPublicParams(context) : null;
    }
}
