/*
 * Builds and posts the system notification for an incoming push message. buildNotification creates
 * the tap intent and the delete broadcast intent, preferring to build them on the UI thread. It
 * then picks sound, channel and grouping by whether the app is in the background. For image
 * content types it downloads the picture with retries and shows it in custom RemoteViews or system
 * styles. showNotification posts the result and counts notifications shown while the app is in the
 * foreground. createNotificationChannels sets up channels on API 26 and above, and sendTestPush
 * feeds a synthetic message through PushClient's normal receive path.
 */
package com.kg.v1.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.lanveto.player.R;
import com.lanveto.push.IMessage;
import com.lanveto.push.PushClient;
import com.lanveto.push.alipush.AliMessage;
import com.lanveto.util.SystemUitl;
import com.mirovex.statistic.BackgroundChecker;
import com.kg.v1.welcome.WelcomeActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import account.AccountManager;
import appcontext.AppContextHolder;
import login.LoginChecker;
import notification.NotificationBuilders;
import config.ConfigManager;

import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetworkUtils;
import video.yixia.tv.lab.thread.UIHandlerUtils;
import video.yixia.tv.lab.utils.StringUtils;

public class PushNotifications {


    public static void sendTestPush() {
        // Builds a type-8 message whose JSON body uses the current time for taskId, mediaId and
        // msgId, so each call produces distinct ids and is not merged with an earlier test push.
        AliMessage msg = new AliMessage() {
            @Override
            public String getMsgBody() {
                return "{\"taskId\":" + System.currentTimeMillis() + ",\"type\":8,\"title\":\"波波精选\",\"content\":\"真的是精选吗2\",\"subContent\":\"\",\"img\":\"http://img.cdn.example/images/sample.jpg\",\"extras\":{\"mediaId\":\"" + System.currentTimeMillis() + "\",\"mediaType\":6},\"contentType\":1,\"soundType\":0,\"abId\":\"\",\"time\":0,\"msgId\":\"" + System.currentTimeMillis() + "\"}";
            }

            @Override
            public int getType() {
                return 8;
            }
        };
        // Hands the synthetic message to the same receive entry point that real pushes use, so it
        // exercises parsing, building and posting.
        PushClient.shared().onReceiverMsg(AppContextHolder.getContext(), msg);
    }

    public static void createNotificationChannels() {
        //push  public
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Uri defaulturi = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            createChannel(defaulturi, true, NotificationBuilders.getChannelId(AppContextHolder.getContext(), "notification_push_category"),
                    NotificationBuilders.getChannelName(AppContextHolder.getContext(), "notification_push_category")
                    , NotificationManager.IMPORTANCE_HIGH);

            //push  private
            createChannel(defaulturi, true, NotificationBuilders.getChannelId(AppContextHolder.getContext(), "notification_private_push_category"),
                    NotificationBuilders.getChannelName(AppContextHolder.getContext(), "notification_private_push_category")
                    , NotificationManager.IMPORTANCE_HIGH);
        }
    }


    private static void createChannel(Uri soundUri, boolean enableVibration, String channelId, String channelName, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) AppContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // An existing channel id is left untouched, because Android fixes a channel's sound
            // and vibration once it is created. Settings passed in later calls therefore take
            // effect only the first time an id is created.
            if (manager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                channel.setDescription(AppContextHolder.getContext().getResources().getString(R.string.app_name));
                channel.enableLights(false);
                channel.setLightColor(Color.RED);
                AudioAttributes.Builder audioAttributes = new AudioAttributes.Builder();
                audioAttributes.setLegacyStreamType(AudioManager.STREAM_NOTIFICATION);
                audioAttributes.setUsage(AudioAttributes.USAGE_NOTIFICATION);
                channel.setSound(soundUri, audioAttributes.build());
                channel.enableVibration(enableVibration);
                manager.createNotificationChannel(channel);
            }
        }

    }

    /**
     * Serializes buildNotification calls. Each call still gets its own latch and intent array, so
     * the lock only keeps one build, including its slow image download, running at a time.
     */
    private static Object lock = new Object();

    /**
     * Returns null only when the app's notification icon fails to decode. The call can block for
     * about ten seconds while the image loads. If called on the UI thread, the posted runnable
     * cannot run during the wait, so the fallback branch below builds the intents instead.
     */
    public static Notification buildNotification(final Context context, final IMessage message) {
        synchronized (lock) {
            final Intent[] intents = new Intent[2];
            final Intent intent;
            final Intent delIntent;
            final CountDownLatch latch = new CountDownLatch(1);
            UIHandlerUtils.getInstance().post(new Runnable() {


                @Override
                public void run() {
                    // intents[1] is the delete broadcast, carrying the same converted message so a
                    // dismissal can be reported.
                    intents[0] = buildIntent(context, message);
                    intents[1] = new Intent(PushDelBrocastReceiver.ACTION_DELETE);
                    intents[1].putExtra("push_extra_id", PushView.VideoPushMsg.convertFrom(message));
                    try {
                        // The latch belongs to this call, so a runnable that runs after the wait
                        // cannot release a later call.
                        latch.countDown();
                    } catch (Throwable e) {
                        //nothing
                    }
                }
            });
            boolean built = false;
            try {
                // Waits at most 2000 microseconds, as given by TimeUnit.MICROSECONDS. If the
                // runnable has not counted down by then, built is false and the intents are
                // rebuilt on this thread. A runnable that finishes later still fills this call's
                // array, but the array is no longer read.
                built = latch.await(2000, TimeUnit.MICROSECONDS);
            } catch (Throwable e) {
                //nothing
            }
            if (built && intents != null && intents.length >= 2 && intents[0] != null && intents[1] != null) {
                intent = intents[0];
                delIntent = intents[1];
                if (DebugLog.isDebug()) {
                    DebugLog.e("Push", "ui thread intent");
                }
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.e("Push", "thread intent");
                }
                intent = buildIntent(context, message);
                delIntent = new Intent(PushDelBrocastReceiver.ACTION_DELETE);
                //把此推送的消息放到intent中
                delIntent.putExtra("push_extra_id", PushView.VideoPushMsg.convertFrom(message));
            }
            // The large icon gates everything below: if it cannot be decoded, no notification is
            // built.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), getNotificationIcon());
            if (bitmap != null) {
                // On Flyme OS, '@', '!' and the full-width '！' are replaced by spaces in the title
                // and content. This changes the message object itself, not just the displayed
                // text.
                if (SystemUitl.isMeizuFlymeOS()) {
                    message.setTitle(StringUtils.maskNull(stripPunctuation(message.getTitle())));
                    message.setContent(StringUtils.maskNull(stripPunctuation(message.getConetnt())));
                }
                // The request code comes from the message id's hashCode. With FLAG_UPDATE_CURRENT,
                // a repeated id reuses the pending intent but refreshes its extras. The delete
                // intent shares the same request code and is created with no flags.
                int id = message.getId().hashCode();
                PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                //把移除意图封装成PendingIntent
                PendingIntent pendingDelIntent = PendingIntent.getBroadcast(context, id, delIntent, 0);

                //判断程序是否进入前台
                boolean isInBackground = BackgroundChecker.isInBackground(AppContextHolder.getContext());

                Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // In the background, the sound becomes the bundled silent raw resource and the
                // channel becomes "notification_pushs_category", so background pushes post without
                // an audible alert.
                if (isInBackground) {
                    defaultUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.push_slience);
                }
                String title = message.getTitle();
                // Only when the account is enabled, either of the two fixed brand names in the
                // title is replaced by app_name. The second brand name is replaced below
                // regardless of account state. An empty title later falls back to app_name.
                if (AccountManager.getInstance().isEnabled()) {
                    if (title != null) {
                        if (title.contains("波波视频")) {
                            title = title.trim().replace("波波视频", AppContextHolder.getContext().getResources().getString(R.string.app_name));
                        } else if (title.contains("涛涛头条")) {
                            title = title.trim().replace("涛涛头条", AppContextHolder.getContext().getResources().getString(R.string.app_name));
                        }
                    }
                }
                if (title != null && title.contains("涛涛头条")) {
                    title = title.trim().replace("涛涛头条", AppContextHolder.getContext().getResources().getString(R.string.app_name));
                }

                String channelId = NotificationBuilders.getChannelId(AppContextHolder.getContext(), isInBackground
                        ? "notification_pushs_category"
                        : "notification_push_category");

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                        .setLargeIcon(bitmap).setPriority(Notification.PRIORITY_MAX);

                builder.setContentTitle(
                        TextUtils.isEmpty(title) ? context.getResources().getString(R.string.app_name) : title)
                        .setTicker(message.getConetnt()).setContentText(message.getConetnt()).setVisibility(Notification.VISIBILITY_PUBLIC).setAutoCancel(true)
                        .setCategory(Notification.CATEGORY_SOCIAL);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The channel is created on demand for the id chosen above, using the
                    // foreground channel's display name. Vibration is requested only in the
                    // foreground and when soundType is not -1. Since an existing channel is
                    // skipped, the foreground channel made by createNotificationChannels keeps its
                    // original vibration setting.
                    createChannel(defaultUri, !isInBackground && message.getSoundType() != -1, channelId, NotificationBuilders.getChannelName(AppContextHolder.getContext(), "notification_push_category"), NotificationManager.IMPORTANCE_HIGH);
                } else {
                    // Before API 26, the builder carries the sound itself. The single-zero
                    // vibration pattern in the background means no vibration.
                    if (isInBackground) {
                        builder.setVibrate(new long[]{0});
                    }
                    builder.setSound(defaultUri);
                }
                // Messages with a positive gold count set only summary-only alerting. All other
                // messages get their own message id as group key and are never a summary, so each
                // one stands alone.
                if (message.getGoldNum() > 0) {
                    builder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY);
                } else {
                    builder.setGroup(message.getId()).setGroupSummary(false);
                }
                builder.setContentIntent(pendingIntent).setDeleteIntent(pendingDelIntent);
                if (Build.VERSION.SDK_INT >= 21) {
                    builder.setSmallIcon(R.mipmap.ic_notification_24);
                } else {
                    builder.setSmallIcon(getNotificationIcon());
                }
                // A red-packet message is forced to content type 2, so it shows its image in the
                // collapsed layout but does not get the expanded big-picture style.
                if (message.getShowType() == PushView.SHOW_TYPE_Red_Packe_MSG) {
                    message.setContentType(2);
                }
                // The picture is loaded only for content types 1 and 2 with a non-empty image URL;
                // every other message returns the plain text notification.
                if ((message.getContentType() == 1
                        || message.getContentType() == 2)
                        && !TextUtils.isEmpty(message.getImage())) {
                    Bitmap videoSrc = null;
                    try {
                        // A load failure is reported with the exception text. Text longer than 256
                        // characters is cut to its first 255; for example, a 300-character message
                        // reports characters 0 to 254.
                        videoSrc = loadBitmap(message.getImage());
                    } catch (Throwable ex) {
                        if (DebugLog.isDebug()) {
                            DebugLog.e("PushTest", "====" + ex.toString());
                        }
                        String err = ex.toString();
                        PushView.onStatisticsEvent("push_load_img_err",
                                message, null, err.length() > 256 ? err.substring(0, 255) : err);
                    }
                    if (videoSrc != null) {
                        PushView.onStatisticsEvent("push_load_img_succ", message);
                        Bitmap centerbitmap = BitmapFactory.decodeResource(
                                AppContextHolder.getContext().getResources(),
                                R.mipmap.push_notify_play);
                        // Unless the system style is in use, the same custom layout fills both the
                        // collapsed and the heads-up view, with a play overlay and the app logo.
                        // With the system style, the picture simply replaces the large icon.
                        if (!NotificationBuilders.useSystemStyle()) {
                            RemoteViews contentView = new RemoteViews(AppContextHolder.getContext().getPackageName(),
                                    R.layout.push_small_content_fixh);
                            fillRemoteViews(contentView, message, centerbitmap, videoSrc, bitmap);
                            builder.setCustomContentView(contentView);
                            RemoteViews headsUpContentView = new RemoteViews(AppContextHolder.getContext().getPackageName(),
                                    R.layout.push_small_content_fixh);
                            fillRemoteViews(headsUpContentView, message, centerbitmap, videoSrc, bitmap);
                            builder.setCustomHeadsUpContentView(headsUpContentView);
                        } else {
                            builder.setLargeIcon(videoSrc);
                        }
                        // Only type 1 gets an expanded big-picture view. The custom big view is
                        // set on the builder and, from Jelly Bean on, also assigned directly to
                        // bigContentView after building.
                        if (message.getContentType() == 1) {
                            RemoteViews contentBigView = null;
                            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                            builder.setStyle(style);
                            style.bigPicture(videoSrc);
                            style.bigLargeIcon(videoSrc);
                            style.setSummaryText(message.getConetnt());
                            builder.setStyle(style);
                            if (!NotificationBuilders.useSystemStyle()) {
                                contentBigView = new RemoteViews(AppContextHolder
                                        .getContext()
                                        .getPackageName(),
                                        R.layout.push_big_content2);
                                contentBigView.setImageViewBitmap(
                                        R.id.push_notification_icon,
                                        videoSrc);
                                contentBigView
                                        .setImageViewBitmap(
                                                R.id.push_notification_logo, bitmap);
                                contentBigView.setImageViewBitmap(R.id.push_notification_icon_play, centerbitmap);
                                contentBigView.setTextViewText(R.id.push_content_txt, message.getConetnt());
                                contentBigView.setTextViewText(R.id.push_notification_name, AppContextHolder.getContext().getResources().getString(R.string.app_name));
                                builder.setCustomBigContentView(contentBigView);
                            }
                            Notification notification = builder.build();
                            if (!NotificationBuilders.useSystemStyle() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                notification.bigContentView = contentBigView;
                            }
                            return notification;
                        } else {
                            return builder.build();
                        }
                    } else {
                        return builder.build();
                    }
                } else {
                    return builder.build();
                }
            }
            return null;
        }
    }

    /**
     * Compiled lazily on first use and then shared by all later calls.
     */
    static Pattern punctuationPattern;

    private static String stripPunctuation(String content) {
        try {
            if (punctuationPattern == null) {
                punctuationPattern = Pattern.compile("[@!！]");
            }
        } catch (PatternSyntaxException e) {
            //nothing
        }
        // A null or empty input is returned unchanged, as is any input when the pattern failed to
        // compile.
        if (!TextUtils.isEmpty(content) && punctuationPattern != null) {
            Matcher matcher = punctuationPattern.matcher(content);
            if (matcher != null) {
                return matcher.replaceAll(" ");
            }
        }
        return content;
    }

    public static int getNotificationIcon() {
        return R.mipmap.ic_notification;
    }

    /**
     * 构建推送Intent
     */
    public static Intent buildIntent(Context context, IMessage message) {
        Intent intent;
        // Supported messages open DispatchActivity, carrying the converted message under "key1",
        // the key PushClickHandler.handlePushClick reads. NEW_TASK is needed because the context
        // may not be an activity, and FLAG_INCLUDE_STOPPED_PACKAGES lets the intent reach a
        // stopped app. Unsupported messages open the welcome screen with enter source 4 instead.
        if (PushView.isCheckSupportMsg(message)) {
            DebugLog.d("Push", "getIntent===");
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            intent.setClass(context, DispatchActivity.class);
            intent.putExtra("key1", PushView.VideoPushMsg.convertFrom(message));
        } else {
            DebugLog.d("Push", "msg excep===");
            // 进入引导页
            intent = WelcomeActivity.createStartIntent(context, 4);
        }
        return intent;
    }

    /**
     * 加载图片 ，比较耗时
     */
    private static Bitmap loadBitmap(String imageUrl) throws Throwable {
        // Makes up to 10 attempts, sleeping one second after each miss, so the worst case is about
        // ten seconds. If every attempt fails, it throws an Exception whose message is "net is not
        // availabe" when there is no network and empty otherwise. An interrupted sleep also
        // propagates to the caller.
        int tryCount = 0;
        Bitmap videoSrc = null;
        StringBuffer errMsg = new StringBuffer();
        try {
            while (tryCount < 10) {
                videoSrc = ImageLoader2.getInstance().getBitmap(AppContextHolder.getContext(), imageUrl);
                if (videoSrc != null) {
                    break;
                }
                Thread.sleep(1000);
                tryCount++;
            }
            if (videoSrc == null) {
                if (!NetworkUtils.isNetworkAvailabe(AppContextHolder.getContext())) {
                    errMsg.append("net is not availabe");
                    //无网络
                }
                throw new Exception(errMsg.toString());
            }
        } catch (Throwable ex) {
            throw ex;
        }
        return videoSrc;
    }

    public static synchronized void showNotification(@NonNull Context context,
                                                     int notifyId, @NonNull Notification notification) {
        // Throws NullPointerException for a null notification despite the annotation, so nothing
        // is posted or counted.
        if (notification == null) {
            throw new NullPointerException("notification == null");
        }
        //然后通过NotificationManager作为系统服务来管理通知
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifyId, notification);
        // Only notifications posted while the app is in the foreground are counted. The stored
        // "kg_notification_count" is incremented, passed to LoginChecker, and then saved. For
        // example, a stored 4 becomes 5 in both places.
        if (!BackgroundChecker.isInBackground(context)) {
            int count = ConfigManager.getInstance().getInt("kg_notification_count", 0);
            LoginChecker.updateNotificationCount(context, ++count);
            ConfigManager.getInstance().putInt("kg_notification_count", count);
        }
    }

    private static void fillRemoteViews(RemoteViews remoteViews, IMessage message, Bitmap centerbitmap,
                                        Bitmap videoSrc, Bitmap logobitmap) {
        remoteViews.setImageViewBitmap(R.id.push_notification_icon, videoSrc);
        remoteViews.setImageViewBitmap(R.id.push_notification_icon_play, centerbitmap);
        // The play overlay is hidden for showType 2 and red-packet messages, and shown for all
        // others.
        remoteViews.setViewVisibility(R.id.push_notification_icon_play, (message.getShowType() == 2 || message.getShowType() == PushView.SHOW_TYPE_Red_Packe_MSG) ? View.GONE : View.VISIBLE);
        remoteViews.setImageViewBitmap(R.id.push_notification_logo, logobitmap);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        // The current time is formatted as "MM-dd HH:mm" and split on the space, so only the
        // "HH:mm" part is shown. The text colours are fixed: black for the content, and gray for
        // the app name and the time.
        String[] dateStr = sdf.format(new Date()).split(" ");
        remoteViews.setTextViewText(R.id.push_notification_date, dateStr[1]);
        remoteViews.setTextViewText(R.id.push_content_txt, message.getConetnt());
        remoteViews.setTextColor(R.id.push_content_txt, Color.parseColor("#ff000000"));
        remoteViews.setTextColor(R.id.push_notification_name, Color.parseColor("#919191"));
        remoteViews.setTextViewText(R.id.push_notification_name, AppContextHolder.getContext().getResources().getString(R.string.app_name));
        remoteViews.setTextColor(R.id.push_notification_date, Color.parseColor("#919191"));
    }
}
