/*
 * Builds and keeps up one ongoing notification that shows a calendar and lunar date block, the
 * wifi state, an app entry, an optional second-app entry and an optional activity banner. Each
 * path ends in showWifiBar on the singleton: wifi monitor callbacks, debounced messages from
 * postNetChange handled by NetChangeHandler, onWifiUnavailable, refreshNotification and
 * onActivityCharged. showWifiBar merges the stored JSON config into the shared config field, fills
 * date text and defaults, and reads the live wifi state. buildNotificationAsync then loads logos
 * from the image cache on a pool thread. The main thread fills the RemoteViews and posts the
 * result under NOTIFICATION_ID.
 */
package com.kg.v1.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.lanveto.player.R;
import com.pelteno.recyclerview.weather.WeatherIconHelper;
import com.daldevik.audioplayer.remote.RemoteNotification;
import com.kg.v1.MainActivity;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.model.ToolbarActivityConfig;
import com.kg.v1.webview.StatisticEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import com.bumptech.glide.Glide;
import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.AppUtils;
import video.yixia.tv.lab.thread.ThreadPools;
import video.yixia.tv.lab.thread.UIHandlerUtils;

import appcontext.AppContextHolder;
import channel.ChannelUtils;
import notification.NotificationBuilders;
import prefs.PreferenceStore;

/**
 * wifi、日历通知
 */
public class WifiCalendarNotification implements
        RemoteNotification,
        WifiStateMonitor.WifiStateListener {

    /**
     * Package-private, so the static NetChangeHandler and other classes in this package log under
     * the same tag.
     */
    static final String TAG = "WifiCalendarNotification";

    /**
     * Put on the launch intent with the value true, so the started activity can tell that this
     * notification opened it.
     */
    public static final String WIFI_CALENDAR_ENTER_EXTRA = "wifiCalendarEnter";

    /***通知ID*/
    public static final int NOTIFICATION_ID = 1010;
    /**
     * Created once by getInstance with the context from the first call. A null context there
     * leaves the manager, handler and monitor unset, so showWifiBar returns early for the life of
     * the process.
     */
    private static WifiCalendarNotification instance;
    private NotificationManager notificationManager;
    private Notification notification;
    private Context context;
    private PendingIntent launchIntent;
    private NetChangeHandler handler;
    /**
     * Set by registerWifiListener. updateWifiState checks it, so a connected state registers the
     * listener only the first time; a forced reload through NetChangeHandler registers again
     * whatever the flag holds.
     */
    private boolean listenerRegistered = false;
    /**
     * Static and public. dismissNotification sets it back to false, so the next banner shown after
     * a dismiss is reported again.
     */
    public static boolean activityImageShown = false;

    /**是否已上报过工具栏展示*/
    private boolean toolbarShown = false;

    /**
     * The launch intent is built before handler and monitor exist. createLaunchIntent's fallback
     * returns the launchIntent field, which is still null at this point.
     */
    private WifiCalendarNotification(Context context) {
        this.context = context;
        if (this.context != null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            launchIntent = createLaunchIntent();
            handler = new NetChangeHandler();

            // The monitor gets this object as its listener, so its state callbacks arrive in
            // onNetworkStateChanged.
            wifiMonitor = new WifiStateMonitor(this.context, this);
            // Registered with the shared registry so it can reach refreshNotification and
            // dismissNotification through the RemoteNotification interface.
            RemoteNotification.Registry.getInstance().register(this);
        }
    }


    private WifiStateMonitor wifiMonitor;


    /**
     * Only states 1 and 2 cause a rebuild. The fresh WifiBarInfo is only a trigger: showWifiBar
     * keeps the stored config unless the new object asks for a reload, and it reads the wifi state
     * itself.
     */
    @Override
    public void onNetworkStateChanged(int newState) {
        if (newState == 1 ||
                newState == 2) {
            showWifiBar(new WifiBarInfo());
        }
    }


    /**
     * 启动wifi监听器
     */
    private void startWifiMonitor() {
        // Exceptions are swallowed here, so a monitor failure cannot stop showWifiBar from posting
        // the notification.
        try {
            if (null != wifiMonitor) {
                wifiMonitor.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭wifi监听器
     */
    private void stopWifiMonitor() {
        try {
            if (null != wifiMonitor) {
                wifiMonitor.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized, so concurrent first calls cannot build two instances, each registering its own
     * monitor and registry entry.
     */
    public static synchronized WifiCalendarNotification getInstance(Context context) {
        if (instance == null) {
            instance = new WifiCalendarNotification(context);
        }
        return instance;
    }

    /**
     * 用上次的配置重新刷新当前的notification
     */
    @Override
    public void refreshNotification() {
        // config stays null until the first showWifiBar call, so a refresh before that does
        // nothing.
        if (null != config) {
            showWifiBar(config);
        }
    }

    /**
     * The monitor is stopped before the notification is cancelled. config is kept, so a later
     * refreshNotification can show the bar again with the last values.
     */
    @Override
    public void dismissNotification() {
        try {
            stopWifiMonitor();
            if (null != notificationManager) {
                notificationManager.cancel(NOTIFICATION_ID);
                activityImageShown = false;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * 系统日历客户端的包名
     */
    private static final String CALENDAR_PACKAGE_NAME = "com.android.calendar";

    /**
     * 完美视频
     */
    private static final String PERFECT_PACKAGE_NAME = "com.perfect.video";

    /**
     * 日历通知关闭的广播名字
     */
    public final String CLOSE_ACTION = "wifi_calender_notification_colse";

    /**wifi已连接但不可用时，切换为连接异常状态*/
    void onWifiUnavailable() {
        // The check runs on the main-looper handler, the same thread NetChangeHandler uses to call
        // showWifiBar, so it sees the status from the last completed build.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "onWifiIsUnvaliableEvent wifiStatus = " + (config == null ? -100 : config.status));
                    }
                    // Only moves connected (1) to error (3). A stored status of 2 or -1 is left as
                    // is, because the wifi is not connected there.
                    if (config != null && config.status == 1) {
                        WifiBarInfo barInfo = new WifiBarInfo();
                        barInfo.status = 3;
                        showWifiBar(barInfo);
                    }
                }
            });
        }
    }

    /**
     * Debounce: pending messages are removed and the new one is sent after 250 ms. A burst of
     * calls collapses into one rebuild, and the last call's forceReload value is the one used.
     */
    void postNetChange(boolean forceReload) {
        if (handler != null) {
            final Message message = handler.obtainMessage(NetChangeHandler.MSG_NET_CHANGE);
            message.arg1 = forceReload ? 1 : 0;

            // The message from obtainMessage is not queued yet, so removeMessages only drops
            // earlier ones and not this one.
            handler.removeMessages(NetChangeHandler.MSG_NET_CHANGE);
            handler.sendMessageDelayed(message, 250);
        }
    }

    /**
     * Always true, so this check in showWifiBar never blocks the bar.
     */
    public static boolean isSupported() {
        return true;
    }

    /**
     * Reads the flag that parseConfig stores, so showPerfect keeps its value even in builds that
     * do not parse the config again.
     */
    private boolean isPerfectShown() {
        return PreferenceStore.getInstance().getBoolean("kg_wifi_calendar_perfect_show", false);
    }

    @Nullable
    static WifiBarInfo parseConfig() {
        final String config = PreferenceStore.getInstance().getString("kg_wifi_calendar_config", null);
        DebugLog.i(TAG, "parseNotificationConfig " + config);
        if (!TextUtils.isEmpty(config)) {
            try {
                WifiBarInfo bar = new WifiBarInfo();
                final JSONObject jsonObject = new JSONObject(config);
                bar.bbName = jsonObject.optString("bobo.name");
                bar.bbLogo = jsonObject.optString("bobo.logo");
                bar.perfectName = jsonObject.optString("kandian.name");
                bar.perfectLogo = jsonObject.optString("kandian.logo");
                bar.perfectPackageName = jsonObject.optString("kandian.packageName");
                bar.perfectDownloadUrl = jsonObject.optString("kandian.downloadUrl");
                bar.showPerfect = jsonObject.optInt("kandian.isShow") == 1;
                // Parsing has a side effect: the showPerfect value is stored so isPerfectShown can
                // return it on later builds.
                PreferenceStore.getInstance().putBoolean("kg_wifi_calendar_perfect_show", bar.showPerfect);
                return bar;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * wifi通知
     *
     * @param config 配置
     */
    public void showWifiBar(final WifiBarInfo config) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "show wifi bar");
        }

        //非支持机型也不显示
        if (null == context
                || config == null
                || !isSupported() || !WifiCalendarHelper.isEnabled()) {
            return;
        }

        //如果配置文件为空处理；或者配置要求需要刷新
        if (config.needReload || this.config == null) {
            // When parsing fails, the caller's object itself becomes the stored config and is
            // mutated from then on.
            WifiBarInfo parsed = parseConfig();
            this.config = parsed != null ? parsed : config;
        }


        // Reported once for each instance, not once per build.
        if (!toolbarShown) {
            toolbarShown = true;
            StatisticsReporter.getInstance().reportWifiBarEvent("toolbar_show");
        }

        // Called on every show, so the monitor is started again after dismissNotification stopped
        // it.
        startWifiMonitor();

        try {
            //农历和日期文案
            final CalendarTextProvider calendarTextProvider = new CalendarTextProvider();
            calendarTextProvider.load();
            this.config.lunarText = calendarTextProvider.getLunarText();
            this.config.dateText = calendarTextProvider.getDateText();

            // Overwrites any showPerfect value in the caller's object with the stored flag.
            this.config.showPerfect = isPerfectShown();
            //默认
            this.config.bbName = TextUtils.isEmpty(this.config.bbName) ? context.getResources().getString(R.string.kg_v1_notification_wifi_bb_name) : this.config.bbName;
            this.config.perfectName = TextUtils.isEmpty(this.config.perfectName) ? context.getResources().getString(R.string.kg_v1_notification_wifi_perfect_name) : this.config.perfectName;
            this.config.perfectPackageName = TextUtils.isEmpty(this.config.perfectPackageName) ? PERFECT_PACKAGE_NAME : this.config.perfectPackageName;

            //需要重新设置
            if (config.status == 3) {
                //已经连接到wifi,但wifi不能连接到互联网
                this.config.status = 3;
                // This branch runs only when the caller's object, not the stored config, carries
                // status 3, as onWifiUnavailable sends. Any other call reads the live state in
                // updateWifiState, which replaces an earlier error state.
                this.config.wifiText = context.getResources().getString(R.string.kg_v1_notification_wifi_connect_error_tx);
                this.config.tipText = context.getResources().getString(R.string.kg_v1_notification_wifi_to_setting);

            } else {
                //读取wifi的状态
                updateWifiState(context);
            }

            //依次显示通知
            buildNotificationAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步设置用户自定义内容
     */
    private void buildNotificationAsync() {
        // The task reads the config field when it runs, not when it is posted, so a later
        // showWifiBar may already have changed the values it builds from.
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each build gets a new builder on the named channel, so no settings carry
                    // over from the previous notification.
                    final NotificationCompat.Builder builder = NotificationBuilders.create(context, "notification_wifiCalendar_category");
                    fillNotification(builder, config);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 设置内容
     *
     * @param builder builder
     * @param info    配置信息
     */
    private void fillNotification(final NotificationCompat.Builder builder, final WifiBarInfo info) {
        // setWhen(0) gives a fixed time. The notification is ongoing unless the channel allows
        // swiping it away, and the small icon depends on the API level.
        builder.
                setWhen(0).
                setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        ? R.mipmap.ic_notification_24 : getSmallIconResource())
                .setAutoCancel(false).
                setOngoing(!ChannelUtils.isSwipeDismissible(context)).
                setGroup(String.valueOf(NOTIFICATION_ID)).
                setPriority(Notification.PRIORITY_MAX);


        final RemoteViews remoteViews =
                new RemoteViews(context.getPackageName(), R.layout.kg_notification_wifi_calendar_view);

        // The style is applied to the fresh RemoteViews before initRemoteViews sets any content on
        // it.
        WifiCalendarHelper.styleOf(context, remoteViews).apply();

        // 加载bobo logo
        if (!TextUtils.isEmpty(info.bbLogo)) {
            // Stored in a field. A failed load stores null, but an empty logo URL keeps the bitmap
            // from an earlier build; for example, after a successful load, a later config without
            // bbLogo still shows the old logo.
            bbBitmap = loadBitmap(info.bbLogo);
        }
        // 加载perfect logo
        if (info.showPerfect && !TextUtils.isEmpty(info.perfectLogo)) {
            perfectBitmap = loadBitmap(info.perfectLogo);
        }

        // 上述图片加载为同步请求, 因此不能放在主线程进行, 保证后续过程在主线程执行
        UIHandlerUtils.getInstance().executeInMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    initRemoteViews(remoteViews, info, bbBitmap, perfectBitmap);
                    builder.setContent(remoteViews);
                    if (launchIntent != null) {
                        builder.setContentIntent(launchIntent);
                    }

                    notification = builder.build();
                    // Cancelled before notify, so the notification is posted again rather than
                    // updated in place.
                    notificationManager.cancel(NOTIFICATION_ID);
                    notificationManager.notify(NOTIFICATION_ID, notification);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置view上的内容
     *
     * @param info        信息
     * @param bbBitmap    波波的logo
     * @param perfectLogo perfect的logo
     */
    private void initRemoteViews(final RemoteViews remoteViews, final WifiBarInfo info, Bitmap bbBitmap, Bitmap perfectLogo) {
        //初始化各个view上的内容
        // 日历日期/天气/农历
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "initRemoteViews bbLogo = " + bbBitmap);
            DebugLog.i(TAG, "initRemoteViews bbName = " + info.bbName + ",perfectName = " + info.perfectName);
        }

        // 打开天气时跳转天气页面，否则跳转日历
        if (PreferenceStore.getInstance().getBoolean("bobo_wearther_open", false)) {
            // The same "bobo_wearther_open" preference also decides below whether the weather icon
            // is set.
            remoteViews.setOnClickPendingIntent(R.id.calendar_content_layout, createWeatherIntent());
        } else {
            remoteViews.setOnClickPendingIntent(R.id.calendar_content_layout, createCalendarIntent());
        }

        // wifi设置和状态按钮
        remoteViews.setOnClickPendingIntent(R.id.wifi_content_layout, createWifiSettingsIntent());
        //波波点击事件
        remoteViews.setOnClickPendingIntent(R.id.bb_layout, createLaunchIntent());
        //关闭按钮
        remoteViews.setOnClickPendingIntent(R.id.notification_close_image, createCloseIntent());

        // wifi文案
        remoteViews.setTextViewText(R.id.wifi_connect_tx, info.wifiText);
        // wifiText and tipText come from showWifiBar or updateWifiState.
        remoteViews.setTextViewText(R.id.wifi_tip_tx, info.tipText);

        // 天气图标
        if (PreferenceStore.getInstance().getBoolean("bobo_wearther_open", false)) {
            remoteViews.setImageViewResource(R.id.lunar_calendar_weather,
                    WeatherIconHelper.from(AppContextHolder.getContext()).getIconRes());
        }


        remoteViews.setTextViewText(R.id.lunar_calendar_tx, info.lunarText);
        remoteViews.setTextViewText(R.id.calendar_date_tx, info.dateText);

        remoteViews.setTextViewText(R.id.bb_name_tx, info.bbName);
        ToolbarActivityConfig config = ToolbarActivityConfig.getInstance();
        // Every build starts from the default layout: banner hidden and app entry shown. Only a
        // banner bitmap that loads swaps the two.
        remoteViews.setViewVisibility(R.id.activity_image, View.GONE);
        remoteViews.setViewVisibility(R.id.bb_layout, View.VISIBLE);
        // The banner is shown only for showType 1 while the activity has not been dismissed.
        if (config.getActivity().getShowType() == 1 && !ToolbarActivityConfig.isDismissed()) {
            //需要显示banner
            remoteViews.setOnClickPendingIntent(R.id.activity_image, createWebPendingIntent(config.getActivity().getWebUrl()));
            // This load runs on the main thread, because initRemoteViews is called from the
            // runnable in fillNotification. A null result leaves the default layout.
            Bitmap toolbarBitmap = ImageLoader2.getInstance().loadBitmap(context, config.getActivity().getImageUrl());
            if (toolbarBitmap != null) {
                remoteViews.setBitmap(R.id.activity_image, "setImageBitmap", toolbarBitmap);
                remoteViews.setViewVisibility(R.id.activity_image, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.bb_layout, View.GONE);

                // Reported once until dismissNotification clears the static flag, even though the
                // banner is set on every build.
                if (!activityImageShown) {
                    StatisticsReporter.getInstance().reportWifiBarEvent("toolbar_activity_show");
                }

                activityImageShown = true;
            }
        }


        // 波波logo
        if (bbBitmap != null) {
            // When no bitmap was loaded, the image view keeps whatever the layout defines.
            remoteViews.setImageViewBitmap(R.id.bb_image, bbBitmap);
        }

        // Any status outside 1, 2, -1 and 3 sets no image, and the layout's default remains.
        switch (info.status) {
            case 1:
                // 已经连接上Wifi
                remoteViews.setImageViewResource(R.id.wifi_status_image, R.mipmap.kg_v1_notification_wifi_connect);
                break;
            case 2:
                //没有连接网络
                remoteViews.setImageViewResource(R.id.wifi_status_image, R.mipmap.kg_v1_notification_wifi_no_connect);
                break;
            case -1:
                // 没有打开Wifi
                remoteViews.setImageViewResource(R.id.wifi_status_image, R.mipmap.kg_v1_notification_no_wifi);
                break;
            case 3:
                //已经连接到wifi,但wifi不能连接到互联网
                remoteViews.setImageViewResource(R.id.wifi_status_image, R.mipmap.kg_v1_notification_wifi_connect_error);
                break;
        }
        // 完美视频
        if (info.showPerfect) {
            remoteViews.setViewVisibility(R.id.perfect_layout, View.VISIBLE);
            remoteViews.setTextViewText(R.id.perfect_name_tx, info.perfectName);
            remoteViews.setOnClickPendingIntent(R.id.perfect_layout, createPerfectIntent());
            // perfectLogo is the field perfectBitmap, so a bitmap loaded in an earlier build is
            // reused when this build skips the load.
            if (perfectLogo != null) {
                remoteViews.setImageViewBitmap(R.id.perfect_image, perfectLogo);
            }
        } else {
            remoteViews.setViewVisibility(R.id.perfect_layout, View.GONE);
        }
    }

    /**
     * Used only below Lollipop. Newer versions use the 24-size icon set in fillNotification.
     */
    private static int getSmallIconResource() {
        return R.mipmap.ic_notification;
    }

    /**
     * 获取图片(只读缓存)
     *
     * @param uri 图片地址
     */
    private Bitmap loadBitmap(final String uri) {
        Bitmap bitmap = null;
        try {
            // Reads only Glide's cache and never the network, waiting up to 2 seconds. A cache
            // miss, a timeout or any other failure gives null.
            bitmap = Glide.with(context)
                    .asBitmap()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                    .load(uri).onlyRetrieveFromCache(true)
                    .submit().get(2, TimeUnit.SECONDS);
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "fail to load " + uri + " from cache");
            }
        }

        return bitmap;
    }


    /***记录上次的状态的信息*/
    volatile WifiBarInfo config;

    /**
     * Kept across builds and passed to initRemoteViews, which shows it only while showPerfect is
     * true.
     */
    Bitmap perfectBitmap;

    Bitmap bbBitmap = null;

    /**
     * 更新wifi状态
     */
    private void updateWifiState(final Context context) {
        // Three outcomes. Wifi on and connected gives 1, wifi on but not connected gives 2, and
        // wifi off or no WifiManager gives -1. Each branch sets the texts that initRemoteViews
        // shows.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            //wifi已打开
            //当无网络连接时，不认为wifi有网络
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null && wifiInfo.isConnected()) {
                //wifi连接
                if (wifiInfo.isConnected()) {
                    //有网络

                    String wifiName = wifiManager.getConnectionInfo().getSSID();
                    DebugLog.i(TAG, "wifiName = " + wifiName);
                    // When the SSID reads "<unknown ssid>", the network info's extra info is used
                    // if present.
                    if (TextUtils.equals("<unknown ssid>", wifiName) && !TextUtils.isEmpty(wifiInfo.getExtraInfo())) {
                        wifiName = wifiInfo.getExtraInfo();
                    }

                    config.status = 1;
                    config.tipText = context.getResources().getString(R.string.kg_v1_notification_wifi_connect_tx);
                    // Surrounding quotes are stripped, so "\"Home\"" becomes Home. If the name is
                    // still unknown, wifiText keeps the value from an earlier build.
                    if (!TextUtils.equals("<unknown ssid>", wifiName)) {
                        config.wifiText = wifiName.replaceAll("\"", "");
                    }

                    // The first connected state registers the listener, and listenerRegistered
                    // stops later builds from doing it again.
                    if (!listenerRegistered) {
                        registerWifiListener();
                    }
                }
            } else {
                //未连接wifi
                config.status = 2;
                config.wifiText = context.getResources().getString(R.string.kg_v1_notification_wifi_no_connect_tx);
                config.tipText = context.getResources().getString(R.string.kg_v1_notification_wifi_to_setting);
            }
        } else {
            config.status = -1;
            // A positive activation status in the preferences selects a different text for wifi
            // off. 0 or a missing value selects the normal wifi-off text.
            if (PreferenceStore.getInstance().getInt("kg_v2_freeflow_activation_status", 0) > 0) {
                config.wifiText = this.context.getResources().getString(R.string.kg_v1_notification_wifi_freeflow_enabled);
            } else {
                config.wifiText = context.getResources().getString(R.string.kg_v1_notification_wifi_not_open);
            }
            config.tipText = context.getResources().getString(R.string.kg_v1_notification_wifi_to_setting);
        }
    }

    /**
     * Uses request code NOTIFICATION_ID with FLAG_UPDATE_CURRENT. The weather intent also targets
     * MainActivity with no action, so it takes NOTIFICATION_ID + 1; otherwise the two would share
     * one PendingIntent and the later one would overwrite the other's extras.
     */
    private PendingIntent createWebPendingIntent(String url) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("is_to_bbWebview", true);
        intent.putExtra("is_from_notification", true);
        intent.putExtra("webUrl", url);
        intent.putExtra("startType", 7);
        intent.putExtra("businessType", 5);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context,
                NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createCloseReceiverIntent() {
        Intent intent = new Intent(CLOSE_ACTION);
        intent.setAction(CLOSE_ACTION);
        // FLAG_ONE_SHOT lets the PendingIntent be sent only once.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * @return 创建默认的表现意图
     */
    private synchronized PendingIntent createLaunchIntent() {
        // Synchronized like the other factory methods. Any failure while looking up the launch
        // intent leaves intent null and takes the fallback branch.
        PackageManager pm = context.getPackageManager();
        Intent intent = null;
        try {
            intent = pm.getLaunchIntentForPackage(context.getPackageName());
        } catch (Throwable t) {
        }
        final PendingIntent pendingIntent;
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Extras are not part of PendingIntent matching, so FLAG_UPDATE_CURRENT replaces the
            // extras of an existing PendingIntent with these.
            intent.putExtra(WIFI_CALENDAR_ENTER_EXTRA, true);
            intent.putExtra("startType", 7);

            pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // Called from the constructor, this field is still null, so this branch then returns
            // null; the notification sets launchIntent as its content intent only when non-null.
            pendingIntent = launchIntent;
        }
        return pendingIntent;
    }

    private PendingIntent createCloseIntent() {
        Intent intent = new Intent("tv.yixia.bobo.WIFI_CALENDAR_CLOSE");
        // The explicit component sends the close broadcast to WifiCalendarReceiver in this app,
        // whatever other receivers listen for the action.
        intent.setComponent(new ComponentName(AppContextHolder.getContext().getPackageName(), WifiCalendarReceiver.class.getName()));
        return PendingIntent.getBroadcast(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createWifiSettingsIntent() {
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Opens the system wifi settings from the wifi area of the notification, whatever the
        // current status is.
        return PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private synchronized PendingIntent createCalendarIntent() {
        Intent intent = null;
        //查找是否安装日历程序
        if (AppUtils.isInstalled(context, CALENDAR_PACKAGE_NAME)) {
            //如果安装了获取对应包名的intent
            intent = context.getPackageManager().getLaunchIntentForPackage(CALENDAR_PACKAGE_NAME);
        } else {
            // Without the calendar package, a VIEW intent with a content URI and the "time/epoch"
            // type is used, so any app that handles calendar views can open.
            DebugLog.i(TAG, "createCalendarPendingIntent \u672a\u5b89\u88c5 " + CALENDAR_PACKAGE_NAME);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            intent.setDataAndType(Uri.parse("content://" + CALENDAR_PACKAGE_NAME + "/"), "time/epoch");
        }
        return PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private synchronized PendingIntent createPerfectIntent() {
        // APP已安装, 打开APP
        PendingIntent pendingIntent = null;
        // Only the constant package name is checked and launched. When it is missing, an implicit
        // broadcast with the download action is sent instead.
        if (AppUtils.isInstalled(context, PERFECT_PACKAGE_NAME)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(PERFECT_PACKAGE_NAME);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // APP没有安装, 启动安装过程
            DebugLog.i(TAG, "createPerfectLaunchPendingIntent \u672a\u5b89\u88c5 " + PERFECT_PACKAGE_NAME);
            final Intent intent = new Intent("tv.yixia.bobo.ADD_APK_DOWNLOAD");
            pendingIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return pendingIntent;
    }





    /**
     * Rebuilds the notification, so initRemoteViews reads the current ToolbarActivityConfig and
     * shows or hides the banner.
     */
    public void onActivityCharged() {
        DebugLog.d(TAG, "onActivityCharged");
        showWifiBar(new WifiBarInfo());
    }




    /**
     * wifi状态改变调用这个
     */
    private static class NetChangeHandler extends Handler {
        static final int MSG_NET_CHANGE = 1;

        /**
         * Bound to the main looper, so handleMessage and the Runnables posted by onWifiUnavailable
         * run on the main thread.
         */
        NetChangeHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NET_CHANGE:
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "handleMessage MSG_NET_CHANGE");
                    }
                    // arg1 is 1 only when postNetChange was called with forceReload true.
                    if (msg.arg1 == 1) {
                        WifiCalendarNotification.getInstance(AppContextHolder.getContext()).registerWifiListener();
                    }

                    // The class is static and holds no outer reference, so it reaches the
                    // notification through getInstance with the application context.
                    WifiCalendarNotification.getInstance(AppContextHolder.getContext()).showWifiBar(new WifiBarInfo());
                    break;
            }
        }
    }

    private PendingIntent createWeatherIntent() {
        StatisticEvent statisticEvent = new StatisticEvent();
        // The statistic key goes into a one-element list passed as a Serializable extra.
        statisticEvent.setKey("toolbar_btn_weather_click");
        //组装统计数据
        List<StatisticEvent> arrayList = new ArrayList<StatisticEvent>();
        arrayList.add(statisticEvent);
        //开始准备跳转
        Intent intent = new Intent(context,
                MainActivity.class);
        //为webview
        intent.putExtra("is_to_bbWebview", true);
        intent.putExtra("startType", 7);
        intent.putExtra("is_from_notification", true);
        intent.putExtra(" statistic_params", (Serializable) arrayList);
        intent.putExtra("webUrl", "https://static.example/weather/index.html?from=3");
        intent.putExtra("businessType", 6);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NOTIFICATION_ID + 1 keeps this PendingIntent apart from the banner's web intent, which
        // targets the same MainActivity.
        return PendingIntent.getActivity(context,
                NOTIFICATION_ID + 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void registerWifiListener(){
        // The flag is set before registering, so updateWifiState will not call this again on later
        // connected states.
        listenerRegistered = true;
        WifiListenerManager.getInstance().register();
    }

}
