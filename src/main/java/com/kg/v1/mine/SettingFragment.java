/*
 * Builds the settings screen: it inflates the layout once, sends most row clicks through one
 * debounced dispatcher, and fills row texts from ConfigManager, StorageCheckors and the package
 * info. Background work (measuring and clearing the image and pre-cache directories) runs on
 * ThreadPools and reports back through the static SettingHandler, whose callbacks check isAdded
 * before touching views. Update checks go through DownloadTaskRegistry and keep their outcome in
 * latestUpdateInfo and alreadyLatest, so a later manual check can answer without a new request.
 * EventBus registration spans onCreate to onDestroy, and rapid taps on the title, version and
 * website texts open hidden debug entries.
 */
package com.kg.v1.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveto.player.R;
import com.mirovex.base.BaseFragment;
import com.mirovex.statistic.LoginSource;
import com.mirovex.v1.databases.model.FeedSeeAgainRecord;
import com.mirovex.v1.model.RecommendResponse;
import com.mirovex.v1.model.ServerDataResult;
import com.mirovex.v1.model.UploadConfig;
import com.mirovex.v1.model.VersionInfo;
import com.pelteno.prompt.ConfirmDialog;
import com.pelteno.prompt.PromptManager;
import com.pelteno.view.LoadingDialog;
import com.pelteno.view.SwitchView;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.FeedSeeAgainDbClear;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.notification.WifiBarInfo;
import com.kg.v1.notification.WifiCalendarNotification;
import com.kg.v1.redpacket.RedPacketManager;
import com.kg.v1.update.DownloadTaskRegistry;
import com.kg.v1.webview.WebViewLauncher;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import common.model.PlaybackEvent;
import common.model.StatusEvent;

import component.ComponentManager;
import precacheapi.PreCacheManager;
import mine.MineService;
import account.AccountManager;
import channel.ChannelUtils;
import appcontext.AppContextHolder;
import app.pushdialog.PushGuideHelper;
import login.LoginChecker;
import config.ConfigManager;
import config.DeviceInfo;
import prefs.PreferenceStore;
import debug.DebugConfig;
import statistics.StatisticsUploader;
import stats.StatsAgentEnd;
import feature.FeatureGate;
import tv.yixia.component.third.image.ImageLoader2;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbuser.UserFragmentActivity;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.cache.StorageCheckors;
import video.yixia.tv.lab.cache.StorageItem;
import video.yixia.tv.lab.file.FileUtils;
import video.yixia.tv.lab.file.Utils;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.thread.ThreadPools;
import video.yixia.tv.lab.utils.LeakGuardHandlerWrapper;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 设置F
 *
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

    public static final String LOCK_SCREEN = "lockScreen";
    /**
     * 进入自动滚动的条目
     */
    public static final String AUTO_SCROLL_ITEM = "autoScrollItem";
    /**
     * Matched in onRequestPermissionsResult; results with any other code are only passed on to the
     * superclass.
     */
    private static final int REQUEST_PERMISSION_CODE = 1000;

    // views
    private View rootView;
    private ImageView backImage;
    private TextView titleText;
    private TextView feedbackText;
    private TextView accountText;
    private TextView clearCacheText;
    private TextView checkVersionInfoText;
    private TextView adInfoText;
    private TextView versionInfoText;
    private TextView qualificationsText;
    private TextView websiteText;
    private TextView engineerModeText;
    private TextView pushNotifyText;
    private SwitchView wifiBarSwitch;
    private SwitchView collectShareSwitch;
    private TextView autoPlayText;
    private TextView privacyView;
    private TextView downCacheText;
    private RelativeLayout downCacheLayout;
    /**
     * Holds the raw "name (code)" string while showVersionInfo runs, then the localized "current
     * version" text; the ad-info click appends this final form to the copied text.
     */
    private String versionText;
    /**
     * Loading dialog shown while the cache is cleared; onCacheCleared or a back press dismisses
     * it.
     */
    private Dialog clearCacheDialog;
    /**
     * Time of the last accepted click in onClick, starting at 0 so the first click always passes
     * the 200 ms check.
     */
    private long lastClickTime;
    private ScrollView scrollContainer;

    /**
     * Automatic check: a newer version only marks the check-version row with an icon; failures and
     * "already latest" are silent.
     */
    private final int AUTO_CHECK_TYPE = 9;
    /**
     * Manual check: shows the update dialog, the up-to-date dialog or the failure dialog.
     */
    private final int MANUAL_CHECK_TYPE = 16;
    /**
     * Newer version found by an earlier check; a later manual check shows its dialog directly from
     * this value.
     */
    private VersionInfo latestUpdateInfo;
    /**
     * Set once the server reports no newer version; from then on checkUpdate shows the up-to-date
     * dialog without a request.
     */
    private boolean alreadyLatest = false;
    /**
     * Set when login is started from the account row, so the next login event opens the user page
     * exactly once.
     */
    private boolean pendingLoginJump;

    private View qualificationsView;

    @Subscribe
    public void onUserLogin(PlaybackEvent event) {
        // Only events at position 0 count, and only while a login started from this screen is
        // pending; clearing the flag first keeps repeated events from opening the page again.
        if (event.getPosition() == 0) {
            if (pendingLoginJump) {
                pendingLoginJump = false;
                UserFragmentActivity.startWithType(getContext(), 8);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to a
        // destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is reused when the view is recreated, but initViews still runs each time,
        // finding the views again and resetting listeners and texts.
        if (rootView == null)
            rootView = View.inflate(getContext(), R.layout.kg_setting_ui, null);
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The automatic check only decorates the row; the manual path in onClick clears that icon
        // again.
        checkUpdate(AUTO_CHECK_TYPE);
        initExtras();
    }

    private void initExtras() {
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUploader.onPageEnd("settings");
        StatsAgentEnd.onPageEnd("settings");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUploader.onPageStart("settings");
        StatsAgentEnd.onPageStart("settings");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 两次点击按钮之间的点击间隔不能少于200毫秒
    private static final int MIN_CLICK_DELAY_TIME = 200;

    /**
     * Clicks less than 200 ms after the last accepted one are dropped, e.g. accepted at 1000 ms,
     * ignored at 1150 ms, accepted at 1210 ms; dropped clicks do not move the timestamp.
     */
    @Override
    public void onClick(View view) {
        if (System.currentTimeMillis() - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = System.currentTimeMillis();
            int id = view.getId();
            if (id == R.id.title_back_img) {
                getActivity().finish();
            } else if (id == R.id.title_more_txt) { // 点击反馈
                MineBaseActivity.start(getContext(), 6);
            } else if (id == R.id.account_txt) { // 点击账号管理
                // Verified users get the share dialog from the "component.bobo.mine" component;
                // when that component is not registered, nothing happens.
                if (KgUserInfo.getInstance().isVerified()) {
                    MineService publishService = (MineService) ComponentManager.getInstance().getComponent("component.bobo.mine");
                    if (publishService != null) {
                        publishService.openShareDialog(getActivity());
                    }
                } else {
                    // The flag is set after the login screen is launched; onUserLogin reads it
                    // when the login event arrives.
                    RedPacketManager.getInstance().startLoginFromWithAction(getActivity(), 40, LoginSource.Type7.normalLogin);
                    pendingLoginJump = true;
                    StatisticsReporter.getInstance().forwardBbEventString("login_from_setting");
                }
            } else if (id == R.id.clearCache_ly) { // 点击清理缓存
                showClearCacheConfirm();
            } else if (id == R.id.check_version_ly) { // 点击检测新版本
                // Removes the notice icon that an automatic check may have added before the manual
                // check runs.
                checkVersionInfoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                checkUpdate(MANUAL_CHECK_TYPE);
            } else if (id == R.id.txt_engineer_mode) { // 工程模式
                MineBaseActivity.start(getContext(), 11);

            } else if (id == R.id.down_cache_ly) { // 下载缓存目录
                showDownCacheDialog();
            } else if (id == R.id.pushNotify_ly) { // 消息通知
                showPushNotifyDialog();
            } else if (id == R.id.setting_ad_info_txt) {
                // Copies the ad-info text and the current version text, joined by a newline, and
                // shows them in the toast.
                String info = adInfoText.getText().toString() + "\n" + versionText;
                CommonUtils.copyWordsToClipboard(getContext(), info);
                PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), "已复制：" + info);
            } else if (id == R.id.qualifications_txt) {
                // A stored empty string would override the default, so an empty result falls back
                // to the same default address.
                String url = PreferenceStore.getInstance().getString("bb_protocol_qualifications", "http://n.videoapp.example/state/qualification");
                if (TextUtils.isEmpty(url)) {
                    url = "http://n.videoapp.example/state/qualification";
                }
                new WebViewLauncher.Builder(getContext()).setUrl(url).setTitle(getString(R.string.kg_bobo_qualifications)).setSwipeable(true).setCacheEnabled(true).setBusinessType(0).build().start();
            } else if (id == R.id.privacy_txt) {
                UserBaseSwipeActivity.startPageForClass(getActivity(), PrivacySettingFragment.class, null);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press only while the cache-clearing dialog is visible; otherwise
        // returns false so the host handles it.
        boolean result = false;
        if (clearCacheDialog != null && clearCacheDialog.isShowing()) {
            clearCacheDialog.dismiss();
            result = true;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // Only the first grant result is checked; an empty or null array counts as denied.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWifiCalendarEnabled(false);
            } else {
                PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), "无法获取权限");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Takes effect only on the "norelease" channel: "1+1=3" (any case) turns engineer mode on,
     * "1+1=2" resets DebugConfig and clears the listed config switches. Returns true when one of
     * them matched, false for any other input or channel.
     */
    public static boolean toggleEngineerMode(Context context, String input) {
        // Reused as the return value: true in both matched branches, false after the fall-through
        // at the end.
        boolean showNewIcon = true;
        if (ChannelUtils.getChannel(context).equals("norelease")) {
            if ("1+1=3".equalsIgnoreCase(input)) {
                DebugConfig.setEngineerMode(true);
                Toast.makeText(context, "工程模式 已打开", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new StatusEvent(258));
                return showNewIcon;
            }
            if ("1+1=2".equalsIgnoreCase(input)) {
                DebugConfig.reset();
                DebugConfig.setEngineerMode(false);
                ConfigManager.getInstance().putBoolean("debug_mode", false);
                ConfigManager.getInstance().putBoolean("event_toast_switch", false);
                ConfigManager.getInstance().putBoolean("video_reason_recommendation_switch", false);
                ConfigManager.getInstance().putBoolean("video_recommend_mode_switch", false);
                ConfigManager.getInstance().putInt("player_mode_switch", -1);
                ConfigManager.getInstance().putBoolean("debug_use_ijk", false);
                ConfigManager.getInstance().putBoolean("debug_local_play_so", false);
                Toast.makeText(context, "工程模式 已关闭", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new StatusEvent(257));
                return showNewIcon;
            }
        }
        showNewIcon = false;
        return showNewIcon;
    }

    private void initViews() {
        scrollContainer = (ScrollView) rootView.findViewById(R.id.scroll_container);
        feedbackText = (TextView) rootView.findViewById(R.id.title_more_txt);
        feedbackText.setOnClickListener(this);
        backImage = (ImageView) rootView.findViewById(R.id.title_back_img);
        backImage.setOnClickListener(this);
        titleText = (TextView) rootView.findViewById(R.id.title);
        // The title uses the hidden tap counter, not the shared debounced listener.
        titleText.setOnClickListener(hiddenClickListener);
        backImage.setVisibility(View.VISIBLE);
        feedbackText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.kg_setting);
        feedbackText.setText(R.string.kg_feedback);
        accountText = (TextView) rootView.findViewById(R.id.account_txt);
        clearCacheText = (TextView) rootView.findViewById(R.id.clearCache_txt);
        rootView.findViewById(R.id.clearCache_ly).setOnClickListener(this);
        pushNotifyText = (TextView) rootView.findViewById(R.id.setting_pushNotify_txt);
        collectShareSwitch = (SwitchView) rootView.findViewById(R.id.collect_share_img);
        wifiBarSwitch = (SwitchView) rootView.findViewById(R.id.setting_wifi_bar_img);
        qualificationsView = rootView.findViewById(R.id.qualifications_txt);
        qualificationsView.setOnClickListener(this);

        // Hidden here and again in showVersionInfo; the whole wifi-bar row is hidden further down
        // as well.
        wifiBarSwitch.setVisibility(View.GONE);
        privacyView = (TextView) rootView.findViewById(R.id.privacy_txt);
        privacyView.setOnClickListener(this);

        // With AccountManager enabled, the two separator lines are hidden.
        if (AccountManager.getInstance().isEnabled()) {
            rootView.findViewById(R.id.setting_black_theme_line).setVisibility(View.GONE);
            rootView.findViewById(R.id.reward_notification_line).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.setting_wifi_bar_layout).setVisibility(View.GONE);

        // Hides the push row for one specific host package; the listener is still attached, but a
        // hidden row cannot be clicked.
        if ("com.example.hostapp".equals(LoginChecker.packageName)) {
            rootView.findViewById(R.id.pushNotify_ly).setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.pushNotify_ly).setOnClickListener(this);
        checkVersionInfoText = (TextView) rootView.findViewById(R.id.checkVersion_info_txt);
        rootView.findViewById(R.id.check_version_ly).setOnClickListener(this);

        websiteText = (TextView) rootView.findViewById(R.id.website_txt);
        versionInfoText = (TextView) rootView.findViewById(R.id.versionInfo_txt);
        adInfoText = (TextView) rootView.findViewById(R.id.setting_ad_info_txt);
        engineerModeText = (TextView) rootView.findViewById(R.id.txt_engineer_mode);
        accountText.setOnClickListener(this);
        engineerModeText.setOnClickListener(this);
        // Visible when the stored switch is on or LoginChecker allows engineer mode; the hidden
        // website tap recomputes the same expression after toggling.
        engineerModeText.setVisibility((ConfigManager.getInstance().getBoolean("engineer_mode_switch", false) || LoginChecker.isEngineerModeAllowed()) ? View.VISIBLE : View.GONE);

        // Must run after checkVersionInfoText, versionInfoText and websiteText are found, since it
        // writes to all three.
        showVersionInfo();
        adInfoText.setOnClickListener(this);
        versionInfoText.setOnClickListener(hiddenClickListener);
        websiteText.setOnClickListener(hiddenClickListener);

        downCacheText = (TextView) rootView.findViewById(R.id.down_cache_txt);
        downCacheLayout = (RelativeLayout) rootView.findViewById(R.id.down_cache_ly);
        downCacheLayout.setOnClickListener(this);
        // The refresh calls read stored settings; refreshDownCacheText needs downCacheText and
        // downCacheLayout from the lines above.
        refreshPushNotifyText();
        refreshRewardCtrl();
        refreshNewsImageCtrl();
        refreshDownCacheText();
        refreshWatchRewardCtrl();
    }

    private void showVersionInfo() {
        wifiBarSwitch.setVisibility(View.GONE);
        try {
            // Builds "versionName (versionCode)" plus a debug-only suffix, e.g. name "5.12.0" and
            // code 40 give "5.12.0 (40)"; the package info is looked up twice for the two fields.
            versionText = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName + " " + "(" + getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode + (DebugLog.isDebug() ? "-c8e6bcd:sk" : "") + ")";
        } catch (Exception e) {
            // If the package lookup throws, a fixed string without the space before the
            // parenthesis is used instead.
            versionText = "5.11.1" + "(" + 7 + (DebugLog.isDebug() ? "-c8e6bcd" : "") + ")";
        }

        // The check-version row shows the raw string; versionText is then replaced by the
        // localized sentence shown in the version row.
        checkVersionInfoText.setText(versionText);
        versionText = getString(R.string.kg_about_version_current, versionText);
        versionInfoText.setText(versionText);
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // The website text is formatted with the current calendar year in the default locale.
        websiteText.setText(getString(R.string.kg_version_info, calendar.get(Calendar.YEAR)));
        // Measures cache sizes off the main thread; the total comes back as MSG_CACHE_SIZE and is
        // shown by updateCacheSize.
        ThreadPools.getInstance().post(new CacheSizeTask(handler, getContext()));
    }

    private void setWifiCalendarEnabled(boolean showNew) {
        // True stores the "open" and "not closed" preferences, shows the bar and reports two
        // events; false only shows the bar again.
        if (showNew) {
            wifiBarSwitch.setOpened(true);
            PreferenceStore.getInstance().putBoolean("kg_wifi_calendar_setting_open", true);
            PreferenceStore.getInstance().putBoolean("kg_wifi_calendar_closed", false);
            WifiCalendarNotification.getInstance(getContext()).showWifiBar(new WifiBarInfo());
            StatisticsReporter.getInstance().reportToolbarSettingClick("1");
            StatisticsReporter.getInstance().reportWifiBarEvent("toolbar_show");
        } else {
            WifiCalendarNotification.getInstance(getContext()).showWifiBar(new WifiBarInfo());
        }
    }

    private void showAutoPlayDialog() {
        // The stored index, default 2, is both the preselected choice and the index into
        // R.array.auto_play_ctrl.
        int autoPlayItem = ConfigManager.getInstance().getInt("auto_play_ctrl", 2);
        String[] autoPlayItems = getResources().getStringArray(R.array.auto_play_ctrl);
        PromptManager.getInstance().showSingleChoiceDialog(getActivity(), null, autoPlayItems, autoPlayItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ConfigManager.getInstance().putInt("auto_play_ctrl", which);
                refreshAutoPlayText();
            }
        });
    }

    private void showPushNotifyDialog() {
        // Preselects the stored push choice; a new choice is saved only after setPushEnabled gets
        // a successful server reply.
        int item = ConfigManager.getInstance().getInt("push_notify_ctrl", 0);
        String[] items = getPushNotifyItems();

        PromptManager.getInstance().showSingleChoiceDialog(getActivity(), null, items, item, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setPushEnabled(which);
            }
        });
    }

    private void showRewardDialog() {
        // The reward choice is saved locally by setRewardCtrl with no server request.
        int item = ConfigManager.getInstance().getInt("push_reward_ctrl", 0);
        String[] items = getRewardNotifyItems();
        PromptManager.getInstance().showSingleChoiceDialog(getActivity(), null, items, item, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setRewardCtrl(which);
            }
        });
    }

    private void showWatchRewardDialog() {
        // Preselects the stored watch-reward index, default 0; setWatchRewardCtrl saves the new
        // choice.
        int item = ConfigManager.getInstance().getInt("push_watch_reward_ctrl", 0);
        String[] items = getWatchRewardItems();
        PromptManager.getInstance().showSingleChoiceDialog(getActivity(), null, items, item, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setWatchRewardCtrl(which);
            }
        });
    }

    private void showNewsImageDialog() {
        int newsImageItem = ConfigManager.getInstance().getInt("news_image_ctrl", 0);
        String[] newsImageItems = getNewsImageItems();
        PromptManager.getInstance().showSingleChoiceDialog(getActivity(), null, newsImageItems, newsImageItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Saved immediately, with no network check, unlike the reward and push choices.
                ConfigManager.getInstance().putInt("news_image_ctrl", which);
                refreshNewsImageCtrl();
                PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), "设置成功");
            }
        });
    }


    /**
     * Without a network only an error toast is shown. pushRequesting lets one request run at a
     * time; a second call while it runs shows the failure toast and sends nothing.
     */
    public void setPushEnabled(final int requestId) {
        if (!NetWorkTypeUtils.isNetworkAvailable(AppContextHolder.getAppContext())) {
            PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), getResources().getString(R.string.kg_common_network_error));
        } else {
            if (!pushRequesting) {
                pushRequesting = true;
                PushGuideHelper.postPushOpenOption(requestId, "requestPushGlobal", new JavaBeanCallback<ServerDataResult<RecommendResponse>>() {
                    @Override
                    public void onSuccess(NetResponse<ServerDataResult<RecommendResponse>> response) {
                        // Cleared first in both callbacks so a later choice can send a new
                        // request.
                        pushRequesting = false;
                        RecommendResponse responseData = null;
                        if (response != null && response.getBody() != null) {
                            responseData = response.getBody().getData();
                        }
                        // Success needs a non-null body whose data reports success; an empty body
                        // is treated as a failure.
                        if (responseData != null && responseData.isSuccess()) {
                            StatisticsReporter.getInstance().reportPushSwitchOption(requestId, true);
                            // Saved here as well because onPushSetResult returns early when the
                            // fragment is detached, so the accepted choice is still kept.
                            ConfigManager.getInstance().putInt("push_notify_ctrl", requestId);
                            onPushSetResult(true, requestId);
                        } else {
                            onPushSetResult(false, requestId);
                        }
                    }

                    @Override
                    public void onFailure(NetException t) {
                        pushRequesting = false;
                        // Only transport failures are reported as false; a reply that is not a
                        // success reaches onPushSetResult without this report.
                        StatisticsReporter.getInstance().reportPushSwitchOption(requestId, false);
                        onPushSetResult(false, requestId);
                    }
                });
            } else {
                PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), "设置失败");
            }
        }
    }

    /**
     * Written from the network callbacks and read on the click path, hence volatile.
     */
    private volatile boolean pushRequesting = false;

    public void setWatchRewardCtrl(final int requestId) {
        if (!NetWorkTypeUtils.isNetworkAvailable(AppContextHolder.getAppContext())) {
            PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), getResources().getString(R.string.kg_common_network_error));
        } else {
            // Reports true only for choice 0, then saves the index locally; the network check is
            // the only way this can fail.
            StatisticsReporter.getInstance().reportSettingRewardRemindToggle(requestId == 0);
            ConfigManager.getInstance().putInt("push_watch_reward_ctrl", requestId);
            refreshWatchRewardCtrl();
            PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), "设置成功");
        }
    }

    public void setRewardCtrl(final int requestId) {
        if (!NetWorkTypeUtils.isNetworkAvailable(AppContextHolder.getAppContext())) {
            PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), getResources().getString(R.string.kg_common_network_error));
        } else {
            // Reports the chosen index and saves it; no server call is made.
            StatisticsReporter.getInstance().reportSettingRewardRemind(requestId, true);
            ConfigManager.getInstance().putInt("push_reward_ctrl", requestId);
            refreshRewardCtrl();
            PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), "设置成功");
        }
    }

    private void showDownCacheDialog() {
        // Position of the current default download directory among the storage items; it becomes
        // the preselected row.
        int selectedIndex = StorageCheckors.indexOf(StorageCheckors.getDefaultDownDirectory(AppContextHolder.getAppContext()));
        PromptManager.getInstance().showSingleChoiceDialogWithDetails(getActivity(), null, getDownCacheNames(getContext()), getDownCacheSizes(getContext()), selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int now) {
                // The chosen row index maps to the storage item at the same position, whose path
                // becomes the new default directory.
                StorageCheckors.setDefaultDownDirectory(AppContextHolder.getAppContext(), StorageCheckors.getSdCardItems().get(now).path);
                refreshDownCacheText();
            }
        });
    }

    /**
     * 刷新自动播放文字
     */
    private void refreshAutoPlayText() {
        // The stored index is used directly into the string array, so it must stay within the
        // array's range.
        int autoPlayItem = ConfigManager.getInstance().getInt("auto_play_ctrl", 2);
        String[] autoPlayItems = getResources().getStringArray(R.array.auto_play_ctrl);
        autoPlayText.setText(autoPlayItems[autoPlayItem]);
    }

    /**
     * 刷新Push文字
     */
    private void refreshPushNotifyText() {
        // getResources needs the fragment to be attached, so a detached fragment skips the
        // refresh.
        if (!isAdded()) {
            return;
        }
        int item = ConfigManager.getInstance().getInt("push_notify_ctrl", 0);
        String[] items = getPushNotifyItems();
        // Same rule as the dialog: the stored index, default 0, picks the label directly.
        pushNotifyText.setText(items[item]);
    }

    private String[] getPushNotifyItems() {
        String[] items = getResources().getStringArray(R.array.push_notify_ctrl);
        // When a non-empty string is stored under "push_config_disturbtime", it replaces the
        // second label; the dialog and the row text both read it through this method.
        String disturbTime = ConfigManager.getInstance().getString("push_config_disturbtime", null);
        if (!TextUtils.isEmpty(disturbTime)) {
            items[1] = disturbTime;
        }
        return items;
    }

    private void refreshRewardCtrl() {
    }

    private void refreshWatchRewardCtrl() {
    }

    private void refreshNewsImageCtrl() {
    }

    private String[] getRewardNotifyItems() {
        return getResources().getStringArray(R.array.reward_notify_ctrl);
    }

    private String[] getWatchRewardItems() {
        return getResources().getStringArray(R.array.reward_watch_notify_ctrl);
    }

    private String[] getNewsImageItems() {
        return getResources().getStringArray(R.array.news_image_ctrl);
    }

    private void refreshDownCacheText() {
        int selectedIndex = StorageCheckors.indexOf(StorageCheckors.getDefaultDownDirectory(AppContextHolder.getAppContext()));
        String[] names = getDownCacheNames(getContext());
        // The row is shown only when at least one storage item exists; the label uses the index of
        // the current default directory.
        if (names != null && names.length > 0) {
            downCacheLayout.setVisibility(View.VISIBLE);
            downCacheText.setText(names[selectedIndex]);
        } else {
            // Only this branch checks downCacheLayout for null.
            if (downCacheLayout != null) {
                downCacheLayout.setVisibility(View.GONE);
            }
        }
    }

    public String[] getDownCacheNames(Context context) {
        List<StorageItem> items = StorageCheckors.getSdCardItems();
        String[] names = new String[items.size()];
        // The first storage item gets the internal label and every later one the SD card label,
        // e.g. three items give internal, sdcard, sdcard.
        for (int index = 0; index < items.size(); index++) {
            if (index == 0) {
                names[index] = context.getString(R.string.kg_down_cache_internal);
            } else {
                names[index] = context.getString(R.string.kg_down_cache_sdcard);
            }
        }
        return names;
    }

    public String[] getDownCacheSizes(Context context) {
        List<StorageItem> items = StorageCheckors.getSdCardItems();
        String[] sizes = new String[items.size()];
        for (int index = 0; index < items.size(); index++) {
            StorageItem item = items.get(index);
            StorageItem.StorageSize size = item.getStoragSize();
            if (size != null) {
                // Free space is total minus used, e.g. 64 GB total and 20 GB used give 44 GB free,
                // formatted together with the total; items with no size info leave a null entry.
                String freeSize = StringUtils.byte2XB(size.totalsize - size.usedsize);
                String totalSize = StringUtils.byte2XB(size.totalsize);
                sizes[index] = context.getString(R.string.kg_down_cache_storageSize, StringUtils.maskNull(freeSize), StringUtils.maskNull(totalSize));
            }
        }
        return sizes;
    }

    private void checkUpdate(final int type) {
        // Reported on every call, including the automatic check at view creation.
        StatisticsReporter.reportScreenEvent("update_check_click_update");
        // A manual check after a newer version is known reopens the update dialog without a
        // request.
        if (MANUAL_CHECK_TYPE == type && latestUpdateInfo != null) {
            DownloadTaskRegistry.getInstance().showUpdateDialog(getActivity(), latestUpdateInfo, false);
            return;
        }
        if (alreadyLatest) {
            showInfoDialog(R.string.kg_about_version_newly);
            return;
        }
        // Sends the update request; the callback acts on the type captured when this call was
        // made.
        DownloadTaskRegistry.getInstance().requestUpdateInfo(new JavaBeanCallback<ServerDataResult<UploadConfig>>() {
            @Override
            public void onSuccess(NetResponse<ServerDataResult<UploadConfig>> response) {
                ServerDataResult<UploadConfig> result = (response == null) ? null : response.getBody();
                final VersionInfo upgradeData = result != null && result.getData() != null ? result.getData().getVersion() : null;
                // Acts only when the reply carries version data and code "0"; any other reply is
                // ignored for both check types.
                if (upgradeData != null && TextUtils.equals(result.getCode(), "0")) {
                    int curVersionCode = CommonUtils.getAppVersionCode(AppContextHolder.getAppContext());
                    // The server code must be strictly greater, e.g. 41 against 40 keeps the info;
                    // 40 against 40 marks the app as up to date.
                    if (upgradeData.getVersionCode() > curVersionCode) {
                        latestUpdateInfo = upgradeData;
                        if (AUTO_CHECK_TYPE == type) {
                            checkVersionInfoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_notice, 0);
                        } else if (MANUAL_CHECK_TYPE == type) {
                            DownloadTaskRegistry.getInstance().showUpdateDialog(getActivity(), latestUpdateInfo, false);
                        }
                    } else {
                        alreadyLatest = true;
                        if (MANUAL_CHECK_TYPE == type) {
                            showInfoDialog(R.string.kg_about_version_newly);
                        }
                    }
                }
            }

            @Override
            public void onFailure(NetException t) {
                // Automatic checks fail silently; only a manual check shows the failure dialog.
                if (MANUAL_CHECK_TYPE == type) {
                    showInfoDialog(R.string.kg_about_version_check_fail);
                }
            }
        }, 2);
    }

    private void showInfoDialog(int msgRid) {
        final Activity activity = getActivity();
        // Called from network callbacks, so it returns when the activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final String msg = activity.getResources().getString(msgRid);
        String okText = getString(R.string.kg_common_ok);
        ConfirmDialog.show(getActivity(), msg, okText, null, null, null);
    }

    private void showClearCacheConfirm() {
        // Confirming shows a loading dialog and clears the caches on a background thread; the
        // cancel action does nothing.
        ConfirmDialog.show(getActivity(),
                getString(R.string.kg_confirm_clear_cache),
                getString(R.string.kg_common_ok), getString(R.string.kg_common_cancel),
                new Dialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatisticsReporter.getInstance().reportClearCache("2");
                        clearCacheDialog = LoadingDialog.show(getContext(), getString(R.string.kg_clearing_cache_tip), false);
                        ThreadPools.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the pool thread: clears the image disk cache, then
                                // either the FeatureGate cache directory or the pre-cache
                                // component's directory.
                                ImageLoader2.getInstance().clearDiskCache(getActivity());
                                if (FeatureGate.isEnabled()) {
                                    FileUtils.clearDirectory(FeatureGate.getInstance().getCacheDir(AppContextHolder.getAppContext()), false);
                                } else {
                                    PreCacheManager preCacheManager = (PreCacheManager) ComponentManager.getInstance().getComponent("component.bobo.preCache");
                                    if (preCacheManager != null) {
                                        FileUtils.clearDirectory(preCacheManager.getCacheDir(AppContextHolder.getAppContext()), false);
                                    }
                                }

                                // Deletes every FeedSeeAgainRecord row, and the event lets
                                // subscribers drop their copies of that data.
                                SQLite.delete(FeedSeeAgainRecord.class).execute();
                                EventBus.getDefault().post(new FeedSeeAgainDbClear());
                                // Must be the last step: the handler message moves the UI update
                                // back to the handler's thread, where onCacheCleared closes the
                                // loading dialog.
                                handler.sendCacheCleared();

                            }
                        });
                    }
                }, new Dialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    /**
     * Created with the fragment; LeakGuardHandlerWrapper wraps the owner and getOwner can return
     * null, which handleMessage checks for.
     */
    private SettingHandler handler = new SettingHandler(this);

    /**
     * A static class that holds only the handler and a context, not the fragment, so the task can
     * outlive the screen.
     */
    private static class CacheSizeTask implements Runnable {
        private SettingHandler handler;
        private Context context;

        public CacheSizeTask(SettingHandler handler, Context context) {
            this.handler = handler;
            this.context = context;
        }

        @Override
        public void run() {
            // Adds the image disk cache size to one of two pre-cache directory sizes, chosen the
            // same way as when clearing.
            long size = Utils.getFileSize(ImageLoader2.getInstance().getDiskCacheDir(context));
            if (FeatureGate.isEnabled()) {
                size += Utils.getFileSize(FeatureGate.getInstance().getCacheDir(AppContextHolder.getAppContext()));
            } else {
                PreCacheManager preCacheManager = (PreCacheManager) ComponentManager.getInstance().getComponent("component.bobo.preCache");
                if (preCacheManager != null) {
                    size += Utils.getFileSize(preCacheManager.getCacheDir(AppContextHolder.getAppContext()));
                }
            }
            // Posts the total; updateCacheSize ignores it if the fragment is no longer attached.
            if (handler != null) {
                handler.sendCacheSize(size);
            }
        }
    }

    /**
     * Runs on the handler's thread after clearing; the row shows "0KB" without measuring the
     * directories again.
     */
    void onCacheCleared() {
        if (!isAdded()) {
            return;
        }

        if (clearCacheDialog != null && clearCacheDialog.isShowing()) {
            clearCacheDialog.dismiss();
        }
        clearCacheText.setText("0KB");
        Toast.makeText(getContext(), R.string.kg_clear_succ_tip, Toast.LENGTH_SHORT).show();
    }

    void updateCacheSize(long size) {
        if (!isAdded()) {
            return;
        }

        if (clearCacheText != null) {
            clearCacheText.setText(StringUtils.byte2XB(size));
        }
    }

    /**
     * Saves and refreshes only when attached; the failure path shows the failure toast.
     */
    public void onPushSetResult(boolean success, final int requestId) {
        if (!isAdded()) {
            return;
        }

        if (success) {
            ConfigManager.getInstance().putInt("push_notify_ctrl", requestId);
            refreshPushNotifyText();
            PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), "设置成功");
        } else {
            PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), "设置失败");
        }
    }

    /**
     * Moves background results to the handler's thread: MSG_CACHE_CLEARED calls onCacheCleared and
     * MSG_CACHE_SIZE carries the byte total in a Bundle under "size".
     */
    public static class SettingHandler extends LeakGuardHandlerWrapper<SettingFragment> {

        public static final int MSG_CACHE_CLEARED = 200;
        public static final int MSG_CACHE_SIZE = 201;

        public SettingHandler(SettingFragment owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CACHE_CLEARED:
                    if (getOwner() != null) {
                        getOwner().onCacheCleared();
                    }
                    break;
                case MSG_CACHE_SIZE:
                    if (getOwner() != null) {
                        Bundle bundle = msg.getData();
                        // A missing key reads as 0, which shows as an empty cache.
                        long size = bundle.getLong("size", 0);
                        getOwner().updateCacheSize(size);
                    }
                    break;
            }
        }

        public void sendCacheCleared() {
            sendEmptyMessage(MSG_CACHE_CLEARED);
        }

        public void sendCacheSize(long size) {
            // Obtained from this handler so the message is delivered to handleMessage.
            Message msg = obtainMessage();
            msg.what = MSG_CACHE_SIZE;
            Bundle bundle = new Bundle();
            bundle.putLong("size", size);
            msg.setData(bundle);
            sendMessage(msg);
        }
    }

    /**
     * Shared by the three hidden targets, so fast taps on different texts add to one count.
     */
    private int clickCount = 0;
    private long lastClickMillis = 0;
    // 连续快速点击标题、版本或官网文字时打开隐藏的调试入口
    private final View.OnClickListener hiddenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The first tap ever sets the timestamp, so its gap is 0 and it counts.
            if (lastClickMillis == 0) {
                lastClickMillis = System.currentTimeMillis();
            }

            // A gap over 700 ms resets the count to 0, otherwise it goes up by one; ten taps about
            // 300 ms apart reach 10, and a tap after a long pause starts again from 0.
            if ((System.currentTimeMillis() - lastClickMillis) > 700) {
                clickCount = 0;
            } else {
                clickCount++;
            }
            lastClickMillis = System.currentTimeMillis();
            // Ten counted taps on the title open MineBaseActivity with type 16 and reset the
            // count.
            if (v.getId() == R.id.title && clickCount >= 10) {
                clickCount = 0;
                MineBaseActivity.start(getContext(), 16);
            }
            if (v.getId() == R.id.website_txt && clickCount >= 10) {
                clickCount = 0;
                // Sends the input opposite to the current row state: "1+1=2" while the engineer
                // row is visible, "1+1=3" while it is hidden, then recomputes the row's
                // visibility.
                String input = engineerModeText.getVisibility() == View.VISIBLE ? "1+1=2" : "1+1=3";
                toggleEngineerMode(getContext(), input);
                engineerModeText.setVisibility((ConfigManager.getInstance().getBoolean("engineer_mode_switch", false) || LoginChecker.isEngineerModeAllowed()) ? View.VISIBLE : View.GONE);
                return;
            }

            // From five counted taps on the version text, the device UDID is shown in the ad-info
            // row; the count is not reset, so each further quick tap sets it again.
            if (v.getId() == R.id.versionInfo_txt && clickCount >= 5) {
                adInfoText.setText("UDID：" + DeviceInfo.getUdid(getContext()));
                adInfoText.setVisibility(View.VISIBLE);
            }
        }
    };
}
