/*
 * Sends a ShareBean to the channel named by its share way, after ShareConfigManager has first
 * applied any server overrides. Ways 1 and 2 go to WeixinShareController, 3 and 4 to
 * QQShareActivity, 5 to SinaShareActivity, 6 to a system chooser as text, and 7 to the clipboard.
 * Several paths replace the {source} placeholder in the share URL with a value for each channel
 * before sending. resolveShareUrl and fillUrlPlaceholders build links from configuration and bean
 * fields, and copyToClipboard writes text to the system clipboard and confirms with a toast.
 */
package video.yixia.tv.bbuser.share;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.pelteno.prompt.PromptManager;
import com.kg.v1.share.ShareBean;

import appcontext.AppContextHolder;
import config.ConfigManager;
import config.DeviceInfo;
import video.yixia.tv.bbuser.LoginChannelUtils;
import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.UserStatisticTracker;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.utils.IntentUtils;
import video.yixia.tv.lab.utils.StringUtils;

public class ShareHelper {

    /**
     * Dispatch happens inside the callback, so nothing is shared until the info request returns or
     * fails; share ways outside 1 to 7 do nothing, and a null bean is ignored.
     */
    public static void share(final Context context, ShareBean bean) {
        if (bean != null) {
            ShareConfigManager.getInstance().requestShareInfo(bean, new ShareConfigManager.ShareCallback() {
                @Override
                public void onShareInfoReady(ShareBean shareBean) {
                    if (shareBean.getShareWay() == 1) {
                        shareToWeixin(context, shareBean, true);
                    } else if (shareBean.getShareWay() == 2) {
                        shareToWeixin(context, shareBean, false);
                    } else if (shareBean.getShareWay() == 3) {
                        shareToQq(context, shareBean, true);
                    } else if (shareBean.getShareWay() == 4) {
                        shareToQq(context, shareBean, false);
                    } else if (shareBean.getShareWay() == 5) {
                        shareToSina(context, shareBean);
                    } else if (shareBean.getShareWay() == 6) {
                        shareAsText(context, shareBean);
                    } else if (shareBean.getShareWay() == 7) {
                        copyShareLink(context, shareBean);
                    }
                }
            });
        }
    }

    /**
     * 复制分享链接
     *
     * @param context
     * @param shareBean
     */
    private static void copyShareLink(Context context, ShareBean shareBean) {
        // Copied links get {source} set to 9; an empty URL shows the not-supported toast instead
        // of copying.
        if (!TextUtils.isEmpty(shareBean.getShareWebUrl())) {
            shareBean.setShareWebUrl(shareBean.getShareWebUrl().replace("{source}", "9"));
        }
        if (TextUtils.isEmpty(shareBean.getShareWebUrl())){
            PromptManager.getInstance().showToast(context,context.getString(R.string.kg_share_not_support));
        }else {
            copyToClipboard(shareBean.getShareWebUrl());
        }
    }

    /**
     * 文本分享
     */
    private static void shareAsText(Context context, ShareBean shareBean) {
        if (shareBean != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Share type 3 sends the bare URL, with no title, no content and no {source}
            // substitution; every other type sends title, content and URL on separate lines, with
            // {source} set to 8.
            if (shareBean.getShareType() == 3) {
                intent.putExtra(Intent.EXTRA_TEXT, shareBean.getShareWebUrl());
            } else {
                StringBuilder sb = new StringBuilder();
                String shareTitle = buildShareTitle(context, shareBean);
                sb.append(shareTitle);
                if (!TextUtils.isEmpty(shareBean.getShareContent())) {
                    sb.append("\n");
                    sb.append(shareBean.getShareContent());
                }
                if (!TextUtils.isEmpty(shareBean.getShareWebUrl())) {
                    sb.append("\n");
                    sb.append(shareBean.getShareWebUrl().replace("{source}", "8"));
                }
                intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
            }
            // When no activity can handle the chooser, a toast reports that the app is not
            // installed.
            if (!IntentUtils.safeStartActivity(context, Intent.createChooser(intent, context.getString(R.string.share_choice)))) {
                PromptManager.getInstance().showToast(context, context.getString(R.string.app_not_install));
            }
        }
    }

    /**
     * 微信分享
     *
     * @param context
     * @param bean
     * @param friend  是否分享给微信好友
     */
    private static void shareToWeixin(final Context context, ShareBean bean, boolean friend) {
        if (bean != null) {
            UserStatisticTracker.setCurrentShare(friend ? 1 : 2, bean);
            String url = bean.getShareWebUrl();
            WeixinShareController mWeinXinShareController = new WeixinShareController(context);
            // Share types 3, 5 and 7 keep their URL as it is, and a null URL is skipped; others
            // get {source} set to 1 when friend is true and 2 otherwise.
            if (bean.getShareType() != 3 && bean.getShareType() != 5 && bean.getShareType() != 7 && url != null) {
                bean.setShareWebUrl(url.replace("{source}", friend ? "1" : "2"));
            }

            // Set before share(bean) is called: 0 when friend is true, 1 otherwise.
            bean.setWeixinShareType(friend ? 0 : 1);
            mWeinXinShareController.share(bean);
            UserStatisticTracker.setTrackingEnabled(context,!friend);
        }
    }

    /**
     * qq分享
     *
     * @param context
     * @param bean
     */
    private static void shareToQq(Context context, ShareBean bean, boolean isQQ) {
        // Only an Activity context goes through showQqMissingIfNeeded, which can stop the share;
        // other contexts skip that check.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (LoginChannelUtils.showQqMissingIfNeeded(activity)) {
                return;
            }
        }
        if (bean != null) {
            Intent intent = new Intent(context, QQShareActivity.class);
            intent.putExtra("QQShare_way", isQQ ? 1 : 2);//qqShare 1 , qzoneShare 2,
            intent.putExtra("params_sharebean", bean);
            // FLAG_ACTIVITY_NEW_TASK allows a non-Activity context, such as the application
            // context, to start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            UserStatisticTracker.setTrackingDebug(context, isQQ);
        }
    }

    /**
     * 微博分享
     *
     * @param context
     * @param bean
     */
    private static void shareToSina(Context context, ShareBean bean) {
        // Any exception from building the intent or starting the activity is caught and only
        // logged.
        if (bean != null && context != null) {
            try {
                Intent sinaIntent = new Intent(context, SinaShareActivity.class);
                sinaIntent.putExtra("params_sharebean", bean);
                sinaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(sinaIntent);
                UserStatisticTracker.initTracking(context);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * title
     */
    public static String buildShareTitle(Context context, ShareBean bean) {
        // Wraps the title in the kg_share_user_tip string only for share type 2 with a non-empty
        // title that does not already start with 推荐【; otherwise the title is returned unchanged,
        // including null.
        String shareTitle = bean.getShareTitle();
        if (!TextUtils.isEmpty(shareTitle) && bean.getShareType() == 2 && !shareTitle.startsWith("推荐【")) {
            shareTitle = AppContextHolder.getAppContext().getString(R.string.kg_share_user_tip, bean.getShareTitle());
        }
        return shareTitle;
    }

    public static String resolveShareUrl(ShareBean bean) {
        // Share types 1, 9, 10, 11 and 12 use the configured video URI, 2 the user URI, 6 the
        // comment URI (default empty), and all others the bean's own URL. An empty result returns
        // "" without any placeholder filling.
        String url = "";
        if (bean.getShareType() == 1 || bean.getShareType() == 9 || bean.getShareType() == 10
                || bean.getShareType() == 11 || bean.getShareType() == 12) {
            url = ConfigManager.getInstance().getString("kuaiGengShareVideoUri", "https://a.app.qq.com/o/simple.jsp?pkgname=tv.yixia.bobo&ckey=CK_PLACEHOLDER");
        } else if (bean.getShareType() == 2) {
            url = ConfigManager.getInstance().getString("kuaiGengShareUserUri", "https://a.app.qq.com/o/simple.jsp?pkgname=tv.yixia.bobo&ckey=CK_PLACEHOLDER");
        } else if (bean.getShareType() == 6) {
            url = ConfigManager.getInstance().getString("kuaiGengShareCommentUri", "");
        } else {
            url = bean.getShareWebUrl();
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            url = TextUtils.isEmpty(url) ? ConfigManager.getInstance().getString("kuaiGengShareVideoUri", "https://a.app.qq.com/o/simple.jsp?pkgname=tv.yixia.bobo&ckey=CK_PLACEHOLDER") : url;
            return fillUrlPlaceholders(url, bean);
        }
    }

    /**
     * Replaces {videoId}, {userId} and {shareuid} with their values, or with empty strings when
     * those are empty; {cmtId} is replaced only when the bean has a comment id, and otherwise
     * stays literal. For example, a/{videoId}?u={shareuid} with video id 42 and an empty user id
     * gives a/42?u=. A null or empty url returns "".
     */
    public static String fillUrlPlaceholders(String url, ShareBean bean) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else {
            if (url.contains("{videoId}")) {
                String videoId = bean.getVideoId();
                url = url.replace("{videoId}", TextUtils.isEmpty(videoId) ? "" : videoId);
            }
            if (url.contains("{userId}")) {
                String userId = bean.getUid();
                url = url.replace("{userId}", TextUtils.isEmpty(userId) ? "" : userId);
            }
            if (url.contains("{shareuid}")) {
                String shareuid = KgUserInfo.getInstance().getUserId();
                url = url.replace("{shareuid}", TextUtils.isEmpty(shareuid) ? "" : shareuid);
            }
            if (url.contains("{cmtId}")&&!TextUtils.isEmpty(bean.getCmtId())) {

                url = url.replace("{cmtId}", StringUtils.maskNull(bean.getCmtId()));
            }
            // Any occurrence of udid triggers the device id lookup, but only the braced {udid} is
            // substituted.
            if (url.contains("udid")) {
                url = url.replace("{udid}", StringUtils.maskNull(DeviceInfo.getUdid(AppContextHolder.getAppContext())));
            }
        }

        return url;
    }


    /**
     * 复制到系统粘贴板
     *
     * @param content
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyToClipboard(final String content) {
        // Empty content does nothing and shows no toast. The application context is used, so this
        // works from any caller; below HONEYCOMB the text clipboard API is used, and otherwise a
        // plain-text ClipData labelled "label".
        if (!TextUtils.isEmpty(content)) {
            final String label = "label";
            Context context = AppContextHolder.getAppContext();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clip = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(content);
            } else {
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(label, content);
                clip.setPrimaryClip(clipData);
            }
            PromptManager.getInstance().showToast(context, R.string.kg_share_copy_success);
        }
    }

}
