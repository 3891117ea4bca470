/*
 * Shows a push-notification guide dialog at most once per calendar day, and only on MainActivity
 * when a remote flag allows it. On confirm it sends the user to the system notification settings
 * by a route that depends on the API level. The dialog is kept in guideDialog so a second call
 * can't stack another copy, and the field is cleared when either button closes it.
 */
package app.feed2;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;

import com.lanveto.player.R;
import com.mirovex.base.ActivityLifecycleDispatcher;
import com.kg.v1.MainActivity;
import com.app.v1.deliver.StatisticsReporter;

import app.config.GlobalConfig2;
import appcontext.AppContextHolder;
import com.pelteno.prompt.PromptDialog;
import config.ConfigManager;
import config.DeviceInfo;
import prefs.PreferenceStore;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.system.SystemProperty;

public class PushPermissionHelper {
    private static PushPermissionHelper instance;
    private PromptDialog guideDialog;
    private String tag = PushPermissionHelper.class.getSimpleName();

    public static PushPermissionHelper getInstance() {
        if (instance == null) {
            instance = new PushPermissionHelper();
        }
        return instance;
    }

    public void showPushGuide(FragmentActivity activity) {
        // The remote switch defaults to false, so the guide stays off until the config turns it
        // on.
        boolean accessPermit = GlobalConfig2.getInstance().getBoolean("bobo_push_open_ab_ctrl", false);
        if (!accessPermit) {
            return;
        }
        ActivityLifecycleDispatcher dispatcher = ActivityLifecycleDispatcher.getInstance();
        if (!(dispatcher.getTopActivity() instanceof MainActivity)) {
            return;
        }

        final boolean pushEnabled = DeviceInfo.isPushEnabled();
        // The guide goes on only when push is off, or when push_notify_ctrl is 2; a value of 2
        // forces the guide even though push is on.
        if (pushEnabled && ConfigManager.getInstance().getInt("push_notify_ctrl", 0) != 2) {
            return;
        }

        long lastShownTime =
                PreferenceStore.getInstance().getLong("bobo_push_permission_guide_timestamp", 0L);
        // The timestamp defaults to 0, which is never today, so the first call passes this check;
        // later calls on the same day stop here.
        if (DateUtils.isToday(lastShownTime)) {
            return;
        }

        // Skips a rebuild while the previous dialog is still on screen, so the user never sees two
        // copies.
        if (guideDialog != null && guideDialog.isVisible()) {
            return;
        }

        // The width is 68% of the screen width, e.g. 1080 px gives (int) 734.4 = 734 px.
        guideDialog = new PromptDialog.Builder(activity.getSupportFragmentManager())
                .layout(R.layout.bb_push_dialog_guide)
                .tag(tag)
                .width((int) (SystemProperty.getScreenWidth(AppContextHolder.getContext()) * 0.68f))
                .dimAmount(0.6f)
                .cancelable(true)
                .cancelOnTouchOutside(false)
                .animation(video.yixia.tv.bbuser.R.style.dialog_enter_exit_anim)
                .clickIds(R.id.dialog_confirm, R.id.iv_dialog_cancel)
                .onClickListener((dialog, view, dialogFragment) -> {
                    if (view.getId() == R.id.dialog_confirm) {
                        // Clearing the value 2 stops the forced case from showing the guide again
                        // once the user has confirmed.
                        if (ConfigManager.getInstance().getInt("push_notify_ctrl", 0) == 2) {
                            ConfigManager.getInstance().putInt("push_notify_ctrl", 0);
                        }

                        // pushEnabled was captured when the dialog was built, so settings open only if
                        // push was off at that time.
                        if (!pushEnabled) {
                            // Statistics for push guide
                            StatisticsReporter.getInstance().reportPushGuideOpenClick(1, 2);

                            // On Android O and later the shared helper is tried first; if it
                            // returns false, the branches below run as a fallback.
                            boolean hasOpenedNotificationSetting = false;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                hasOpenedNotificationSetting = CommonUtils.openNotificationSetting(activity, null);
                            }

                            if (!hasOpenedNotificationSetting) {
                                // From Lollipop on, this action opens the app's own notification
                                // page, using the package and uid extras.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                    intent.putExtra("app_package", activity.getPackageName());
                                    intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                                    activity.startActivity(intent);
                                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.addCategory("android.intent.category.DEFAULT");
                                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                    activity.startActivity(intent);
                                } else {
                                    // Reached on API 20 and on anything below KitKat.
                                    CommonUtils.showAppDetail(activity, activity.getPackageName());
                                }
                            }
                        }
                    }
                    // Either button closes the dialog, and clearing the field lets the next day's
                    // call build a new one.
                    if (guideDialog != null) {
                        guideDialog.dismiss();
                        guideDialog = null;
                    }
                })
                .create();

        // The timestamp is written as soon as the dialog is shown, so it counts for the day
        // whichever button the user picks.
        guideDialog.show();
        PreferenceStore.getInstance()
                .putLong("bobo_push_permission_guide_timestamp", System.currentTimeMillis());
    }
}
