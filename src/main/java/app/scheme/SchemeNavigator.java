/*
 * Turns in-app navigation requests into activity launches. Three helpers open
 * FriendsPlayerActivity from a media id, from a media item, or from a media item plus a source
 * view whose screen bounds go along for an opening animation. Each helper returns silently on null
 * or empty input. handleSchemeJump checks the fields of a SchemeJumpInfo in a fixed priority order
 * and runs only the first branch whose field is set; one of those branches reuses
 * openFriendsPlayer. It returns whether anything was dispatched.
 */
package app.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;
import com.pelteno.prompt.PromptManager;
import com.daldevik.friends.FriendsPlayerActivity;
import com.daldevik.simpleplayer.PlayParams;
import com.kg.v1.ads.utils.SchemeJumpHelper;
import com.kg.v1.channel.ChannelHelper;
import com.kg.v1.friends.BbFriendDetailsActivity;
import com.kg.v1.friends.FriendsManager;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.news.BbNewsDetailsActivity;
import com.kg.v1.news.photo.PhotoDetailActivity;
import com.kg.v1.webview.WebViewLauncher;

import appcontext.AppContextHolder;
import plugin.BoValuePlugin;
import component.ComponentManager;
import app.reader.ReaderManager;

import tv.yixia.bobo.moments.pub.ui.PublishMsgActivity;
import tv.yixia.component.third.net.utils.HttpUtils;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.oauth.SocialLoginManager;
import video.yixia.tv.lab.utils.StringUtils;

/**
 *
 * 所有需要使用到Scheme跳转的操作都有此类管理
 *
 */

public class SchemeNavigator {

    /**
     * 跳转到视频详情页面
     */
    public static void openFriendsPlayer(@NonNull Activity activity, @NonNull String mediaId,
                                         boolean isAutoEnterComment, @Nullable Bundle exBundle) {
        // Despite the annotations, a null activity or an empty id makes this method do nothing.
        if (null == activity || TextUtils.isEmpty(mediaId)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(activity, FriendsPlayerActivity.class);
        intent.putExtra("FriendsPlayMediaId", mediaId);
        intent.putExtra("FriendsAutoEnterComment", isAutoEnterComment);

        // Added last, so any key in exBundle named FriendsPlayMediaId or FriendsAutoEnterComment
        // replaces the value set above.
        if (null != exBundle) {
            intent.putExtras(exBundle);
        }

        activity.startActivity(intent);
    }

    /**
     * 根据MediaItem对象跳转到Friends播放详情页面
     */
    public static void openFriendsPlayerForItem(@NonNull Context pContext, @NonNull BbMediaItem pItem,
                                                boolean isAutoEnterComment, @Nullable Bundle exBundle) {
        if (null == pContext || null == pItem) {
            return;
        }

        Intent tIntent = new Intent();
        tIntent.setClass(pContext, FriendsPlayerActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity, such as an application context.
        if (!(pContext instanceof Activity)) {
            tIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The statistic setters act on this new object, not on pItem. The item's previous source
        // is kept as the origin source, and its source becomes 54.
        final BbMediaItem mediaitem = new BbMediaItem(pItem);
        mediaitem.setStatisticOriginFromSource(pItem.getStatisticFromSource());
        mediaitem.setStatisticFromSource(54);
        tIntent.putExtra("params_mediaitem", mediaitem);
        tIntent.putExtra("FriendsAutoEnterComment", isAutoEnterComment);
        if (null != exBundle) {
            tIntent.putExtras(exBundle);
        }

        pContext.startActivity(tIntent);
    }

    /**
     * 根据MediaItem对象跳转到Friends播放详情页面，传入relateView时附带其屏幕位置与尺寸用于动画
     */
    public static void openFriendsPlayerFromView(@NonNull Activity activity, @NonNull BbMediaItem item,
                                                 boolean isAutoEnterComment, @Nullable View relateView, @Nullable Bundle exBundle) {
        if (null == activity || null == item) {
            return;
        }

        Intent intent = new Intent();
        // Without a view, no animation extras are added.
        if (relateView != null) {
            final int[] location = new int[2];
            // Fills location with x and then y in screen pixels; the player receives these
            // together with the view's width and height.
            relateView.getLocationOnScreen(location);
            final Bundle bundle = new Bundle();
            bundle.putBoolean("withAnimation", true);
            bundle.putInt("locationX", location[0]);
            bundle.putInt("locationY", location[1]);
            bundle.putInt("width", relateView.getWidth());
            bundle.putInt("height", relateView.getHeight());
            intent.putExtras(bundle);
        }

        intent.setClass(activity, FriendsPlayerActivity.class);
        final BbMediaItem mediaitem = new BbMediaItem(item);
        mediaitem.setStatisticOriginFromSource(item.getStatisticFromSource());
        mediaitem.setStatisticFromSource(54);
        intent.putExtra("FriendsAutoEnterComment", isAutoEnterComment);
        intent.putExtra("params_mediaitem", mediaitem);

        // exBundle is merged after both the animation bundle and the player extras, so its keys
        // win on any conflict.
        if (exBundle != null) {
            intent.putExtras(exBundle);
        }

        activity.startActivity(intent);
    }

    /**
     * 处理scheme跳转
     * @return 是否已处理
     */
    public static boolean handleSchemeJump(@NonNull Activity pActivity, @NonNull SchemeJumpHelper.SchemeJumpInfo pInfo) {
        // Starts as true and becomes false only on null input, on no matching field, or when the
        // plugin component is missing.
        boolean success = true;
        if (null != pActivity && null != pInfo) {
            // Branches are tried from top to bottom and only the first match runs, so a later
            // field is ignored whenever an earlier one is set.
            if (!TextUtils.isEmpty(pInfo.fromSchemeBfArticleId)) {
                BbMediaItem item = new BbMediaItem();
                item.setMediaId(pInfo.fromSchemeBfArticleId);
                BbFriendDetailsActivity.start(pActivity, item, 0);
            } else if (!TextUtils.isEmpty(pInfo.fromSchemeBfVideoId) && !ChannelHelper.isHeadNavEnabled()) {
                openFriendsPlayer(pActivity, pInfo.fromSchemeBfVideoId, false, null);
            } else if (!TextUtils.isEmpty(pInfo.fromSchemeArticleId)) {
                BbMediaItem item = new BbMediaItem();
                item.setMediaId(pInfo.fromSchemeArticleId);
                item.setStatisticFromSource(9);
                BbNewsDetailsActivity.start(pActivity, item);
            } else if (!TextUtils.isEmpty(pInfo.fromSchemeAlbumId)) {
                BbMediaItem item = new BbMediaItem();
                item.setMediaId(pInfo.fromSchemeAlbumId);
                item.setStatisticFromSource(9);
                PhotoDetailActivity.start(pActivity, item);
            } else if ((!TextUtils.isEmpty(pInfo.fromSchemeBfVideoId) && ChannelHelper.isHeadNavEnabled()) || !TextUtils.isEmpty(pInfo.fromSchemeVideoId)) {
                BbMediaItem item = new BbMediaItem();
                // When both are set, the bf video id takes precedence over the plain video id.
                if (!TextUtils.isEmpty(pInfo.fromSchemeBfVideoId)) {
                    item.setMediaId(pInfo.fromSchemeBfVideoId);
                } else {
                    item.setMediaId(pInfo.fromSchemeVideoId);
                }

                item.setAutoPlay(pInfo.isAutoPlay);
                item.setmSchemeBackChannelId(pInfo.schemeBackChannelId);
                item.setStatisticFromSource(9);
                // Only fromSource value 3 sets the welcome-scheme flag.
                item.setFromWelcomeScheme(pInfo.fromSource == 3);
                // Builds play parameters that carry the comment id, the jump-to-comment flag and
                // the source page name, then hands them to toVideoModel.
                new PlayParams.Builder(pActivity)
                        .setForUi(true)
                        .setMediaItem(item)
                        .setPlayParams(pInfo.fromSchemeCommentId)
                        .setPlayCommand(pInfo.isJumpToCommentArea)
                        .setSchemeParams(pInfo.schemeFromPageName)
                        .build()
                        .toVideoModel();
            } else if (!TextUtils.isEmpty(pInfo.fromSchemeBoBoId)) {
                BbMediaUser item = new BbMediaUser();
                item.setUserId(pInfo.fromSchemeBoBoId);
                UserBaseSwipeActivity.startUserHomeWithPlayer(pActivity, item, false, true, true);
            } else if (!TextUtils.isEmpty(pInfo.fromSchemeWebviewPath)) {
                new WebViewLauncher.Builder(pActivity)
                        .setUrl(pInfo.fromSchemeWebviewPath)
                        .setBusinessType(0)
                        .setSwipeable(false)
                        .setFullScreen(pInfo.fromSchemeWebviewFullScreen)
                        .build()
                        .start();
            } else if (!TextUtils.isEmpty(pInfo.fromSchemeMusicHome)) {
                UserBaseSwipeActivity.startPage(pActivity, null, pInfo.fromSchemeMusicHome);
            } else if (!TextUtils.isEmpty(pInfo.fromSchemeMiniProgramId)) {
                // A target that is non-empty and not "1" shows an upgrade toast instead of
                // launching, and the method still returns true because success is unchanged. An
                // empty target or "1" goes on to the launch.
                if( !TextUtils.isEmpty(pInfo.fromSchemeMiniProgramTarget) && !"1".equals(pInfo.fromSchemeMiniProgramTarget)) {//只发微信小程序
                    PromptManager.getInstance().showToast(AppContextHolder.getContext(),
                            AppContextHolder.getContext().getString(R.string.kg_need_upgrade_app_client_tip));
                    return success;
                }

                // The runtime type string is converted by StringUtils.toInt, with 0 passed as the
                // default argument.
                SocialLoginManager.getInstance(pActivity).launchMiniProgram(pInfo.fromSchemeAppClientWxId,
                        pInfo.fromSchemeMiniProgramId, pInfo.fromSchemeMiniProgramPath,
                        StringUtils.toInt(pInfo.fromSchemeMiniProgramRuntimeType, 0));
            } else if (!TextUtils.isEmpty(pInfo.fromSchemeUserChannelId)) {
                UserBaseSwipeActivity.startVideoDetail(pActivity, pInfo.fromSchemeUserChannelId, pInfo.fromSchemeUserChannelInsertId,
                        pInfo.fromSchemeUserChannelBroadcastOrderId, 9);
            } else if (!TextUtils.isEmpty(pInfo.fromSchemeWxPublicId)) {
                SocialLoginManager.getInstance(pActivity).openBizProfile(pInfo.fromSchemeWxPublicId);
            } else if (!TextUtils.isEmpty(pInfo.fromSchemeQQId)) {
                SocialLoginManager.getInstance(pActivity).joinQqGroup(pActivity, pInfo.fromSchemeQQId);
            } else if (pInfo.fromSchemeCallShootPluginType > 0) {
                FriendsManager.getInstance().refresh();
                // The component is looked up by name at runtime; if the lookup returns null, the
                // method returns false.
                BoValuePlugin pluginComponent = (BoValuePlugin) ComponentManager.getInstance().findComponent("component.bobo.plugin.load");
                if (pluginComponent != null) {
                    // Types 1 and 2 are passed straight to launchPlugin, and type 3 opens the
                    // publish screen. Any other positive value launches nothing but still returns
                    // true.
                    if (pInfo.fromSchemeCallShootPluginType == 1) {
                        pluginComponent.launchPlugin(pActivity, 1);
                    } else if (pInfo.fromSchemeCallShootPluginType == 2) {
                        pluginComponent.launchPlugin(pActivity, 2);
                    } else if (pInfo.fromSchemeCallShootPluginType == 3) {
                        Intent intent = PublishMsgActivity.createIntent(pActivity);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        pActivity.startActivity(intent);
                    }
                } else {
                    success = false;
                }
            } else if (pInfo.toReaderCenter) {
                Bundle params = new Bundle();
                // Each query parameter of originalUrl becomes an entry in the bundle.
                if (!TextUtils.isEmpty(pInfo.originalUrl)) {
                    params.putAll(HttpUtils.createQueryParamsFormUrlWithBundle(pInfo.originalUrl));
                }
                // Put after the query params, so a bookId in the URL query is replaced by
                // readerCenterBookId.
                params.putString("bookId", pInfo.readerCenterBookId);
                ReaderManager.getInstance().start(pActivity, params);
            } else if (pInfo.toApp) {
                Bundle extras = new Bundle();
                if (!TextUtils.isEmpty(pInfo.originalUrl)) {
                    extras.putAll(HttpUtils.createQueryParamsFormUrlWithBundle(pInfo.originalUrl));
                }
                // The target page comes from toAppPageDef, and extras carry the query parameters
                // of originalUrl.
                SchemeJumpHelper.openAppPage(pActivity, pInfo.toAppPageDef, extras);
            } else{
                success = false;
            }
        } else {
            success = false;
        }

        return success;
    }

}
