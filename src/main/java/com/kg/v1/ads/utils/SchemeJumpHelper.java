/*
 * Turns in-app scheme URLs and third-party deep links into navigation actions, and tracks how to
 * return to the browser that launched the app. doSchemeJump is the core: it decodes the URL, sends
 * third-party schemes to AdSchemeJumpHelper, and for the app's own schemes on host HOST_WEB picks
 * a branch by path. Each branch either opens a screen at once or fills a SchemeJumpInfo for
 * SchemeNavigator or navigateToHome to act on. jump and openUrlWithBackPost wrap it and fall back
 * to login or a web view. Static fields keep the vivo back URL, button name and back-browser flag
 * between a scheme jump and the later backToBrowser or canBackToBrowser calls.
 */
package com.kg.v1.ads.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.kg.v1.channel.ChannelHelper;
import com.app.v1.deliver.AdTrackingHelper;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.BackBrowserEvent;
import com.kg.v1.eventbus.RewardTaskEvent;
import com.kg.v1.redpacket.RedPacketManager;
import com.kg.v1.webview.WebViewLauncher;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import account.AccountManager;
import app.config.GlobalConfig2;
import app.friends.BbFriendsUtils;
import game.ActivityResultBus;
import mine.MineServiceProxy;
import app.reader.ReaderManager;
import app.scheme.SchemeNavigator;
import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.utils.StringUtils;

public class SchemeJumpHelper {
    /**
     * Caller origin codes stored in SchemeJumpInfo.fromSource; FROM_THIRD_APP skips the side
     * effects of several branches, and FROM_THIRD_APP or FROM_MAIN stops doSchemeJump before it
     * navigates.
     */
    public static final int FROM_NONE = -1;
    public static final int FROM_APP = 1;
    public static final int FROM_WEB = 2;
    public static final int FROM_THIRD_APP = 3;
    public static final int FROM_PUSH = 4;
    public static final int FROM_MAIN = 5;
    /**
     * PATH_HOME and PATH_H5 share the value "/h", so doSchemeJump treats "/h" with no query as
     * home and "/h" with any query as the web-page branch.
     */
    public static final String PATH_HOME = "/h";
    public static final String PATH_ARTICLE = "/a";
    public static final String PATH_ALBUM = "/album";
    public static final String PATH_VIDEO = "/v";
    public static final String PATH_BOBO = "/t";
    public static final String PATH_CHANNEL = "/c";
    public static final String PATH_SUPERMAN = "/s";
    public static final String PATH_COMMENT = "/cmt";
    public static final String PATH_H5 = "/h";
    public static final String PATH_GAME = "/game";
    public static final String PATH_CM_GAME = "/cmgame";
    public static final String PATH_READER = "/reader";
    public static final String PATH_APP = "/app";
    public static final String PATH_TRADE = "/trade";
    public static final String PATH_ACCOUNT = "/account";
    public static final String PATH_FEEDBACK = "/feedback";
    public static final String PATH_MINI_PROGRAM = "/miniprog";
    public static final String PATH_WX = "/wx";
    public static final String PATH_QQ = "/qq";
    public static final String PATH_HOMEPAGE = "/homepage";
    public static final String PATH_BF_ARTICLE = "/bfa";
    public static final String PATH_BF_VIDEO = "/bfv";
    public static final String PATH_MUSIC = "/m";
    public static final String PATH_TOPIC = "/topic";
    public static final String PATH_USER_CHANNEL = "/uchannel";
    public static final String PATH_SHOOT = "/shoot";
    public static final String PATH_STEP = "/step";
    public static final String HOST_WEB = "bb.web";
    /**
     * Set from the btn_name query parameter of a scheme whose pg is "vivo"; canBackToBrowser
     * offers the vivo return only while it is non-empty.
     */
    public static String vivoBackButtonName = null;
    private static final String PARAM_PAGE = "page";
    /**
     * Whitelist checked by isSupportedScheme with exact string equality; PATH_WX, PATH_QQ and
     * PATH_STEP are absent, so isSupportedScheme rejects them although doSchemeJump handles them.
     */
    private static String[] supportedPaths = {
            PATH_HOME,
            PATH_ARTICLE,
            PATH_ALBUM,
            PATH_VIDEO,
            PATH_BOBO,
            PATH_MUSIC,
            PATH_CHANNEL,
            PATH_SUPERMAN,
            PATH_COMMENT,
            PATH_H5,
            PATH_GAME,
            PATH_TRADE,
            PATH_ACCOUNT,
            PATH_BF_ARTICLE,
            PATH_BF_VIDEO,
            PATH_MINI_PROGRAM,
            PATH_HOMEPAGE,
            PATH_TOPIC,
            PATH_USER_CHANNEL,
            PATH_SHOOT,
            PATH_FEEDBACK,
            PATH_CM_GAME,
            PATH_READER,
            PATH_APP
    };
    /**
     * Written by navigateToHome from SchemeJumpInfo.toSuperman and read through isBackBrowserFlag,
     * so it reflects only the latest home navigation.
     */
    private static boolean backBrowserFlag = false;
    /**
     * One-shot return URL captured from a vivo scheme's backurl parameter; backToBrowser clears it
     * after building the intent from it.
     */
    private static String vivoBackUrl = null;

    /**
     * 是否为主页
     */
    public static boolean isAppHomePageUrl(String uri) {
        // Null or empty input is never a home page URL.
        if (TextUtils.isEmpty(uri)) {
            return false;
        } else {
            Uri data = Uri.parse(uri);

            // Only the scheme and the literal ending are checked, not the host: "<app
            // scheme>://bb.web/app?page=200" matches, but "...?page=200&x=1" does not, because the
            // string must end exactly with "/app?page=200".
            if (isAppScheme(data.getScheme()) && uri.endsWith(PATH_APP + "?" + PARAM_PAGE + "=" + 200)) {
                return true;
            }
            return false;
        }
    }

    /**
     * True when an app-scheme URL has page=300, the same page value doSchemeJump switches to when
     * newPage=1 is given; host and path are not checked.
     */
    public static boolean isNewPageUrl(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            Uri data = Uri.parse(uri);
            if (isAppScheme(data.getScheme())) {
                return TextUtils.equals(data.getQueryParameter(PARAM_PAGE), "300");
            }
        }
        return false;
    }

    /**
     * Returns only whether doSchemeJump handled the URL; the filled SchemeJumpInfo is dropped, so
     * callers needing its fields must call doSchemeJump directly.
     */
    public static boolean jump(Activity activity, String url, int fromWhere) {
        SchemeJumpInfo info = doSchemeJump(activity, url, fromWhere);
        return info.flag;
    }

    public static void openUrl(final Activity activity, String url, final Bundle bundle) {
        openUrlWithBackPost(activity, url, bundle, true);
    }

    public static void openUrlWithBackPost(final Activity activity, String url, final Bundle bundle, boolean receiveBackbrowserPost) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Ad macros are replaced before any routing, so both the scheme check and the web view see
        // the final URL.
        url = AdTrackingHelper.replaceMacros(url);
        // Passes FROM_NONE, so doSchemeJump does not take its early third-app and main-screen
        // returns and navigates itself when the path allows it.
        if (!jump(activity, url, -1)) {
            if (RedPacketManager.getInstance().needsLoginRedirect(url)) {
                // The caller's "from" value is forwarded to the login flow; without a bundle it is
                // -1.
                int from = bundle != null ? bundle.getInt("from") : -1;
                RedPacketManager.getInstance().startLoginWithAction(activity, url, null, from, null);
            } else {
                // Reached only when jump returned false. With a null bundle the title is "" and
                // swiping stays on; with a bundle lacking "swipeable", Bundle.getBoolean yields
                // false and swiping is off.
                new WebViewLauncher.Builder(activity)
                        .setUrl(url)
                        .setBackAction(receiveBackbrowserPost)
                        .setFromSource(4)
                        .setTitle(bundle != null ? bundle.getString("openTitle") : "")
                        .setSwipeable(bundle != null ? bundle.getBoolean("swipeable") : true)
                        .setExtras(bundle)
                        .build()
                        .start();
            }
        }
    }

    public static void openAppPage(Context context, int index, Bundle bundle) {
        FeedPlayerManager.getInstance().launchPage(context, index, bundle);
    }

    /**
     * Reads the vid parameter for the /bfv, /bfa and /v paths only; every other path, and any URL
     * that isSupportedScheme rejects, gives null.
     */
    public static String getVideoId(String url) {
        if (isSupportedScheme(url)) {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (TextUtils.equals(PATH_BF_VIDEO, path)) {
                return uri.getQueryParameter("vid");
            } else if (TextUtils.equals(PATH_BF_ARTICLE, path)) {
                return uri.getQueryParameter("vid");
            } else if (TextUtils.equals(PATH_VIDEO, path)) {
                return uri.getQueryParameter("vid");
            }
        }

        return null;
    }

    /**
     * Accepts any third-party deep-link scheme outright; for app schemes it needs the exact host
     * HOST_WEB and a path in supportedPaths, compared case-sensitively.
     */
    public static boolean isSupportedScheme(String uriStr) {
        if (!TextUtils.isEmpty(uriStr)) {

            if (DebugLog.isDebug()) {
                DebugLog.d("intent", "url=" + uriStr);
            }

            Uri uri = Uri.parse(uriStr);
            if (AdSchemeJumpHelper.isThirdPartyScheme(uri.getScheme())) {
                return true;
            } else if (isAppScheme(uri.getScheme()) && TextUtils.equals(SchemeJumpHelper.HOST_WEB, uri.getAuthority())) {
                String path = uri.getPath();
                int length = supportedPaths.length;
                for (int index = 0; index < length; index++) {
                    if (TextUtils.equals(supportedPaths[index], path)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 处理跳转规则
     */
    public static SchemeJumpInfo doSchemeJump(Activity activity, String schemeUrl, int fromWhere) {
        if (DebugLog.isDebug()) {
            DebugLog.i("SchemeJumpHelper", "doSchemeJump schemeUrl = " + schemeUrl);
        }
        SchemeJumpInfo info = new SchemeJumpInfo();
        info.fromSource = fromWhere;
        // Keeps the URL as received, before the URL decoding below.
        info.originalUrl = schemeUrl;
        if (!TextUtils.isEmpty(schemeUrl) && activity != null) {
            try {
                // Decoded once before parsing; if decoding throws, the exception is printed and
                // the raw string is parsed instead.
                schemeUrl = URLDecoder.decode(schemeUrl, "utf-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            }
            Uri uri = Uri.parse(schemeUrl);
            String schemed = uri.getScheme();
            String authority = uri.getAuthority();
            String path = uri.getPath();
            String queryStr = uri.getQuery();
            if (DebugLog.isDebug()) {
                DebugLog.i("intent", "schemed = " + schemed);
                DebugLog.i("intent", "authority = " + authority);
                DebugLog.i("intent", "path = " + path);
                DebugLog.i("intent", "query = " + queryStr);
            }
            if (AdSchemeJumpHelper.isThirdPartyScheme(schemed)) {
                //拉起第三方应用
                if (DebugLog.isDebug()) {
                    DebugLog.i("SchemeJumpHelper", "拉起第三方应用scheme  = " + schemed);
                }

                // For third-party schemes the flag is whatever the deep-link launch reports, and
                // no app-side fields are filled.
                info.flag = AdSchemeJumpHelper.jumpDeepLink(activity, schemeUrl);
                return info;
            } else {
                Bundle bundle = new Bundle();
                if (isAppScheme(schemed) && TextUtils.equals(SchemeJumpHelper.HOST_WEB, authority)) {

                    // "/h" with no query pauses playback for this activity and counts as handled;
                    // with a query it falls to the PATH_H5 branch below.
                    if (TextUtils.isEmpty(queryStr) && TextUtils.equals(PATH_HOME, path)) {
                        // 暂停
                        FeedPlayerManager.getInstance().stopContext(activity);
                        info.flag = true;
                        return info;
                    } else {
                        // The oppo marker is looked for in the lowercased path, not the query;
                        // otherwise the pg query value is taken as given, case-sensitive.
                        if (path.toLowerCase().contains("pg=oppo")) {
                            info.schemeFromPageName = "oppo";
                        } else {
                            info.schemeFromPageName = uri.getQueryParameter("pg");
                            if ("vivo".equals(info.schemeFromPageName)) {
                                // Saved into statics so a later backToBrowser or canBackToBrowser
                                // call can use them; a vivo scheme without these parameters sets
                                // them to null.
                                vivoBackUrl = uri.getQueryParameter("backurl");
                                vivoBackButtonName = uri.getQueryParameter("btn_name");
                            }
                        }
                        if (DebugLog.isDebug()) {
                            DebugLog.i("intent", "schemeFromPageName = " + info.schemeFromPageName);
                        }

                        // This starting flag survives only in the fall-through cases that return
                        // early for FROM_THIRD_APP or FROM_MAIN; the navigation step at the end
                        // sets it to true.
                        if (AdSchemeJumpHelper.isSkipWelcomeScheme(info.schemeFromPageName)) {
                            info.flag = false;
                        } else {
                            info.flag = true;
                        }
                        //视频
                        if (TextUtils.equals(PATH_BF_VIDEO, path)) {
                            info.fromSchemeBfVideoId = uri.getQueryParameter("vid");
                        } else if (TextUtils.equals(PATH_BF_ARTICLE, path)) {
                            //文章
                            info.fromSchemeBfArticleId = uri.getQueryParameter("vid");
                        } else if (TextUtils.equals(PATH_ARTICLE, path)) {
                            //长文章
                            info.fromSchemeArticleId = uri.getQueryParameter("vid");
                        } else if (TextUtils.equals(PATH_ALBUM, path)) {
                            //专辑
                            info.fromSchemeAlbumId = uri.getQueryParameter("vid");
                        } else if (TextUtils.equals(PATH_VIDEO, path)) {
                            //短视频与小视频
                            info.fromSchemeVideoId = uri.getQueryParameter("vid");
                            // Channel to return to; stays "-1" when chid is absent.
                            info.schemeBackChannelId = uri.getQueryParameter("chid");

                            //是否插入信息流
                            if (info.fromSource == SchemeJumpHelper.FROM_THIRD_APP) {
                                // Read only for third-party calls, which then return at the
                                // third-app check below before any navigation.
                                info.isInsertFeed = GlobalConfig2.getInstance().getBoolean("bb_deeplink_video_insert_feed", false);
                            }

                            //是否自动播放
                            String playFlag = uri.getQueryParameter("play");
                            // Only the exact value "0" turns autoplay off; an absent or other
                            // value, such as play=1 or play=false, keeps the default true.
                            if (!TextUtils.isEmpty(playFlag)
                                    && "0".equals(playFlag)) {
                                info.isAutoPlay = false;
                            }

                            if (DebugLog.isDebug()) {
                                DebugLog.i("intent", "isAutoPlay = " + info.isAutoPlay + " ,play = " + playFlag);
                            }
                        } else if (TextUtils.equals(PATH_BOBO, path)) {
                            //波波
                            info.fromSchemeBoBoId = uri.getQueryParameter("id");
                        } else if (TextUtils.equals(PATH_CHANNEL, path)) {
                            //频道
                            info.fromSchemeChannelId = uri.getQueryParameter("cid");
                        } else if (TextUtils.equals(PATH_HOMEPAGE, path)) {
                            //主页
                            info.schemeHomePageTabIndex = StringUtils.toInt(uri.getQueryParameter("index"), -1);
                        } else if (TextUtils.equals(PATH_SUPERMAN, path)) {
                            //达人
                            info.toSuperman = true;
                        } else if (TextUtils.equals(PATH_COMMENT, path)) {
                            //评论
                            info.fromSchemeVideoId = uri.getQueryParameter("vid");
                            info.fromSchemeCommentId = uri.getQueryParameter("cmtid");

                            //是否自动播放
                            String playFlag = uri.getQueryParameter("play");
                            if (!TextUtils.isEmpty(playFlag)
                                    && "0".equals(playFlag)) {
                                info.isAutoPlay = false;
                            }

                            if (DebugLog.isDebug()) {
                                DebugLog.i("intent", "isAutoPlay = " + info.isAutoPlay + " ,play = " + playFlag);
                            }

                            info.isJumpToCommentArea = true;
                        } else if (TextUtils.equals(PATH_H5, path)) {
                            //网页
                            info.fromSchemeWebviewPath = CommonUtils.decode(uri.getQueryParameter("path"));

                            String fullScreen = uri.getQueryParameter("fullScreen");
                            if (!TextUtils.isEmpty(fullScreen)) {
                                // Only "1" means full screen; any other non-empty value sets
                                // false, and an absent parameter leaves the default false.
                                info.fromSchemeWebviewFullScreen = TextUtils.equals(fullScreen, "1");
                                // Written into the local bundle only; this method does not pass
                                // that bundle anywhere.
                                bundle.putBoolean("swipeable", false);
                            }
                        } else if (TextUtils.equals(PATH_GAME, path)) {
                            //游戏
                            info.toGameCenter = true;
                            info.toGameCenterOriginalSchemeUrl = schemeUrl;
                            // Third-party callers only get the game-center fields back, with no
                            // reward event and no launch.
                            if (info.fromSource == SchemeJumpHelper.FROM_THIRD_APP) {
                                info.flag = true;
                                return info;
                            }
                            if (uri.getQueryParameter("taskId") != null) {
                                RewardTaskEvent event = new RewardTaskEvent(uri.getQueryParameter("taskId"), "_game");
                                // The posting activity's hash code goes with the reward event so
                                // receivers can link it to that activity.
                                event.setParentActivityHashCode(activity.hashCode());
                                EventBus.getDefault().post(event);
                            }
                            // The game center gets the decoded URI string, not originalUrl.
                            ActivityResultBus.getInstance().openGameCenter(activity, "" + uri, false, null);

                            info.flag = true;
                            return info;
                        } else if (TextUtils.equals(PATH_CM_GAME, path)) {
                            //CMG游戏
                            info.toCmGameCenter = true;
                            info.toGameCenterOriginalSchemeUrl = schemeUrl;
                            if (info.fromSource == SchemeJumpHelper.FROM_THIRD_APP) {
                                info.flag = true;
                                return info;
                            }
                            if (uri.getQueryParameter("taskId") != null) {
                                RewardTaskEvent event = new RewardTaskEvent(uri.getQueryParameter("taskId"), "_cm_game");
                                event.setParentActivityHashCode(activity.hashCode());
                                EventBus.getDefault().post(event);
                            }
                            // Handled-ness for the CM game path is decided by the player manager,
                            // so flag can be false here even for a well-formed URL.
                            info.flag = FeedPlayerManager.getInstance().canHandleScheme(activity, info.fromSource, schemeUrl);

                            return info;
                        } else if (TextUtils.equals(PATH_READER, path)) {
                            //跳到阅读模块
                            info.toReaderCenter = true;
                            // flag is set to true before the third-app return, so third-party
                            // callers see a handled reader jump without the reader being started.
                            info.readerCenterBookId = uri.getQueryParameter("bookId");
                            info.flag = true;
                            if (info.fromSource == SchemeJumpHelper.FROM_THIRD_APP) {
                                return info;
                            }
                            if (uri.getQueryParameter("taskId") != null) {
                                RewardTaskEvent event = new RewardTaskEvent(uri.getQueryParameter("taskId"), "_reader");
                                event.setParentActivityHashCode(activity.hashCode());

                                EventBus.getDefault().post(event);
                            }

                            Bundle bundleParams = new Bundle();

                            // Every query parameter is copied as a string into the reader's
                            // arguments; for a repeated key getQueryParameter gives only its first
                            // value.
                            Set<String> paramsSet = uri.getQueryParameterNames();
                            if (paramsSet != null && paramsSet.size() > 0) {
                                for (String key : paramsSet) {
                                    String value = uri.getQueryParameter(key);
                                    bundleParams.putString(key, value);
                                }
                            }

                            ReaderManager.getInstance().start(activity, bundleParams);

                            return info;
                        } else if (TextUtils.equals(PATH_APP, path)) {
                            //APP内部页面跳转
                            int toAppPageDef = StringUtils.toInt(uri.getQueryParameter(PARAM_PAGE), 0);
                            info.toApp = true;
                            info.toAppPageDef = toAppPageDef;
                            info.flag = true;

                            if (info.fromSource == FROM_THIRD_APP) {
                                return info;
                            }

                            Bundle bundleParams = new Bundle();

                            Set<String> paramsSet = uri.getQueryParameterNames();
                            if (paramsSet != null && paramsSet.size() > 0) {
                                for (String key : paramsSet) {
                                    String value = uri.getQueryParameter(key);
                                    bundleParams.putString(key, value);
                                    //通过参数打开新表单页
                                    if (key.equals("newPage") && TextUtils.equals("1", value)) {
                                        toAppPageDef = 300;
                                        info.toAppPageDef = toAppPageDef;
                                    }
                                }
                            }

                            openAppPage(activity, toAppPageDef, bundleParams);
                            return info;
                        } else if (TextUtils.equals(PATH_TRADE, path)
                                && AccountManager.getInstance().isTradeEnabled()) {
                            if (info.fromSource != FROM_THIRD_APP) {
                                // Third-party callers get toBBTrade back without the activity
                                // being opened here.
                                FeedPlayerManager.getInstance().openActivityForResult(activity, info.fromSource);
                            }

                            info.toBBTrade = true;
                            info.flag = true;
                            return info;
                        } else if (TextUtils.equals(PATH_ACCOUNT, path)) {
                            MineServiceProxy.getInstance().openShareDialog(activity);
                            info.flag = true;
                            return info;
                        } else if (TextUtils.equals(PATH_FEEDBACK, path)) {
                            FeedPlayerManager.getInstance().onActivityPause(activity);
                            info.flag = true;
                            return info;
                        } else if (TextUtils.equals(PATH_MUSIC, path)) {
                            //音乐首页
                            if (BbFriendsUtils.isFeatureDisabled()) {
                                info.fromSchemeMusicHome = uri.getQueryParameter("vid");
                            }
                        } else if (TextUtils.equals(PATH_SHOOT, path)) {
                            //召唤拍摄插件
                            info.fromSchemeCallShootPluginType = StringUtils.toInt(uri.getQueryParameter("type"), 0);
                        } else if (TextUtils.equals(PATH_TOPIC, path)) {
                            //话题

                            if (BbFriendsUtils.isFeatureDisabled()) {
                                info.fromSchemeTopicId = uri.getQueryParameter("id");
                            }
                        } else if (TextUtils.equals(PATH_USER_CHANNEL, path)) {
                            //用户频道
                            if (ChannelHelper.isChannelEntryEnabled()) {
                                info.fromSchemeUserChannelId = uri.getQueryParameter("ucid");
                                info.fromSchemeUserChannelBroadcastOrderId = uri.getQueryParameter("bid");
                                info.fromSchemeUserChannelInsertId = uri.getQueryParameter("insertid");
                            }
                        } else if (TextUtils.equals(PATH_MINI_PROGRAM, path)) {
                            // 跳小程序
                            info.fromSchemeAppClientWxId = uri.getQueryParameter("appid");
                            info.fromSchemeMiniProgramId = uri.getQueryParameter("id");
                            // The mini-program path is run through StringUtils.decoding after the
                            // query decoding.
                            info.fromSchemeMiniProgramPath = StringUtils.decoding(uri.getQueryParameter("path"));
                            info.fromSchemeMiniProgramRuntimeType = uri.getQueryParameter("type");
                            info.fromSchemeMiniProgramTarget = uri.getQueryParameter("target");
                        } else if (TextUtils.equals(PATH_WX, path)) {
                            info.fromSchemeWxPublicId = uri.getQueryParameter("id");
                        } else if (TextUtils.equals(PATH_QQ, path)) {
                            info.fromSchemeQQId = uri.getQueryParameter("id");
                        } else if (TextUtils.equals(PATH_STEP, path)) {
                            info.flag = true;
                            FeedPlayerManager.getInstance().openTabPage(info.fromSource, activity);
                            return info;
                        }

                        // Paths that only filled fields end here for third-party and main-screen
                        // callers, who act on the returned info themselves.
                        if (info.fromSource == FROM_THIRD_APP || info.fromSource == FROM_MAIN) {
                            return info;
                        }

                        // SchemeNavigator gets the first try; navigateToHome runs only if it
                        // declines and the video is not meant to be inserted into the feed.
                        if (!info.isInsertFeed && !(SchemeNavigator.handleSchemeJump(activity, info))) {
                            navigateToHome(activity, info);
                        }
                        // Any app-scheme URL reaching this point counts as handled, even one whose
                        // path matched no branch.
                        info.flag = true;
                    }
                }
            }
        }

        return info;
    }

    /**
     * Hands the home screen its start state through saveInstanceState rather than an intent. The
     * back-browser flag is set first from toSuperman.
     */
    private static void navigateToHome(Activity activity, SchemeJumpInfo info) {
        if (info == null) {
            return;
        }
        setBackBrowserFlag(info.toSuperman);
        Bundle bundle = new Bundle();

        bundle.putString("deep_link_channel_id", info.fromSchemeChannelId);
        // A non-empty deep-link channel id marks the start as coming from a scheme ad.
        bundle.putBoolean("is_from_scheme_ad", !TextUtils.isEmpty(info.fromSchemeChannelId));
        bundle.putInt("showTab", info.schemeHomePageTabIndex);
        bundle.putBoolean("is_to_gamecenter", info.toGameCenter);

        FeedPlayerManager.getInstance().saveInstanceState(activity, bundle);
    }

    /**
     * Compares against every scheme AccountManager lists, exact and case-sensitive; an empty
     * scheme or an empty list gives false.
     */
    public static boolean isAppScheme(String scheme) {
        if (!TextUtils.isEmpty(scheme)) {
            String[] arrSchemes = AccountManager.getInstance().getSchemes();

            int len = arrSchemes.length;

            for (int index = 0; index < len; index++) {
                if (TextUtils.equals(arrSchemes[index], scheme)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Always returns false.
     */
    public static boolean isFeatureEnabled() {
        return false;
    }

    public static boolean isBackBrowserFlag() {
        return backBrowserFlag;
    }

    public static void setBackBrowserFlag(boolean flag) {
        backBrowserFlag = flag;
    }

    /**
     * 跳转到来源（oppo,vivo)返回 pg=oppo/vivo
     */

    public static boolean canBackToBrowser(String fromSchemeType) {
        // Lowercases the page name, so "OPPO" counts; vivo also needs a non-empty button name from
        // the last vivo scheme.
        return !TextUtils.isEmpty(fromSchemeType) && ("oppo".equals(fromSchemeType.toLowerCase()) ||
                ((("vivo".equals(fromSchemeType.toLowerCase())) && (!TextUtils.isEmpty(vivoBackButtonName)))));
    }

    /**
     * Each brand reads its own config key and defaults to 1 (on) when the key is missing; any
     * stored value other than 1 turns the back key off.
     */
    public static boolean isBackKeySwitchOn(String fromSchemeType) {
        if (!TextUtils.isEmpty(fromSchemeType)) {
            if ("oppo".equals(fromSchemeType.toLowerCase())) {
                //无key数据式，默认开启，
                return GlobalConfig2.getInstance().getInt("oppo.backkey.switch", 1) == 1;
            } else if ("vivo".equals(fromSchemeType.toLowerCase())) {
                //无key数据式，默认开启，
                return GlobalConfig2.getInstance().getInt("bobo.vivo.backkey.switch", 1) == 1;
            }
        }
        return false;
    }

    /**
     * Maps the source to the code used in error reports: "1" for oppo, "2" for vivo, and "" for
     * anything else, null or empty included.
     */
    public static String getSourceType(String fromSchemeType) {
        if (TextUtils.isEmpty(fromSchemeType)) {
            return "";
        }
        if ("oppo".equals(fromSchemeType.toLowerCase())) {
            return "1";
        }
        if ("vivo".equals(fromSchemeType.toLowerCase())) {
            return "2";
        }
        return "";
    }


    public static void backToBrowser(Activity activity, String fromSchemeType, boolean requestRefresh) {
        if (activity != null) {
            try {
                Uri uri = null;
                // Matches "oppo" and "vivo" exactly, while canBackToBrowser lowercases first. The
                // oppo return URI is built from the app's package name.
                if ("oppo".equals(fromSchemeType)) {
                    uri = Uri.parse("oppobrowser://resume?from=" + activity.getPackageName());
                } else {
                    if ("vivo".equals(fromSchemeType)) {
                        if (!TextUtils.isEmpty(vivoBackUrl)) {
                            uri = Uri.parse(vivoBackUrl);
                            // Cleared as soon as it is read, so a second call does nothing until a
                            // new vivo scheme stores another URL.
                            vivoBackUrl = null;
                        }
                    }
                }

                // With no URI, for example an unknown source or a spent vivo URL, the activity
                // stays open and no event is posted.
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                    // The activity finishes only after the browser intent was started without
                    // throwing.
                    activity.finish();
                    if (requestRefresh) {
                        EventBus.getDefault().post(new BackBrowserEvent());
                    }
                }
            } catch (Exception e) {
                // Any failure, including no app able to handle the URI, is reported with the
                // source code from getSourceType and swallowed.
                StatisticsReporter.getInstance().reportBackOppoError(getSourceType(fromSchemeType));
                e.printStackTrace();
            }
        }
    }

    /**
     * Result of doSchemeJump, carrying the decision flag and the ids parsed from the URL for
     * SchemeNavigator, navigateToHome or the caller. It is Serializable, so it can travel as a
     * serializable extra.
     */
    public static class SchemeJumpInfo implements Serializable {
        /**
         * True when the URL was handled or opened; false for an unhandled URL and, on some
         * third-party and main-screen returns, when the pg value is a skip-welcome scheme.
         */
        public boolean flag;
        /**
         * -1 unless a /homepage URL gave an index.
         */
        public int schemeHomePageTabIndex = -1;
        /**
         * Decoded scheme URL, set for both /game and /cmgame.
         */
        public String toGameCenterOriginalSchemeUrl;
        public boolean toSuperman = false;
        public boolean toGameCenter = false;
        public boolean toCmGameCenter = false;
        public String fromSchemeVideoId;
        public String fromSchemeCommentId;
        public String fromSchemeWebviewPath;
        public boolean fromSchemeWebviewFullScreen;
        public String fromSchemeArticleId;
        public String fromSchemeChannelId;
        public String fromSchemeAlbumId;
        public String fromSchemeBoBoId;
        public boolean toApp;
        public int toAppPageDef;
        public boolean toBBTrade = false;
        /**
         * One of the FROM_* codes passed to doSchemeJump; several branches skip their side effects
         * for FROM_THIRD_APP.
         */
        public int fromSource;
        public String fromSchemeAppClientWxId;
        public String fromSchemeMiniProgramId;
        public String fromSchemeMiniProgramPath;
        public String fromSchemeMiniProgramRuntimeType;
        public String fromSchemeMiniProgramTarget;
        public String fromSchemeUserChannelBroadcastOrderId;
        public String fromSchemeWxPublicId;
        public String fromSchemeQQId;
        /**
         * Turned off only by play=0 on the /v and /cmt paths.
         */
        public boolean isAutoPlay = true;
        public boolean isInsertFeed = false;
        public String fromSchemeUserChannelInsertId;
        public String originalUrl;
        public boolean isJumpToCommentArea = false;
        /**
         * The string "-1" until a /v URL gives chid; a /v URL without chid makes it null.
         */
        public String schemeBackChannelId = "-1";
        public boolean toReaderCenter = false;//跳转到阅读模块
        public String readerCenterBookId;

        public String fromSchemeBfVideoId;

        public String fromSchemeBfArticleId;

        /**
         * The pg query value, or "oppo" when the path contains "pg=oppo"; the back-to-browser
         * helpers take it as their source type.
         */
        public String schemeFromPageName;

        //音乐ID
        public String fromSchemeMusicHome;

        //是否召唤从 视频拍摄插件
        public int fromSchemeCallShootPluginType;
        //话题
        public String fromSchemeTopicId;

        //用户频道
        public String fromSchemeUserChannelId;

        public String vivoBtnName;
    }
}
