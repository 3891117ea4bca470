/*
 * Decides whether to build the home-page dialog that asks the user to turn on push notifications,
 * and reports the push switch state to the server. createPushGuideDialog reads a JSON config
 * string and matches the current channel in it. It then checks a stored last-show time and a
 * pre-show trigger counter, both kept in ConfigManager. syncPushOpenStatus picks an option from
 * the cached push status and the last synced app version code, then sends it through
 * postPushOpenOption. It stores the option and version only when the server reports success, so a
 * failed upload is tried again on a later call.
 */
package app.pushdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import com.app.v1.deliver.StatisticsReporter;
import com.mirovex.v1.model.RecommendResponse;
import com.mirovex.v1.model.ServerDataResult;
import com.pelteno.prompt.ConfirmDialog;
import com.kg.v1.index.base.NotificationGuideManager;

import channel.ChannelUtils;

import appcontext.AppContextHolder;

import java.util.HashMap;

import config.ConfigManager;
import config.DeviceInfo;

import app.api.UrlConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.lab.system.CommonUtils;

/**
 * 推送开启引导弹窗，以及推送开关状态与后台的同步
 */
public class PushGuideHelper {


    /**
     * 创建首页推送开启引导弹窗，不满足条件时返回null
     * 规则：
     * 1）引导次数和时间从配置中心拿。
     * 2）根据不同渠道做不同的逻辑处理
     */
    public static Dialog createPushGuideDialog(final Activity activity) {
        // Stays null on every path that does not reach ConfirmDialog.create, so callers get null
        // whenever the dialog must not show.
        Dialog dialog = null;
        if(!DeviceInfo.isDeviceExcluded()) {
            // This static flag is set below once a dialog is built; after that, later calls in the
            // same process return null without reading any config.
            if(!NotificationGuideManager.dialogShown) {
                String channelName = ChannelUtils.getChannelName(activity);
                int enabled = 0;
                int triggerTimes = 0;
                String titleText = null, explainText = null, leftButtonText = null, rightButtonText = null;
                // 18,000,000 ms is 5 hours; this default is replaced only when the matching
                // channel entry has enabled equal to 1.
                long deltaTime = 18000000;//定义展示的时间，默认需求为5个小时
                // 获取推送权限弹窗配置
                String thirdPartPushConfig = ConfigManager.getInstance().getString("kg_thirdpartypush", null);
                // With no config string, enabled stays 0 and the method falls through to return
                // null.
                if (!TextUtils.isEmpty(thirdPartPushConfig)) {
                    try {
                        JSONObject json = new JSONObject(thirdPartPushConfig);
                        JSONObject homeModal = json.optJSONObject("homeModal");
                        if (null == homeModal) {
                            return null;
                        }

                        // Without an enableChannel array, enabled stays 0, so no dialog is built
                        // even though nothing returns early here.
                        JSONArray enableChannel = homeModal.optJSONArray("enableChannel");
                        if (null != enableChannel) {
                            boolean isContainCurrentChannel = false;
                            for (int i = 0; i < enableChannel.length(); i++) {
                                // The cast throws if an entry is not a JSON object; the catch
                                // below only logs it, and the method goes on with whatever values
                                // were set before the throw.
                                JSONObject channel = (JSONObject) enableChannel.get(i);
                                // This is reassigned for each entry, so after the loop it is true
                                // only if the loop broke on a matching name.
                                isContainCurrentChannel = channelName.equals(channel.optString("name"));
                                if (isContainCurrentChannel) {
                                    enabled = channel.optInt("enabled");
                                    if (enabled == 1) {
                                        // guideTime is in minutes: 300 gives 300 * 60 * 1000 =
                                        // 18,000,000 ms. optLong yields 0 when the key is absent,
                                        // which makes the interval 0, so any later call passes the
                                        // time check.
                                        deltaTime = channel.optLong("guideTime") * 60 * 1000;//从服务器下发的配置去拿展示时长，注意转化为毫秒
                                        // An absent triggerTimes yields 0, so the very first
                                        // qualifying call shows the dialog.
                                        triggerTimes = channel.optInt("triggerTimes");
                                    }
                                    break;
                                }

                            }

                            // 必须条件1：如果当前渠道不在配置内，不展示弹窗
                            if (!isContainCurrentChannel && enabled != 1) {
                                return null;
                            }
                            // The texts come from homeModal and are shared by all channels;
                            // optString gives an empty string for a missing key.
                            titleText = homeModal.optString("titleText");
                            explainText = homeModal.optString("explainText");
                            leftButtonText = homeModal.optString("leftButtonText");
                            rightButtonText = homeModal.optString("rightButtonText");

                        }

                    } catch (Exception e) {
                        // A parse failure that happens before enabled is set leaves it at 0, which
                        // suppresses the dialog.
                        e.printStackTrace();
                    }
                }
                // 必要条件3：如果上面都没有返回，直接判断是否开关，为0，不展示弹窗
                if (enabled == 0) {
                } else {
                    // This holds the time of the last show, or 0 if the dialog has never been
                    // shown.
                    long firstShowTime = ConfigManager.getInstance().getLong("push_show_notification_dialog_main", 0);
                    // 从未弹过，或距上次弹窗已超过配置的间隔，才允许再次弹窗
                    if (firstShowTime == 0 || System.currentTimeMillis() - firstShowTime >= deltaTime) {
                        // The trigger counter only applies before the first show; after that, only
                        // the time interval decides.
                        if (firstShowTime == 0) {
                            // 首次弹窗前累计触发次数，达到triggerTimes才弹出并清零
                            int times = ConfigManager.getInstance().getInt("push_show_notification_dialog_main_count", 0);
                            // Example with triggerTimes 3: three calls store 1, 2 and 3. The first
                            // two return null, and the third resets the counter to 0 and shows the
                            // dialog.
                            ConfigManager.getInstance().putInt("push_show_notification_dialog_main_count", ++times);
                            if (times < triggerTimes) {
                                return null;
                            } else {
                                ConfigManager.getInstance().putInt("push_show_notification_dialog_main_count", 0);
                            }
                        }
                        // Stored before the dialog is created, so the next interval counts from
                        // this call even if the dialog is never displayed.
                        ConfigManager.getInstance().putLong("push_show_notification_dialog_main", System.currentTimeMillis());
                        ConfirmDialog.PromptBuilder builder = new ConfirmDialog.PromptBuilder(activity);
                        DialogInterface.OnClickListener allowListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 打点
                                StatisticsReporter.getInstance().reportPushGuideOpenClick(1, 2);

                                // 跳转到设置界面
                                boolean hasJumpOver = true;
                                // On API 26 and later, the system notification settings screen is
                                // tried first. The app detail page is opened when
                                // openNotificationSetting returns false, and always on older
                                // versions.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    hasJumpOver = !CommonUtils.openNotificationSetting(activity, null);
                                }
                                if (hasJumpOver) {
                                    CommonUtils.showAppDetail(activity, activity.getPackageName());
                                }
                            }
                        };
                        // Only the right button gets a listener. Because the dialog is not
                        // cancelable, the user must press one of the buttons to leave it.
                        builder.setRightClickListener(allowListener)
                                .setCancelable(false);

                        dialog = ConfirmDialog.create(builder, titleText, explainText, leftButtonText, rightButtonText);
                        // 打点
                        StatisticsReporter.getInstance().reportPushGuideOpenShow(1, 2);
                        NotificationGuideManager.dialogShown = true;
                    }
                }
            }
        }
        return dialog;
    }

    /**
     * 初始化Notification状态，必要时将其上传后台
     */
    public static void syncPushOpenStatus(boolean forceSync) {
        // -1 means no status was ever stored; a successful sync stores option 0 or 1 here.
        int cachePushNotifyStatus = ConfigManager.getInstance().getInt("push_notify_ctrl", -1);
        int option = -1;
        // Option 0 is sent once per app version code, and only while the cached status is 2 or -1.
        // After a success the stored version matches the current one, so this branch is skipped
        // until the version code changes. Example: on a fresh install both values are -1, so
        // option 0 is posted.
        if ((CommonUtils.getAppVersionCode(AppContextHolder.getContext()) !=
                    ConfigManager.getInstance().getInt("push_global_last_client_v", -1))
                && (cachePushNotifyStatus == 2 || cachePushNotifyStatus == -1)){
            //如果需要进行兼容，如果当前版本和之前缓存的不一样，那么允许提交一次服务器
            option = 0;
        }
        // This is checked after the version rule, so a forced sync with cached status 0 sends
        // option 1 even if option 0 was chosen above.
        if(forceSync && cachePushNotifyStatus == 0) {
            option = 1;
        }
        if(option >= 0) {
            // The callback stores this unswapped value, not the value that postPushOpenOption
            // actually sends.
            final int finalOption = option;
            PushGuideHelper.postPushOpenOption(option, "initSettingPushOpenStatus", new JavaBeanCallback<ServerDataResult<RecommendResponse>>() {
                @Override
                public void onSuccess(NetResponse<ServerDataResult<RecommendResponse>> result) {
                    RecommendResponse recommendResponse = null;
                    // A null result or body leaves recommendResponse null, so nothing is stored.
                    if(result != null && result.getBody() != null) {
                        recommendResponse = result.getBody().getData();
                    }
                    if (recommendResponse != null && recommendResponse.isSuccess()) {
                        ConfigManager.getInstance().putInt("push_notify_ctrl", finalOption);
                        ConfigManager.getInstance().putInt("push_global_last_client_v", CommonUtils.getAppVersionCode(AppContextHolder.getContext()));
                    }
                }

                // A failure stores nothing, so the same conditions still hold and the upload
                // repeats on the next call.
                @Override
                public void onFailure(NetException e) {
                }
            });
        }
    }

    /**
     * 上传Notification状态至后台，上传前1与2互换
     */
    public static void postPushOpenOption(int option, String tag, JavaBeanCallback<ServerDataResult<RecommendResponse>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // 1 and 2 are swapped before sending; 0 and any other value pass through unchanged.
        // Example: a forced sync with option 1 is sent as "2", and on success the cache stores 1.
        if (option == 1) {
            option = 2;
        } else if (option == 2) {
            option = 1;
        }
        params.put("option", String.valueOf(option));

        // enqueue sends the request asynchronously and passes the outcome to callback; tag labels
        // the request.
        NetGo.<RecommendResponse>post(UrlConfig.AppApiUrls.PushOnOffUrl)
                .addObjectParams(params)
                .tag(tag)
                .requestType(0)
                .enqueue(callback);
    }
}
