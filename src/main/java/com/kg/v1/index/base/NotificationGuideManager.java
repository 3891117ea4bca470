/*
 * Singleton that keeps per-kind player status listeners and shows two guide dialogs: one asking
 * the user to enable push notifications and one offering night mode. The push guide is gated by
 * login state, a static shown flag and a per-type timestamp in ConfigManager; its wait time and
 * texts come from the "kg_thirdpartypush" JSON. The night guide is gated by the default skin and a
 * time window from "kg_night_mode_guide". Each dialog reference is cleared through its dismiss
 * method, which the dialog's close callback also calls.
 */
package com.kg.v1.index.base;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.pelteno.view.PushNotificationsDialog;
import com.daldevik.facade.PlayerViewStatus;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.skin.SkinChangeHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

import config.ConfigManager;
import config.DeviceInfo;
import statusbar.PageStatistics;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.utils.DataUtils;

public class NotificationGuideManager {


    /**
     * 重点关注
     */
    public static final int KIND_FOLLOW = 1;

    /**
     * 消息
     */
    public static final int KIND_MESSAGE = 2;

    /**
     * 夜间模式
     */
    public static final int KIND_NIGHT_MODE = 3;


    /**
     * 引导样式
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GuideStyle {

    }


    /**
     * Public and static. It is set after a push dialog is shown and not reset anywhere in this
     * class, so once it is true every later showPushDialog call returns early.
     */
    public static boolean dialogShown = false;
    private PushNotificationsDialog pushDialog;

    /**
     * Keyed by the KIND_* values; registering the same kind again replaces the earlier listener.
     */
    private SparseArray<com.daldevik.facade.PlayerViewStatus> listeners =
            new SparseArray<>();

    private NotificationGuideManager() {
    }

    private static class SingletonHolder {
        static NotificationGuideManager INSTANCE = new NotificationGuideManager();
    }

    /**
     * 获取单例对象
     */
    public static NotificationGuideManager getInstance() {
        // The holder creates the instance when its class is loaded, so this null branch runs only
        // if INSTANCE has been set to null.
        if (SingletonHolder.INSTANCE == null) {
            synchronized (NotificationGuideManager.class) {
                if (SingletonHolder.INSTANCE == null) {
                    SingletonHolder.INSTANCE = new NotificationGuideManager();
                }
            }
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * 注册播放器状态改变监听器
     */
    public void registerListener(int kind, com.daldevik.facade.PlayerViewStatus listener) {
        listeners.put(kind, listener);
    }

    public void unregisterListener(int kind) {
        listeners.remove(kind);
    }

    public int getListenerState(int kind) {
        PlayerViewStatus playerViewStatus = listeners.get(kind);
        if (playerViewStatus != null) {
            return playerViewStatus.getPlayerViewStatus();
        }

        // 3 is returned when no listener is registered for the kind.
        return 3;
    }


    public synchronized void showPushDialog(final Activity activity, final PushNotificationsDialog.Type type, final int kind) {
        // Delegates with refreshShow set to false.
        showPushDialog(activity, type, false, kind);
    }


    public synchronized void showPushDialog(final Activity activity, final PushNotificationsDialog.Type type, boolean refreshShow, final int kind) {
        if (DeviceInfo.isLoggedIn()) {
            return;
        }
        if (dialogShown) {
            return;
        }

        // The default wait is 5 hours, or 18,000,000 ms. A config guideTime is in minutes, so 120
        // gives 7,200,000 ms.
        long guideTime = 5 * 60 * 60 * 1000;
        String explainText = null;
        String btnText = null;
        String indexGuide = ConfigManager.getInstance().getString("kg_thirdpartypush", null);
        if (!TextUtils.isEmpty(indexGuide)) {
            try {
                JSONObject jsonObject = new JSONObject(indexGuide);
                if (type == PushNotificationsDialog.Type.Message_Buttom || type == PushNotificationsDialog.Type.Message_Buttom_padding) {
                    // optJSONObject returns null for a missing modal, so the next call throws; the
                    // catch then keeps the default wait and leaves both texts null. A modal
                    // without guideTime gives 0, which removes the wait entirely.
                    JSONObject messageModal = jsonObject.optJSONObject("messageModal");
                    long messageGuideTime = messageModal.optLong("guideTime");
                    explainText = messageModal.optString("explainText");
                    btnText = messageModal.optString("buttonText");
                    guideTime = messageGuideTime * 60 * 1000;
                } else {
                    JSONObject followModal = jsonObject.optJSONObject("followModal");
                    long followGuideTime = followModal.optLong("guideTime");
                    explainText = followModal.optString("explainText");
                    btnText = followModal.optString("buttonText");
                    guideTime = followGuideTime * 60 * 1000;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Message types and all other types keep separate timestamps, so each follows its own
        // schedule.
        String pushDialogId = (type == PushNotificationsDialog.Type.Message_Buttom || type == PushNotificationsDialog.Type.Message_Buttom_padding) ? "push_show_notification_dialog_msg" : "push_show_notification_dialog_follow";
        long lastTimePush = ConfigManager.getInstance().getLong(pushDialogId, 0L);
        long currentTime = System.currentTimeMillis();
        if (lastTimePush != 0 && (currentTime - lastTimePush) < guideTime) {
            return;
        }

        // The timestamp is written before the activity check, so a call with a null activity still
        // restarts the wait.
        ConfigManager.getInstance().putLong(pushDialogId, System.currentTimeMillis());


        // Any push dialog still open is dismissed first, so only one is held at a time.
        hidePushDialog();
        if (activity != null) {
            pushDialog = new PushNotificationsDialog(activity, type, refreshShow, new PushNotificationsDialog.ButtonListener() {
                @Override
                public void onClose() {
                    dismissPushDialog(true);
                }

                @Override
                public void onConfirm() {
                    StatisticsReporter.getInstance().reportPushGuideOpenClick(kind, 1);
                    // On Android O and later, the app detail page opens only when
                    // openNotificationSetting returns false; below O it always opens.
                    boolean couldStartSettingDetail = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? !CommonUtils.openNotificationSetting(activity, null) : true;
                    if (couldStartSettingDetail) {
                        CommonUtils.showAppDetail(activity, activity.getPackageName());
                    }
                }
            },explainText,btnText);
            pushDialog.show();

            dialogShown = true;
            StatisticsReporter.getInstance().reportPushGuideOpenShow(kind,1);
        }

    }


    public synchronized void cancelPushDialogIfLoggedIn() {
        if (pushDialog != null && pushDialog.isShowing() && DeviceInfo.isLoggedIn()) {
            hidePushDialog();
        }
    }

    public synchronized void dismissPushDialog(boolean cancel) {
        // Only a showing dialog is closed and cleared; a dialog that is not showing keeps its
        // reference. The close button passes true to cancel, while hidePushDialog passes false to
        // dismiss. Exceptions from either call are swallowed.
        if (pushDialog != null && pushDialog.isShowing()) {
            try {
                if (cancel) {
                    pushDialog.cancel();
                } else {
                    pushDialog.dismiss();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            pushDialog = null;
        }
    }

    public synchronized void hidePushDialog() {

        dismissPushDialog(false);
    }


    public synchronized void hideNightModeDialog() {
        dismissNightModeDialog(false);
    }

    public synchronized void dismissNightModeDialog(boolean cancel) {
        if (nightModeDialog != null && nightModeDialog.isShowing()) {
            try {
                if (cancel) {
                    nightModeDialog.cancel();
                } else {
                    nightModeDialog.dismiss();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            nightModeDialog = null;
        }
    }


    /**
     * 夜间模式的引导dialog
     */
    private PushNotificationsDialog nightModeDialog = null;

    /**
     * No shown flag or stored timestamp limits this guide: each call inside the window builds and
     * shows a new dialog and stores it in nightModeDialog.
     */
    public void showNightModeGuide(final Activity activity){
        //仅限默认皮肤显示夜间模式引导
        if(!SkinChangeHelper.getInstance().isDefaultMode()){
            return;
        }

        // The defaults give a window from 20:00 to 06:00.
        int startTimeH = 20;//开始小时
        int startTimeM = 0;//开始分钟
        int endTimeH = 6;//结束小时
        int endTimeM = 0;//结束分钟
        String showText = "体验一下夜间模式吧";
        String btnText = "开启";
        String nightModeGuide = ConfigManager.getInstance().getString("kg_night_mode_guide", null);
        if (!TextUtils.isEmpty(nightModeGuide)) {
            try {
                JSONObject jsonObject = new JSONObject(nightModeGuide);
                if (jsonObject != null) {
                    // A config string that omits a field sets it to 0 or an empty string instead
                    // of keeping the default; with no startTimeH, for example, the window starts
                    // at hour 0.
                    startTimeH = jsonObject.optInt("startTimeH");
                    startTimeM = jsonObject.optInt("startTimeM");
                    endTimeH = jsonObject.optInt("endTimeH");
                    endTimeM = jsonObject.optInt("endTimeM");
                    showText = jsonObject.optString("showText");
                    btnText = jsonObject.optString("btnText");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(!DataUtils.isCurrentInTimeScope(startTimeH,startTimeM,endTimeH,endTimeM, 0)){
            if(DebugLog.isDebug()){
                DebugLog.e("showNightModeGuideDialog","not isCurrentInTimeScope");
            }
            return;
        }


        if(activity!=null){
            try {
                nightModeDialog = new PushNotificationsDialog(activity, PushNotificationsDialog.Type.Flow, false, new PushNotificationsDialog.ButtonListener() {
                    @Override
                    public void onClose() {
                        dismissNightModeDialog(true);
                    }

                    @Override
                    public void onConfirm() {
                        hideNightModeDialog();
                        // The dialog is closed before the skin switch. On success the stored
                        // kg_black_theme_model flag is flipped and PageStatistics is told the
                        // theme changed; errors are ignored.
                        SkinChangeHelper.getInstance().switchSkinMode(new SkinChangeHelper.OnSkinChangeListener() {
                            @Override
                            public void onSuccess() {
                                boolean blackThemeModel = ConfigManager.getInstance().getBoolean("kg_black_theme_model", false);
                                ConfigManager.getInstance().putBoolean("kg_black_theme_model", !blackThemeModel);
                                PageStatistics.onThemeChanged(activity);
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }
                },showText,btnText);
                nightModeDialog.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }


    }


}
