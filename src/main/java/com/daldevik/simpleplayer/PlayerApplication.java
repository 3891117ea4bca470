/*
 * Application entry that sets up process-wide state before any component runs: multidex and push
 * in attachBaseContext, then shared context, constants, debug flag and account in onCreate. The
 * process name decides how much more happens. An anti process only wires the cross-process
 * cooperation and returns early; other processes get lifecycle tracking, AppInitializer, the step
 * SDK and the ad SDKs. Memory-pressure callbacks go to the image loader and ScreenUtils,
 * configuration changes refresh the cached screen size, and createConfig and createCallbacks set
 * up RePlugin plugin loading.
 */
package com.daldevik.simpleplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import account.AccountManager;
import ad.callback.ThirdSdkAdManager;
import appcontext.AppContextHolder;
import config.AppConstants;
import config.DeviceInfo;
import channel.ChannelUtils;
import app.feed2.RuntimeCompat;
import app.bridge.BbRemoteCooperation;
import debug.DebugConfig;
import login.LoginChecker;
import screen.ScreenUtils;

import com.bun.miitmdid.core.JLibrary;
import com.mirovex.statistic.ActivityLifecycle;
import com.bravitro.good.step.BraviTroStepSDK;
import com.kg.v1.push.PushClickHandler;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginApplication;
import com.qihoo360.replugin.RePluginCallbacks;
import com.qihoo360.replugin.RePluginConfig;

import tv.yixia.bobo.plugin.PluginCallbacks;
import tv.yixia.bobo.plugin.PluginHostProvider;
import tv.yixia.bobo.plugin.proxy.BbClientCooperationProxy;
import tv.yixia.bobo.plugin.proxy.BbServerCooperationProxy;
import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.lab.extra.AssistantTools;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.multidex.MultiDex;
import video.yixia.tv.lab.system.SystemProperty;

/**
 * 播放器实现,业务实现的入口
 */
public class PlayerApplication extends RePluginApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, so classes in secondary dex files
        // can load before the push and runtime setup that follow.
        MultiDex.install(this);
        //初始化推送
        PushClickHandler.initPushClient(base);
        RuntimeCompat.stopFinalizerWatchdog();
        RuntimeCompat.fixAsyncTaskExecutor();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Start time for the debug-only step timings; each step logs its elapsed ms and resets
        // this value.
        long timeoffset = System.currentTimeMillis();

        //设置主进程上下文
        AppContextHolder.init(getApplicationContext());
        AppContextHolder.setApplication(this);
        //设置当前进程名
        String processName = AssistantTools.getCurrentProcessName(this);
        AppContextHolder.setProcessName(processName);

        //基本配置
        AppConstants.init(getApplicationContext());
        DebugLog.setIsDebug(DebugConfig.isDebug());
        AppConstants.platform = "ANDROID";
        AppConstants.appKey = LoginChecker.appKey;
        AppConstants.channel = ChannelUtils.getChannelName(getApplicationContext());
        AppConstants.versionName = ChannelUtils.getVersionName(getApplicationContext());

        //初始账户信息
        AccountManager.getInstance().init(LoginChecker.getLoginInfo());

        if (DebugLog.isDebug()) {
            DebugLog.w("ApplicationInit", "application", "step 1 > use time = " + (System.currentTimeMillis() - timeoffset) + "ms");
            timeoffset = System.currentTimeMillis();
        }

        //处理各种进程
        boolean bIsInMainProcess = AssistantTools.isMainProcess(this, processName);
        boolean bIsInPluginProcess = AssistantTools.isPluginProcess(this, processName);
        boolean bIsInGameCenterProcess = AssistantTools.isGameCenterProcess(this, processName);
        // An anti process only gets the cross-process bridge: the server-side proxy if the name
        // also matches the main process, the client-side proxy otherwise. Nothing below runs
        // there.
        if (AssistantTools.isAntiProcess(this, processName)) {
            /*anti进程只需要初始化跨进程调用，不初始化application的其他组件*/
            BbRemoteCooperation mBbCooperation = new BbRemoteCooperation();
            if (bIsInMainProcess) {
                BbServerCooperationProxy.getInstance().inject(mBbCooperation);
            } else {
                BbClientCooperationProxy.getInstance().inject(mBbCooperation);
            }
            DebugLog.w("ApplicationInit", "application", "anti process, ignore more");
            return;
        }

        // The device-identifier library starts only in the main process.
        if (bIsInMainProcess) {
            //MSA设备标识SDK初始化
            JLibrary.InitEntry(this);
        }

        //统计栈管理
        if ((bIsInMainProcess || bIsInPluginProcess || bIsInGameCenterProcess) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ActivityLifecycle lifecycle = new ActivityLifecycle();
            registerActivityLifecycleCallbacks(lifecycle);
            registerComponentCallbacks(lifecycle);
        }

        // Most component setup runs here, per process, after the anti-process early return.
        new AppInitializer().init(this, processName);

        // The flag from DebugConfig is set again after AppInitializer.init, so that value holds for
        // the rest of startup.
        DebugLog.setIsDebug(DebugConfig.isDebug());

        //步数SDK
        BraviTroStepSDK.INSTANCE.initContext(AppContextHolder.getContext());

        if (DebugLog.isDebug()) {
            DebugLog.w("ApplicationInit", "application", "step 2 > use time = " + (System.currentTimeMillis() - timeoffset) + "ms");
            timeoffset = System.currentTimeMillis();
        }

        //初始化三方广告SDK
        ThirdSdkAdManager.getInstance().initAdSdks(this);

        if (DebugLog.isDebug()) {
            DebugLog.w("ApplicationInit", "application", "step 3 > use time = " + (System.currentTimeMillis() - timeoffset) + "ms");
        }

    }

    //内存回收
    @Override
    public void onTrimMemory(int level) {
        // The image cache is trimmed before the framework callback, then ScreenUtils gets the same
        // level.
        ImageLoader2.getInstance().trimMemory(this, level);
        super.onTrimMemory(level);

        ScreenUtils.onTrimMemory(level);

        if (DebugLog.isDebug()) {
            DebugLog.w("ApplicationInit", "application", "onTrimMemory level = " + level);
        }
    }

    @Override
    public void onLowMemory() {
        // A low-memory signal empties the image loader's memory cache entirely.
        ImageLoader2.getInstance().clearMemory(this);
        super.onLowMemory();
        if (DebugLog.isDebug()) {
            DebugLog.w("ApplicationInit", "application", "onLowMemory");
        }
    }

    /**
     * 处理横竖屏变化
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (DebugLog.isDebug()) {
            DebugLog.w("ApplicationInit", "application", "onConfigurationChanged");
        }
        //清除屏幕尺寸，保证重新获取到正确的尺寸
        SystemProperty.clearScreenSize();

        super.onConfigurationChanged(newConfig);

        DeviceInfo.setScreenSize(SystemProperty.getScreenWidth(this), SystemProperty.getScreenHeight(this));
    }

    /**
     * RePlugin配置点
     */
    @Override
    protected RePluginConfig createConfig() {
        RePluginConfig appConfig = new RePluginConfig();
        // When a plugin lacks a class, loading falls back to the host's class.
        appConfig.setUseHostClassIfNotFound(true);
        appConfig.setMoveFileWhenInstalling(true);
        // Signature checking is on; each addCertSignature call below registers one accepted
        // certificate value, and a plugin must match one of them.
        appConfig.setVerifySign(true);
        appConfig.setEventCallbacks(new PluginCallbacks(this));
        appConfig.setPrintDetailLog(false);
        // 支持匹配多个证书
        RePlugin.addCertSignature("BCB12C7802234125D209ED757F3AFDF6");
        RePlugin.addCertSignature("3A69B04155D751B64D6CE13D2764CB6E");
        RePlugin.addCertSignature("9C582D82FBC67B2475A0251B03D6897B");
        appConfig.setOptimizeArtLoadDex(true);

        return appConfig;
    }

    @Override
    protected RePluginCallbacks createCallbacks() {

        // Plugin host callbacks get this application.
        return new PluginHostProvider(this);
    }

}
