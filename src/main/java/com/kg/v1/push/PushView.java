package com.kg.v1.push;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import com.lanveto.push.IMessage;
import com.lanveto.push.IPushView;
import com.lanveto.push.PushClient;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import appcontext.AppContextHolder;
import report.EventReporter;
import video.yixia.tv.lab.extra.AssistantTools;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.thread.ThreadPools;

/**
 * Shows the push channels' messages as notifications (the IPushView that PushClient hands every
 * channel). A message that comes while nobody is at the phone waits in DisturbMessageService; one
 * that comes inside PushSpacingTask's window waits there; any other is shown at once ("201").
 */
public class PushView implements IPushView {

    private static final String TAG = "Push";

    /** The show type of a red packet push: it opens its jumpUrl in the web view. */
    public static final int SHOW_TYPE_Red_Packe_MSG = 5;

    private static final PushView INSTANCE = new PushView();
    private static volatile boolean bound;

    /**
     * Creates the notification channels and hands the view to the push channels (main process).
     */
    public static void initPush(String processName) {
        Context context = AppContextHolder.getContext();
        if (context == null || !AssistantTools.isMainProcess(context, processName)) {
            return;
        }
        PushNotifications.createNotificationChannels();
        bind();
    }

    /**
     * The channels started before the view was attached (or the attach failed) get it now.
     */
    public static void chechPushBind() {
        if (!bound) {
            bind();
        }
    }

    private static synchronized void bind() {
        PushClient.shared().attachView(INSTANCE);
        bound = true;
    }

    @Override
    public void showMsg(Context context, IMessage msg) {
        if (msg == null || context == null) {
            return;
        }
        if (!CommonUtils.isUserPresent(context)) {
            PushSpacingTask.getInstance().saveAndStartService(context, msg);
        } else if (PushSpacingTask.shouldShowMessage(msg)) {
            showMsgNotification(context, msg, "201");
        }
    }

    /**
     * Builds and shows the message's notification off the caller's thread (its image may take
     * seconds to load); source says which path showed it.
     */
    public static void showMsgNotification(final Context context, final IMessage msg, final String source) {
        if (msg == null || context == null) {
            return;
        }
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Notification notification = PushNotifications.buildNotification(context, msg);
                    if (notification != null) {
                        PushNotifications.showNotification(context, String.valueOf(msg.getId()).hashCode(), notification);
                        onStatisticsEvent("push_show_notify", msg, source, null);
                    }
                } catch (Throwable e) {
                    DebugLog.e(TAG, "show notification err:" + e);
                }
            }
        });
    }

    /**
     * A message can be opened in place when its show type is one that PushClickHandler handles.
     */
    public static boolean isCheckSupportMsg(IMessage message) {
        if (message == null) {
            return false;
        }
        int showType = message.getShowType();
        return showType >= 1 && showType <= 8;
    }

    public static void onStatisticsEvent(String event, IMessage message) {
        onStatisticsEvent(event, message, null, null);
    }

    public static void onStatisticsEvent(String event, IMessage message, String source, String err) {
        if (message == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("msgId", message.getId());
        params.put("showType", String.valueOf(message.getShowType()));
        params.put("pushType", String.valueOf(message.getType()));
        if (source != null) {
            params.put("source", source);
        }
        if (err != null) {
            params.put("err", err);
        }
        EventReporter.onEvent(event, params);
    }

    /** A click on ("push_click_notify") or a dismissal of ("push_del_notify") a notification. */
    public static void onClickPushStat(VideoPushMsg model, String event) {
        if (model == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("msgId", model.customId);
        params.put("showType", String.valueOf(model.showType));
        params.put("pushType", String.valueOf(model.pushClientType));
        if (model.informType != null) {
            params.put("informType", model.informType);
        }
        EventReporter.onEvent(event, params);
    }

    /**
     * What a notification's click needs of its message, carried in the notification's intents.
     * The body's extras name the target: mediaId (a video or user id, or a URL), mediaType
     * (informType) and jumpUrl.
     */
    public static class VideoPushMsg implements Serializable {

        private static final long serialVersionUID = 1L;

        public String id;
        public String customId;
        public int pushClientType;
        public int showType;
        public String informType;
        public String vid;
        public String title;
        public String jumpUrl;

        public static VideoPushMsg convertFrom(IMessage message) {
            VideoPushMsg model = new VideoPushMsg();
            if (message == null) {
                return model;
            }
            model.id = message.getId();
            model.customId = message.getId();
            model.pushClientType = message.getType();
            model.showType = message.getShowType();
            model.title = message.getTitle();
            try {
                if (!TextUtils.isEmpty(message.getMsgBody())) {
                    JSONObject body = new JSONObject(message.getMsgBody());
                    String msgId = body.optString("msgId");
                    if (!TextUtils.isEmpty(msgId)) {
                        model.customId = msgId;
                    }
                    JSONObject extras = body.optJSONObject("extras");
                    if (extras != null) {
                        model.vid = extras.optString("mediaId", null);
                        model.informType = extras.has("mediaType") ? extras.optString("mediaType") : null;
                        model.jumpUrl = extras.optString("jumpUrl", null);
                    }
                }
            } catch (Exception e) {
                DebugLog.e(TAG, "push body err:" + e);
            }
            return model;
        }
    }
}
