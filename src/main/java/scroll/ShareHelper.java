/*
 * Handles one share-config item according to its channelType. Channels 1 to 3 build a ShareBean
 * with the jump URL's placeholders filled in and share it through the bbuser ShareHelper. Channel
 * 4 opens the jump URL in a web view. Each of these channels reports a red_me_click event with its
 * own button code. When login is required for channels 1 to 3 and the user is not verified, login
 * starts instead and only the event is reported. The class keeps no state; each call reads the
 * current user from KgUserInfo.
 */
package scroll;

import android.app.Activity;

import com.app.v1.deliver.StatisticsReporter;
import com.mirovex.statistic.LoginSource;
import com.mirovex.statistic.TypeAction;
import com.kg.v1.model.ShareConfig;
import com.kg.v1.redpacket.RedPacketManager;
import com.kg.v1.share.ShareBean;
import com.kg.v1.webview.WebViewLauncher;

import java.util.HashMap;

import appcontext.AppContextHolder;
import config.DeviceInfo;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.StringUtils;

public class ShareHelper {

    /**
     * Fills the {userId} and {udid} placeholders in the jump URL. The URL must be non-null,
     * because String.replace throws on null; the user id goes through maskNull.
     */
    private static String fillJumpUrl(String jumpUrl) {
        return jumpUrl.replace("{userId}", StringUtils.maskNull(KgUserInfo.getInstance().getUserId())).replace("{udid}", DeviceInfo.getUdid(AppContextHolder.getContext()));
    }

    /**
     * need2Login gates the login path, from chooses the login action and is copied into the
     * ShareBean, and shareType is passed through unchanged.
     */
    public static void handleShare(Activity activity, ShareConfig.ShareItem shareItem, boolean need2Login, int from, int shareType) {
        if (shareItem == null) {
            return;
        }

        // Login is forced only for channels 1 to 3, with need2Login set, for an unverified user.
        // Every other combination takes the share branch below.
        if (need2Login && (shareItem.channelType == 1 || shareItem.channelType == 2 || shareItem.channelType == 3) && !KgUserInfo.getInstance().isVerified()) {
            TypeAction action = LoginSource.Type7.inviteFriend;
            // A from value of 112 switches to the mine-tab login source; any other value keeps the
            // invite-friend action.
            if (from == 112) {
                action = LoginSource.MINE_TAB_POP;
            }
            // Login is started before the report, so the "login" field reflects isVerified at the
            // moment the report runs.
            RedPacketManager.getInstance().startLoginWithAction(activity, null, null, 4, action);
            HashMap<String, String> map = new HashMap<String, String>();
            // Button codes per channel: 1 is 12, 2 is 13, 3 is 7 and 4 is 8, the same as in the
            // share branch.
            switch (shareItem.channelType) {
                case 2:
                    //统计
                    map.put("uid", StringUtils.maskNull(KgUserInfo.getInstance().getUserId()));
                    map.put("login", KgUserInfo.getInstance().isVerified() ? "1" : "0");
                    map.put("btn", "13");
                    StatisticsReporter.reportEventWithMap("red_me_click", map);
                    break;
                case 1:
                    map.put("uid", StringUtils.maskNull(KgUserInfo.getInstance().getUserId()));
                    map.put("login", KgUserInfo.getInstance().isVerified() ? "1" : "0");
                    map.put("btn", "12");
                    StatisticsReporter.reportEventWithMap("red_me_click", map);
                    break;
                case 3:
                    map.put("uid", StringUtils.maskNull(KgUserInfo.getInstance().getUserId()));
                    map.put("login", KgUserInfo.getInstance().isVerified() ? "1" : "0");
                    map.put("btn", "7");
                    StatisticsReporter.reportEventWithMap("red_me_click", map);
                    break;
                case 4:
                    map.put("uid", StringUtils.maskNull(KgUserInfo.getInstance().getUserId()));
                    map.put("login", KgUserInfo.getInstance().isVerified() ? "1" : "0");
                    map.put("btn", "8");
                    StatisticsReporter.reportEventWithMap("red_me_click", map);
                default:
                    break;
            }
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            ShareBean shareBean = new ShareBean();
            // Title, content, style, type and image are set the same way for every channel, before
            // the channel switch.
            shareBean.setShareTitle(shareItem.title).setShareContent(shareItem.desc).setFrom(from).
                    setShareStyle(shareItem.category).setShareType(shareType).setShareImageUrl(shareItem.imageUrl);

            switch (shareItem.channelType) {
                case 1:
                    if (DebugLog.isDebug()) {
                        DebugLog.w("ShareTest", "url=" + shareItem.jumpUrl);
                    }
                    // shareUrl is declared in this case and reused by cases 2 and 3, which Java
                    // allows because all cases of a switch share one scope.
                    String shareUrl = fillJumpUrl(shareItem.jumpUrl);
                    shareBean.setShareWebUrl(shareUrl);
                    if (DebugLog.isDebug()) {
                        DebugLog.w("ShareTest", "share url=" + shareBean.getShareWebUrl());
                    }
                    // Each of cases 1 to 3 sets the share way equal to its channel number.
                    shareBean.setShareWay(1);
                    video.yixia.tv.bbuser.share.ShareHelper.share(activity, shareBean);
                    map.put("uid", StringUtils.maskNull(KgUserInfo.getInstance().getUserId()));
                    map.put("login", KgUserInfo.getInstance().isVerified() ? "1" : "0");
                    map.put("btn", "12");
                    StatisticsReporter.reportEventWithMap("red_me_click", map);
                    break;
                case 2:
                    DebugLog.d("ShareTest", "url=" + shareItem.jumpUrl);
                    shareUrl = fillJumpUrl(shareItem.jumpUrl);
                    shareBean.setShareWebUrl(shareUrl);
                    DebugLog.d("ShareTest", "share url=" + shareBean.getShareWebUrl());
                    shareBean.setShareWay(2);
                    video.yixia.tv.bbuser.share.ShareHelper.share(activity, shareBean);

                    //统计
                    map.put("uid", StringUtils.maskNull(KgUserInfo.getInstance().getUserId()));
                    map.put("login", KgUserInfo.getInstance().isVerified() ? "1" : "0");
                    map.put("btn", "13");
                    StatisticsReporter.reportEventWithMap("red_me_click", map);
                    break;
                case 3:
                    DebugLog.d("ShareTest", "url=" + shareItem.jumpUrl);
                    shareUrl = fillJumpUrl(shareItem.jumpUrl);
                    shareBean.setShareWebUrl(shareUrl);
                    DebugLog.d("ShareTest", "sh are url=" + shareBean.getShareWebUrl());
                    shareBean.setShareWay(3);
                    video.yixia.tv.bbuser.share.ShareHelper.share(activity, shareBean);
                    map.put("uid", StringUtils.maskNull(KgUserInfo.getInstance().getUserId()));
                    map.put("login", KgUserInfo.getInstance().isVerified() ? "1" : "0");
                    map.put("btn", "7");
                    StatisticsReporter.reportEventWithMap("red_me_click", map);
                    break;
                case 4:
                    // Channel 4 passes jumpUrl without going through fillJumpUrl, so any {userId}
                    // or {udid} placeholder stays in the URL. Caching and business type 4 are set
                    // on the launcher.
                    new WebViewLauncher.Builder(activity).
                            setUrl(shareItem.jumpUrl).
                            setCacheEnabled(true).
                            setBusinessType(4).build().start();
                    map.put("uid", StringUtils.maskNull(KgUserInfo.getInstance().getUserId()));
                    map.put("login", KgUserInfo.getInstance().isVerified() ? "1" : "0");
                    map.put("btn", "8");
                    StatisticsReporter.reportEventWithMap("red_me_click", map);
                    break;
                // An unknown channel type neither shares nor reports.
                default:
                    break;
            }
        }
    }
}
