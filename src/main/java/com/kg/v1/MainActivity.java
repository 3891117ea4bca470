/*
 * Hosts the main screen's bottom tab bar and swaps its tab fragments (index feed 0, mine 3, task
 * center 6, follow feed 8, game 12) in separate containers, keyed by the inherited
 * selectedTabIndex. Launch and re-delivered intents are read in initState and onNewIntent for deep
 * links, scheme jumps, downloads, pushes and web pages. Pending deep-link values wait in fields
 * until selectTab builds the index page or onResume applies them. selectTab is the central path:
 * it reports the old tab's stay time, re-finds fragments by tag, hides every visible tab, then
 * shows or creates the target in one transaction. Subscriber methods react to bus events, and
 * onPause stores an exit time that onResume compares with a configured interval to decide on an
 * automatic feed refresh.
 */
package com.kg.v1;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import common.model.PlaybackEvent;
import common.model.ResetEvent;
import common.model.ToggleEvent;
import common.model.VisibleEvent;

import com.lanveto.player.R;
import com.lanveto.push.PushClient;
import com.anti.st.core.StatisticHelper;
import com.mirovex.ads.model.AdBean;
import com.mirovex.base.BaseFragment;
import com.mirovex.base.VisibilityAwareFragment;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.feedplayer.FeedPlayerComponent;
import com.mirovex.statistic.BackgroundChecker;
import com.mirovex.v1.model.PageDataModel;
import com.mirovex.v1.model.RecommendResponse;
import com.pelteno.prompt.PromptManager;
import com.pelteno.recyclerview.weather.WeatherLocationEvent;
import com.pelteno.view.MainTabView;
import com.download.v1.utils.DownloadPreferences;
import com.daldevik.friends.FriendsDataFragment;
import com.daldevik.friends.PageHost;
import com.daldevik.miniplayer.MiniPlayerController;
import com.kg.v1.ads.utils.AdDownloadTimerManager;
import com.kg.v1.ads.utils.AdUtils;
import com.kg.v1.ads.utils.SchemeJumpHelper;
import com.kg.v1.ads.view.AdClickHelper;
import com.kg.v1.channel.ChannelHelper;
import com.app.v1.deliver.EnterTypeManager;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.BackBrowserEvent;
import com.kg.v1.eventbus.BiggerRedPacketEvent;
import com.kg.v1.eventbus.ChannelFollowTipsEvent;
import com.kg.v1.eventbus.ClipMatchesEvent;
import com.kg.v1.eventbus.FeedRequestSendEvent;
import com.kg.v1.eventbus.IndexMenuStateChangeEvent;
import com.kg.v1.eventbus.MainTabSwitchEvent;
import com.kg.v1.eventbus.RedPacketConfigUpdateEvent;
import com.kg.v1.eventbus.StatusBarCompatColor;
import com.kg.v1.eventbus.TaskCenterEvent;
import com.kg.v1.eventbus.UserGuideTaskEvent;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.index.IndexHelper;
import com.kg.v1.index.IndexPage;
import com.kg.v1.index.IndexPagerFragment2;
import com.kg.v1.index.base.BasePageHelper;
import com.kg.v1.index.base.NotificationGuideManager;
import com.kg.v1.index.dislike.DislikeDialogHelper;
import com.kg.v1.index.follow.HomeFollowFeedFragment;
import com.kg.v1.logic.DecodeTypeConfiguration;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.logic.ShootSwitch;
import com.kg.v1.logic.StatisticCache;
import com.kg.v1.mine.MineDataRefresher;
import com.kg.v1.mine.MineHomeFragmentV2;
import com.kg.v1.mine.SocialActions;
import com.kg.v1.mine.news.MineNewsFragment;
import com.kg.v1.model.ToolbarActivityConfig;
import com.kg.v1.notification.WifiBarInfo;
import com.kg.v1.notification.WifiCalendarNotification;
import com.kg.v1.push.PushClickHandler;
import com.kg.v1.push.PushView;
import com.kg.v1.redpacket.RedPacketCache;
import com.kg.v1.redpacket.RedPacketConfiguration;
import com.kg.v1.redpacket.RedPacketFloatTipsLayout;
import com.kg.v1.redpacket.RedPacketManager;
import com.kg.v1.screen_lock.ScreenLockEvent;
import com.kg.v1.step.StepManager;
import com.kg.v1.task.TaskCenterFragment;
import com.kg.v1.task_center.TaskCenterHomeFragment;
import com.kg.v1.webview.StatisticEvent;
import com.kg.v1.webview.WebViewLauncher;
import com.kg.v1.welcome.PermissionImeiActivity;
import com.kg.v1.welcome.PermissionLimitActivity;
import com.kg.v1.welcome.SexSelectorActivity;
import com.yixia.plugin.ui.gpuinfo.GpuInfoManager;

import app.adolescent.AdolescentModeHelper;
import app.adolescent.AdolescentSyncHelper;
import appcontext.AppContextHolder;
import playurlcache.CacheManager;
import channel.ChannelUtils;
import component.ComponentManager;
import app.config.GlobalConfig2;
import date.DateHelper;
import debug.DebugConfig;
import com.pelteno.prompt.PromptDialog;
import app.feed.ui.FeedUiConfig;
import app.game.BbGameHomeFragment;
import game.ActivityResultBus;
import app.feed2.HomePagePopupDialogChecker;
import app.feed2.PushPermissionHelper;
import app.feed2.WeatherHelper;
import login.LoginChecker;
import statusbar.PageStatistics;
import permission.PermissionDispatcher;
import app.permission.ReadPhonePermissionHelper;
import app.plugin.PluginLoader;
import config.ConfigManager;
import prefs.DeviceIdStore;
import config.DeviceInfo;
import prefs.PreferenceStore;
import app.scheme.SchemeNavigator;
import statusbar.StatusBarTinter;
import adolescentevent.AdolescentModeEvent;
import teenmode.AdolescentUpdateEvent;
import teenmode.ExitAppEvent;
import time.TimeUtils;
import app.trade.TradePluginLauncher;
import tv.yixia.bobo.coins.CoinsFloatView;
import tv.yixia.bobo.coins.CoinsServerConfig;
import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.bbuser.UserModuleDelegate;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.UserHelper;
import video.yixia.tv.bbuser.oauth.SocialLoginManager;
import video.yixia.tv.lab.device.KeyboardUtils;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.thread.ThreadPools;
import video.yixia.tv.lab.utils.IntentUtils;
import video.yixia.tv.lab.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import lab.com.commonview.event.OpenWebViewEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseMainActivity implements View.OnClickListener, PageHost {

    private static final String TAG = "MainActivity";
    /**
     * Fragment-manager tags that selectTab and selectTabAnimated use to find tab fragments already
     * added, for example after the activity is recreated, so a new fragment is only built when the
     * lookup misses.
     */
    public static final String MAIN_FRAGMENT_TAG = "MainFragment";
    public static final String MINE_HOME_FRAGMENT_TAG = "MineHomeFragment";
    public static final String TASK_FRAGMENT_TAG = "TaskFragment";
    public static final String FOLLOW_FEED_FRAGMENT_TAG = "FollowFeedFragment";
    public static final String CM_GAME_FRAGMENT_TAG = "CMGameFragment";

    private IndexPage indexFragment; //记录首页指针
    private VisibilityAwareFragment mineFragment; //记录"我的"页面指针
    private Fragment taskFragment;  //任务中心的页面
    private HomeFollowFeedFragment followFeedFragment; //关注页面
    private BbGameHomeFragment gameFragment; //游戏页面
    /**
     * Fragment of the tab last chosen in selectTab; stays null until the first selectTab call, and
     * its stay-time recording is driven from onPause, onResume, onStop and selectTab when it is a
     * VisibilityAwareFragment.
     */
    private Fragment currentFragment;
    private int bodyTextSize;
    private int titleTextSize;

    /**
     * Found once in initViews and passed to every index page through setMoveArea, both for a newly
     * built page and for one found by tag.
     */
    private View indexMoveArea;

    /**
     * Loaded in onResume from the timestamp onPause writes; stays 0 until the first resume.
     */
    private long lastExitTime = 0L;

    /**
     * Recomputed on every onResume from the time since the last stored exit, used once there, then
     * cleared at the end of onResume.
     */
    private boolean shouldRefreshOnResume = true;
    /**
     * True from onPause until the end of the next onResume. It starts false, so the first resume
     * after creation never auto-refreshes, and onRedpacketConfigEvent only checks popups while the
     * activity is not paused.
     */
    private boolean wasPaused = false;
    /**
     * Pending channel for the index page; cleared once it is handed to a newly built index page in
     * selectTab or applied in onResume.
     */
    private String deepLinkChannelId = null;

    /**
     * Page name from a scheme launch; cleared in initState when the scheme jump was handled and
     * canBackToBrowser accepts it, otherwise consumed by selectTab or onResume.
     */
    private String schemePageName = null;

    private boolean deepLinkInsertFeed = false;//是否有收到视频推送就不管刷新时间，直接暂停当前视频，插入推送视频
    private String deepLinkInsertFeedVideoId = null;//收到的视频推送的Video ID

    /**
     * Set true by a click on the index tab and set false by updateCoinsFloatVisibility whenever
     * the current tab is not 0.
     */
    private boolean showFloatingTips = true;

    /**
     * Makes the deferred work in onFeedRequestSend run only for the first FeedRequestSendEvent in
     * this activity's life.
     */
    private boolean feedFirstRequested = false; //第一次请求标记位
    /**
     * Makes onLoginStateChanged query the follow red dot once, plus again on every logout.
     */
    private boolean followRedRequested = false; //红点第一次请求标记位
    private MainTabView indexTab, followTab, gameTab, mineTab, taskTab;

    /**
     * Set when the window loses focus so onWindowFocusChanged can detect the lost-then-regained
     * pair.
     */
    boolean windowLostFocus = false;

    /**
     * Created in onCreate after super.onCreate and unregistered in onDestroy, so onDestroy assumes
     * onCreate completed.
     */
    private MainActivityInject appLifecycleHelper;
    private PromptDialog schemeHelper;
    /**
     * Time of the last accepted tab click, used by onClick to drop repeats within 200 ms.
     */
    private long lastClickTime;
    private String pendingUrl;
    private boolean pendingFlag = false;
    /**
     * Non-null only when the coin task was open the first time initCoinsFloatView ran; every use
     * checks for null.
     */
    private CoinsFloatView coinsFloatView;

    @Override
    public void handleSkinChange() {
        super.handleSkinChange();
        if (indexFragment != null){
            indexFragment.onSkinChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (DebugLog.isDebug()) {
            DebugLog.w("ApplicationInit", "MainActivity onCreate");
        }
        bodyTextSize = 18;
        titleTextSize = 14;
        super.onCreate(savedInstanceState);
        // Built after super.onCreate so the helper receives an activity whose base setup has
        // already run.
        appLifecycleHelper = new MainActivityInject(this);

        //根据服务器配置，颜色变化
        if (GlobalConfig2.getInstance().getBoolean("bobo_top_navigation_isopen", false) && FeedUiConfig.isSearchBarOpen()) {
            // The tint override applies only when both the top-navigation flag and the search bar
            // are on; the given color is the fallback when the config has no string.
            StatusBarTinter.topNavigationColor = GlobalConfig2.getInstance().getString("bobo_top_navigation_color", "#E54928");
        }

        //初始化青少年模式开关设置
        boolean adolescentConfig = ConfigManager.getInstance().getBoolean("bb_adolescent_mode_is_open", false);
        AdolescentModeHelper.getInstance().setOpen(adolescentConfig);

        // Launch counter, kept only while the protocol switch is on (default on): a new install
        // stores 1; an older install with no stored count (0) jumps to 99; any other value below
        // 10000 grows by one, e.g. 5 becomes 6 and 9999 becomes 10000, after which it stays put.
        if (GlobalConfig2.getInstance().getBoolean("bobo.user.protocol.switch", true)) {
            boolean isNewInstall = ConfigManager.getInstance().getBoolean("kgNewInstall", true);
            if(isNewInstall){
                PreferenceStore.getInstance().putInt("launch_app_times", 1);
            }else{
                int oldLaunchApp = PreferenceStore.getInstance().getInt("launch_app_times", 0);
                if(oldLaunchApp ==0){
                    PreferenceStore.getInstance().putInt("launch_app_times", 99);
                }else if(oldLaunchApp < 10000){
                    PreferenceStore.getInstance().putInt("launch_app_times", ++oldLaunchApp);
                }
            }
        }
        if (DebugLog.isDebug()) {
            DebugLog.e("OptimizeTest", "main 07-0 onCreate:" + (System.currentTimeMillis() - startTimeMillis));
        }
        FriendsDataFragment.resetStaticState();

        SexSelectorActivity.startIfNeeded(this);

        // Posted with a 10 ms delay so it runs after the current message. When checkPopups returns
        // false, ChannelFollowTipsEvent is posted if the follow-tips flag is unset and either the
        // daily adolescent popup config is off or DateHelper.isNewDay says the last adolescent
        // popup time lies on an earlier day.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!HomePagePopupDialogChecker.getInstance().checkPopups(MainActivity.this)) {
                    boolean channelFollowTipsFlag = PreferenceStore.getInstance().getBoolean("bobo_channel_video_follow_tips_flag", false);
                    if (!channelFollowTipsFlag && (!GlobalConfig2.getInstance().getBoolean("bobo_adolescent_mode_daily_pop", false) || DateHelper.isNewDay(ConfigManager.getInstance().getLong("bb_adolescent_popup_show_last_time", -1L)))) {
                        DebugLog.d("onWindowFocusChanged", "first in pop");
                        EventBus.getDefault().post(new ChannelFollowTipsEvent());
                    }
                }
            }
        }, 10L);

        // The adolescent usage clock restarts on each create, with the current time as its
        // last-usage mark.
        AdolescentModeHelper.getInstance().reset();
        AdolescentModeHelper.getInstance().setLastUsageTimestamp(TimeUtils.now());

        handleFloverFirstLaunch();

        // For an already verified user, re-applies the adolescent settings from the user info 1.5
        // s later; the null event is fine because the handler never reads its argument.
        if (KgUserInfo.getInstance().isVerified()){
            getWindow().getDecorView().postDelayed(()->onUserUpdateAdolescentEvent(null),1500L);
        }
        // Inflates the coin float view at most once and only when the coin task is open; it starts
        // hidden until onResume or selectTab updates it.
        initCoinsFloatView(true);
    }

    /**
     * 首次启动时，渠道号末段为用户id则打开该用户页面
     */
    private void handleFloverFirstLaunch(){
        // The first-run flag defaults to true. It is cleared at the end of this method, but the
        // early returns for an empty channel or an empty split skip that step, so the check
        // repeats on a later create.
        if(PreferenceStore.getInstance().getBoolean("bobo_flover_first_in_flag", true)){
            String channelOrigin = ChannelUtils.getChannel(this);
            if(TextUtils.isEmpty(channelOrigin)) return;
            String[] array = channelOrigin.split("_");
            // A channel made only of underscores, such as "___", splits into an empty array, which
            // this length check catches.
            if(array==null || array.length==0) return;
            // Only the last underscore-separated segment is tested: for "abc_1234567890123456" it
            // is the 16-digit "1234567890123456", longer than 15 and numeric, so the topic list
            // opens with request code 1; "abc_123" is too short and nothing opens.
            String channelText= array[array.length-1];
            if(!TextUtils.isEmpty(channelText) && channelText.length()>15 && StringUtils.isNumber(channelText)){

                UserBaseSwipeActivity.startTopicListForResult(this,channelText, 1);

            }
        }
        PreferenceStore.getInstance().putBoolean("bobo_flover_first_in_flag",false);
    }

    /**
     * 检查Gps定位权限
     */
    private void checkLocationPermission() {
        boolean gpsOpen = GlobalConfig2.getInstance().getBoolean("bobo.gps.config", false);
        if (!gpsOpen) {
            if (DebugLog.isDebug()) {
                DebugLog.d("permission", "checkLocationPermission,server control not force");
            }
        } else {
            // 检测GPS定位权限
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PushClient.shared().isVisible()) {
                        PermissionLimitActivity.checkLocationPermission(AppContextHolder.getAppContext());
                    }
                }
            }, 1000L);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.kg_v1_main_activity;
    }

    //View加载完毕后调用
    @Override
    public void initViews() {

        // GPU info is attached only with debug GPU info on, one of the two feature switches on,
        // and no earlier attachment, so repeated initViews calls do not attach twice.
        if (DebugConfig.isGpuInfoEnabled() && (ChannelHelper.isHeadNavEnabled()||ShootSwitch.isShootSwitchOn())&&!GpuInfoManager.getInstance().isAttached()) {
            FrameLayout gpuRootView = (FrameLayout) findViewById(R.id.gpu_root_view);
            GpuInfoManager.getInstance().attach(gpuRootView);
        }

        indexMoveArea = findViewById(R.id.id_shuabao_index_move_area);

        // mainLayout and followBgView are inherited fields that selectTabAnimated changes on every
        // tab switch, so they must be found here before any selectTab call.
        mainLayout = (LinearLayout) findViewById(R.id.main_tab_container_linear);

        followBgView = findViewById(R.id.title_line_space);
        //底部切换按钮
        indexTab = (MainTabView) findViewById(R.id.main_tab_item_index_tx); //首页
        followTab = (MainTabView) findViewById(R.id.main_tab_item_follow_tx); //关注
        taskTab = (MainTabView) findViewById(R.id.main_tab_item_task_tx); //任务
        gameTab = (MainTabView) findViewById(R.id.main_tab_item_game_tx); //游戏中心
        mineTab = (MainTabView) findViewById(R.id.main_tab_item_mine_tx); //我的

        indexTab.setOnClickListener(this);
        followTab.setOnClickListener(this);
        taskTab.setOnClickListener(this);
        gameTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);

        // Task and game tabs start hidden, so they cannot be clicked, but their fragments can
        // still be reached through selectTab from events such as MainTabSwitchEvent,
        // UserGuideTaskEvent or ScreenLockEvent.
        taskTab.setVisibility(View.GONE);

        gameTab.setVisibility(View.GONE);

        // Applies adolescent-mode hiding once at start with a null event; the handler ignores its
        // argument.
        onAdolescentModeStatusChangedEvent(null);

    }

    //根据传递过来的值，初始化条件参数
    @Override
    public void initState() {
        int startType = -1;
        if (!restoredFromDestroy) {
            reportStatisticParams();
            if (getIntent() != null) {
                deepLinkInsertFeed = IntentUtils.getBooleanExtra(getIntent(), "deep_link_insert_feed", false);
                deepLinkInsertFeedVideoId = IntentUtils.getStringExtra(getIntent(), "deep_link_insert_feed_video_id");
                schemePageName = IntentUtils.getStringExtra(getIntent(), "deep_link_scheme_page");
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "deepLinkInsertFeed = " + deepLinkInsertFeed);
                    DebugLog.i(TAG, "deepLinkInsertFeedVideoId = " + deepLinkInsertFeedVideoId);
                }
            }
            // A pending insert-feed video wins: when the flag and the video id are both present,
            // none of the scheme, game, trade, web page or download handling below runs, and the
            // id is later used by selectTab or onResume.
            if (!deepLinkInsertFeed || TextUtils.isEmpty(deepLinkInsertFeedVideoId)) {
                SchemeJumpHelper.SchemeJumpInfo schemeJumpInfo = (SchemeJumpHelper.SchemeJumpInfo) IntentUtils.getSerializableExtra(
                        getIntent(), "bundle_scheme_jump");
                //统一处理scheme 跳转
                boolean isSchemeJumpHandled = SchemeNavigator.handleSchemeJump(this, schemeJumpInfo);

                boolean gameResult = false;
                boolean gameCmResult = false;
                boolean bbTrade = false;
                boolean toBbWebview = false;

                if (getIntent() != null) {
                    // Read again after the scheme jump; if the jump was handled and
                    // canBackToBrowser accepts the page name, it is cleared so onResume and
                    // selectTab do not act on it a second time.
                    schemePageName = IntentUtils.getStringExtra(getIntent(), "deep_link_scheme_page");
                    if (isSchemeJumpHandled && SchemeJumpHelper.canBackToBrowser(schemePageName)) {
                        schemePageName = null;
                    }
                    deepLinkChannelId = IntentUtils.getStringExtra(getIntent(), "deep_link_channel_id");
                    gameResult = IntentUtils.getBooleanExtra(getIntent(), "is_to_gamecenter", false);
                    gameCmResult = IntentUtils.getBooleanExtra(getIntent(), "is_to_cm_gamecenter", false);
                    bbTrade = IntentUtils.getBooleanExtra(getIntent(), "is_to_bbtrade", false);
                    toBbWebview = IntentUtils.getBooleanExtra(getIntent(), "is_to_bbWebview", false);

                    startType = IntentUtils.getIntExtra(getIntent(), "startType", -1);
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "deepLinkChannelId = " + deepLinkChannelId);
                    }
                }

                //来自下载时直接进入"我的"页面
                if (handleDownloadExtra(getIntent())) {
                    selectedTabIndex = 3;
                } else {
                    selectedTabIndex = 0;

                    if (gameResult && !isSchemeJumpHandled) {
                        String webUrl = IntentUtils.getStringExtra(getIntent(), "is_to_gamecenter_scheme");
                        ActivityResultBus.getInstance().open(this, webUrl, true, null);
                    }

                    if (gameCmResult && !isSchemeJumpHandled) {
                        String webUrl = IntentUtils.getStringExtra(getIntent(), "is_to_gamecenter_scheme");
                        // The cm game path passes schemeJumpInfo.fromSource, so it reads the
                        // scheme jump info taken from the same intent.
                        FeedPlayerManager.getInstance().checkPermission(this, String.valueOf(schemeJumpInfo.fromSource), webUrl);
                    }

                    if (bbTrade && !isSchemeJumpHandled) {
                        TradePluginLauncher.startBBTradeIfInstalled(this, 14);
                    }

                    if (toBbWebview && !isSchemeJumpHandled) {
                        WebViewLauncher webViewLauncher = new WebViewLauncher.Builder(this)
                                .setUrl(IntentUtils.getStringExtra(getIntent(), "webUrl"))
                                .setBusinessType(IntentUtils.getIntExtra(getIntent(), "businessType", 0))
                                .setAdData((AdBean) IntentUtils.getSerializableExtra(getIntent(), "paramsBoboAd"))
                                .setStartType(startType).build();
                        webViewLauncher.start();
                    }
                }
            }
        }
    }

    /**
     * Reads a serialized list of StatisticEvent from the intent and reports each key/value pair in
     * order. Any exception, such as a ClassCastException from an extra of another type, is caught
     * and printed so startup goes on.
     */
    private void reportStatisticParams() {
        try {
            Serializable params = IntentUtils.getSerializableExtra(getIntent(),
                    " statistic_params");
            if (params != null) {
                ArrayList<StatisticEvent> events = (ArrayList<StatisticEvent>) params;
                for (int i = 0; i < events.size(); i++) {
                    StatisticsReporter.getInstance().reportSearchClickBtn(events.get(i).key, events.get(i).value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDaboRedpacketConfigChanged(BiggerRedPacketEvent event) {
        if (RedPacketConfiguration.getInstance().getBigConfig() != null
                && RedPacketConfiguration.getInstance().getBigConfig().isEnabled()) {
            String clipboard = RedPacketCache.getInstance().getMatchedClip();
            if (!TextUtils.isEmpty(clipboard)) {
                if (KgUserInfo.getInstance().isVerified()) {
                    RedPacketManager.getInstance().openRewardWebPage(this, clipboard, -200);
                } else {
                    RedPacketManager.getInstance().startLogin(this, null, clipboard, -200);
                }
            }
        }
    }

    @Subscribe
    public void onClipMatchesEvent(ClipMatchesEvent event) {
        if (KgUserInfo.getInstance().isVerified()) {
            if (RedPacketConfiguration.getInstance().getCurrentNode() != null) {
                StatisticsReporter.reportScreenEvent("dbhb_app_clipboard_auto");
                RedPacketManager.getInstance().openRewardWebPage(this, event.getClipContent(), -200);
            } else if (DebugLog.isDebug()) {
                DebugLog.w("MainActivity", "DBHB", "需要等待网络请求返回。。。。");
            }
        } else {
            RedPacketConfiguration.getInstance().fetchBigPacket(event.getClipContent());
        }
    }

    @Subscribe
    public void onDownLoadRequestPermission(ResetEvent event) {
        requestStoragePermission();
    }

    /**
     * Request code 101 is the one onRequestPermissionsResult treats as the storage request.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        if (requestCode == 101) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 点击允许
                DeviceIdStore.save(DeviceInfo.get(AppContextHolder.getAppContext()));
                DownloadPreferences.getInstance().putBoolean("kg_download_dcim_switch", true);
            } else {
                DownloadPreferences.getInstance().putBoolean("kg_download_dcim_switch", false);
                PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), "无法获取权限");
            }
            // After a storage permission result in landscape, page statistics are refreshed with
            // true.
            if (CommonTools.isLandscape(this)) {
                PageStatistics.update(this, true);
            }
        } else {
            if(!ReadPhonePermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)){
            }
            if (requestCode == PermissionImeiActivity.SETTING_READTELEPHONESTATE_PERMISSION_REQUEST) {
                // Granting the read-telephone permission from settings also re-saves the device id
                // from the current device info.
                DeviceIdStore.save(DeviceInfo.get(AppContextHolder.getAppContext()));
            }
            PermissionDispatcher.getInstance(this).onRequestPermissionsResult(this, requestCode, permissions, grantResults);
            PermissionImeiActivity.handlePermissionsResult(this, requestCode, permissions, grantResults);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 根据Intent中是否包含"下载"信息，打开下载页面
     *
     * @param intent
     * @return 是否打开了下载页面
     */
    private boolean handleDownloadExtra(Intent intent) {
        boolean showDownload = false;
        int type = IntentUtils.getIntExtra(intent, "download", 0);
        if (intent != null && type != 0) {
            SimpleFragmentActivity.startFragmentActivity(this, 12);
            if (type == 20) {
                SimpleFragmentActivity.startFragmentActivity(this, 13);
            }
            showDownload = true;
        }
        return showDownload;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLocationEvent(WeatherLocationEvent event) {
        // Only state 0 triggers the weather request; other states are ignored.
        if (event.state == 0) {
            //请求天气
            WeatherHelper.requestWeather(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenWebViewEvent(OpenWebViewEvent event) {
        String loadurl = null;
        String title = null;

        if (event.type == OpenWebViewEvent.EventType.SERVICE) {
            String readedUrl = PreferenceStore.getInstance().getString("bb_protocol_service", "https://protocol.example/useragreement");
            loadurl = TextUtils.isEmpty(readedUrl) ? "https://protocol.example/useragreement" : readedUrl;
            title = this.getResources().
                    getString(com.kuaigeng.commonview.R.string.kg_user_register_protocol_title);
        }

        if (event.type == OpenWebViewEvent.EventType.PRIVACY) {
            String readedUrl = PreferenceStore.getInstance().getString("bb_protocol_policy", "https://protocol.example/privacyagreement");
            loadurl = TextUtils.isEmpty(readedUrl) ? "https://protocol.example/privacyagreement" : readedUrl;
            title = this.getResources().getString(com.kuaigeng.commonview.R.string.kg_user_register_privacy_title);
        }

        if (!TextUtils.isEmpty(loadurl)) {
            WebViewLauncher webViewLauncher = new WebViewLauncher.Builder(this)
                    .setUrl(loadurl).setTitle(title).setSwipeable(true)
                    .setCacheEnabled(true).setBusinessType(0).build();
            webViewLauncher.start();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        restoredFromDestroy = false;
        setIntent(intent);

        // 语音助手唤醒
        if(intent!=null && Intent.ACTION_ASSIST.equals(intent.getAction())){
            FeedPlayerManager.getInstance().openUrl(MainActivity.this, "1");
        }

        // 上报页面统计参数
        reportStatisticParams();

        // An intent from the upgrade dialog only runs handleBackPress; none of the deep-link
        // handling below runs for it.
        if (IntentUtils.getBooleanExtra(intent, "is_from_upgrade_dialog", false)) {
            handleBackPress();
        } else {
            schemePageName = IntentUtils.getStringExtra(intent, "deep_link_scheme_page");
            deepLinkInsertFeed = IntentUtils.getBooleanExtra(intent, "deep_link_insert_feed", false);
            deepLinkInsertFeedVideoId = IntentUtils.getStringExtra(intent, "deep_link_insert_feed_video_id");
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "schemeFromPageName = " + schemePageName);
                DebugLog.i(TAG, "deepLinkInsertFeed = " + deepLinkInsertFeed);
                DebugLog.i(TAG, "deepLinkInsertFeedVideoId = " + deepLinkInsertFeedVideoId);
            }

            // Same priority rule as initState: a pending insert-feed video skips the scheme, tab,
            // web page and ad handling, leaving onResume to open it.
            if (!deepLinkInsertFeed || TextUtils.isEmpty(deepLinkInsertFeedVideoId)) {
                SchemeJumpHelper.SchemeJumpInfo schemeJumpInfo = (SchemeJumpHelper.SchemeJumpInfo) IntentUtils.getSerializableExtra(
                        intent, "bundle_scheme_jump");
                //统一处理scheme 跳转
                boolean isSchemeJumpHandled = SchemeNavigator.handleSchemeJump(this, schemeJumpInfo);
                // Only the first matching branch runs, in this order: game, cm game, trade,
                // showTab, web page, scheme ad, then push, updateFragment and download. For
                // example, an intent with showTab 3 and the web page flag both set only switches
                // to tab 3.
                if (!isSchemeJumpHandled) {
                    if (IntentUtils.getBooleanExtra(intent, "is_to_gamecenter", false)) {
                        // 游戏
                        String webUrl = IntentUtils.getStringExtra(intent, "is_to_gamecenter_scheme");
                        ActivityResultBus.getInstance().open(this, webUrl, true, null);
                    } else if (IntentUtils.getBooleanExtra(intent, "is_to_cm_gamecenter", false)) {
                        //打开游戏
                        String webUrl = IntentUtils.getStringExtra(intent, "is_to_gamecenter_scheme");
                        FeedPlayerManager.getInstance().checkPermission(this, String.valueOf(schemeJumpInfo.fromSource), webUrl);
                    } else if (IntentUtils.getBooleanExtra(intent, "is_to_bbtrade", false)) {
                        TradePluginLauncher.startBBTradeIfInstalled(this, 14);
                    } else if (IntentUtils.getIntExtra(intent, "showTab", -1) >= 0) {
                        //app内的H5切到主页面，精确到具体Tab
                        int index = IntentUtils.getIntExtra(intent, "showTab", -1);
                        selectTab(index);
                    } else if (IntentUtils.getBooleanExtra(intent, "is_to_bbWebview", false)) {
                        //处理scheme协议，跳转到h5页面
                        WebViewLauncher webViewLauncher = new WebViewLauncher.Builder(this)
                                .setUrl(IntentUtils.getStringExtra(getIntent(), "webUrl"))
                                .setBusinessType(IntentUtils.getIntExtra(getIntent(), "businessType", 0))
                                .setAdData((AdBean) IntentUtils.getSerializableExtra(intent, "paramsBoboAd"))
                                .setStartType(IntentUtils.getIntExtra(intent, "startType", -1)).build();
                        webViewLauncher.start();
                        if (IntentUtils.getBooleanExtra(intent, "is_from_notification", false)) {
                            ToolbarActivityConfig.markNotificationClicked();
                            WifiBarInfo wifiBarInfo = new WifiBarInfo();
                            WifiCalendarNotification.getInstance(this).showWifiBar(wifiBarInfo);
                            StatisticsReporter.getInstance().reportWifiBarEvent("toolbar_activity_click");
                        }
                    } else if (IntentUtils.getBooleanExtra(intent, "is_from_scheme_ad", false)) {
                        deepLinkChannelId = IntentUtils.getStringExtra(intent, "deep_link_channel_id");
                    } else {
                        handleUpdateFragmentExtra(intent);
                        PushClickHandler.PushClickResult result = new PushClickHandler.PushClickResult();
                        boolean isPush = PushClickHandler.handlePushClick(this, intent, result);
                        // Set to 2 for a push launch and 0 otherwise; onResume decreases it on
                        // every resume.
                        launchPushType = (isPush) ? 2 : 0;
                        onPushInfoReady(result);
                        //来自下载
                        handleDownloadExtra(intent);
                    }
                }

                // Ad handling runs whether or not the scheme jump was handled, but skips
                // direct-download ads.
                Serializable paramsBoboAd = IntentUtils.getSerializableExtra(getIntent(), "paramsBoboAd");
                if (paramsBoboAd != null && paramsBoboAd instanceof AdBean) {
                    AdBean adBean = (AdBean) paramsBoboAd;
                    if (!AdClickHelper.isDirectDownloadAd(adBean)) {
                        AdClickHelper.handleAdClickInternal(EnterTypeManager.getInstance().getEnterType(), null, this, adBean, 4, 401, 100);
                    }
                }
            }
        }
    }

    /**
     * An updateFragment of -1 or a missing extra leaves the tab unchanged; any other value is
     * passed to selectTab as is.
     */
    private void handleUpdateFragmentExtra(Intent intent) {
        if (intent != null) {
            int updateFragment = intent.getIntExtra("updateFragment", -1);
            if (updateFragment != -1)
                selectTab(updateFragment);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedpacketConfigEvent(RedPacketConfigUpdateEvent event) {
        if (event.getFlag() == 2 && !wasPaused && selectedTabIndex == 0) {
            HomePagePopupDialogChecker.getInstance().checkPopups(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainTabSwitchEvent(MainTabSwitchEvent event) {
        if (event.index == 5) {
            MineNewsFragment.sRefreshEnabled = GlobalConfig2.getInstance().getInt(
                    "bobo.homepage.tab.config", 1
            ) == 3;
            if (!MineNewsFragment.sRefreshEnabled) {
                SimpleFragmentActivity.startFragmentActivity(this, 19);
                return;
            }
        }
        if (event.index != -1) {
            selectTab(event.index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserGuideTaskEvent(UserGuideTaskEvent event) {
        //专门处理新手任务
        if (event.type == 0) {
            if (GlobalConfig2.getInstance().getInt("bobo.homepage.tab.config", 1) == 2) {
                selectTab(6);
            } else {
                WebViewLauncher webViewLauncher = new WebViewLauncher.Builder(this)
                        .setUrl(TaskCenterFragment.getTaskUrl("7", event.taskId))
                        .setCacheEnabled(true).setBusinessType(4).build();
                webViewLauncher.start();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onPause lastOutActionTime = " + lastExitTime
                    + "; mShouldIgnoreAutoRefreshOneTime = " + isPushLaunched());
        }
        if (!isPushLaunched()) {
            ConfigManager.getInstance().putLong("kgLastExitTime", System.currentTimeMillis());
        }
        wasPaused = true;
        if (currentFragment != null && currentFragment instanceof VisibilityAwareFragment) {
            ((VisibilityAwareFragment) currentFragment).stopRecordingTabStayTime();
        }

        PushClient.shared().onActivityPauseThenRetryInitPush();
        PushView.chechPushBind();

        if (coinsFloatView != null){
            // The second argument is true on every tab except 0 and 8, the same rule onResume and
            // updateCoinsFloatVisibility use.
            coinsFloatView.updateVisibility(false,selectedTabIndex != 0 && selectedTabIndex != 8);
        }

    }

    @Override
    protected void onResume() {
        if (DebugLog.isDebug()) {
            DebugLog.w("ApplicationInit", "MainActivity onResume start");
        }
        super.onResume();

        launchPushType--;
        EventBus.getDefault().post(new StatusBarCompatColor(MainActivity.this, null));
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "----> onResume " + this.getTaskId());
        }
        dismissDialog();

        deliverInstalledPackageInfoIfNeeded();

        lastExitTime = ConfigManager.getInstance().getLong("kgLastExitTime", 0L);

        // Default interval 3600000 ms (one hour): returning 70 minutes after the last stored exit
        // gives 4200000 > 3600000, so the refresh flag is set; after 30 minutes it is not. No
        // index page means no refresh.
        if (indexFragment != null && (System.currentTimeMillis() - lastExitTime > ConfigManager.getInstance().getLong("kg_feed_home_refresh_time", 3600000L))) {
            shouldRefreshOnResume = true;
        } else {
            shouldRefreshOnResume = false;
        }

        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onResume isBackNeedUpdate = " + shouldRefreshOnResume
                    + "间隔时间 = " + (System.currentTimeMillis() - lastExitTime)
                    + "; mShouldIgnoreAutoRefreshOneTime = " + isPushLaunched());
        }

        // Needs a prior pause, an elapsed interval and tab 0 or 11; a push launch suppresses it,
        // and the refresh call itself runs only on tab 0.
        if (wasPaused && shouldRefreshOnResume
                && (selectedTabIndex == 0 || selectedTabIndex == 11)) {
            if (isPushLaunched()) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "外部要求忽略自动刷新");
                }
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "离开首页时长超过15分钟，触发自动下拉更新操作 indexPager = " + indexFragment);
                }
                if (indexFragment != null && selectedTabIndex == 0) {
                    indexFragment.refreshFeed(false, true);
                }
            }
        }

        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onResume deepLinkChannelId = " + deepLinkChannelId);
        }
        // Moves to tab 0 and hands the channel to the index page; the field is cleared only when
        // an index page exists, so it otherwise waits for a later resume.
        if (!TextUtils.isEmpty(deepLinkChannelId)) {
            if (selectedTabIndex != 0) {
                selectTab(0);
            }
            if (indexFragment != null) {
                indexFragment.switchToChannel(deepLinkChannelId);
                deepLinkChannelId = null;
            }
        }
        if (SchemeJumpHelper.canBackToBrowser(schemePageName)) {
            if (selectedTabIndex != 0) {
                selectTab(0);
            }
            if (indexFragment != null) {
                indexFragment.setSchemeFromPage(schemePageName, true);
                schemePageName = null;
            }
        }

        // A pending pushed video is opened on every resume while both the flag and id are set;
        // openPushMedia clears the id once the index page takes it.
        if (deepLinkInsertFeed && !TextUtils.isEmpty(deepLinkInsertFeedVideoId)) {
            openPushMedia(deepLinkInsertFeedVideoId);
        }

        // Reset together so the next resume starts from a clean state and only a new pause can
        // allow an auto-refresh.
        wasPaused = false;
        shouldRefreshOnResume = false;
        if (currentFragment != null && currentFragment instanceof VisibilityAwareFragment) {
            ((VisibilityAwareFragment) currentFragment).startRecordingTabStayTime();
        }
        PushClient.shared().onResume(AppContextHolder.getAppContext());

        // Pending notifications are cleared only when the stored count is above 0, and the count
        // is then reset to 0.
        int count = ConfigManager.getInstance().getInt("kg_notification_count", 0);
        if (count > 0) {
            LoginChecker.clearNotifications(this);
            ConfigManager.getInstance().putInt("kg_notification_count", 0);
        }

        // The DCIM download switch mirrors the current storage permission on every resume, so a
        // change made in system settings is picked up here.
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            DownloadPreferences.getInstance().putBoolean("kg_download_dcim_switch", true);
        } else {
            DownloadPreferences.getInstance().putBoolean("kg_download_dcim_switch", false);
        }

        // 决定是否要检查定位权限信息
        checkLocationPermission();

        if (DebugLog.isDebug()) {
            DebugLog.w("ApplicationInit", "MainActivity onResume finish");
        }

        //悬浮窗控制
        if (coinsFloatView != null){
            coinsFloatView.updateVisibility(true,selectedTabIndex != 0 && selectedTabIndex != 8);
        }

    }


    /**
     * 引导用户开启通知栏推送权限
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationInoutEvent(ToggleEvent event) {
        if (event.isEnabled()) {
            PushPermissionHelper.getInstance().showPushGuide(this);
        }
    }


    @Subscribe
    public void userLoginEvent(PlaybackEvent event) {
        if (event.getPosition() == 0) {
            if (AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
                KgUserInfo.getInstance().setCertLevel(1);
            }

            onUserUpdateAdolescentEvent(null);
        } else if (event.getPosition() == 3) {
            StepManager.Companion.getInstance().resetStepService(0L);
        }
    }

    @Subscribe
    public void onUserUpdateAdolescentEvent(AdolescentUpdateEvent event) {
        if (TextUtils.isEmpty(KgUserInfo.getInstance().getPhoneNumber())) {
            AdolescentSyncHelper.getInstance().
                    syncConfigToServer();
        } else {
            boolean oldAdolescent = ConfigManager.getInstance().getBoolean("bb_adolescent_mode_is_open", false);
            AdolescentModeHelper.getInstance().setPassword(KgUserInfo.getInstance().getPhoneNumber());
            AdolescentModeHelper.getInstance().setUsageMillis(KgUserInfo.getInstance().getCertType() * 1000);
            AdolescentModeHelper.getInstance().setOpen(KgUserInfo.getInstance().getCertLevel() == 1);
            ConfigManager.getInstance().putBoolean("bb_adolescent_mode_is_open", KgUserInfo.getInstance().getCertLevel() == 1);
            AdolescentModeHelper.getInstance().canShowPrompt(this);
            if (oldAdolescent != (KgUserInfo.getInstance().getCertLevel() == 1)) {
                EventBus.getDefault().post(new AdolescentModeEvent(KgUserInfo.getInstance().getCertLevel() == 1));
                if (KgUserInfo.getInstance().getCertLevel() == 1) {
                    //开启青少年模式
                    AdolescentModeHelper.getInstance().startMonitorService(MainActivity.this);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        DebugLog.i(TAG, "======> onDestroy");
        CacheManager.getInstance().clear();
        AdDownloadTimerManager.getInstance().releaseAll();
        StatisticCache.resetSyncState();

        appLifecycleHelper.unregister();

        StatisticHelper.unregister(this);

        // The download component keeps an activity reference, so it is reset to null here; a
        // missing component is skipped.
        DownloadManager2 downloadManager2 = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        if (downloadManager2 != null) {
            downloadManager2.setActivity(null);
        }

        EventBus.getDefault().unregister(this);
        DislikeDialogHelper.getInstance().release();
        AdUtils.clearCache();
        HomePagePopupDialogChecker.getInstance().reset();

        super.onDestroy();
        PushClient.shared().setVisible(false);
        GpuInfoManager.getInstance().detach();

        ReadPhonePermissionHelper.getInstance().dismiss();

        IndexHelper.setListener(null);
        if (coinsFloatView != null){
            coinsFloatView.destroy();
        }
        coinsFloatView = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && v.getContext() != null && shouldHideKeyboard(v, ev))
                KeyboardUtils.hideKeyboard(v.getContext(), v);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A focused view that is not an EditText always returns true. For an EditText only the
     * vertical range counts: with a field at top 300 and height 100, a touch at y 450 clears focus
     * and returns true, while y 350 returns false and keeps the keyboard.
     */
    private boolean shouldHideKeyboard(View view, MotionEvent event) {
        if (view == null || !(view instanceof EditText)) {
            return true;
        } else {
            int[] leftTopCoordinate = new int[]{0, 0};
            view.getLocationInWindow(leftTopCoordinate);
            int left = leftTopCoordinate[0];
            int top = leftTopCoordinate[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // 点击位置在输入框纵向范围之外时清除焦点
            if (!(event.getY() > top) || !(event.getY() < bottom)) {
                ((EditText) view).clearFocus();
                return true;
            }
            return false;
        }
    }


    @Override
    public void onBackPressed() {
        if (selectedTabIndex == 0 && indexFragment != null && indexFragment.onBackPressed()) {
            return;
        } else if (8 == selectedTabIndex && followFeedFragment != null && followFeedFragment.onBackPressed()) {
            return;
        } else if (6 == selectedTabIndex && taskFragment != null && taskFragment instanceof BaseFragment && ((BaseFragment) taskFragment).onBackPressed()) {
            return;
        }else if (12 == selectedTabIndex && gameFragment != null && gameFragment.onBackPressed()) {
            return;
        } else {
            DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("RedPacketRewardNewDialog");
            if (fragment != null && fragment.isVisible()) {
                fragment.dismissAllowingStateLoss();
            } else {
                boolean backKeyRefresh = PreferenceStore.getInstance().getBoolean("bb_back_key_refresh", true);
                // First press, e.g. 3000 ms after the last one: on tab 0 with back-key refresh on
                // it refreshes the current page unless its category is "9999"; on any tab other
                // than 0 and 11 it moves to tab 0. A press inside the window still moves to tab 0
                // before exiting.
                if ((System.currentTimeMillis() - lastTimestamp) > 2500L) { //第一次按击返回键
                    if (selectedTabIndex == 0 && indexFragment != null) {
                        PageDataModel model = indexFragment.getCurrentPageData();
                        if (backKeyRefresh && model != null && !"9999".equals(model.cateId)) {
                            indexFragment.refreshFeed(true, false);
                            StatisticsReporter.getInstance().reportRefreshByHomeBackBtn(model.cateId, 1);
                        }
                    }
                    if (selectedTabIndex != 0 && selectedTabIndex != 11) {
                        selectTab(0);
                    }
                } else if (selectedTabIndex != 0) {
                    selectTab(0);
                }

                // Example: first press at t sets lastTimestamp to t; a second press at t + 1000 is
                // under 2500 ms, so handleBackPress runs; one at t + 3000 counts as a new first
                // press.
                if (System.currentTimeMillis() - lastTimestamp < 2500L) { //第二次按击返回键
                    this.handleBackPress();
                } else { //第一次按击返回键
                    lastTimestamp = System.currentTimeMillis();
                    // With back-key refresh off the first press gives no feedback from a refresh,
                    // so a toast explains that another press exits.
                    if (!backKeyRefresh) {
                        PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), AppContextHolder.getAppContext().getResources().getString(R.string.exit_app_tip));
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugLog.i("MainActivity", "======> onStop");
        if (currentFragment != null && currentFragment instanceof VisibilityAwareFragment) {
            long tabStayTime = ((VisibilityAwareFragment) currentFragment).deliverTabStayTime();
            if (!TextUtils.isEmpty(getTabStatName())) {
                StatisticsReporter.getInstance().reportMainTabChanged(
                        getTabStatName(), String.valueOf(tabStayTime));
            }
            ((VisibilityAwareFragment) currentFragment).resetRecordingTabStayTime();
        }
        if (SchemeJumpHelper.isBackBrowserFlag()) {
            SchemeJumpHelper.setBackBrowserFlag(false);
        }

        // Saves the negation of BackgroundChecker.check for later reads of this flag.
        ConfigManager.getInstance().putBoolean("is_request_read_phone_home", !BackgroundChecker.check(this));
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        DebugLog.w("MainActivity", "onTrimMemory level = " + level);
    }

    @Override
    public void onClick(View v) {
        // 200ms内的重复点击忽略
        if (System.currentTimeMillis() - lastClickTime > 0L
                && System.currentTimeMillis() - lastClickTime < 200L) {
            return;
        }

        lastClickTime = System.currentTimeMillis();

        // Clicks are ignored while BasePageHelper says the square click window has not expired;
        // markMainClick records this accepted click for that check.
        if (!BasePageHelper.isSquareClickExpired()) {
            DebugLog.w(TAG, "animation mainActivity onClick ignore");
            return;
        }

        BasePageHelper.markMainClick();
        if (v.getId() == R.id.main_tab_item_index_tx) {
            // Coming from another tab refreshes with false; tapping the index tab while already on
            // it refreshes with true and reports a refresh from the bottom tab. The click report
            // runs only when an index page exists.
            boolean switchedToIndex = (selectedTabIndex != 0);
            if (selectedTabIndex != 0) {
                selectTab(0);
            }
            String paramValue = "false";
            DebugLog.i(TAG, "isNewStyle = ", paramValue);
            if (indexFragment != null) {
                if (switchedToIndex) {
                    indexFragment.refreshFeed(false, false);
                } else {
                    indexFragment.refreshFeed(true, false);
                    StatisticsReporter.getInstance().reportRefreshByHomeBottomTab("261", 1);
                }
                StatisticsReporter.getInstance().reportMainTabClick("推荐");
            }

            showFloatingTips = true;
        } else if (v.getId() == R.id.main_tab_item_game_tx) {
            if (selectedTabIndex != 12) {
                selectTab(12);
            }

            StatisticsReporter.getInstance().reportMainTabClick("游戏");
        } else if (v.getId() == R.id.main_tab_item_mine_tx) {
            // Login is required only when switching to the mine tab; a tap while already on it
            // just reports the click and hides the night-mode dialog.
            if (selectedTabIndex != 3) {
                //未登录跳转登陆页面
                if (redirectToLoginIfNeeded()) {
                    return;
                }
                selectTab(3);
            }
            StatisticsReporter.getInstance().reportMainTabClick("我的");
            NotificationGuideManager.getInstance().hideNightModeDialog();
        } else if (v.getId() == R.id.main_tab_item_task_tx) {
            StatisticsReporter.getInstance().reportMainTabClick("任务");
            if (selectedTabIndex != 6) {
                selectTab(6);
            }
            NotificationGuideManager.getInstance().hideNightModeDialog();
            RedPacketFloatTipsLayout.dismiss();
        } else if (v.getId() == R.id.main_tab_item_follow_tx) {
            // Already being on the follow tab allows the tap even without verification; a second
            // tap there pulls down to refresh the follow feed and reports it.
            if (selectedTabIndex == 8 || KgUserInfo.getInstance().isVerified()) {
                StatisticsReporter.getInstance().reportMainTabClick("关注");
                if (selectedTabIndex == 8 && followFeedFragment != null) {
                    followFeedFragment.clickToPullDownRefresh(true);
                    StatisticsReporter.getInstance().reportRefreshByHomeBottomTab(String.valueOf(257), 113);
                }
                if (selectedTabIndex != 8) {
                    selectTab(8);
                }

                updateCoinsFloatVisibility(false);

            } else {
                // 未登录时跳转登录，登录后回到关注页
                String url = LoginChecker.SCHEMES[0] + "://bb.web/homepage?index=8";
                UserHelper.getInstance().openUserMainWithUrl(this, 1, 0, url);
            }
        }
    }

    /**
     * 未登录时直接进入登陆页面。
     */
    private boolean redirectToLoginIfNeeded() {
        boolean isLogin = KgUserInfo.getInstance().isVerified();
        if (!isLogin) {
            // 未登录，跳转登录页面
            String url = MineHomeFragmentV2.Companion.getLoginUrl();
            UserHelper.getInstance().openUserMainWithUrl(MainActivity.this, 1, 0, url);
        }
        return !isLogin;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.i(TAG, "onActivityResult requestCode = " + requestCode + " ,resultCode = " + resultCode + " ,data = " + data);

        // 个人中心的登录页，回调
        if (3 == selectedTabIndex && mineFragment != null) {
            mineFragment.onActivityResult(requestCode, resultCode, data);
        }
        SocialLoginManager.getInstance(this).onActivityResult(requestCode, resultCode, data);

        if (6 == selectedTabIndex && taskFragment != null) {
            taskFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 根据当前Tab更新悬浮窗显示状态
     */
    private void updateCoinsFloatVisibility(boolean initData) {
        if (selectedTabIndex != 0) {
            showFloatingTips = false;
        }

        if (coinsFloatView != null){
            coinsFloatView.updateVisibility(true,selectedTabIndex != 0 && selectedTabIndex != 8);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change resets the feed player component.
        FeedPlayerComponent.getInstance().reset();
    }

    @Override
    public void stopMainFragmentPlay(int pageType) {
        if (indexFragment != null) {
            indexFragment.stopPlay(pageType);
        }

        if (followFeedFragment != null) {
            followFeedFragment.stopMainFragmentPlay(pageType);
        }
    }

    @Override
    public void selectTab(int updateFragment) {
        // needResume becomes false when the tab is reselected or no tab has been shown yet, e.g.
        // the first call; then no stay time is reported, playback is not stopped and recording is
        // not restarted.
        boolean needResume = true;
        if (DebugLog.isDebug()) {
            DebugLog.e(TAG, " updateFragment : " + updateFragment);
        }

        // Posted on every call, including reselection, with the third value true only for tab 6.
        EventBus.getDefault().post(new TaskCenterEvent(1, updateFragment, (updateFragment == 6)));

        if (updateFragment != selectedTabIndex && currentFragment != null) {
            if (currentFragment instanceof VisibilityAwareFragment) {
                ((VisibilityAwareFragment) currentFragment).stopRecordingTabStayTime();

                long tabStayTime = ((VisibilityAwareFragment) currentFragment).deliverTabStayTime();
                // getTabStatName is read before selectedTabIndex changes, so the stay time is
                // reported under the tab being left.
                if (!TextUtils.isEmpty(getTabStatName())) {
                    StatisticsReporter.getInstance().reportMainTabChanged(
                            getTabStatName(), String.valueOf(tabStayTime));
                }
                ((VisibilityAwareFragment) currentFragment).resetRecordingTabStayTime();
            }
        } else {
            needResume = false;
        }

        selectedTabIndex = updateFragment;

        // Refreshes all five fragment fields from their tags before commitTabTransaction hides
        // them, so after a recreation the restored fragments are hidden and reused rather than
        // duplicated.
        selectTabAnimated(updateFragment, needResume);

        // A failure while building or committing the transaction is printed and the method goes on
        // to playback and stay-time handling.
        try {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            commitTabTransaction(transaction);
            EventBus.getDefault().post(IndexMenuStateChangeEvent.MENU_STATE_CHANGED);
            if (updateFragment == 0) {
                BasePageHelper.setBufferSize(4096);

                Fragment indexPage = mFragmentManager.findFragmentByTag(MAIN_FRAGMENT_TAG);
                if ((indexPage instanceof IndexPage)) {
                    indexFragment = (IndexPage) indexPage;
                    indexFragment.setMoveArea(indexMoveArea);
                    indexFragment.setPageIndex(0);
                }

                // A new index page receives the pending channel, insert video and scheme page, and
                // those fields are cleared so onResume does not apply them again.
                if (indexFragment == null) {
                    indexFragment = new IndexPagerFragment2();
                    indexFragment.setDeepLinkChannelId(deepLinkChannelId);
                    indexFragment.setInsertVideoId(deepLinkInsertFeedVideoId);
                    indexFragment.setSchemeFromPage(schemePageName, false);
                    indexFragment.setMoveArea(indexMoveArea);
                    indexFragment.setPageIndex(0);
                    deepLinkChannelId = null;

                    schemePageName = null;
                    deepLinkInsertFeedVideoId = null;
                    deepLinkInsertFeed = false; //保证只处理一次
                    // Each tab has its own container (mainContainer, 2, 6, 7, 10), so replace only
                    // touches that tab's container and other tabs stay added but hidden.
                    transaction.replace(R.id.mainContainer, (Fragment) indexFragment, MAIN_FRAGMENT_TAG);
                } else {
                    transaction.show((Fragment) indexFragment);
                }

                currentFragment = (Fragment) indexFragment;
                // The index page becomes IndexHelper's listener on every switch to tab 0;
                // onDestroy clears it.
                IndexHelper.setListener(indexFragment);

            } else if (3 == updateFragment) {
                BasePageHelper.setBufferSize(4099);
                // Find content fragment
                Fragment mineFragmentPage = mFragmentManager.findFragmentByTag(MINE_HOME_FRAGMENT_TAG);
                if ((mineFragmentPage instanceof MineHomeFragmentV2)) {
                    mineFragment = (MineHomeFragmentV2) mineFragmentPage;
                }

                if (mineFragment == null) {
                    mineFragment = MineHomeFragmentV2.Companion.newInstance();
                    transaction.replace(R.id.mainContainer2, mineFragment, MINE_HOME_FRAGMENT_TAG);
                } else {
                    transaction.show(mineFragment);
                }

                currentFragment = mineFragment;

            } else if (6 == updateFragment) {
                BasePageHelper.setBufferSize(4103);
                // Find content fragment
                Fragment taskFragmentPage = mFragmentManager.findFragmentByTag(TASK_FRAGMENT_TAG);
                if ((taskFragmentPage instanceof TaskCenterHomeFragment)) {
                    taskFragment = taskFragmentPage;
                }
                if (taskFragment == null) {
                    taskFragment = new TaskCenterHomeFragment();
                    transaction.replace(R.id.mainContainer6, taskFragment, TASK_FRAGMENT_TAG);
                } else {
                    transaction.show(taskFragment);
                }

                currentFragment = taskFragment;

            } else if (8 == updateFragment) {
                Fragment page = mFragmentManager.findFragmentByTag(FOLLOW_FEED_FRAGMENT_TAG);
                if ((page instanceof HomeFollowFeedFragment)) {
                    followFeedFragment = (HomeFollowFeedFragment) page;
                }

                if (followFeedFragment == null) {
                    followFeedFragment = new HomeFollowFeedFragment();
                    // A new follow page is marked visible before being added; an existing one is
                    // shown and its onResume is called directly because hide and show do not
                    // resume it.
                    followFeedFragment.setUserVisibleHint(true);
                    transaction.replace(R.id.mainContainer7, followFeedFragment, FOLLOW_FEED_FRAGMENT_TAG);
                } else {
                    transaction.show(followFeedFragment);
                    followFeedFragment.onResume();
                }

                currentFragment = followFeedFragment;

            } else if (12 == updateFragment) {
                Fragment page = mFragmentManager.findFragmentByTag(CM_GAME_FRAGMENT_TAG);
                if ((page instanceof BbGameHomeFragment)) {
                    gameFragment = (BbGameHomeFragment) page;
                }
                if (gameFragment == null) {
                    gameFragment = new BbGameHomeFragment();
                    gameFragment.setUserVisibleHint(true);
                    transaction.replace(R.id.mainContainer10, gameFragment, CM_GAME_FRAGMENT_TAG);
                } else {
                    transaction.show(gameFragment);
                    gameFragment.onResume();
                }

                currentFragment = gameFragment;

            }

            // commitAllowingStateLoss lets a switch made after the state was saved, for example
            // from a bus event, commit without an exception, at the cost of that change being lost
            // if the activity is restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Feed playback stops with page type 7 on a real tab change only.
        if (needResume) {
            stopMainFragmentPlay(7);
        }

        if (needResume && currentFragment != null && currentFragment instanceof VisibilityAwareFragment) {
            ((VisibilityAwareFragment) currentFragment).startRecordingTabStayTime();
            ((VisibilityAwareFragment) currentFragment).onShowUI();
        }

        updateCoinsFloatVisibility(false);

    }

    /**
     * 隐藏所有可见的Tab页面
     *
     * @param transaction
     */
    @Override
    public void commitTabTransaction(FragmentTransaction transaction) {

        if (indexFragment != null && indexFragment.isVisible()) {
            transaction.hide((Fragment) indexFragment);
        }

        if (mineFragment != null && mineFragment.isVisible()) {
            transaction.hide(mineFragment);
        }

        if (taskFragment != null && taskFragment.isVisible()) {
            transaction.hide(taskFragment);
        }

        if (followFeedFragment != null && followFeedFragment.isVisible()) {
            transaction.hide(followFeedFragment);
        }

        if (gameFragment != null && gameFragment.isVisible()) {
            transaction.hide(gameFragment);
        }
    }

    @Override
    public void selectTabAnimated(int position, boolean showPop) {
        Fragment mainFragmentPage = mFragmentManager.findFragmentByTag(MAIN_FRAGMENT_TAG);
        if ((mainFragmentPage instanceof IndexPage)) {
            indexFragment = (IndexPage) mainFragmentPage;
        }

        Fragment mineFragmentPage = mFragmentManager.findFragmentByTag(MINE_HOME_FRAGMENT_TAG);
        if ((mineFragmentPage instanceof MineHomeFragmentV2)) {
            mineFragment = (MineHomeFragmentV2) mineFragmentPage;
        }

        Fragment taskFragmentPage = mFragmentManager.findFragmentByTag(TASK_FRAGMENT_TAG);
        if ((taskFragmentPage instanceof TaskCenterHomeFragment)) {
            taskFragment = taskFragmentPage;
        }
        Fragment followFragmentPage = mFragmentManager.findFragmentByTag(FOLLOW_FEED_FRAGMENT_TAG);
        if ((followFragmentPage instanceof HomeFollowFeedFragment)) {
            followFeedFragment = (HomeFollowFeedFragment) followFragmentPage;
        }

        Fragment gameFragmentPage = mFragmentManager.findFragmentByTag(CM_GAME_FRAGMENT_TAG);
        if ((gameFragmentPage instanceof BbGameHomeFragment)) {
            gameFragment = (BbGameHomeFragment) gameFragmentPage;
        }

        if (indexTab != null) {
            indexTab.setTabSelected(position == 0);
        }

        if (followTab != null) {
            followTab.setTabSelected(position == 8);
        }

        if (taskTab != null) {
            taskTab.setTabSelected(position == 6);
        }

        if (gameTab != null) {
            gameTab.setTabSelected(position == 12);
        }

        if (mineTab != null) {
            mineTab.setTabSelected(position == 3);
        }

        // The divider view and the layout's selected state mark every tab except 0, so the tab bar
        // styling differs only on the index tab.
        followBgView.setVisibility(position != 0 ? View.VISIBLE : View.GONE);

        mainLayout.setSelected(position != 0);

        if (position == 8 && followFeedFragment != null) {
            followFeedFragment.setUserVisibleHint(true);
        }
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        switch (msg.what) {
            case 69633:
                // feed流第一次请求发出后再做的延迟初始化
                ThreadPools.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The decoder config is requested only while the user's decoder type is
                        // unset (-1); a chosen type skips it.
                        if (PreferenceStore.getInstance().getInt(
                                "play_setting_user_decoder_type", -1) == -1) {
                            DecodeTypeConfiguration.getInstance().requestIfNeeded();
                        }
                        PluginLoader.getInstance().load();
                    }
                });
                onLoginStateChanged(false);
                break;
            default:
                super.handleMessageImpl(msg);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalConfigUpdated(VisibleEvent event) {
        checkLocationPermission();
    }

    @Subscribe
    public void onFeedRequestSend(FeedRequestSendEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "isFeedFirstRequest isFeedRequestSend = " + feedFirstRequested);
        }
        if (event == null) {
            return;
        }

        if (!feedFirstRequested) {
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "isFeedFirstRequest event = " + event.eventId);
            }
            feedFirstRequested = true;
            mWorkerHandler.sendEmptyMessage(69633);
        }
    }

    @Subscribe
    public void onBackBrowserEvent(BackBrowserEvent event) {
        DebugLog.i(TAG, "BackBrowserEvent event = " + event);
        // The activity finishes whenever a back-to-browser event arrives, whatever tab is current.
        finish();
    }

    @Override
    protected void onLoginStateChanged(boolean isLogout) {
        final String currentUserId = new String(KgUserInfo.getCurrentUserId());
        if (isLogout || !followRedRequested) {
            followRedRequested = true;

            // 查询关注页是否需要显示红点
            MineDataRefresher.requestFollowRed(new SocialActions.ResultCallback<Boolean, RecommendResponse>() {

                @Override
                public Boolean getData() {
                    return Boolean.FALSE;
                }

                @Override
                public void onFailure(RecommendResponse recommendResponse) {

                }

                @Override
                public void onSuccess(Boolean have) {
                    // Example: the request starts for user A, the reply arrives after a switch to
                    // user B; the ids differ, so nothing is stored or shown for B.
                    if (!MainActivity.this.isFinishing() && TextUtils.equals(currentUserId, KgUserInfo.getCurrentUserId()) && have) {
                        DebugLog.d("FollowFeed", "show follow red");
                        ConfigManager.getInstance().putBoolean(KgUserInfo.getCurrentUserId() + "KgFollowHasRed", true);
                        if (!MainActivity.this.isFinishing() && indexFragment != null) {
                            indexFragment.showFollowRedDot();
                        }
                    }
                }
            });
        }
    }

    @Override
    public int provideIdentity() {
        return 2;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (selectedTabIndex == 0 && indexFragment != null) {
            boolean mark = indexFragment.onKeyDown(keyCode, event);
            if (mark) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdolescentModeStatusChangedEvent(AdolescentModeEvent event) {
        if (AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (taskFragment != null && taskFragment.isVisible()) {
                fragmentTransaction.hide(taskFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onPushInfoReady(PushClickHandler.PushClickResult result) {
        if (result != null && result.item != null) {
            openPushMedia(result.item.getMediaId());
        }
    }

    /**
     * Moves to tab 0, which may build the index page, closes a showing mini player when
     * picture-in-picture is on, stops playback with page type 5, and hands the video id to the
     * index page.
     */
    private void openPushMedia(String id) {
        if (selectedTabIndex != 0) {
            selectTab(0);
        }

        if (PlayerLauncher.isPipEnabled() && MiniPlayerController.getInstance().isShowing()) {
            MiniPlayerController.getInstance().close();
        }
        if (indexFragment != null) {
            indexFragment.stopPlay(5);
            indexFragment.setInsertVideoId(id);
            //reinitState or onResume -> deepLinkInsertFeed is true, next time will open fail
            deepLinkInsertFeedVideoId = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenLockEvent(ScreenLockEvent event) {
        if (event.type == 12) {
            onMainTabSwitchEvent(new MainTabSwitchEvent(6));
            startActivity(new Intent(this, MainActivity.class));
            if (!KgUserInfo.getInstance().isVerified()) {
                UserModuleDelegate.getInstance().openPageWithCode(this, 74);
            }
        }
    }

    /**
     * 弹窗关闭后（窗口重新获得焦点）再尝试弹出频道关注提示
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            windowLostFocus = true;
        }
        if (windowLostFocus && hasFocus) {
            windowLostFocus = false;

            DebugLog.d("onWindowFocusChanged", "detected a dialog has been closed!");

            boolean hasShownFollowGuide = PreferenceStore.getInstance().getBoolean("bobo_channel_video_follow_tips_flag", false);
            if (!hasShownFollowGuide && selectedTabIndex == 0) {
                EventBus.getDefault().post(new ChannelFollowTipsEvent());
            }
        }
    }

    @Override
    @Deprecated
    public void releaseResources() {
    }


    @Subscribe
    public void onExitAppEvent(ExitAppEvent event) {
        handleBackPress();
    }

    @Override
    public boolean isSupportStatusBarCompat() {
        return true;
    }


    /**
     * 金币任务开启时加载悬浮窗，初始不显示
     * @param needDelay
     */
    private void initCoinsFloatView(boolean needDelay) {
        if (coinsFloatView == null && CoinsServerConfig.getInstance().isCoinTaskOpen()) {
            ViewStub vs = (ViewStub) findViewById(R.id.view_stub_coins_float);
            View mInflatedView = vs.inflate();
            coinsFloatView = (CoinsFloatView) mInflatedView.findViewById(R.id.bb_coins_float_item);

            coinsFloatView.updateVisibility(false,false);
        }
    }

    @Override
    public int getPageType() {
        return R.id.player_square_comment_layout;
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        return getSupportFragmentManager();
    }
}
