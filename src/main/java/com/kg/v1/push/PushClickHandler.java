/*
 * Turns the push payload carried by a launching Intent into a navigation action, and also holds
 * two push SDK setup helpers. handlePushClick reads a serialized PushView.VideoPushMsg from the
 * extras under "key1", the key that PushNotifications.buildIntent writes. It branches on showType
 * and informType to open a video, a user page, a web page, a main tab or a scheme link. After the
 * branching it records the enter type, the click report and the click statistics for every
 * recognised payload. When remote config "bobo.jump.video.push" is 2, it can instead hand a
 * BbMediaItem back through PushClickResult and return false, so the caller starts playback.
 * initPushClient and logJPushDemonStart do not take part in the click path.
 */
package com.kg.v1.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanveto.push.PushClient;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;
import com.kg.v1.SimpleFragmentActivity;
import com.kg.v1.ads.utils.SchemeJumpHelper;
import com.app.ui.card.CardEventHandler;
import com.kg.v1.channel.ChannelHelper;
import com.app.v1.deliver.EnterTypeManager;
import com.kg.v1.eventbus.MainTabSwitchEvent;
import com.kg.v1.friends.BbFriendDetailsActivity;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.mine.news.MineNewsFragment;
import com.kg.v1.webview.WebViewLauncher;
import app.config.GlobalConfig2;
import app.scheme.SchemeNavigator;
import account.AccountManager;
import appcontext.AppContextHolder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.android.SystemIssueHook;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 处理推送点击事件
 */
public class PushClickHandler {

    /**
     * True only when remote config "bobo.jump.video.push" equals 2. A missing key reads as 1, so
     * delegating video playback to the caller is off unless configured.
     */
    public static boolean isJumpVideoPushEnabled() {
        return GlobalConfig2.getInstance().getInt("bobo.jump.video.push", 1) == 2;
    }


    /**
     * Returns true only when this method started navigation itself. It returns false for a null
     * intent or null extras, for a payload that is missing or not a VideoPushMsg, for an
     * unrecognised showType or informType, for certain informTypes when the user is not verified,
     * and when the video was handed back through result. Even on a false return, the enter type
     * and click reports at the end still run for any valid payload.
     */
    public static boolean handlePushClick(final Activity activity, final Intent intent,
                                          PushClickResult result) {
        boolean handled = false;
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Serializable pushMsg = extras.getSerializable("key1");
                if (pushMsg != null && pushMsg instanceof PushView.VideoPushMsg) {
                    if (DebugLog.isDebug()) {
                        DebugLog.d("Push", "jump to player");
                    }
                    PushView.VideoPushMsg model = (PushView.VideoPushMsg) pushMsg;
                    // handled starts as true, and each branch that cannot act sets it back to
                    // false.
                    handled = true;
                    // Three cases open a single video: showType 1, showType 4 with informType
                    // "2060", and showType 8 with informType "6" when head navigation is enabled.
                    // Because this test comes first, that last case never reaches the showType 8
                    // branch below, which otherwise sends "6" to
                    // SchemeNavigator.openFriendsPlayer.
                    if (model.showType == 1 ||
                            (model.showType == 4 &&
                                    TextUtils.equals(model.informType, "2060")) || (model.showType == 8 && ChannelHelper.isHeadNavEnabled() && TextUtils.equals(model.informType, String.valueOf(6)))) {
                        BbMediaItem item = buildPushItem(model.vid, model.customId);
                        if (DebugLog.isDebug()) {
                            DebugLog.e("PushView", "dispatch switch: " +
                                    GlobalConfig2.getInstance().getInt("bobo.jump.video.push", 1));
                        }
                        // Delegation needs both the config switch and a non-null result. With the
                        // switch on but result null, the video still opens here. Example: config 2
                        // and a non-null result set result.item, and the method returns false.
                        if (isJumpVideoPushEnabled() && result != null) {
                            result.item = item;
                            handled = false;
                        } else {
                            CardEventHandler.createVideoModel(activity, true, item);
                            if (DebugLog.isDebug()) {
                                DebugLog.e("PushView", "dispatch : " + model.customId);
                            }
                            handled = true;
                        }
                    } else if (model.showType == 2) {
                        // For showType 2, vid carries a user id rather than a video id.
                        BbMediaUser user = new BbMediaUser();
                        user.setUserId(model.vid);
                        UserBaseSwipeActivity.startUserHomeWithPlayer(activity, user, false, false, false);
                    } else if (model.showType == 3) {
                        // For showType 3, vid is the page URL. maskNull guards a null URL or title
                        // before they reach the launcher.
                        new WebViewLauncher.Builder(activity)
                                .setUrl(StringUtils.maskNull(model.vid))
                                .setTitle(StringUtils.maskNull(model.title))
                                .setSwipeable(false)
                                .setBusinessType(0)
                                .build()
                                .start();
                        if (DebugLog.isDebug()) {
                            DebugLog.d("Push", "jump to url:" + model.vid);
                        }
                    } else if (model.showType == 4) {
                        if (TextUtils.equals(model.informType, "2080")) {
                            // Both of these informTypes open the signed-in user's own pages. They
                            // therefore require a verified user, and otherwise return false so the
                            // caller can fall back. They start from the application context, not
                            // from the activity.
                            if (KgUserInfo.getInstance().isVerified()) {
                                BbMediaUser user = new BbMediaUser();
                                user.setUserId(KgUserInfo.getInstance().getUserId());
                                UserBaseSwipeActivity.startUserHomeWithPlayer(AppContextHolder.getContext(), user, false, false, false);
                            } else {
                                handled = false;
                            }
                        } else if (TextUtils.equals(model.informType, "2010")) {
                            if (KgUserInfo.getInstance().isVerified()) {
                                BbMediaUser user = new BbMediaUser();
                                user.setUserId(KgUserInfo.getInstance().getUserId());
                                UserBaseSwipeActivity.startFanList(AppContextHolder.getContext(), user);
                            } else {
                                handled = false;
                            }
                        } else if (TextUtils.equals(model.informType, "3011") ||
                                TextUtils.equals(model.informType, "3010") ||
                                TextUtils.equals(model.informType, "2090") ||
                                TextUtils.equals(model.informType, String.valueOf(3030))) {
                            // These four informTypes lead to main tab 5. With the account enabled,
                            // the tab-switch event is posted directly. Otherwise
                            // "bobo.homepage.tab.config" (default 3) decides: the result is stored
                            // in the static MineNewsFragment.sRefreshEnabled, and either the event
                            // is posted or fragment page 19 is started.
                            if (AccountManager.getInstance().isEnabled()) {
                                MainTabSwitchEvent tabSwitchEvent = new MainTabSwitchEvent(5,
                                        true);
                                EventBus.getDefault().post(tabSwitchEvent);
                            } else {
                                MineNewsFragment.sRefreshEnabled = GlobalConfig2.
                                        getInstance().getInt("bobo.homepage.tab.config",
                                        3) ==
                                        3;
                                if (MineNewsFragment.sRefreshEnabled) {
                                    MainTabSwitchEvent tabSwitchEvent = new MainTabSwitchEvent(5,
                                            true);
                                    EventBus.getDefault().post(tabSwitchEvent);
                                } else {
                                    SimpleFragmentActivity.startFragmentActivity(activity,
                                            19);
                                }
                            }
                        } else if (TextUtils.equals(model.informType, "5010")) {
                            // For informType "5010", vid is treated as a scheme link and resolved
                            // by SchemeJumpHelper.
                            SchemeJumpHelper.jump(activity, model.vid, -1);
                            if (DebugLog.isDebug()) {
                                DebugLog.d("Push", "jump to:" + model.vid);
                            }
                        } else {
                            handled = false;
                        }
                    } else if (model.showType == PushView.SHOW_TYPE_Red_Packe_MSG) {
                        // The red-packet type reads its target from jumpUrl rather than vid, and
                        // opens it with caching enabled and business type 4.
                        new WebViewLauncher.Builder(activity)
                                .setUrl(StringUtils.maskNull(model.jumpUrl))
                                .setCacheEnabled(true)
                                .setBusinessType(4)
                                .build()
                                .start();
                        if (DebugLog.isDebug()) {
                            DebugLog.d("Push", "jump to url:" + model.jumpUrl);
                        }
                    } else if (model.showType == 8) {
                        // For showType 8, vid is a media id for informType "3". For informType
                        // "6", vid is passed to the friends player.
                        final String jumpUrl = model.vid;
                        final String informType = model.informType;
                        if (TextUtils.equals(informType, String.valueOf(3))) {
                            BbMediaItem mediaItem = new BbMediaItem();
                            mediaItem.setMediaId(jumpUrl);
                            mediaItem.setStatisticFromSource(10);
                            BbFriendDetailsActivity.start(activity, mediaItem, 0);
                        } else if (TextUtils.equals(informType, String.valueOf(6))) {
                            SchemeNavigator.openFriendsPlayer(activity, jumpUrl, false, null);
                        } else {
                            handled = false;
                        }
                    } else if (model.showType == 6 || model.showType == 7) {
                        // For showType 6 and 7, vid holds a scheme link. With the switch on, a
                        // showType 7 link whose video id can be extracted is handed back through
                        // result when result is non-null. Every other case jumps to the link here.
                        // Both paths then replace model.informType with the link's "infromType"
                        // query parameter, so the statistics below record it. A missing parameter
                        // sets it to null, and a parse failure leaves the pushed value unchanged.
                        if (isJumpVideoPushEnabled()) {
                            String videoId = SchemeJumpHelper.getVideoId(model.vid);
                            if (!TextUtils.isEmpty(videoId) && result != null && model.showType == 7) {
                                BbMediaItem item = buildPushItem(videoId, model.customId);
                                result.item = item;
                                handled = false;
                            } else {
                                SchemeJumpHelper.jump(activity, model.vid, -1);
                                if (DebugLog.isDebug()) {
                                    DebugLog.d("Push", "jump to:" + model.vid);
                                }
                            }
                            try {
                                Uri uri = Uri.parse(model.vid);
                                model.informType = uri.getQueryParameter("infromType");
                            } catch (Throwable e) {

                            }
                        } else {
                            SchemeJumpHelper.jump(activity, model.vid, -1);
                            if (DebugLog.isDebug()) {
                                DebugLog.d("Push", "jump to:" + model.vid);
                            }

                            try {
                                Uri uri = Uri.parse(model.vid);
                                model.informType = uri.getQueryParameter("infromType");
                            } catch (Throwable e) {

                            }
                        }
                    } else {
                        handled = false;
                    }
                    // The extend map is built only when customId is non-empty; otherwise null is
                    // passed as the enter-type extra.
                    Map<String, String> extend = null;
                    if (!TextUtils.isEmpty(model.customId)) {
                        extend = new HashMap<String, String>();
                        extend.put("pushmsgid", model.customId);
                    }
                    EnterTypeManager.getInstance().setEnterType(4, extend);
                    //click count report
                    PushClient.shared().onClickMsg(model.pushClientType, model.id);
                    //统计点击数
                    PushView.onClickPushStat(model, "push_click_notify");
                }

            }
        }
        return handled;
    }

    public static void logJPushDemonStart() {
        // Only logs whether "bobo.aurora.push" equals 1 (default 0); it has no other effect.
        if (1 == GlobalConfig2.getInstance().getInt("bobo.aurora.push", 0)) {
            if (DebugLog.isDebug()) {
                DebugLog.d("PushDebug", "startInitJPushDemon true");
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d("PushDebug", "startInitJPushDemon false");
            }
        }
    }

    /**
     * 初始化推送
     */
    public static synchronized void initPushClient(@NonNull final Context activity) {
        // Synchronized, so concurrent initialisations run one after another. SystemIssueHook is
        // applied only below API 28, and always before the push daemon starts.
        if (Build.VERSION.SDK_INT < 28) {
            SystemIssueHook.hook();
        }
        PushClient.shared().initDemon(activity);
    }

    private static BbMediaItem buildPushItem(String vid, String customId) {
        // Builds a media item for push playback. It uses statistic source 10, the same value as
        // the friend-details path, and ties the item to the push message id so playback can be
        // attributed to the push.
        BbMediaItem item = new BbMediaItem();
        item.setMediaId(vid);
        item.setStatisticFromSource(10);
        item.setPushVideoMsgId(customId);
        return item;
    }

    /**
     * Out parameter for handlePushClick. item is set only when that method hands video playback to
     * the caller, and in those cases it returns false.
     */
    public static class PushClickResult {
        public BbMediaItem item;
    }

}
