/*
 * Hosts an H5 game in a WebView and connects its JavaScript calls to native login, payment,
 * recharge, banner and rewarded ads, and exit flows. Data from the launching intent fills
 * gameExtraData, gameType and gamePropId in onCreate, and most later steps read these fields.
 * Requests from JS and from the monkey view arrive as handler messages in handleMessage, and
 * app-side events come back through handleJsEvent. State is shared between these paths:
 * waitingLogin links a login request to the later userChange event, and paramsObj and rewardResult
 * carry a rewarded-ad request through to its result. A reward result is held while the page is
 * paused and sent to the page on resume.
 */
package tv.yixia.bbgame.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.gamecenter.GameCenterCooperation;

import config.AppConstants;

import kd.yixia.reader.admodule.AdModule;
import kd.yixia.reader.admodule.BannerAdModule;

import listener.OnStepCounterListener;

import stat.BuyStatEvent;
import stat.CategoryStatEvent;
import stat.GameAdManager;
import stat.StatReporter;

import http.BaseResponse;

import contract.CardAdapterUtils;

import presenter.PlayListCreatorView;

import util.DisplayUtils;
import util.GameJumper;
import utils.JsonUtils;
import util.LoginChecker;
import util.SchemeChecker;
import util.SchemeNavigator;
import util.ToastUtil;

import org.json.JSONObject;

import tv.yixia.bbgame.R;
import tv.yixia.bbgame.dialog.ExitConfirmDialog;
import tv.yixia.bbgame.model.GameExtraData;
import tv.yixia.bbgame.model.GameNavConfigData;
import tv.yixia.bbgame.model.GameTypeModel;
import tv.yixia.bbgame.model.NoticeLocationModel;
import tv.yixia.bbgame.model.UserData;
import tv.yixia.bbgame.monkeywidget.GameMonkeyView;
import tv.yixia.bbgame.monkeywidget.MonkeyConfigData;
import tv.yixia.bbgame.monkeywidget.MonkeyFunction;
import tv.yixia.bbgame.widget.GameTitleBar;
import tv.yixia.bbgame.widget.xwebview.AbsWebViewInject;
import tv.yixia.bbgame.widget.xwebview.WebViewInjectForGame;
import tv.yixia.bb.cyvatro.webview.WebViewInjectV2;

import com.pelteno.view.LoadingDrawable;

/**
 * 游戏页，含游戏气泡、游戏菜单和广告气泡等功能
 */
public class H5GameActivity extends GameBaseWebViewActivity implements AdModule.AdListener, OnStepCounterListener, CardAdapterUtils, WebViewInjectForGame.IWebVewCooperation {

    /**
     * Value of the "_from" intent extra that sets fromSpecialSource, which makes onStop notify
     * GameAdManager when the page finishes.
     */
    public static final int FROM_SOURCE_ID = 160;
    @BindView(R.id.game_monkey_view)
    GameMonkeyView mGameMonkeyView;
    private boolean waitingLogin;
    private PlayListCreatorView taskHelper;
    @BindView(R.id.game_title_bar)
    GameTitleBar mGameTitleBar;
    @BindView(R.id.button_layout_baoqu)
    LinearLayout mTitleAreaBaoQu;
    /**
     * Cached by createWebViewInject and read in handleJsEvent and handleMessage for the user info
     * and app key.
     */
    private WebViewInjectForGame webViewInject;
    private GameTypeModel gameType;
    private String ticket;
    private ExitConfirmDialog exitDialog;
    private String monkeyDataJson;
    private GameExtraData gameExtraData;

    /**
     * 游戏道具id
     */
    private int gamePropId = 0;
    /**
     * A pending result is kept here until sendRewardResult can deliver it, and is reset to 0 once
     * sent.
     */
    private int rewardResult = 0;//0: not set 1，success -1  fail
    /**
     * Set in onPause and cleared in onResume, so sendRewardResult holds results while the page is
     * not in the foreground.
     */
    private boolean paused;
    private boolean fromSpecialSource = false;

    /**
     * 注册 BbGameFunction JS 接口
     */
    private void addJsBridge() {
        // This local WebViewInjectV2 is a separate object from the webViewInject field, which
        // holds the WebViewInjectForGame from createWebViewInject. Both post to the same
        // messageHandler.
        WebViewInjectV2 webViewInject = new WebViewInjectV2(messageHandler);
        webView.addJavascriptInterface(webViewInject, "BbGameFunction");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate because it needs the webView that the base class sets up.
        addJsBridge();

        Intent data = getIntent();
        Bundle extras = data.getBundleExtra("_bundle");
        int from = data.getIntExtra("_from", 0);
        fromSpecialSource = from == FROM_SOURCE_ID;

        // Without the bundle, gamePropId stays 0 and gameExtraData and gameType stay null, so the
        // whole block below is skipped.
        if (extras != null) {
            gamePropId = extras.getInt("_intent_gamePropId");
            gameExtraData = extras.getParcelable("_intent_gameMeta");
            gameType = extras.getParcelable("_intent_gameType");
        }
        monkeyDataJson = data.getStringExtra("monkeyData");

        if (gameExtraData != null) {
            // Outer-source games only show the button layout. initGameViews never runs for them,
            // so taskHelper stays null and the title bar and monkey view stay unconfigured.
            if (gameExtraData.getFrom() == GameExtraData.From_outer) {
                mTitleAreaBaoQu.setVisibility(View.VISIBLE);
            } else {
                mTitleAreaBaoQu.setVisibility(View.GONE);
                //初始化游戏内部UI
                initGameViews();
            }

            if (!TextUtils.isEmpty(url) && url.startsWith("file://")) {
                String fileIndexPath = url.replace("file://", "");
                baseUrl = "file://" + (new File(fileIndexPath).getParent());
            }

            // 0 requests landscape, 1 portrait and 2 sensor-driven; any other value leaves the
            // orientation unchanged.
            int judgeScreen = gameExtraData.judgeScreen();
            if (judgeScreen == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (judgeScreen == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (judgeScreen == 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }

            //埋点
            CategoryStatEvent event = new CategoryStatEvent();
            event.setName(gameExtraData.getName());
            event.setVersion("" + gameExtraData.getVersion());
            event.setModule("10");
            StatReporter.reportGameEnter(event);

            refreshGameHeader();
        }
        // Paired with the false call in onDestroy.
        DisplayUtils.setGameDisplay(this, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isFinishing separates leaving the game from merely going to the background, so
        // onLeaveGame fires only on a real exit.
        if (fromSpecialSource && isFinishing()) {
            GameAdManager.getInstance().onLeaveGame();
        }
    }

    /**
     * Runs only when the game data has a non-empty cover. Each header view is null-checked, and
     * any missing view is skipped.
     */
    private void refreshGameHeader() {
        if (hasCover()) {
            //游戏cover
            if (coverImageView != null) {
                LoginChecker.loadImage(gameExtraData.getCover(), coverImageView);
            }
            if (titleView != null) {
                titleView.setText(gameExtraData.getTitle());
            }
            if (coverLoadingView != null) {
                loadingDrawable = new LoadingDrawable(this, coverLoadingView);
                loadingDrawable.setBackgroundColor(android.R.color.transparent);
                loadingDrawable.setColorSchemeColors(new int[]{getResources().getColor(android.R.color.holo_blue_dark)});
                loadingDrawable.updateSizes(0);
                loadingDrawable.setArrowScale(1f);
                loadingDrawable.setStartEndTrim(0f, 0.5f);
                loadingDrawable.showArrow(false);
                loadingDrawable.setAlpha(255);
                coverLoadingView.setImageDrawable(loadingDrawable);
            }
        }
    }

    @Override
    protected boolean hasCover() {
        return gameExtraData != null && !TextUtils.isEmpty(gameExtraData.getCover());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGameMonkeyView.onResume();
        paused = false;
        // Delivers a reward result that arrived while the page was paused.
        sendRewardResult();
    }

    /**
     * 暂存的激励广告结果在页面未暂停时下发给h5
     */
    private void sendRewardResult() {
        // Worked example: if a result of 1 arrives while paused, this returns early. onResume then
        // calls again with paused false, and the page receives status "ok".
        if (rewardResult == 0 || paused) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (rewardResult == 1) {
            map.put("status", "ok");
            // Ad success is reported only for a successful result; a failure only sends "fail" to
            // the page.
            GameAdManager.getInstance().onRewardAdSuccess();
        } else {
            map.put("status", "fail");
        }
        String result = new JSONObject(map).toString();
        WebViewInjectV2.callJs(webView, "afterRewardAd", result);
        // Reset so the same result is never sent twice.
        rewardResult = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGameMonkeyView.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DisplayUtils.setGameDisplay(this, false);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_bb_game_h5_game_webview_ly;
    }

    @OnClick({R.id.refresh_button, R.id.close_button_new})
    void onTitleStyle2ItemClick(View view) {
        if (view.getId() == R.id.refresh_button) {
            webView.reload();
        } else if (view.getId() == R.id.close_button_new) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        // The dialog is created once and reused, with this activity as its callback.
        if (exitDialog == null) {
            exitDialog = new ExitConfirmDialog();
            exitDialog.setCallback(this);
        }
        exitDialog.show(getFragmentManager());
    }

    @Override
    protected void finishWithResult(boolean success) {
        Intent data = new Intent();
        data.putExtra("ticket", success ? "" : ticket);
        setResult(RESULT_OK, data);
        if (gameExtraData != null) {
            StatReporter.reportGameExit(gameExtraData.getName(), "" + gameExtraData.getVersion(), url, referrer);
        }
        super.finishWithResult(success);
    }

    @Override
    protected AbsWebViewInject createWebViewInject() {
        // Created lazily and cached, so later calls return the same instance.
        if (webViewInject == null) {
            webViewInject = new WebViewInjectForGame(this, messageHandler);
        }
        return webViewInject;
    }

    @Override
    protected String getJsInterfaceName() {
        return "GameFunction";
    }

    @Override
    protected boolean isDownloadAllowed(String url) {
        return gameExtraData != null && gameExtraData.isAllow_web_view_download();
    }

    @Override
    public void doFilters(List<String> filters) {
        super.doFilters(filters);
        filters.add("userChange");
        filters.add("userBuyProp");
        filters.add("userPayCancel");
        filters.add("userCoins");
        filters.add("rewardAdVideoPlayFinish");
    }

    @Override
    protected boolean handleJsEvent(String action, Object data) {
        if (super.handleJsEvent(action, data)) {
            return true;
        }
        // userChange is acted on only after message 257 started a login. The page then gets
        // bbLoginSuccess with the user info, and the monkey view is told of the login.
        if (waitingLogin && TextUtils.equals(action, "userChange")) {
            waitingLogin = false;
            String userInfo = webViewInject.getUserInfo();
            callJs(webView, "javascript:bbLoginSuccess('%s')", WebViewInjectV2.jsString(userInfo));
            //埋点
            BuyStatEvent event = new BuyStatEvent();
            event.setModule("11");
            event.setAction("1101");
            event.getExtra().setFlag("1");
            event.setName(webViewInject.getAppKey());
            StatReporter.reportAccountAction(event);
            mGameMonkeyView.onLoginSuccess();
        } else if (TextUtils.equals(action, "userBuyProp")) {
            callJs(webView, "javascript:bbPayResult('%s')", WebViewInjectV2.jsString(data.toString()));
        } else if (TextUtils.equals(action, "userPayCancel")) {
            callJs(webView, "javascript:bbPayCancel()");
        } else if (TextUtils.equals(action, "userCoins")) {
            // Assumes data is a UserData; the balance is passed on as a string.
            UserData userData = (UserData) data;
            //余额充值成功
            mGameMonkeyView.onRechargeCoinSuccess(String.valueOf(userData.getBalance()));
        } else if (TextUtils.equals(action, "rewardAdVideoPlayFinish")) {//激励广告播放完成，返回结果，再通过afterRewardAd告知给h5
            // An Integer of 1 or 2 counts as success and any other Integer as failure, while a
            // non-Integer or null counts as success. Worked example: data 0 gives rewardResult -1
            // and status "fail".
            boolean success = true;
            if (data instanceof Integer) {
                success = (Integer) data == 1
                        || (Integer) data == 2;
            }
            rewardResult = success ? 1 : -1;
            // If the page is paused, the result waits in rewardResult until onResume.
            sendRewardResult();

            //埋点
            BuyStatEvent buyStatEvent = new BuyStatEvent();
            buyStatEvent.setModule("705");
            if (gameExtraData != null) {
                buyStatEvent.setName(gameExtraData.getName());
                buyStatEvent.setVersion("" + gameExtraData.getVersion());
            }
            buyStatEvent.getExtra().setFlag(String.valueOf(success));
            try {
                // paramsObj is the last JsMessage stored by message 8192. A parse failure is
                // ignored, and the stat is still reported without gameName or source.
                if (paramsObj != null && !TextUtils.isEmpty(paramsObj.getParams())) {
                    JSONObject params = new JSONObject(paramsObj.getParams());
                    buyStatEvent.getExtra().setGameName(params.optString("gameName"));
                    buyStatEvent.getExtra().setSource(params.optString("source"));
                }
            } catch (Exception ignored) {
            }
            StatReporter.reportAction(buyStatEvent);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean handleMessage(Message msg) {
        if (super.handleMessage(msg)) {
            return true;
        }
        switch (msg.what) {
            case 256:
                // Expects a non-null obj, since toString is called on it directly.
                GameJumper.jumpToAudioChat(H5GameActivity.this, msg.obj.toString());
                break;
            case 257:
                // Does nothing when already logged in. Otherwise waitingLogin makes the next
                // userChange event report the login back to the page.
                if (!LoginChecker.isLogin()) {
                    waitingLogin = true;
                    GameJumper.jumpToLogin(this);
                    //埋点
                    CategoryStatEvent event = new CategoryStatEvent();
                    event.setModule("11");
                    event.setName(webViewInject.getAppKey());
                    StatReporter.reportAccountEnter(event);
                }
                break;
            case 258:
                // arg1 1 finishes at once with a failure result; any other value asks through the
                // exit dialog.
                if (msg.arg1 == 1) {
                    finishWithResult(false);
                } else {
                    showExitDialog();
                }
                break;
            case 259:
                // A null obj stores an empty ticket.
                ticket = msg.obj == null ? "" : msg.obj.toString();
                break;
            case 260:
                ToastUtil.show(H5GameActivity.this, msg.obj.toString());
                break;
            case 261:
                backToHome();
                break;
            case 262:
                showCoinRecharge();
                break;
            case 263:
                if (msg.obj != null) {
                    String webPageUrl = msg.obj.toString();
                    // Only URLs that start with "http" are opened, which includes https; other
                    // strings are ignored.
                    if (webPageUrl.startsWith("http")) {
                        GameJumper.jumpToWebPage(this, String.valueOf(msg.obj), null);
                    }
                }
                break;
            case 8192:
                if (msg.obj instanceof WebViewInjectV2.JsMessage) {
                    WebViewInjectV2.JsMessage jsMessage = (WebViewInjectV2.JsMessage) msg.obj;
                    // Kept so the later rewardAdVideoPlayFinish stat can read the same params.
                    paramsObj = jsMessage;
                    String what = jsMessage.getWhat();
                    // Only these three commands are handled; any other command is ignored but
                    // still counts as handled.
                    switch (what) {
                        case "showRewardAd":
                            Bundle bundle = new Bundle();
                            Gson gson = new Gson();
                            String game_ad_Extras = gameExtraData == null ? null : gameExtraData.getGame_ad_Extras();
                            // The page's raw params, the ad extras and the whole game data as JSON
                            // go into the bundle for the native action. Gson writes a null
                            // gameExtraData as "null".
                            bundle.putString("_statisticExtras", jsMessage.getParams());
                            bundle.putString("_adExtras", game_ad_Extras);
                            bundle.putString("_gameData", gson.toJson(gameExtraData));
                            GameCenterCooperation.getInstance().handleNativeAction(this, 2306, bundle);

                            //埋点
                            BuyStatEvent buyStatEvent = new BuyStatEvent();
                            buyStatEvent.setModule("704");
                            if (gameExtraData != null) {
                                buyStatEvent.setName(gameExtraData.getName());
                                buyStatEvent.setVersion("" + gameExtraData.getVersion());
                            }
                            try {
                                JSONObject params = new JSONObject(jsMessage.getParams());
                                buyStatEvent.getExtra().setGameName(params.optString("gameName"));
                                buyStatEvent.getExtra().setSource(params.optString("source"));
                            } catch (Exception ignored) {
                            }
                            StatReporter.reportAction(buyStatEvent);
                            break;
                        case "showBannerAd":
                            showBannerAd();
                            break;
                        case "hideBannerAd":
                            hideBannerAd();
                            break;

                    }

                }
                break;
            default:
                return false;
        }
        return true;
    }

    private void initGameViews() {
        // Called only when gameExtraData is non-null, which the deliveryMonkeyClickAction stat
        // relies on.
        taskHelper = new PlayListCreatorView(this, this, gameExtraData.getName());
        mGameTitleBar.setGamePageViewTask(this);
        mGameTitleBar.setGameData(gameExtraData);
        mGameTitleBar.setMonkeyCallback(mGameMonkeyView);
        mGameMonkeyView.setMonkeyType(0);
        mGameMonkeyView.setMonkeyFunction(monkeyFunction);
        MonkeyConfigData monkeyData = JsonUtils.fromJson(monkeyDataJson, MonkeyConfigData.class);
        // The monkey view is shown only if the "monkeyData" JSON parses and passes isValid;
        // otherwise its visibility stays as the layout sets it.
        if (monkeyData != null && monkeyData.isValid()) {
            mGameMonkeyView.setVisibility(View.VISIBLE);
            mGameMonkeyView.setMonkeyData(monkeyData);
        }//end if
        // The title bar stays as the layout sets it until onNavConfigLoaded makes it visible.
        taskHelper.requestNavConfig();
        taskHelper.requestPayload();
    }

    /**
     * Login and recharge requests are posted as messages 257 and 262, so they follow the same
     * handleMessage path as requests from the page.
     */
    private MonkeyFunction monkeyFunction = new MonkeyFunction() {
        @Override
        public void showLoginView() {
            if (messageHandler != null) {
                Message msg = messageHandler.obtainMessage(257);
                messageHandler.sendMessage(msg);
            }
        }

        @Override
        public void jumpToCoinRechargePage() {
            if (messageHandler != null) {
                Message msg = messageHandler.obtainMessage(262);
                messageHandler.sendMessage(msg);
            }
        }

        @Override
        public void deliveryMonkeyClickAction() {
            //埋点
            BuyStatEvent event = new BuyStatEvent();
            event.setModule("10");
            event.setAction("1002");
            event.setName(gameExtraData.getName());
            event.setVersion("" + gameExtraData.getVersion());
            StatReporter.reportAction(event);
        }

        @Override
        public boolean dealScheme(Uri uri) {
            // Supported URIs go to SchemeNavigator and return true; any other URI returns false
            // and is left to the caller.
            if (SchemeChecker.isSupported(uri)) {
                //按照统一处理uri的方式处理
                SchemeNavigator.navigate(H5GameActivity.this, uri.toString(), false);
                return true;
            }
            return false;
        }

        @Override
        public Map<String, String> getPublicRequestParamsForPost() {
            return GameCenterCooperation.getInstance().getPublicParams(AppConstants.getContext());
        }

        /**
         * 关闭游戏页并返回
         */
        @Override
        public void backToHomePage() {
            backToHome();
        }

        /**
         * 刷新游戏 重新加载页面
         */
        @Override
        public void refreshGame() {
            webView.reload();
        }
    };


    /**
     * 关闭游戏页并返回
     */
    @Override
    public void backToHome() {
        // Result "what" 1000 with RESULT_OK. Unlike finishWithResult, this skips the exit dialog,
        // the ticket and the exit stat.
        Intent data = new Intent();
        data.putExtra("what", 1000);
        setResult(RESULT_OK, data);
        this.finish();
    }

    @Override
    public float getTitleBarHeightPercent() {
        // Gives the title bar height as a percentage of the display height. Worked example: 120 px
        // on a 1920 px display gives 6.25.
        int h = getWindowManager().getDefaultDisplay().getHeight();
        return (mGameTitleBar.getHeight() * 100f / h);
    }

    /**
     * Last message received by the BbGameFunction path in handleMessage; read by the rewarded-ad
     * stat.
     */
    private WebViewInjectV2.JsMessage paramsObj;
    /**
     * Created on the first showBannerAd and reused after that.
     */
    private AdModule bannerAd;
    @BindView(R.id.id_game_adContainer)
    FrameLayout mBannerViewContainer;

    private void showCoinRecharge() {
        // Logged-in users go to the game-coins recharge page; others are sent to login without
        // setting waitingLogin.
        if (LoginChecker.isLogin()) {
            GameJumper.jumpToRecharge(this, "game-coins");
        } else {            //未登录 跳转登录
            GameJumper.jumpToLogin(this);
        }
    }

    /**
     * 返回游戏道具信息
     */
    @Override
    public Map<String, String> getGameMetaInfo() {
        // Missing gameType gives empty type and value. Worked example: with no extras the map is
        // prop_id "0", type "", value "".
        Map<String, String> metaInfo = new HashMap<>();
        metaInfo.put("prop_id", String.valueOf(gamePropId));
        String type = gameType == null ? "" : gameType.getType();
        metaInfo.put("type", type);
        String value = gameType == null ? "" : gameType.getValue();
        metaInfo.put("value", value);
        return metaInfo;
    }

    @Override
    public void onNavConfigLoaded(GameNavConfigData configData) {
        mGameTitleBar.setVisibility(View.VISIBLE);
        mGameTitleBar.setNavBarData(configData);
    }

    @Override
    public void onPayloadReceived(BaseResponse result) {
    }

    @Override
    public float getNoticeOffset() {
        NoticeLocationModel locationModel = null;
        // taskHelper is null when initGameViews never ran, such as for outer-source games, and
        // then only the title bar percentage is returned.
        if (taskHelper != null) {
            locationModel = taskHelper.getNoticeLocation();
        }
        if (locationModel != null) {
            // Worked example: a notice location of 10 with a 6.25 title bar gives 16.25.
            return locationModel.getLocation() + getTitleBarHeightPercent();
        } else {
            return getTitleBarHeightPercent();
        }
    }

    @Override
    protected void configureWebSettings() {
        super.configureWebSettings();
        // Lets media start without a tap, on API 17 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Turns off Safe Browsing checks, on API 26 and above.
            webView.getSettings().setSafeBrowsingEnabled(false);
        }
    }


    private void showBannerAd() {
        mBannerViewContainer.setVisibility(View.VISIBLE);
        // The module is created, given this listener and initialised only once. Later calls only
        // load again.
        if (bannerAd == null) {
            bannerAd = new BannerAdModule(H5GameActivity.this, mBannerViewContainer);
            bannerAd.setListener(this);
            bannerAd.init();
        }
        String csjBannerId = "";
        if (gameExtraData != null) {
            if (gameExtraData.getGame_ad_pid() != null) {
                csjBannerId = gameExtraData.getGame_ad_pid().getCsj_banner_id();
            }
        }
        // A null banner id is turned into an empty string before loadAd.
        if (TextUtils.isEmpty(csjBannerId)) {
            csjBannerId = "";
        }
        bannerAd.loadAd(csjBannerId);
        // Reported on every call, including repeat calls that reuse the same module.
        GameAdManager.getInstance().onBannerAdShow();
    }

    private void hideBannerAd() {
        // Does nothing until a banner has been created, so the container's visibility is left
        // unchanged.
        if (null != bannerAd) {
            mBannerViewContainer.setVisibility(View.GONE);
            bannerAd.hideAd();
        }
    }

    @Override
    public void onAdEvent(String event) {
        // Closing the ad by click hides the banner; other events are ignored.
        if (TextUtils.equals(event, "onAdClickClose")) {
            hideBannerAd();
        }
    }


}
