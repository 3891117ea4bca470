/*
 * Collects analytics for the user module: each track method builds a string parameter map and
 * sends it under a fixed event id through Statistics with the application context. Page and
 * activity hooks go to StatisticManager, and SDK setup goes to StatisticsUploader. Share-related
 * events take their base map from ShareBean or BbMediaItem and add their own keys to it. The share
 * in progress is also kept in static fields that any caller can read; setCurrentShare sets them
 * and clearCurrentShare resets them.
 */
package video.yixia.tv.bbuser;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.mirovex.statistic.StatisticManager;
import com.mirovex.statistic.TypeAction;
import com.mirovex.v3.model.media.BbMediaItem;
import com.kg.v1.share.ShareBean;

import appcontext.AppContextHolder;
import config.DeviceInfo;
import statistics.Statistics;
import statistics.StatisticsUploader;

import java.util.HashMap;
import java.util.Map;

import video.yixia.tv.lab.logger.DebugLog;

public class UserStatisticTracker {

    private static String tag = "UserStatistic";

    private static ShareBean currentShareBean;
    /**
     * Starts at 0, while clearCurrentShare sets it to -1, so the value meaning no share differs
     * before and after a clear.
     */
    private static int currentSourceType = 0;

    public static int getCurrentSourceType() {
        return currentSourceType;
    }

    public static ShareBean getCurrentShareBean() {
        return currentShareBean;
    }

    /**
     * Overwrites both values together; they stay set until the next call or clearCurrentShare.
     */
    public static void setCurrentShare(int sourceType, ShareBean shareBean) {
        currentSourceType = sourceType;
        currentShareBean = shareBean;
    }

    /**
     * 发送简单事件
     */
    public static void trackEvent(String eventId) {
        // Every parameterless event goes through here with the application context, so no Activity
        // is needed.
        Statistics.sendEvent(AppContextHolder.getAppContext(), eventId);
    }

    /**
     * 发送带参数事件
     */
    public static void trackEventWithParams(final String eventId, final Map<String, String> params) {
        Statistics.sendEventWithParams(AppContextHolder.getAppContext(), eventId, params);
    }

    /**
     * 发送页面开始事件
     */
    public static void onPageStart(final String pageName) {
        // Page start maps to StatisticManager.recordEvent and page end to recordScreen, each with
        // the page name only.
        StatisticManager.recordEvent(pageName);
    }

    /**
     * 发送页面结束事件
     */
    public static void onPageEnd(final String pageName) {
        StatisticManager.recordScreen(pageName);
    }

    public static void onActivityResume(final Activity activity) {
        if (activity != null) {
            StatisticManager.onActivityResume(activity);
        }
    }

    /**
     * 发送Activity暂停事件
     */
    public static void onActivityPause(final Activity activity) {
        if (activity != null) {
            // A pause is reported to StatisticManager.recordDuration with a duration of 0.
            StatisticManager.recordDuration(activity,0L);
        }
    }

    /**
     * 注册成功
     *
     * @param msg 注册成功提示信息
     */
    public static void trackRegisterSuccess(String msg) {
        Map<String, String> map = new HashMap<>();
        map.put("msg", msg);
        trackEventWithParams("register_succeed", map);
    }

    /**
     * 退出登录
     */
    public static void trackLogout() {
        trackEvent("logout");
    }

    /**
     * 账号页面点击
     *
     * @param clickType 点击类型
     * @param status    clickType 不小于 9 时上报的状态
     * @param errMsg    失败错误信息
     */
    public static void trackAccountManagerClick(int clickType, int status, String errMsg) {
        Map<String, String> map = new ArrayMap<>();
        map.put("clickType", String.valueOf(clickType));
        // The status key is sent only for click types 9 and above, and errMsg only when it is
        // non-empty. For example, (9, 1, "") sends clickType "9" and status "1", while (3, 1, "x")
        // sends clickType "3" and errMsg "x".
        if (clickType >= 9) {
            map.put("status", String.valueOf(status));
        }
        if (!TextUtils.isEmpty(errMsg)) {
            map.put("errMsg", errMsg);
        }

        trackEventWithParams("accountManager_click", map);
    }

    /**
     * 注册入口登录点击
     */
    public static void trackLoginClick() {
        trackEvent("login_click");
    }


    /**
     * 登录、注册事件
     */
    public static void trackLogin(TypeAction action, int status) {
        Map<String, String> map = new ArrayMap<>();
        // A null action still sends the login event, with an empty map.
        if (action != null) {
            map.put("from", String.valueOf(action.from()));
            if (action.hasType()) {
                map.put("type", String.valueOf(action.getType()));
            }
            // getType is read here even when hasType is false. count carries the status only for
            // from 1 with type 8; for example, from 1, type 8 and status 2 add count "2".
            if (action.from() == 1 && action.getType() == 8) {
                map.put("count", String.valueOf(status));
            }
        }
        trackEventWithParams("login", map);
    }

    /**
     * 登录错误信息
     *
     * @param way    登录方式
     * @param errMsg 错误描述
     */
    public static void trackLoginError(String way, String errMsg) {

        Map<String, String> map = new ArrayMap<>();
        map.put("way", way);
        map.put("msg", errMsg);
        trackEventWithParams("login_error", map);
    }

    /**
     * 简单事件
     */
    public static void trackSimpleEvent(String eventId) {
        trackEvent(eventId);
    }

    /**
     * 获取验证码 失败事件
     */
    public static void trackPhoneCodeFail(String error) {
        Map<String, String> map = new HashMap<>();
        map.put("errorMsg", error);
        trackEventWithParams("send_verification_code_fail_for_phone_login", map);
    }

    /**
     * 登录方式上报
     */
    public static void trackLoginWay(int status) {
        Map<String, String> map = new ArrayMap<>();
        // The status is sent under the key from, not status.
        map.put("from", String.valueOf(status));
        trackEventWithParams("login_way", map);
    }

    private static int pendingCount = 0;

    /**
     * 初始化统计sdk
     */
    public static void initTracking(Context context) {
        StatisticsUploader.init(context);
    }

    /**
     * 设置sdk参数
     */
    public static void setTrackingEnabled(Context context, boolean trackingEnabled) {
        // The enable flag and the debug flag are passed straight to StatisticsUploader with the
        // given context.
        StatisticsUploader.setEnabled(context, trackingEnabled);
    }

    public static void setTrackingDebug(Context context, boolean trackingDebug) {
        StatisticsUploader.setDebug(context, trackingDebug);
    }


    public static void trackShareSuccess(@NonNull ShareBean shareBean, int shareWay) {
        // Share type 3 sends nothing. Type 13 first sends red_in_native_show with fixed module,
        // login and from values, and type "1" for auto-sign or "2" otherwise. It then sends the
        // usual share_success_way event with the share way.
        if (shareBean.getShareType() != 3) {
            if (shareBean.getShareType() == 13) {
                Map<String, String> map = shareBean.getMediaParams();
                map.put("type", shareBean.isAutoSign() ? "1" : "2");
                map.put("module", "1");
                map.put("login", "1");
                map.put("from", "1");
                trackEventWithParams("red_in_native_show", map);
            }
            // getMediaParams is called again here instead of reusing the map from the type-13
            // branch.
            Map<String, String> map = shareBean.getMediaParams();
            map.put("way", String.valueOf(shareWay));
            trackEventWithParams("share_success_way", map);
        }
    }

    public static void trackShareClick(ShareBean shareBean, int shareWay, long playDuration, long videoDuration) {
        if (shareBean.getShareType() != 3) {
            // Besides share type 3, beans from extra category 256 are also skipped entirely.
            if (shareBean.getFromExtraCategory() == 256) {
                return;
            }
            Map<String, String> mediaMap = shareBean.getMediaParams();
            mediaMap.put("way", String.valueOf(shareWay));
            // Durations are attached only for media types 1 and 11; for other types the two
            // duration arguments are not sent.
            if (shareBean.getMediaType() == 1 || shareBean.getMediaType() == 11) {
                mediaMap.put("playDuration", String.valueOf(playDuration));
                mediaMap.put("videoDuration", String.valueOf(videoDuration));
            }
            trackEventWithParams("share_click_way", mediaMap);
        }
    }

    /**
     * 视频点赞
     */
    public static void trackVideoVote(ShareBean shareBuilder, boolean vote, String from, String operation,
                                      long playDuration, long videoDuration) {
        // A null bean sends nothing. Otherwise the event is video_up when vote is true and
        // video_down when it is false, with durations only for media types 1 and 11.
        if (shareBuilder != null) {
            Map<String, String> extra = shareBuilder.getMediaParams();
            extra.put("from", from);
            extra.put("op", operation);
            int mediaType = shareBuilder.getMediaType();
            if (mediaType == 1 || mediaType == 11) {
                extra.put("playDuration", String.valueOf(playDuration));
                extra.put("videoDuration", String.valueOf(videoDuration));
            }
            trackEventWithParams(vote ? "video_up" : "video_down", extra);
        }
    }

    /**
     * 收藏点击事件
     */
    public static void trackFavoriteClick(ShareBean shareBean) {
        // The bean must be non-null, because its media params are read without a check.
        trackEventWithParams("favorite_click", shareBean.getMediaParams());
    }

    /**
     * 埋点不感兴趣按钮点击事件
     *
     * @param btn 点击来源
     */

    public static void trackUninterested(int btn, @NonNull BbMediaItem bbMediaItem) {
        Map<String, String> params;
        // A null item falls back to an empty map, so udid and from are always sent.
        if (bbMediaItem != null) {
            params = bbMediaItem.getMediaParams();
        } else {
            params = new ArrayMap<>();
        }
        params.put("udid", DeviceInfo.getUdid(AppContextHolder.getAppContext()));
        params.put("from", String.valueOf(btn));
        trackEventWithParams("video_uninterested_btn_click", params);
    }

    /**
     * topic_tran 点击上报
     */

    public static void trackTopicTranClick(ShareBean shareBean) {
        if (shareBean != null) {
            // A null bean is ignored here, unlike in trackFavoriteClick.
            trackEventWithParams("topic_tran_click", shareBean.getMediaParams());
        }
    }

    /**
     * 清除记录的分享信息
     */
    public static void clearCurrentShare() {
        currentSourceType = -1;
        currentShareBean = null;
    }

    /**
     * =========================================================个人页-账号编辑==========================================================
     */

    /**
     * 账号管理界面-页面展现
     */
    public static void trackAccountManagerShow() {
        trackEvent("accountManager_show");
        DebugLog.e(tag, "accountManager_show");
    }

    /**
     * 账号管理界面-兴趣变更
     *
     * @param interestType 操作类型
     * @param tagId        标签 id
     * @param tagName      标签名
     */
    public static void trackInterestChange(int interestType, String tagId, String tagName) {
        // Uses a raw Map, and the interest type is turned into a string by concatenation; for
        // example, 2 becomes "2".
        Map map = new ArrayMap();
        map.put("type", interestType + "");
        map.put("tagId", tagId);
        map.put("tag", tagName);
        trackEventWithParams("accountManager_interest_change", map);
        DebugLog.e(tag, "accountManager_interest_change");
    }

    /**
     * 账号管理界面-账号管理
     *
     * @param clickType 点击类型
     */

    public static void trackAccountChange(int clickType, String content, int status, String message) {
        // The keys here are lowercase clicktype and errmsg, unlike accountManager_click, which
        // uses clickType and errMsg.
        Map map = new HashMap();
        map.put("clicktype", clickType + "");
        map.put("content", content);
        map.put("status", status + "");
        map.put("errmsg", message);
        trackEventWithParams("accountManager_change", map);
        // Also logged through DebugLog at error level, with the click type.
        DebugLog.e(tag, "accountManager_change clickType=" + clickType);
    }

    // 卡片删除的点击上报
    public static void trackCardDelete(BbMediaItem item) {
        // The item is dereferenced directly, so a null item throws; the numeric fields are sent as
        // decimal strings.
        Map<String, String> params = new ArrayMap<>();
        params.put("mediaId", item.getMediaId());
        params.put("mediaType", String.valueOf(item.getMediaType()));
        params.put("cardType", String.valueOf(item.getCardUiType()));
        params.put("channelId", item.getChannelId());
        params.put("impressionId", item.getImpressionId());
        params.put("source", String.valueOf(item.getStatisticFromSource()));
        trackEventWithParams("card_delete_click", params);
    }

    /**
     * =========================================================青少年模式埋点==========================================================
     */

    /**
     * 青少年模式弹窗展示上报
     */
    public static void trackTeenDialogShow(int source, int from) {
        Map<String, String> params = new ArrayMap<>();
        params.put("source", String.valueOf(source));
        params.put("from", String.valueOf(from));
        trackEventWithParams("teen_dialog_show", params);
    }

    /**
     * 青少年模式弹窗点击上报
     */
    public static void trackTeenDialogClick(int source, int from, int btn) {
        // Uses the same keys as the show event, plus btn for the pressed button.
        Map<String, String> params = new ArrayMap<>();
        params.put("source", String.valueOf(source));
        params.put("from", String.valueOf(from));
        params.put("btn", String.valueOf(btn));
        trackEventWithParams("teen_dialog_click", params);
    }

    /**
     * 选择模式页面展示上报埋点
     */
    public static void trackTeenSelectPageShow(int source, int from) {
        Map<String, String> params = new ArrayMap<>();
        params.put("source", String.valueOf(source));
        params.put("from", String.valueOf(from));
        trackEventWithParams("teen_select_page_show", params);
    }

    /**
     * 选择模式页面点击上报埋点
     */
    public static void trackTeenSelectPageClick(int source, int btn, String pwd) {
        Map<String, String> params = new ArrayMap<>();
        params.put("source", String.valueOf(source));
        params.put("btn", String.valueOf(btn));
        trackEventWithParams("teen_select_page_click", params);
    }

    /**
     * 青少年状态上报埋点
     *
     * @param state true 上报 1，false 上报 0
     */
    public static void trackTeenState(boolean state) {
        Map<String, String> params = new ArrayMap<>();
        params.put("state", String.valueOf(state?"1":"0"));
        trackEventWithParams("teen_state", params);

    }
}
