/*
 * Keeps adolescent-mode state in a lazily created singleton. The guardian password and the open
 * flag are read from ConfigManager, and the server switch comes from GlobalConfig2; monitoring
 * counts as enabled only when both flags are true. Daily use is stored as milliseconds under
 * bb_use_app_time, measured against a 40-minute allowance and zeroed when the stored day stamp is
 * no longer today, and usage changes are handed to AdolescentSyncHelper for upload.
 * showAdolescentPage decides whether a curfew or time-out transfer page opens, and the dialog
 * methods share one PromptDialog field so only one prompt is added at a time. reset clears the
 * in-memory state and drops the singleton, so the next getInstance rereads the stored values.
 */
package app.adolescent;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.mirovex.base.BaseFragmentActivity;
import com.pelteno.dialog.base.DialogViewHolder;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.TimeZone;

import app.config.GlobalConfig2;
import appcontext.AppContextHolder;
import date.DateHelper;
import com.pelteno.prompt.PromptDialog;
import com.pelteno.dialog.base.DialogClickHandler;
import com.pelteno.dialog.base.DialogViewBinder;
import config.ConfigManager;
import time.TimeUtils;

import video.yixia.tv.bbuser.UserStatisticTracker;
import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.UserFragmentActivity;
import video.yixia.tv.bbuser.UserModuleProxy;
import video.yixia.tv.bbuser.adolescent.service.AdolescentModeMonitorService;
import video.yixia.tv.bbuser.adolescent.service.AdolescentModeTransferPage;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.SystemProperty;

public class AdolescentModeHelper {
    private static final String TAG = "AdolescentModeHelper";


    public static final long MAX_USE_MINUTES = 40;
    /**
     * The daily allowance in milliseconds: 1000 * 60 * 40 = 2,400,000, compared against the stored
     * bb_use_app_time.
     */
    public static final long MAX_USE_MILLIS = 1000 * 60 * MAX_USE_MINUTES;
    /**
     * Set back to null by reset, after which getInstance builds a fresh helper from the stored
     * config.
     */
    private static AdolescentModeHelper instance;

    private String password;
    /**
     * Remembers the intent used by startMonitorService so stopMonitorService can stop the same
     * service; null when this instance never started it or after reset.
     */
    private Intent serviceIntent;
    private boolean adolescentModeOpen;
    private boolean monitorPending;
    /**
     * The prompt currently owned by the helper; createPromptDialog refuses to build another while
     * this one is still added.
     */
    private PromptDialog dialog;

    /**
     * 为 true 时不启动 AdolescentModeTransferPage
     */
    public static boolean suppressTransferPage = false;

    /**
     * 护监模式开关
     */
    private boolean switchEnabled;

    /**
     * The password and open flag default to an empty string and false. The server switch defaults
     * to true, so a missing remote key leaves the mode governed by the open flag alone.
     */
    private AdolescentModeHelper() {
        password = ConfigManager.getInstance().getString("bb_adolescent_mode_password", "");
        adolescentModeOpen = ConfigManager.getInstance().getBoolean("bb_adolescent_mode_is_open", false);
        switchEnabled = GlobalConfig2.getInstance().getBoolean("bobo_adolescent_mode_switch", true);
    }

    /**
     * Builds the helper on first use. Once reset has nulled the field, the next call constructs a
     * new one that rereads ConfigManager and GlobalConfig2.
     */
    public static AdolescentModeHelper getInstance() {
        if (instance == null) {
            synchronized (AdolescentModeHelper.class) {
                if (instance == null) {
                    instance = new AdolescentModeHelper();
                }
            }
        }
        return instance;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Updates the field and persists it under bb_adolescent_mode_password; uploading is left to
     * later syncConfigToServer calls, which read getPassword.
     */
    public void setPassword(String password) {
        this.password = password;

        ConfigManager.getInstance().putString("bb_adolescent_mode_password",password);
    }

    /**
     * Changes the in-memory flag, then lets AdolescentSyncHelper start or stop its timer and
     * upload if the enabled state flipped.
     */
    public void setOpen(boolean open) {
        adolescentModeOpen = open;
        // Stamping the last-usage time to now means the next accumulateUsage counts only time
        // after this switch, not the gap since the previous stamp.
        if (getInstance().getRemainingUseMillis() > 0) {
            /**
             * while usage time remains, set the last usage timestamp to the current time
             */
            getInstance().setLastUsageTimestamp(TimeUtils.currentTimeMillis());
        }
        // refreshSyncState compares against the state it last saw, so calling setOpen with an
        // unchanged value neither restarts the timer nor uploads.
        AdolescentSyncHelper.getInstance().refreshSyncState();
    }

    /** The mode watches the user while the server offers it and the guardian has turned it on. */
    public boolean isMonitoringEnabled() {
        return switchEnabled && adolescentModeOpen;
    }

    /** The callers that ask whether the mode is on by these names get isMonitoringEnabled. */
    public boolean isAdolescentMode() {
        return isMonitoringEnabled();
    }

    public boolean isOpen() {
        return isMonitoringEnabled();
    }

    public boolean isEnabled() {
        return isMonitoringEnabled();
    }

    public boolean canShowPrompt(Activity activity) {
        return false;
    }

    /**
     * Curfew is checked before the allowance, so at 23:00 with no time left the page opens with
     * ALARM_TYPE_KEY 2, not 1. suppressTransferPage only stops the launch; the intent is still
     * built.
     */
    public void showAdolescentPage(Activity activity) {
        /**
         * 判断当前是否是护监模式
         */
        if (getInstance().isMonitoringEnabled() == false) {
            return;
        }

        /**
         * 再判断当前是否在 22:00 - 6:00 这个时间段 / 或者 超出40min使用时长
         */
        if (isCurfewTime()) {
            Intent intent = new Intent(activity, AdolescentModeTransferPage.class);
            intent.putExtra("ALARM_TYPE_KEY", 2);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (suppressTransferPage == false) {
                activity.startActivity(intent);
            }
        } else {
            // The time-out page needs the remote timeout_pop switch, a reliable clock and no
            // remaining time. For example, a stored 2,400,000 ms gives a remaining value of 0,
            // which is enough.
            if (GlobalConfig2.getInstance().getBoolean("bobo_adolescent_mode_timeout_pop", false)
                    && getRemainingUseMillis() <= 0 && !TimeUtils.isTimeUnreliable()) {
                Intent intent = new Intent(activity, AdolescentModeTransferPage.class);
                intent.putExtra("ALARM_TYPE_KEY", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (suppressTransferPage == false) {
                    activity.startActivity(intent);
                }
            }
        }
    }

    /**
     * The result turns negative once usage passes the limit, e.g. a stored 2,500,000 gives
     * -100,000. The stored total is read as is, without the day check that accumulateUsage runs
     * first.
     */
    public long getRemainingUseMillis() {
        return MAX_USE_MILLIS - ConfigManager.getInstance().getLong("bb_use_app_time", 0L);
    }

    /**
     * Returns -1 when the curfew switch is off or the clock is unreliable. Otherwise it returns
     * the gap between now and the 22:00:00.000 time that DateHelper.getTimeOfDay gives for the
     * current instant.
     */
    public long getCurfewRemainingMillis() {
        if (GlobalConfig2.getInstance().getBoolean("bobo_adolescent_mode_curfew_pop", false)
                && !TimeUtils.isTimeUnreliable()) {
            long endTime = DateHelper.getTimeOfDay(TimeUtils.currentTimeMillis(),
                    22, 0, 0, 0);
            return endTime - TimeUtils.currentTimeMillis();
        }
        return -1;
    }

    /**
     * The curfew window wraps midnight, so two comparisons are joined with OR: hour 23 matches
     * through >= 22, hour 5 through < 6, and hour 6 matches neither.
     */
    public boolean isCurfewTime() {
        if (GlobalConfig2.getInstance().getBoolean("bobo_adolescent_mode_curfew_pop", false)
                && !TimeUtils.isTimeUnreliable()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(TimeUtils.currentTimeMillis());
            // Calendar keeps the instant set just above and recomputes its fields in the new zone,
            // so HOUR_OF_DAY is the GMT+8 hour whatever the device zone is.
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            int hh = calendar.get(Calendar.HOUR_OF_DAY);
            if (hh >= 22 || hh < 6) {
                return true;
            }
        }

        return false;
    }

    /**
     * Both arguments come from the same empty-password test, so they stay paired: no stored
     * password gives business_type 0 with 55, and a stored one gives 5 with 60.
     */
    public void openPasswordVerify(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putInt("business_type",
                TextUtils.isEmpty(getPassword()) ? 0 : 5);
        UserFragmentActivity.startForResultWithArgs(fragment, bundle, 18,
                TextUtils.isEmpty(getPassword()) ? 55
                        : 60);
    }

    /**
     * Verified users open the UserFragmentActivity page directly; others are sent to login first.
     */
    public void openLoginForResult(Fragment fragment) {
        if (KgUserInfo.getInstance().isVerified()) {
            UserFragmentActivity.startWithType(fragment.getContext(),
                    20);
        } else {
            UserModuleProxy.getInstance().login(fragment.getActivity(), 1);
        }
    }

    public void openSetPassword(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putInt("business_type", 2);
        UserFragmentActivity.startForResultWithArgs(fragment, bundle,
                18 , 56);
    }

    /**
     * setForgetMode routes here, so the forget page and the reset page launch with the same
     * business_type 3 and arguments.
     */
    public void openResetPassword(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putInt("business_type", 3);
        UserFragmentActivity.startForResultWithArgs(fragment, bundle,
                18, 57);
    }


    /**
     * The forget page's code is confirmed: the new password is asked for (and repeated) on the
     * password pages, which return it to that page.
     */
    public void setForgetMode(Fragment forgetPage) {
        openResetPassword(forgetPage);
    }

    /**
     * The bundle carries pwd under adolescent_mode_new_password_key next to business_type 4, for
     * the page opened with 58.
     */
    public void openConfirmNewPassword(Fragment fragment, String pwd) {
        Bundle bundle = new Bundle();
        bundle.putInt("business_type", 4);
        bundle.putString("adolescent_mode_new_password_key", pwd);
        UserFragmentActivity.startForResultWithArgs(fragment, bundle,
                18, 58);
    }

    public void openVerifyPassword(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putInt("business_type", 1);
        UserFragmentActivity.startForResultWithArgs(fragment, bundle,
                18, 59);
    }


    /**
     * The Activity form of openVerifyPassword, with the same bundle and arguments. The time-limit
     * and curfew dialogs use it because their callbacks hold an activity, not a fragment.
     */
    public void openVerifyPasswordActivity(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putInt("business_type", 1);
        UserFragmentActivity.startActivityForResultWithArgs(activity, bundle,
                18, 59);
    }

    /**
     * business_type is 1 while monitoring is enabled and 0 otherwise. The method returns true in
     * every case, so the click handler in showSetPasswordPrompt always takes its dismiss branch.
     */
    public boolean openModeSettings(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putInt("business_type",
                getInstance().isMonitoringEnabled() ? 1 : 0);
        UserFragmentActivity.startWithTypeAndArgs(activity, bundle, 19);
        return true;
    }

    /**
     * Built as not cancelable and closed only through its two buttons, which createPromptDialog
     * routes to the listeners below.
     */
    public void showSetPasswordPrompt(BaseFragmentActivity baseFragmentActivity) {
        // The listeners keep only a weak reference to the activity; if it has been collected, a
        // click just dismisses the dialog.
        final WeakReference<BaseFragmentActivity> activityRef = new WeakReference<>(baseFragmentActivity);
        PromptDialog shown = createPromptDialog(baseFragmentActivity, false,
                R.mipmap.bb_user_adolescent_prompt_mode_icon,
                "为呵护未成年人健康成长，栗子平台特别推出青少年模式，该模式下部分功能无法" +
                        "正常使用。请监护人主动选择，并且设置监护密码。", "设置青少年模式",
                "知道了", false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (activityRef.get() == null) {
                            dialog.dismiss();
                            return;
                        }
                        if (AdolescentModeHelper.this.openModeSettings(activityRef.get())) {
                            UserModuleProxy.getInstance().notifyPromptResult(-1);
                            // For a DialogFragment, dismissAllowingStateLoss avoids the
                            // IllegalStateException that a plain dismiss throws after the activity
                            // has saved its state.
                            if (dialog instanceof DialogFragment) {
                                ((DialogFragment) dialog).dismissAllowingStateLoss();
                            } else {
                                dialog.dismiss();
                            }
                        }
                        // Tracked for every click that reaches this point; the early return for a
                        // lost activity skips it.
                        UserStatisticTracker.trackTeenDialogClick(1, 1, 1);
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The cancel button also dismisses and reports -1, the same result the
                        // action path reports.
                        if (dialog instanceof DialogFragment) {
                            ((DialogFragment) dialog).dismissAllowingStateLoss();
                        } else {
                            dialog.dismiss();
                        }
                        UserModuleProxy.getInstance().notifyPromptResult(-1);
                        UserStatisticTracker.trackTeenDialogClick(1, 1, 2);
                    }
                });
        // shown is null when another prompt was already added, so a show event is tracked only for
        // a dialog actually created here.
        if (shown != null) {
            UserStatisticTracker.trackTeenDialogShow(1, 1);
        }
    }

    /**
     * Cancelable. The action button opens password verification and leaves the dialog up; the
     * cancel button exits the app.
     */
    public PromptDialog showTimeLimitDialog(BaseFragmentActivity baseFragmentActivity) {
        final WeakReference<BaseFragmentActivity> activityRef = new WeakReference<>(baseFragmentActivity);
        PromptDialog shown = createPromptDialog(baseFragmentActivity, true,
                R.mipmap.bb_user_adolescent_prompt_mode_icon,
                "今日您已累计使用波波视频40分钟。根据青少年模式规则，今日无法继续使用，" +
                "或由监护人输入密码后继续使用。请合理安排使用时间。"
                ,
                "输入密码",
                "退出波波视频", true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (activityRef.get() == null) {
                            dialog.dismiss();
                            return;
                        }
                        AdolescentModeHelper.this.openVerifyPasswordActivity(activityRef.get());
                        UserStatisticTracker.trackTeenDialogClick(1,2,3);
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (activityRef.get() == null) {
                            dialog.dismiss();
                            return;
                        }
                        // Usage is saved first, while this helper's state is still in place. reset
                        // then dismisses the dialog, stops the monitor service and drops the
                        // singleton, and only afterwards are the activity finished, the alarms
                        // cancelled and the app exited.
                        getInstance().accumulateUsage();
                        UserStatisticTracker.trackTeenDialogClick(1,2,4);
                        AdolescentModeHelper.this.reset();
                        activityRef.get().finish();
                        AdolescentModeMonitorService.cancelAlarms(activityRef.get());
                        UserModuleProxy.getInstance().notifyPromptResult(-1);
                        UserModuleProxy.getInstance().exitApp(activityRef.get());
                    }
                });

        if (shown != null) {
            UserStatisticTracker.trackTeenDialogShow(1,2);
        }

        // Pins the stored usage to at least the limit, so getRemainingUseMillis reads 0 even if
        // the dialog fired before the total got there. For example, a stored 2,350,000 becomes
        // 2,400,000 and is uploaded.
        if (ConfigManager.getInstance().getLong("bb_use_app_time", 0L) < AdolescentModeHelper.MAX_USE_MILLIS) {
            getInstance().setUsageMillis(AdolescentModeHelper.MAX_USE_MILLIS);
            AdolescentSyncHelper.getInstance().syncConfigToServer();
        }
        // Recorded even when shown is null because a prompt was already added.
        ConfigManager.getInstance().putLong("bb_adolescent_popup_show_last_time", TimeUtils.currentTimeMillis());

        return shown;
    }

    /**
     * The day check runs first. The delta is now minus the last-usage stamp, which defaults to
     * now, so a missing stamp adds 0. For example, a stamp of 10:00:00 and a current time of
     * 10:10:00 add 600,000 ms. The stamp itself is not moved here; the timer task in
     * AdolescentSyncHelper restamps right after calling this.
     */
    public void accumulateUsage() {
        resetDailyUsageIfNeeded();
        long deltaUse = TimeUtils.currentTimeMillis()
                - ConfigManager.getInstance().getLong("bb_use_app_last_timestamp", TimeUtils.currentTimeMillis());

        // A zero or negative delta, as when the clock has moved back, adds nothing and triggers no
        // upload.
        if (deltaUse > 0) {
            getInstance().setUsageMillis(ConfigManager.getInstance().getLong("bb_use_app_time", 0L) + deltaUse);
            AdolescentSyncHelper.getInstance().syncConfigToServer();
        }
    }

    /**
     * Same shape as showTimeLimitDialog with its own text and tracking codes, but it neither pins
     * the usage total nor records a popup time.
     */
    public PromptDialog showCurfewDialog(BaseFragmentActivity baseFragmentActivity) {
        final WeakReference<BaseFragmentActivity> activityRef = new WeakReference<>(baseFragmentActivity);
        PromptDialog shown = createPromptDialog(baseFragmentActivity, true,
                R.mipmap.bb_user_adolescent_prompt_mode_icon, "为了保障充足的休息时间，您在每日晚22时至次日" +
                        "早6时期间无法使用波波视频，或由监护人输入密码后继续使用。"
                , "输入密码",
                "退出波波视频", true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (activityRef.get() == null) {
                            dialog.dismiss();
                            return;
                        }
                        AdolescentModeHelper.this.openVerifyPasswordActivity(activityRef.get());
                        UserStatisticTracker.trackTeenDialogClick(1,3, 3);
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (activityRef.get() == null) {
                            dialog.dismiss();
                            return;
                        }
                        UserStatisticTracker.trackTeenDialogClick(1,3, 4);
                        getInstance().accumulateUsage();
                        AdolescentModeHelper.this.reset();
                        activityRef.get().finish();
                        AdolescentModeMonitorService.cancelAlarms(activityRef.get());
                        UserModuleProxy.getInstance().notifyPromptResult(-1);
                        UserModuleProxy.getInstance().exitApp(activityRef.get());
                    }
                });
        if (shown != null) {
            UserStatisticTracker.trackTeenDialogShow(1,3);
        }
        return shown;
    }

    /**
     * Returns null without showing anything while the stored dialog is still added. Otherwise it
     * builds a new one, replaces the field and shows it.
     */
    private PromptDialog createPromptDialog(final BaseFragmentActivity baseFragmentActivity,
                                            final boolean isCancelable,
                                            @DrawableRes final int iconRes,
                                            final String description,
                                            final String actionText,
                                            final String cancelText,
                                            boolean isAlwaysAvaliable,
                                            final DialogInterface.OnClickListener clickListener,
                                            final DialogInterface.OnCancelListener cancelListener) {
        if (dialog != null && dialog.isAdded()) {
            return null;
        }
        dialog = new PromptDialog.Builder(baseFragmentActivity.getSupportFragmentManager())
                .setLayoutRes(R.layout.kg_adolescent_protection_dialog_view)
                .setTag("AdolescentModeHelper")
                .setWidth((int) (0.68f * SystemProperty.getScreenWidth(baseFragmentActivity)))
                .setDimAmount(0.6f)
                .setCancelOnTouchOutside(false)
                .setCancelable(isCancelable)
                .setAnimationStyle(R.style.dialog_enter_exit_anim)
                .setViewBinder(new DialogViewBinder() {
                    @Override
                    public void bind(DialogViewHolder holder) {
                        holder.setImageResource(R.id.user_adolescent_protection_dialog_iv, iconRes);
                        holder.setText(R.id.user_adolescent_protection_dialog_description, description);
                        holder.setText(R.id.user_adolescent_protection_dialog_action_button, actionText);
                        holder.setText(R.id.user_adolescent_protection_dialog_cancal_button, cancelText);
                    }
                }).setClickViewIds(new int[] {R.id.user_adolescent_protection_dialog_action_button,
                        R.id.user_adolescent_protection_dialog_cancal_button})
                .setClickHandler(new DialogClickHandler() {
                    @Override
                    public void onClick(DialogViewHolder holder, View v, PromptDialog dialog) {
                        int id = v.getId();
                        if (id == R.id.user_adolescent_protection_dialog_action_button) {
                            // The action button is forwarded as BUTTON_POSITIVE. The cancel button
                            // calls cancelListener directly, so it works even when setCancelable
                            // was given false.
                            clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        } else if (id == R.id.user_adolescent_protection_dialog_cancal_button) {
                            cancelListener.onCancel(dialog);
                        }
                    }
                }).create();
        dialog.show();
        return dialog;
    }

    /**
     * Clears the field after dismissing, so the next createPromptDialog call can build a new
     * prompt.
     */
    public void closeDialog() {
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Nothing starts while monitoring is disabled, and serviceIntent then keeps its earlier value.
     */
    public void startMonitorService(Context context) {
        if (isMonitoringEnabled()) {
            serviceIntent = new Intent(context, AdolescentModeMonitorService.class);
            context.startService(serviceIntent);
        }
    }

    /**
     * Does nothing unless startMonitorService stored an intent in this instance.
     */
    public void stopMonitorService(Context context) {
        if (serviceIntent != null) {
            context.stopService(serviceIntent);
        }
    }

    /**
     * Dismisses with state loss allowed because reset runs from dialog callbacks that also finish
     * the activity. It uses the application context, so no activity is needed to stop the service.
     */
    public void reset() {
        monitorPending = false;
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
        stopMonitorService(AppContextHolder.getAppContext());
        serviceIntent = null;
        password = null;
        adolescentModeOpen = false;
        // Objects that still hold this helper keep it, but getInstance now builds a new one from
        // ConfigManager.
        instance = null;
    }

    /**
     * bb_current_timestamp holds the last time this check ran. When that is not today, usage is
     * zeroed and the last-usage stamp moves to now, so the next delta does not count the gap
     * across the day change.
     */
    public void resetDailyUsageIfNeeded() {
        if (!DateHelper.isToday(ConfigManager.getInstance().getLong("bb_current_timestamp",
                0L))) {
            ConfigManager.getInstance().putLong("bb_use_app_time", 0L);
            DebugLog.e("resetToday", "reseting");
            ConfigManager.getInstance().putLong("bb_use_app_last_timestamp", TimeUtils.currentTimeMillis());
            AdolescentSyncHelper.getInstance().syncConfigToServer();
        }
        // Refreshed on every call, so the reset happens at most once per day.
        ConfigManager.getInstance().putLong("bb_current_timestamp", TimeUtils.currentTimeMillis());
    }

    /**
     * The day check runs before the write, so a pending daily reset cannot later zero the value
     * written here.
     */
    public void setUsageMillis(long millis) {
        resetDailyUsageIfNeeded();
        ConfigManager.getInstance().putLong("bb_use_app_time", millis);
    }

    /**
     * Sets the start point for the next delta in accumulateUsage.
     */
    public void setLastUsageTimestamp(long timestamp) {
        ConfigManager.getInstance().putLong("bb_use_app_last_timestamp", timestamp);
    }
}
