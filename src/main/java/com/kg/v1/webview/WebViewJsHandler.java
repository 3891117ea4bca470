/*
 * Bridges calls from a web page's JavaScript to native actions on the hosting BbWebViewFragment
 * and its activity. Each instance is bound at construction to one bridge function name, and
 * handle() switches on that name to pick a branch. Most branches parse the JSON text the page sent
 * with a small helper that swallows parse errors and returns a default. The branch then calls into
 * the fragment, a singleton manager, the event bus or the preference store, and answers the page
 * through the JsCallback given to that call. The fragment is held weakly, and handle() does
 * nothing once it has been collected or detached.
 */
package com.kg.v1.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovex.ads.model.AdBean;
import com.mirovex.ads.model.BbAdBean;
import com.mirovex.base.SwipeActivity;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.ads.view.AdClickHelper;
import com.kg.v1.eventbus.FreeFlowActivationStatus;
import com.kg.v1.eventbus.RedPacketConfigUpdateEvent;
import com.kg.v1.model.RedPacketNode;
import com.kg.v1.redpacket.RedPacketConfiguration;
import com.kg.v1.share.ShareBean;

import statusbar.StatusBarHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import config.AppConstants;
import config.ConfigManager;
import config.DeviceInfo;
import prefs.PreferenceStore;

import location.LocationInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import tv.yixia.bobo.base.web.XWebView;
import tv.yixia.bobo.base.web.jsbridge.BridgeWebView;
import tv.yixia.bobo.base.web.jsbridge.JsBridgeHandler;
import tv.yixia.bobo.base.web.jsbridge.JsCallback;
import tv.yixia.component.third.net.bb.BbNetPublicParams;
import tv.yixia.component.third.net.utils.GsonUtils;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * JS请求处理类
 */
public class WebViewJsHandler implements JsBridgeHandler {

    /**
     * Public callback names kept next to the bridge names so that other classes can share them.
     */
    public static final String CB_RELOAD_PAGE = "cbReloadPage";
    public static final String CB_NATIVE_ACTION = "cbNativeAction";
    public static final String CB_EVENT_CENTER = "cbNativeEventCenter";

    //消息类型//1代表奖励信息通知2代表系统通知关闭3代表数据流量激活,4代表锁屏设置
    public static final String SWITCH_TYPE_REWARD = "1";
    /**
     * The switch-type codes arrive as strings in the page's "type" field. The set branch compares
     * them case-insensitively, while the get branch compares them exactly.
     */
    public static final String SWITCH_TYPE_NOTIFY = "2";
    public static final String SWITCH_TYPE_FREE_FLOW = "3";
    public static final String SWITCH_TYPE_SCREEN_LOCK = "4";

    private static final String TAG = "BaseWebViewFragment";

    /**
     * Fixed for the life of the instance and read on every handle() call, so one handler serves
     * exactly one bridge function.
     */
    private String functionName;

    /**
     * Replaced on every handle() call before the switch runs, so getCallback() returns the
     * callback of the most recent call, even for branches that answer later or not at all.
     */
    private JsCallback callback;

    /**
     * A weak reference, so a handler kept by the bridge does not stop the fragment from being
     * garbage-collected; handle() checks it on each call.
     */
    private WeakReference<BbWebViewFragment> fragmentRef;

    /**
     * A handler only acts when its functionName equals one of these values. Any other name reaches
     * the default branch and gets no reply.
     */
    public static final String FUNC_PUBLIC_PARAMS = "getNativePublicParams";
    public static final String FUNC_JUMP_URL = "setJumpUrl";
    public static final String FUNC_SET_TITLE = "setNativeTitle";
    public static final String FUNC_SET_SUBTITLE = "setNativeSubtitle";
    public static final String FUNC_UPGRADE_PANEL = "callUpgradePanel";
    public static final String FUNC_SHARE_PANEL = "callSharePanel";
    public static final String FUNC_LOGIN_MODULE = "callLoginModule";
    public static final String FUNC_FOLLOW_PAGE = "jumpFollowPage";
    public static final String FUNC_WX_AUTHORIZE = "getWxAuthorize";
    public static final String FUNC_WB_AUTHORIZE = "getWbAuthorize";
    public static final String FUNC_SET_SWITCH_STATUS = "setNativeSwitchStatus"; // 提交通知激活信息
    public static final String FUNC_GET_SWITCH_STATUS = "getNativeSwitchStatus"; // 通知激活信息
    public static final String FUNC_FEED_REWARD_COUNTDOWN = "setFeedRewardCountdown"; // 红包倒计时
    public static final String FUNC_ADS_CLICK = "adsClick"; // 广告点击
    public static final String FUNC_ADS_IMPRESSION = "adsImpression";  // 广告展示
    public static final String FUNC_PULL_DOWN_REFRESH = "setPullDownRefreshStatus"; // 下拉刷新
    public static final String FUNC_SCHEME_JUMP = "schemeJump";     // scheme 跳转
    public static final String FUNC_ALIPAY_AUTHORIZE = "getAlipayAuthorize"; // 获取支付宝授权信息
    public static final String FUNC_SET_SLIDE_STATUS = "setNativeSlideStatus";  // 设置侧滑返回
    public static final String FUNC_BIND_PHONE = "callBindPhoneModule";  // 绑定手机号
    public static final String FUNC_POST_MESSAGE = "setNativePostMessage";  // 传递事件
    public static final String FUNC_NAV_STATUS_BAR = "setNativeNavStatusBar";  // 修改statusBar,navigation
    public static final String FUNC_CLEAR_CACHE = "getNativeClearCache";     // 清除缓存
    public static final String FUNC_LOG_COLLECT = "getNativeLogCollect";  // js统计
    public static final String FUNC_LOCATION = "getNativeLocation";   // 获取定位信息
    public static final String FUNC_TRIGGER = "setNativeTrigger";
    public static final String FUNC_NAV_BAR_BACK = "getNativeNavBarBack";   // 返回H5的第几级


    /**
     * The fragment and the name are both fixed here. A handler for a different bridge function
     * needs a new instance.
     */
    public WebViewJsHandler(BbWebViewFragment fragment, String functionName) {
        fragmentRef = new WeakReference<>(fragment);
        this.functionName = functionName;
    }

    @Override
    public void handle(String data, JsCallback callback) {
        // Resolving the weak reference first and requiring isAdded() keeps every branch from
        // touching a fragment that has no activity. In that case the page gets no callback at all.
        BbWebViewFragment fragment = fragmentRef.get();
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "handler mFunctionName:" + this.functionName + " data: " + data);
        }
        // The callback is stored before dispatch so that getCallback() can hand it to code that
        // replies after this method returns, such as the share or authorization flows.
        this.callback = callback;
        switch (this.functionName) {
            //获取公共参数
            case FUNC_PUBLIC_PARAMS:
                // An empty string covers both a missing app context and a failed conversion, and
                // both are reported to the page as a failure.
                String params = getPublicParams();
                if (!TextUtils.isEmpty(params)) {
                    callback.onCallBack(BridgeWebView.JsResult.success(params));
                } else {
                    callback.onCallBack(BridgeWebView.JsResult.fail(""));
                }
                break;
            //webview跳转
            case FUNC_JUMP_URL:
                // parseUrl returns "" for missing or unparsable JSON, so a bad payload ends in the
                // failure reply instead of a navigation.
                String url = parseUrl(data);
                if (!TextUtils.isEmpty(url)) {
                    fragment.startNativeActivity(url);
                    callback.onCallBack(BridgeWebView.JsResult.success());
                } else {
                    callback.onCallBack(BridgeWebView.JsResult.fail(""));
                }
                break;
            //设置标题
            case FUNC_SET_TITLE:
                String title = parseTitle(data);
                if (!TextUtils.isEmpty(title)) {
                    fragment.updateTitle(title);
                    callback.onCallBack(BridgeWebView.JsResult.success());
                } else {
                    callback.onCallBack(BridgeWebView.JsResult.fail(""));
                }
                break;
            //设置子标题
            case FUNC_SET_SUBTITLE:
                // The subtitle is the raw data string, not a JSON field, so whatever the page
                // sends is passed through unchanged.
                if (!TextUtils.isEmpty(data)) {
                    fragment.setNativeSubtitle(data);
                    callback.onCallBack(BridgeWebView.JsResult.success());
                } else {
                    callback.onCallBack(BridgeWebView.JsResult.fail("data == null"));
                }
                break;
            //升级面板
            case FUNC_UPGRADE_PANEL:
                // Only binds the fragment's activity to the player manager and reports success
                // right away.
                FeedPlayerManager.getInstance().bindActivity(fragment.getActivity());
                callback.onCallBack(BridgeWebView.JsResult.success());
                break;
            //分享面板
            case FUNC_SHARE_PANEL:
                // On success, no reply is sent here; only a null bean (empty data or bad JSON)
                // answers with a failure.
                ShareBean shareBean = parseShareBean(data);
                if (shareBean != null) {
                    fragment.share(shareBean);
                } else {
                    callback.onCallBack(BridgeWebView.JsResult.fail("shareBean error"));
                }
                break;
            //关注页面
            case FUNC_FOLLOW_PAGE:
                // parseFollowNum yields 0 for empty data, bad JSON or a missing key, so this
                // branch always reports success.
                fragment.jumpFollowMorePage(parseFollowNum(data));
                callback.onCallBack(BridgeWebView.JsResult.success());
                break;
            // 通知激活
            case FUNC_SET_SWITCH_STATUS:
                // parseSwitchStatus returns either null or a two-element array of the type string
                // and "1" or "-1". For example, {"type":"1","status":true} gives ["1","1"], which
                // opens the settings page for type "1" with enable true.
                String[] switchStatus = parseSwitchStatus(data);
                if (switchStatus != null && switchStatus.length == 2) {
                    if (SWITCH_TYPE_REWARD.equalsIgnoreCase(switchStatus[0]) ||
                            SWITCH_TYPE_NOTIFY.equalsIgnoreCase(switchStatus[0])) { // 开启或关闭 奖励或系统通知
                        boolean enable = "1".equals(switchStatus[1]);
                        fragment.startSystemSettingsPage(switchStatus[0], enable);
                    } else if (SWITCH_TYPE_FREE_FLOW.equalsIgnoreCase(switchStatus[0])) // 激活免流
                    {
                        // Free-flow activation ignores the status element and always activates.
                        activateFreeFlow();
                    } else if (SWITCH_TYPE_SCREEN_LOCK.equalsIgnoreCase(switchStatus[0])) {
                        saveScreenLockSetting("1".equals(switchStatus[1]));
                    } else {
                        callback.onCallBack(BridgeWebView.JsResult.fail("param error"));
                    }
                } else {
                    callback.onCallBack(BridgeWebView.JsResult.fail("param error"));
                }
                break;
            // 获取通知激活信息
            case FUNC_GET_SWITCH_STATUS:

                try {
                    // An empty or non-numeric type makes Integer.parseInt below throw, and the
                    // catch turns that into the "param error" failure. The free-flow type leaves
                    // status false. For example, type "2" with notifications enabled and
                    // push_notify_ctrl set to 1 answers {"type":2,"status":true}.
                    String typeId = parseTypeId(data);
                    boolean status = false;
                    if (SWITCH_TYPE_REWARD.equals(typeId)) { // 奖励通知激活
                        status = (DeviceInfo.isNotificationEnabled() && ConfigManager.getInstance().getInt("push_reward_ctrl", 0) == 0);
                    } else if (SWITCH_TYPE_NOTIFY.equals(typeId)) { // 系统通知激活
                        status = (DeviceInfo.isNotificationEnabled() && ConfigManager.getInstance().getInt("push_notify_ctrl", 0) != 2);
                    } else if (SWITCH_TYPE_FREE_FLOW.equals(typeId)) { // 激活免流
                    } else if (SWITCH_TYPE_SCREEN_LOCK.equals(typeId)) {
                        // Reads the same preference key that saveScreenLockSetting writes,
                        // defaulting to true when it has never been saved.
                        status = PreferenceStore.getInstance().getBoolean("kg_wifi_screen_lock_setting_open", true);
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", Integer.parseInt(typeId));
                    jsonObject.put("status", status);
                    callback.onCallBack(BridgeWebView.JsResult.success(jsonObject.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallBack(BridgeWebView.JsResult.fail("param error"));
                }
                break;
            // 设置红包倒计时
            case FUNC_FEED_REWARD_COUNTDOWN:
                // Both values are required, because getInt and getLong throw when a key is missing
                // and the parser then returns null. The same treasure status and countdown are
                // written into every node of the shared list.
                String[] rewardCountdown = parseRewardCountdown(data);
                if (rewardCountdown != null && rewardCountdown.length == 2) {
                    List<RedPacketNode> redPacketNodes = RedPacketConfiguration.getInstance().getNodeList();
                    if (redPacketNodes != null && redPacketNodes.size() > 0) {
                        for (RedPacketNode redPacketNode : redPacketNodes) {
                            redPacketNode.setTreasureStatus(Integer.valueOf(rewardCountdown[0]));
                            redPacketNode.setCountdown(Long.valueOf(rewardCountdown[1]));
                        }
                    }
                    // The reply goes to the page before the update event is posted, so listeners
                    // see the nodes already changed by the loop above.
                    callback.onCallBack(BridgeWebView.JsResult.success());
                    EventBus.getDefault().post(new RedPacketConfigUpdateEvent(4));
                } else {
                    callback.onCallBack(BridgeWebView.JsResult.fail("param error"));
                }
                break;
            // 广告的点击
            case FUNC_ADS_CLICK:
                // The payload is mapped straight onto the ad model by Gson. checkAvailable gates
                // the click, and setVaildCreativeId runs before the click helper reads the bean.
                AdBean adBean = parseAdBean(data);
                if (adBean != null && adBean.checkAvailable()) {
                    adBean.setVaildCreativeId();
                    AdClickHelper.handleAdClickWithPosition(null, fragment.getContext(), adBean, adBean.getClickInfo(), adBean.getStatisticFromSource());
                    callback.onCallBack(BridgeWebView.JsResult.success());
                } else {
                    callback.onCallBack(BridgeWebView.JsResult.fail("param error"));
                }
                break;
            // 广告的展示
            case FUNC_ADS_IMPRESSION:
                // Follows the same parse, check and setVaildCreativeId order as the click branch,
                // but reports an impression with no view.
                AdBean adImpressionBean = parseAdBean(data);
                if (adImpressionBean != null && adImpressionBean.checkAvailable()) {
                    adImpressionBean.setVaildCreativeId();
                    AdClickHelper.reportImpression((View) null, adImpressionBean);
                    callback.onCallBack(BridgeWebView.JsResult.success());
                } else {
                    callback.onCallBack(BridgeWebView.JsResult.fail("param error"));
                }
                break;
            // 设置刷新状态
            case FUNC_PULL_DOWN_REFRESH:
                // The emptiness test comes first so an empty payload never reaches the parser.
                // Success needs the fragment to accept the event, which is a refresh only when
                // "status" reads as the text "true".
                if (!TextUtils.isEmpty(data) && fragment.dispatchPullDownEvent(parseRefreshStatus(data))) {
                    callback.onCallBack(BridgeWebView.JsResult.success());
                } else {
                    callback.onCallBack(BridgeWebView.JsResult.fail("param error"));
                }
                break;
            // scheme 跳转
            case FUNC_SCHEME_JUMP:
                // parseScheme gives null for bad JSON and "" for a missing key, and isEmpty
                // rejects both.
                String scheme = parseScheme(data);
                if (!TextUtils.isEmpty(scheme)) {
                    fragment.schemaJump(scheme);
                    callback.onCallBack(BridgeWebView.JsResult.success());
                } else {
                    callback.onCallBack(BridgeWebView.JsResult.fail("param error"));
                }
                break;
            // 调起登录模块
            case FUNC_LOGIN_MODULE:
                // from and type default to -1 for empty data. A JSON object without those keys
                // gives 0 for each.
                fragment.jsRequestLogin(parseFrom(data), parseType(data));
                break;
            // 微信授权
            case FUNC_WX_AUTHORIZE:
                fragment.requestWxAuthorize();
                break;
            // 微博授权
            case FUNC_WB_AUTHORIZE:
                fragment.jsRequestSinaLogin();
                break;
            // 支付宝授权
            case FUNC_ALIPAY_AUTHORIZE:
                // parseAuthCode returns null for empty or bad data and "" for a missing key, and
                // both take the failure path.
                String authCode = parseAuthCode(data);
                if (!TextUtils.isEmpty(authCode)) {
                    fragment.requestAliAuthorize(authCode);
                } else {
                    callback.onCallBack(BridgeWebView.JsResult.fail("param error"));
                }
                break;
            // 设置侧滑
            case FUNC_SET_SLIDE_STATUS:
                // Missing data leaves sliding enabled, and a JSON object without "status" disables
                // it. Success is reported even when the activity is not a SwipeActivity and
                // nothing changes.
                boolean isSlideEnable = parseSlideEnabled(data);
                if ((fragment.getActivity() instanceof SwipeActivity)) {
                    ((SwipeActivity) fragment.getActivity()).setSwipeEnabled(isSlideEnable);
                }
                callback.onCallBack(BridgeWebView.JsResult.success());
                break;
            case FUNC_BIND_PHONE:
                fragment.jsCallBindPhone();
                break;
            case FUNC_NAV_STATUS_BAR:
                // All outcomes of the bar update, including bad input, end without a reply to the
                // page.
                applyNavBarAndStatusBar(fragment.getActivity(),data);
                break;
            case FUNC_POST_MESSAGE:
                // The raw payload travels back to the caller in the "data" extra. The result code
                // is the JSON "type" (0 when absent) and the activity finishes right after. If the
                // payload is not JSON, neither happens.
                Intent intent = new Intent();
                intent.putExtra("data",data);
                try {
                    JSONObject resultJson = new JSONObject(data);
                    fragment.getActivity().setResult(resultJson.optInt("type"), intent);
                    fragment.getActivity().finish();
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case FUNC_LOG_COLLECT:
                // Reports the event without answering the page.
                collectEvent(data);
                break;
            case FUNC_TRIGGER:
                // The payload is passed on unparsed and success is reported whatever the fragment
                // does with it.
                fragment.sendNativeTrigger(data);
                callback.onCallBack(BridgeWebView.JsResult.success());
                break;
            case FUNC_NAV_BAR_BACK:
                // Each unit of level is one back press on the fragment. {"level":3} presses back
                // three times, a JSON object without "level" gives 0 presses, and empty data gives
                // 1.
                int level = parseLevel(data);
                for(int i=0; i<level; i++){
                    fragment.onBackPressed();
                }
                break;
            case FUNC_LOCATION:
                try {
                    // Builds the top-level fields from the plain getters and a nested "gps" object
                    // from the GPS-prefixed getters. The page receives the locationData object. A
                    // JSONException skips the reply.
                    LocationInfo locationInfo = LocationInfo.getInstance(fragment.getContext());
                    JSONObject json = new JSONObject();
                    JSONObject locationData = new JSONObject();
                    locationData.put("latitude",locationInfo.getLatitude());
                    locationData.put("longitude",locationInfo.getLongitude());
                    locationData.put("adCode",locationInfo.getAdCode());
                    locationData.put("cityCode",locationInfo.getCityCode());
                    locationData.put("province",locationInfo.getProvince());
                    locationData.put("city",locationInfo.getCity());
                    locationData.put("region",locationInfo.getRegion());
                    JSONObject gps = new JSONObject();
                    gps.put("latitude", locationInfo.getGpsLatitude());
                    gps.put("longitude", locationInfo.getGpsLongitude());
                    gps.put("adCode", locationInfo.getGpsAdCode());
                    gps.put("cityCode",locationInfo.getGpsCityCode());
                    gps.put("province",locationInfo.getGpsProvince());
                    gps.put("city",locationInfo.getGpsCity());
                    gps.put("region",locationInfo.getGpsRegion());
                    locationData.put("gps",gps);
                    json.put("data",locationData);
                    callback.onCallBack(BridgeWebView.JsResult.success(locationData.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case FUNC_CLEAR_CACHE:
                // Cache clearing is static on XWebView, so it does not depend on this fragment's
                // web view.
                XWebView.clearCache();
                callback.onCallBack(BridgeWebView.JsResult.success());
                break;
            default:
                break;
        }
    }

    /**
     * Defaults to 1 only when data is empty or not valid JSON. Valid JSON without "level" makes
     * optInt return 0.
     */
    private int parseLevel(String data) {
        int level = 1;
        if (!TextUtils.isEmpty(data)){
            try {
                JSONObject levelObj = new JSONObject(data);
                level = levelObj.optInt("level");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return level;
    }

    /**
     * Applies the page's "NavBar" and "StatusBar" settings to views found by id in the activity.
     * The StatusBar block sits inside the NavBar null check, so a payload carrying only StatusBar
     * changes nothing.
     */
    private void applyNavBarAndStatusBar(Activity activity, String data) {
        if (activity == null || TextUtils.isEmpty(data)){
            return;
        }
        DebugLog.d(TAG,"setStatusBar data=" + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject navBar = jsonObject.optJSONObject("NavBar");
            if (navBar != null){
                // Any of these lookups can return null in an activity built from another layout.
                // Only titleLayout and titleText are checked before use.
                ViewGroup titleLayout = (ViewGroup) activity.findViewById(R.id.title_layout);
                ViewGroup webViewLayout = (ViewGroup) activity.findViewById(R.id.web_layout);
                TextView titleText = (TextView) activity.findViewById(R.id.title);
                ImageView backImg = (ImageView) activity.findViewById(R.id.title_back_img);

                // optInt gives 0 for a missing style, so a NavBar without "style" is treated as
                // the visible-title case.
                int style = navBar.optInt("style");
                String title = "";
                String backColor = navBar.optString("backColor");
                if (titleLayout != null) {
                    if (style == 0) { // 显示
                        title = navBar.optString("title");
                        if (titleText != null && !TextUtils.isEmpty(title)) {
                            titleText.setText(title);
                        }
                    }
                    // Style 2 removes the web layout's margins and hides every title child except
                    // the back image, so the page shows under the back button alone.
                    if (style == 2) { // 显示没有title
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webViewLayout.getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                        webViewLayout.setLayoutParams(params);
                        for (int index=0; index<titleLayout.getChildCount();index++){
                            if (titleLayout.getChildAt(index).getId() != R.id.title_back_img){
                                titleLayout.getChildAt(index).setVisibility(View.GONE);
                            }
                        }
                        // An empty or malformed backColor makes Color.parseColor throw, and the
                        // outer catch then skips the rest, including the status-bar settings.
                        backImg.setColorFilter(Color.parseColor(backColor));
                        activity.getWindow().getDecorView().setFitsSystemWindows(true);
                    }
                }
                JSONObject statusBar = jsonObject.optJSONObject("StatusBar");
                if (statusBar !=null){
                    // 是否开启statusBar设置，为1时开启
                    int enable = statusBar.optInt("enable");
                    // 状态栏背景色
                    String backgroundColor = statusBar.optString("bgColor");
                    // 状态栏前景色，为0 黑色，否则白色
                    int foreColor = statusBar.optInt("fontColor");
                    // Translucency is on only when enable is exactly 1. The font is dark only when
                    // fontColor is 0, and bgColor must be a color string Color.parseColor accepts.
                    StatusBarHelper.setTranslucentStatus(activity,enable == 1);
                    StatusBarHelper.setDarkFont(activity,foreColor == 0);   // 字体颜色
                    StatusBarHelper.setStatusBarColor(activity, Color.parseColor(backgroundColor));  // 状态栏颜色
                }
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Turns {"eventId":..., "params":{...}} into one statistics event. Each param value is turned
     * into a string by getString. Without an eventId nothing is reported, and with no params an
     * empty map is sent.
     */
    private void collectEvent(String data) {
        try {
            JSONObject eventData = new JSONObject(data);
            String eventId = eventData.optString("eventId");
            if (!TextUtils.isEmpty(eventId)) {
                JSONObject params = eventData.optJSONObject("params");
                if (params == null) {
                    params = new JSONObject();
                }
                Iterator<String> iterator = params.keys();
                Map<String,String> ext = new HashMap<>();
                while (iterator.hasNext()){
                    String name = iterator.next();
                    String value = params.getString(name);
                    ext.put(name,value);
                }
                StatisticsReporter.reportEventWithMap(eventId,ext);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JsCallback getCallback() {
        return callback;
    }

    /**
     * Reads "code" from a page response. The result is 300 when data is empty or not valid JSON,
     * and 0 when the JSON has no "code" key.
     */
    public static int parseCode(String data) {
        int code = 300;
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject callback = new JSONObject(data);
                code = callback.optInt("code");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * True only when the response's "code" is 200 and its "data" object has "handled" set to true.
     * Empty or unparsable input gives false.
     */
    public static boolean isHandled(String data) {
        boolean isHandle = false;
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject callback = new JSONObject(data);
                JSONObject responseData = callback.optJSONObject("data");
                int code = callback.optInt("code");
                isHandle = (code == 200) && responseData.optBoolean("handled");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isHandle;
    }

    /**
     * Serializes the shared POST request parameters into a JSON object string. The result is ""
     * when there is no app context, no parameter map or a failed conversion.
     */
    private String getPublicParams() {
        if (AppConstants.getAppContext() == null) {
            return "";
        }
        String params = "";
        Map<String, Object> publicParams = BbNetPublicParams.getPublicRequestParamsForPost();
        if (publicParams != null) {
            try {
                params = new JSONObject(publicParams).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    /**
     * Returns "" both when the JSON has no "url" and when data cannot be parsed, so callers test
     * only for emptiness.
     */
    private String parseUrl(String data) {
        String url = "";
        try {
            url = new JSONObject(data).optString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Returns "" both for a missing "title" key and for data that cannot be parsed.
     */
    private String parseTitle(String data) {
        String title = "";
        try {
            title = new JSONObject(data).optString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    /**
     * "style" defaults to "h5". The image URL comes from "imgUrl" only when style is "img", and
     * from "iconUrl" otherwise. "way" and "position" default to -1, and the share type is always
     * 4. Returns null for empty data or bad JSON.
     */
    private ShareBean parseShareBean(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject shareBundle = new JSONObject(data);
                ShareBean shareBean = new ShareBean().setShareStyle(shareBundle.optString("style", "h5"))
                        .setFrom(StringUtils.toInt(shareBundle.optString("from"), -1))
                        .setShareTitle(shareBundle.optString("title")).setShareContent(shareBundle.optString("desc"))
                        .setShareImageUrl("img".equals(shareBundle.optString("style", "h5")) ? shareBundle.optString("imgUrl") : shareBundle.optString("iconUrl", ""))
                        .setShareWebUrl(shareBundle.optString("webUrl")).setVideoId(shareBundle.optString("videoId"))
                        .setUid(shareBundle.optString("uid")).setShareWay(shareBundle.optInt("way", -1))
                        .setSharePosition(shareBundle.optInt("position", -1)).setShareType(4);
                // Query parameters on the web URL take priority over the JSON fields. A webUrl
                // whose query holds videoId=v1 sets the video id to v1 whatever "videoId" said.
                if (!TextUtils.isEmpty(shareBean.getShareWebUrl())) {
                    Uri uri = Uri.parse(shareBean.getShareWebUrl());
                    if (!TextUtils.isEmpty(uri.getQueryParameter("videoId"))) {
                        shareBean.setVideoId(uri.getQueryParameter("videoId"));
                    }
                    if (!TextUtils.isEmpty(uri.getQueryParameter("userId"))) {
                        shareBean.setUid(uri.getQueryParameter("userId"));
                    }
                }
                return shareBean;
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * -1 is kept only for empty or unparsable data. A parsed object without "from" yields 0.
     */
    private int parseFrom(String data) {
        int from = -1;
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                from = jsonObject.optInt("from");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return from;
    }

    /**
     * Same rule as parseFrom: -1 for empty or bad data, 0 for a missing "type" key.
     */
    private int parseType(String data) {
        int type = -1;
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                type = jsonObject.optInt("type");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * 0 for empty data, bad JSON or a missing "followNum".
     */
    private int parseFollowNum(String data) {
        int result = 0;
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                result = jsonObject.optInt("followNum");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The status element is "1" only when "status" is boolean true (or the string "true").
     * Anything else, including a missing key, becomes "-1". A missing type becomes "".
     */
    private String[] parseSwitchStatus(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                String[] strings = {jsonObject.optString("type"), jsonObject.optBoolean("status") ? "1" : "-1"};
                return strings;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * true only for empty or unparsable data. A parsed object without "status" gives false.
     */
    private boolean parseEnabledStatus(String data) {
        boolean enabled = true;
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                enabled = jsonObject.optBoolean("status");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * Follows the same rule as parseEnabledStatus: the true default survives only when there is
     * nothing to parse.
     */
    private boolean parseSwitchEnabled(String data) {
        boolean enabled = true;  // 返回的是true 或者false
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject obj = new JSONObject(data);
                enabled = obj.optBoolean("status");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * "" for empty or bad data, which makes the Integer.parseInt call in the get-switch branch
     * throw and fail.
     */
    private String parseTypeId(String data) {
        String typId = "";
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                typId = jsonObject.optString("type");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return typId;
    }

    /**
     * getInt and getLong throw on missing or non-numeric keys, so any incomplete payload returns
     * null instead of a partial array.
     */
    private String[] parseRewardCountdown(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                String[] countdowns = {String.valueOf(jsonObject.getInt("status")), String.valueOf(jsonObject.getLong("countdown"))};
                return countdowns;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parsing goes through Gson into the BbAdBean subtype. What Gson returns for empty or
     * malformed text decides what the callers' null check has to catch.
     */
    private AdBean parseAdBean(String data) {
        return GsonUtils.fromJson(data, BbAdBean.class);
    }

    /**
     * Only a "status" whose text is exactly "true" counts. A JSON boolean true also passes,
     * because optString gives its text form.
     */
    private boolean parseRefreshStatus(String data) {
        boolean isRefresh = false;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String status = jsonObject.optString("status");
            if ("true".equals(status)) {
                isRefresh = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isRefresh;
    }

    /**
     * null when data is not valid JSON, and "" when it lacks "scheme".
     */
    private String parseScheme(String data) {
        String scheme = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            scheme = jsonObject.optString("scheme");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return scheme;
    }

    /**
     * null for empty or bad data, and "" for a missing "authCode" key.
     */
    private String parseAuthCode(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                return jsonObject.optString("authCode");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An empty payload keeps sliding enabled, while a parsed object without "status" gives false.
     */
    private boolean parseSlideEnabled(String data) {
        boolean enabled = true;
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                enabled = jsonObject.optBoolean("status");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * null for empty or bad data, and "" when there is no "name".
     */
    private String parseName(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                return jsonObject.optString("name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads "type" from the nested "data" object. The result is -1 only when data is empty or not
     * valid JSON.
     */
    private int parseDataType(String data) {
        int dataType = -1;
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                dataType = jsonObject.optJSONObject("data").optInt("type");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataType;
    }

    /**
     * 激活免流
     */
    private void activateFreeFlow() {
        //置成已激活状态
        PreferenceStore.getInstance().putInt("kg_v2_freeflow_activation_status", 2);
        //抛出激活成功的事件
        EventBus.getDefault().post(FreeFlowActivationStatus.ACTIVATED);
        //关闭播放器
        FeedPlayerManager.getInstance().release();
    }

    /**
     * 保存锁屏设置
     */
    private void saveScreenLockSetting(boolean status) {
        // Writes the key that the get-switch branch reads for the screen-lock type, so a later
        // query returns this value instead of the default true.
        PreferenceStore.getInstance().putBoolean("kg_wifi_screen_lock_setting_open", status);
    }
}
