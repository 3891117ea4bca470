/*
 * Runs application startup in four stages from init(): a synchronous stage on the calling thread,
 * two tasks posted to ThreadPools, and a one-shot Timer task about 6000 ms later. Nothing orders
 * the two pool tasks against each other. Most steps ask AssistantTools whether the current process
 * is the main, game-center or plugin process, so each process gets only its share. The main
 * process gets the feature gate, the indexed default EventBus, skins, components and the delayed
 * services. Every process gets the SDK, the statistics database, event reporting, the network
 * module and push setup. The synchronous stage sets up the network module and event reporting
 * before any background stage is queued, so both are in place when those stages start.
 */
package com.daldevik.simpleplayer;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.kg.v1.ads.utils.AdUtils;
import com.kg.v1.eventbus.PolyEventBusIndex;
import com.kg.v1.logic.StatisticCache;
import com.kg.v1.notification.WifiBarInfo;
import com.kg.v1.notification.WifiCalendarNotification;
import com.kg.v1.push.PushSpacingTask;
import com.kg.v1.push.PushView;
import com.kg.v1.redpacket.RedPacketManager;
import com.kg.v1.screen_lock.ScreenLockService;
import com.kg.v1.skin.SkinChangeHelper;
import com.kg.v1.step.StepManager;
import com.kg.v1.update.UpdateFileHelper;
import com.kg.v1.user.utils.NetworkConnectChangedReceiver;
import com.kg.v1.user.utils.SimChangedReceiver;
import com.kg.v1.welcome.SilenceManager;

import java.util.Timer;
import java.util.TimerTask;

import applike.AppLike;
import component.ComponentManager;

import precacheapi.PreCacheManager;

import app.config.GlobalConfig2;

import game.ActivityResultBus;

import app.reader.ReaderManager;

import mine.MineServiceProxy;

import channel.ChannelUtils;

import screen.ScreenUtils;

import app.hooks.ModuleRegistry;

import config.ConfigManager;
import config.DeviceInfo;
import prefs.PreferenceStore;

import debug.DebugConfig;

import eventreport.EventReportConfig;
import report.EventReporter;

import statistics.StatisticsUploader;

import app.util.DebugLogger;

import app.plugin.DynamicLoadManager;

import app.bridge.AppActionHandler;
import app.bridge.BbRemoteCooperation;
import app.bridge.BookCooperation;
import app.bridge.ConfigCooperation;
import app.bridge.DeliverCooperation;
import app.bridge.GameCooperation;
import app.bridge.NetExtraBusinessImpl;
import app.bridge.PublishCooperation;
import com.yixia.publish.PublishLoginRouter;

import app.plugin.answerlive.AnswerLiveHook;

import feature.FeatureGate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.EventBusException;

import tv.yixia.bb.cyvatro.cp.ReaderAppLike;
import tv.yixia.bobo.plugin.live.ipc.PluginEventHub;
import tv.yixia.bobo.plugin.proxy.BbClientCooperationProxy;
import tv.yixia.bobo.plugin.proxy.BbServerCooperationProxy;
import tv.yixia.component.third.net.bb.ApiClient;
import tv.yixia.component.third.net.bb.BbNetModuleImpl;
import tv.yixia.component.third.net.okhttp.NetModuleConfig;
import tv.yixia.download.DownLoadAppLike;
import tv.yixia.precache.PreCacheAppLike;

import video.yixia.tv.bbuser.extra.UserInfoParser;
import video.yixia.tv.bbuser.UserModuleAppLike;
import video.yixia.tv.lab.device.DeviceUtil;
import video.yixia.tv.lab.extra.AssistantTools;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.thread.ThreadPools;

import com.mirovex.statistic.StatisticDelivery;

/**
 * 应用组件初始化
 */
public class AppInitializer {

    public static final String TAG = "ApplicationInit";
    /**
     * Delay in milliseconds before the Timer stage runs initDelayTasks.
     */
    public static final int DELAY_INIT_TIME = 6000;
    public static final int SHORT_DELAY_TIME = 1500;

    /**
     * Entry point that takes the Application and the current process name; every stage passes that
     * name to AssistantTools for its process checks. It returns once the synchronous stage and
     * MomentsModule.init are done. The pool tasks and the timer task are only queued here, so the
     * "applicationInit use time" log measures the synchronous part plus the queuing.
     */
    void init(Application application, String processName) {
        long beginTime = System.currentTimeMillis();
        initMainProcessComponents(application, processName);
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "Stick use time = " + (System.currentTimeMillis() - beginTime) + "ms");
        }
        // Runs in every process, after the synchronous component setup and before any background
        // stage is queued.
        tv.yixia.bobo.moments.pub.MomentsModule.init(application);
        startThreadInit(application, processName);
        startParallelInit(application, processName);
        // Scheduled last, so the 6000 ms wait counts from this call rather than from the start of
        // init().
        scheduleDelayInit(application, processName);
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "applicationInit use time = " + (System.currentTimeMillis() - beginTime) + "ms");
        }
    }

    /**
     * Synchronous stage; everything here delays the return of init(). Main-process singletons and
     * the default EventBus come first, then the work needed in all processes, then the skin, which
     * reads locally stored config.
     */
    private void initMainProcessComponents(Application application, String processName) {
        // dis的Sdk 其他进程也有用到
        com.lanveto.utils.SdkManager.getInstance().init(application);

        // Computed once and reused by the main-process blocks below; other processes skip all of
        // them.
        boolean isMainProcess = AssistantTools.isMainProcess(application, processName);

        //初始化M7特性的功能开关 仅仅主进程启动
        if (isMainProcess) {
            FeatureGate.getInstance().init(application);
            FeatureGate.getInstance().setDebug(DebugLog.isDebug());

            //四端推送统一协议  数据传递
            pushdeliver.PushDeliverManager.getInstance().setCooperation(new DeliverCooperation());
        }

        //初始化eventbus 的 主进程组件
        if (isMainProcess) {
            // In debug builds the bus logs events that have no subscribers, logs subscriber
            // exceptions and rethrows them; release builds do none of these. PolyEventBusIndex
            // gives the bus a generated subscriber index.
            EventBusBuilder eventBusBuilder = EventBus.builder()
                    .logNoSubscriberMessages(DebugLog.isDebug())
                    .logSubscriberExceptions(DebugLog.isDebug())
                    .throwSubscriberException(DebugLog.isDebug())
                    .addIndex(new PolyEventBusIndex());
            try {
                // Succeeds only if no default bus exists yet in this process, meaning nothing has
                // called EventBus.getDefault() or installed one. Otherwise EventBusException is
                // thrown and printed below, and the existing default bus stays in use without this
                // configuration.
                eventBusBuilder.installDefaultEventBus();
            } catch (EventBusException exception) {
                exception.printStackTrace();
            }
        }

        if (isMainProcess) {
            //悬浮红包通信
            PluginEventHub.getInstance().register();
            RedPacketManager.getInstance().registerEventBus();
            // Main process only; DebugConfig.init() runs before DebugConfig.getEnvironment() is
            // read for the EventReporter setup below.
            DebugConfig.init();
            ModuleRegistry.getInstance().registerListeners();
        }

        //统计数据库初始化
        initDatabaseVersion(application, processName);

        DebugLogger.setEnabled(DebugLog.isDebug());

        // Applies in every process. It uses 3 retries, batches of 10, a local cache capped at 800
        // * 1024 = 819,200 bytes, and an upload interval of 30 in EventReportConfig's units.
        // Delivery goes through StatisticDelivery.
        EventReporter.init(new EventReportConfig.Builder(application)
                .setEnabled(true)
                .setEnvironment(DebugConfig.getEnvironment())
                .setRetryCount(3)
                .setBatchSize(10)
                .setMaxCacheSize(800 * 1024L)//800K
                .setUploadInterval(30)
                .setDelivery(new StatisticDelivery())
                .build());

        //在组件提前执行前初始化网络库
        NetModuleConfig config = new NetModuleConfig.Builder(application, new BbNetModuleImpl())
                .bindBbNetExtraBusiness(new NetExtraBusinessImpl())
                .build();
        // executeInit() has returned before init() queues the background stages, so the config
        // request and ApiClient lookups made there run after this network setup.
        config.executeInit();

        // 主进程中执行初始化
        if (isMainProcess) {
            // Reads ConfigManager synchronously. The config request is only posted later in initThreadTasks,
            // so the skin choice uses whatever config is already stored locally.
            initSkin(application);
        }

        //初始化push
        PushView.initPush(processName);
    }

    /**
     * Queues the main background stage on ThreadPools. The lambda lowers its own thread to
     * background priority, runs initThreadTasks and logs the elapsed time in debug builds.
     */
    private void startThreadInit(Context context, String processName) {
        //线程池
        ThreadPools.getInstance().post(() -> {
            long startThreadTime = System.currentTimeMillis();

            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "Thread enter ");
            }

            //降低优先级
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "Thread start ");
            }

            initThreadTasks(context, processName);

            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "Thread use time = " + (System.currentTimeMillis() - startThreadTime) + "ms");
            }
        });
    }

    /**
     * Second pool task, queued right after startThreadInit. The two can run at the same time, and
     * nothing orders initParallelTasks relative to initThreadTasks.
     */
    private void startParallelInit(Context context, String processName) {
        ThreadPools.getInstance().post(() -> {
            long parallelThreadTime = System.currentTimeMillis();

            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "Parallel enter ");
            }

            //降低优先级
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "Parallel start ");
            }

            initParallelTasks(context, processName);

            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "Parallel use time = " + (System.currentTimeMillis() - parallelThreadTime) + "ms");
            }
        });
    }

    //延迟加载
    private void scheduleDelayInit(Context context, String processName) {
        // Fires once on the Timer's own thread after DELAY_INIT_TIME (6000) ms.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                long delayThreadTime = System.currentTimeMillis();

                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "Delay enter ");
                }

                //降低优先级
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "Delay start ");
                }

                // initDelayTasks returns at once outside the main process, so in other processes
                // this timer does nothing but logging.
                initDelayTasks(context, processName);

                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "Delay use time = " + (System.currentTimeMillis() - delayThreadTime) + "ms");
                }
            }
        }, DELAY_INIT_TIME);
    }

    /**
     * Body of the main pool task. It runs in every process, and the later steps branch on the
     * three process flags computed here.
     */
    private void initThreadTasks(Context context, String processName) {

        boolean isMainProcess = AssistantTools.isMainProcess(context, processName);
        boolean isGameCenterProcess = AssistantTools.isGameCenterProcess(context, processName);
        boolean isPluginProcess = AssistantTools.isPluginProcess(context, processName);

        //配置信息主动拉取
        com.kg.v1.logic.GlobalConfig.getInstance().requestConfig();

        //预加载 SP 文件加载
        PreferenceStore.getInstance().getSP();

        GlobalConfig2.getInstance();

        // 非 norelease 渠道的渠道统计
        if (!TextUtils.equals(ChannelUtils.getChannel(context), "norelease")) {
            // Skipped only when the channel equals "norelease". TextUtils.equals treats a null
            // channel as different, so a null channel still gets channel statistics.
            channelstat.ChannelStatistics.getInstance().init(context, processName);
        }

        //统计SDK初始化
        StatisticsUploader.init(context, "YOUR_APP_KEY", ChannelUtils.getChannel(context),
                DeviceInfo.getDeviceId(context), DebugLog.isDebug());

        //初始化所有组件AppLike
        initAppLikes(context, processName);

        // The shared libraries are loaded in the main process only, after the components from
        // initAppLikes have been created.
        if (isMainProcess) {
            initRemoteSo();
        }

        if (isPluginProcess) {
            AnswerLiveHook.getInstance().init3(context);
        }

        // 主进程、游戏进程、插件进程之间共享协作代理
        if (isMainProcess || isGameCenterProcess || isPluginProcess) {
            // One cooperation object per process. The main process injects it into the server-side
            // proxy, while game-center and plugin processes inject it into the client-side proxy.
            // Other processes inject nothing.
            BbRemoteCooperation cooperation = new BbRemoteCooperation();
            if (isMainProcess) {
                BbServerCooperationProxy.getInstance().inject(cooperation);
            } else {
                BbClientCooperationProxy.getInstance().inject(cooperation);
            }
        }

        //用户类型解析
        UserInfoParser.parse(context);
    }

    /**
     * Runs in every process but does the full work only in the main one; other processes just
     * initialize DeviceInfo and return.
     */
    private void initParallelTasks(Context context, String processName) {

        if (!AssistantTools.isMainProcess(context, processName)) {
            DeviceInfo.init(context);
            return;
        }

        // 匹配可使用的okhttp client
        ApiClient.getInstance().findSuitableOkHttpClient(0);
        // The shared ApiClient is asked for two values, 0 and 4, before the ad SDK is initialized.
        ApiClient.getInstance().findSuitableOkHttpClient(4);

        //初始化广告SDK
        AdUtils.init(context);

        // The screen size reaches DeviceInfo before DeviceInfo.init runs at the end of this
        // method.
        DeviceInfo.setScreenSize(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());

        com.taltezo.opendevice.aidl.PPSServiceConnectHelper.Companion.getInstance().checkRequestOAID();

        DeviceInfo.init(context);
    }

    /**
     * Main process only, about 6000 ms after init(). The steps run in the order written, on the
     * timer thread.
     */
    private void initDelayTasks(Context context, String processName) {
        if (!AssistantTools.isMainProcess(context, processName)) {
            return;
        }

        // The context here is the Application passed to init(), not an Activity.
        registerNetworkReceivers(context);
        // 处理WifiBar事件
        WifiCalendarNotification.getInstance(context)
                .showWifiBar(new WifiBarInfo());

        //Push消息检测初始化
        PushSpacingTask.getInstance().scheduleCheck();
        PushSpacingTask.startDisturbService(context);
        //免打扰模式
        SilenceManager.getInstance().start(context);
        //数据本地化和上传
        StatisticCache.scheduleSync();
        // 锁屏启动
        ScreenLockService.warmUp();
        //开启计步器
        StepManager.Companion.getInstance().initialize(0);
    }

    private void initRemoteSo() {
        //so 库加载
        DynamicLoadManager.getInstance().loadSoLibraries();
    }

    /**
     * Called synchronously in the main process. It turns SkinSettings off, initializes
     * SkinChangeHelper, then takes one of three paths. In theme mode, the config flag chooses
     * between refreshing and switching to the theme package; otherwise the plain skin is
     * refreshed. Both theme paths append "themeresources.apk" directly to
     * DynamicLoadManager.getThemePath(), without adding a separator.
     */
    private void initSkin(Context context) {
        //皮肤切换
        skinconfig.SkinSettings.setEnabled(false);
        SkinChangeHelper.getInstance().init(context);
        if (SkinChangeHelper.getInstance().isThemetMode()) {
            // Defaults to false, so with no stored config the switch path below is taken.
            if (ConfigManager.getInstance().getBoolean("kg_theme_resources_open", false)) {
                SkinChangeHelper.getInstance().refreshThemeSkin(null, DynamicLoadManager.getInstance().getThemePath() + "themeresources.apk");
            } else {
                SkinChangeHelper.getInstance().switchThemeSkinMode(null, DynamicLoadManager.getInstance().getThemePath() + "themeresources.apk");
            }
        } else {
            SkinChangeHelper.getInstance().refreshSkin(null);
        }
    }

    /**
     * Creates and registers the component AppLikes for this process. Each one is registered in
     * ComponentManager under its key before onAppCreate runs on it, and its callback or delegate
     * is attached around that step. Processes other than main and game-center register nothing.
     */
    private void initAppLikes(Context context, String processName) {

        //游戏进程--游戏组件
        boolean isGameCenterProcess = AssistantTools.isGameCenterProcess(context, processName);
        //主进程
        boolean isMainProcess = AssistantTools.isMainProcess(context, processName);

        if (isMainProcess) {
            //我組件  交互服務代理
            AppLike mineAppLike = new UserModuleAppLike();
            ComponentManager.getInstance().register("component.bobo.mine", mineAppLike);
            mineAppLike.onAppCreate(context);
            MineServiceProxy.getInstance().setCallback(new AppActionHandler());

            //下載組件
            AppLike downLoadAppLike = new DownLoadAppLike();
            ComponentManager.getInstance().register("component.bobo.download", downLoadAppLike);
            downLoadAppLike.onAppCreate(context);

            //预加载组件
            AppLike preCacheAppLike = new PreCacheAppLike();
            ComponentManager.getInstance().register("component.bobo.preCache", preCacheAppLike);
            // Reads back the AppLike just registered and casts it, so the precache AppLike has to
            // implement PreCacheManager or this throws ClassCastException. The delegate is set
            // before onAppCreate, so it is present during creation.
            PreCacheManager pctm = (PreCacheManager) ComponentManager.getInstance().getComponent("component.bobo.preCache");
            // If ComponentManager returns nothing for the key, onAppCreate still runs, but without
            // a delegate.
            if (pctm != null) {
                pctm.setDelegate(new ConfigCooperation());
            }
            preCacheAppLike.onAppCreate(context);
            //小說組件
            AppLike readerAppLike = new ReaderAppLike();
            ComponentManager.getInstance().register("component.bobo.reader", readerAppLike);
            readerAppLike.onAppCreate(context);
            ReaderManager.getInstance().setCallback(new BookCooperation());
            //发布组件
            PublishLoginRouter.getInstance().setCallback(new PublishCooperation());
        }

        // The game component is set up in both the main and the game-center processes.
        if (isMainProcess || isGameCenterProcess) {
            //游戏组件
            AppLike gameAppLike = ActivityResultBus.createAppLike();
            // createAppLike may return null; in that case the whole game setup is skipped,
            // including the cooperation and the debug flag.
            if (gameAppLike != null) {
                ComponentManager.getInstance().register("component.bobo.game", gameAppLike);
                gameAppLike.onAppCreate(context);
                ActivityResultBus.getInstance().setCooperation(new GameCooperation());
                ActivityResultBus.getInstance().setDebug(DebugLog.isDebug());
            }
        }

    }

    /**
     * 数据库版本
     */
    private void initDatabaseVersion(Context context, String processName) {
        // Main process only. A stored version above 28 wipes the database, ConfigManager and the
        // cache, and then 28 is written. Example: a stored 30 wipes everything and stores 28,
        // while a stored 28 or lower, or a missing value (-1), keeps the data and stores 28.
        if (AssistantTools.isMainProcess(context, processName)) {
            try {
                int version = ConfigManager.getInstance().getInt("kg_app_database_version", -1);
                if (version > 28) {
                    UpdateFileHelper.deleteDatabase(context);
                    ConfigManager.getInstance().clear();
                    UpdateFileHelper.deleteCache(context);
                }
                ConfigManager.getInstance().putInt("kg_app_database_version", 28);
                //首次安装标志
                if (ConfigManager.getInstance().getInt("kg_app_is_new_install", -1) == -1) {
                    // Decided only while the flag reads -1. A missing version (-1) means a first
                    // install and stores 0; any other version stores 1. Example: a build that
                    // stored version 28 but no flag gives 1.
                    if (version == -1) {
                        //首装
                        ConfigManager.getInstance().putInt("kg_app_is_new_install", 0);
                    } else {
                        ConfigManager.getInstance().putInt("kg_app_is_new_install", 1);
                    }
                }
            } catch (Exception e) {
                // Any failure here is printed and swallowed, and DatabaseInitializer.init below
                // still runs.
                e.printStackTrace();
            }
        }
        // Runs in every process, outside the main-process check.
        appdatabase.DatabaseInitializer.init(context);
    }

    /**
     * 以广播方式注册网络监听
     */
    private void registerNetworkReceivers(Context context) {
        // android 7.0之前可使用隐式广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //添加对网络(wifi、4g、3g、2g)状态切换事件的监听
            NetworkConnectChangedReceiver connectChangedReceiver = new NetworkConnectChangedReceiver();
            // Reached only on API 24 (N) and above; on older versions this method registers
            // nothing. Apps targeting API 24 or later no longer get CONNECTIVITY_ACTION through
            // manifest receivers, so it is registered at runtime here.
            IntentFilter wifiIntentFilter = new IntentFilter();
            wifiIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            wifiIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            wifiIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            try {
                // A failed registration is printed and skipped, so the SIM receiver below is still
                // attempted.
                context.registerReceiver(connectChangedReceiver, wifiIntentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // OPPO 8.1 上不注册sim卡监听
            if (!DeviceUtil.isOppo() || Build.VERSION.SDK_INT != 27) {
                //添加对sim卡切换事件的监听
                SimChangedReceiver simChangedReceiver = new SimChangedReceiver();
                // Registered unless DeviceUtil's vendor check is true and the API level is exactly
                // 27. Example: a matching vendor at API 28, or another vendor at API 27, still
                // registers it.
                IntentFilter simIntentFilter = new IntentFilter();
                simIntentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
                try {
                    context.registerReceiver(simChangedReceiver, simIntentFilter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
