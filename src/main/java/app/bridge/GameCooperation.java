/*
 * Serves the game center module. It installs and looks up RePlugin plugins, shares content, and
 * opens MainActivity on the home page or the game center. Native actions start a reward video ad
 * or a mini program login. Reward ad placement ids come from a JSON string in the arguments, as a
 * primary set and a second set. Values and actions are keyed by integer codes; an unknown code
 * yields null, or only the superclass result.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mirovex.v3.model.game.BbGameAdExtras;
import com.kg.v1.MainActivity;
import com.kg.v1.ad.BbRewardVideoAdActivity;
import com.kg.v1.ads.sdk.outer.BbAdParamsObj;
import com.kg.v1.ads.utils.SchemeJumpHelper;
import com.kg.v1.share.ShareBean;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;

import org.json.JSONObject;

import gamecenter.GCDelegate;
import mine.MineServiceProxy;
import config.ConfigManager;
import tv.yixia.bobo.plugin.proxy.BbServerCooperationProxy;
import tv.yixia.component.third.net.utils.GsonUtils;

import video.yixia.tv.bbuser.oauth.SocialLoginManager;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.StringUtils;

public class GameCooperation extends AbstractBusinessCallback implements GCDelegate {

    /**
     * Action id checked in handleNativeAction to launch a mini program with the program name and
     * path read under the two keys below.
     */
    private static final int REQUEST_LOGIN = 1; // 请求登录

    private final static String PROGRAM_NAME_KEY = "program_name";
    private final static String PROGRAM_PATH_KEY = "program_path";


    @Override
    public PluginInfo installPlugin(String name, String path) {
        // Installs only when a file exists at path, and the install result is only logged in debug
        // builds. The returned info always comes from a fresh lookup by name, so a plugin already
        // installed under that name is returned even when this install was skipped or failed.
        File file = new File(path);
        if (file.exists()) {
            PluginInfo pluginInfo = RePlugin.install(path);
            if (DebugLog.isDebug()) {
                DebugLog.d("Replugin", "Replugin >>> " + pluginInfo);
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d("Replugin", "Replugin >>> file not exist");
            }
        }

        return queryPluginInfo(name);
    }

    private PluginInfo queryPluginInfo(String pluginName) {
        // A null or empty name gives null without asking RePlugin.
        if (TextUtils.isEmpty(pluginName)) {
            return null;
        }
        return RePlugin.getPluginInfo(pluginName);
    }

    @Override
    public PluginInfo getPluginInfo(String name) {
        return queryPluginInfo(name);
    }

    @Override
    public String getValue(int type) {
        return getValueWithArgs(type, 0, null);
    }

    @Override
    public String getValueWithArgs(int type, int arg1, String arg2) {

        String result = null;

        // 2305 returns the KuaiGengAbTestkey config string, or "" when it is unset; other types
        // return null.
        switch (type) {
            case 2305:
                ConfigManager configManager = ConfigManager.getInstance();
                result = configManager.getString("KuaiGengAbTestkey", "");
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    public Bundle handleAction(int type, Bundle arguments) {
        return null;
    }

    @Override
    public void onShare(Activity activity, Bundle arguments) {

        // Nothing is shared without an activity and arguments, nor when the title is empty or both
        // the link and the image url are empty. Example: a set title, an empty url and a set img
        // still share.
        if (activity != null && arguments != null) {
            String title = arguments.getString("title");
            String content = arguments.getString("description");
            String imageUrl = arguments.getString("img");
            String link = arguments.getString("url");
            String from = arguments.getString("from");
            int shareTarget = arguments.getInt("shareWay", 0);
            String style = arguments.getString("style");
            String iconUrl = arguments.getString("iconUrl");

            if (TextUtils.isEmpty(title) || (TextUtils.isEmpty(link) && TextUtils.isEmpty(imageUrl))) {
                return;
            }

            // shareWay defaults to 0 when absent; category 256 and share type 4 are fixed for
            // every game share.
            ShareBean bean = new ShareBean()
                    .setShareImageUrl(imageUrl)
                    .setShareWebUrl(link)
                    .setShareTitle(title)
                    .setShareWay(shareTarget)
                    .setShareContent(content)
                    .setFrom(StringUtils.getInt(from, 0))
                    .setShareStyle(style)
                    .setIconUrl(iconUrl)
                    .setFromExtraCategory(256)
                    .setShareType(4);
            MineServiceProxy.getInstance().createShareHelper(activity, 0, bean);
        }

    }

    @Override
    public Bundle handleNativeAction(Context context, int actionId, Bundle arguments) {
        // The mini program launch runs only for action 1 with an Activity context and non-null
        // arguments; the switch below is separate and does not handle 1.
        if (context instanceof Activity && arguments != null) {
            if (actionId == REQUEST_LOGIN) {
                String programName = arguments.getString(PROGRAM_NAME_KEY);
                String programPath = arguments.getString(PROGRAM_PATH_KEY);
                SocialLoginManager.getInstance((Activity) context).launchMiniProgram(null, programName, programPath, 0);
            }
        }
        switch (actionId) {
            case 2306:
                // Same flow as the reader ad in BookCooperation, but with 126 as the first
                // argument and ids read from _adExtras instead of fixed strings.
                BbAdParamsObj bbAdParamsObj = new BbAdParamsObj(126, 1000);
                try {
                    bbAdParamsObj.setJsonParams(arguments.getString("_gameData"));
                    bbAdParamsObj.setStatisticParams(arguments.getString("_statisticExtras"));
                    String adExtras = arguments.getString("_adExtras");
                    // A null or malformed _adExtras makes the JSONObject constructor throw. The
                    // catch only prints it, and the ad still starts with the game data and
                    // statistics already set. A null arguments bundle throws at the first
                    // getString in the same way.
                    JSONObject extra = new JSONObject(adExtras);
                    BbGameAdExtras bbGameAdExtras = extra == null ? null : GsonUtils.fromJson(extra.toString(), BbGameAdExtras.class);
                    if (bbGameAdExtras != null) {
                        // Primary ids come from the plain getters. The second set goes through the
                        // setters prefixed with d and comes from the getters ending in 2.
                        bbAdParamsObj.setGdtPid(bbGameAdExtras.getGdt());
                        bbAdParamsObj.setTtPid(bbGameAdExtras.getCsj());
                        bbAdParamsObj.setSigmobPid(bbGameAdExtras.getSigmob());
                        bbAdParamsObj.setBaiduPid(bbGameAdExtras.getBaidu());

                        bbAdParamsObj.setTtFullPid(bbGameAdExtras.getTtFullPid());
                        bbAdParamsObj.setSigmobFullPid(bbGameAdExtras.getSigmobFullPid());
                        bbAdParamsObj.setdGdtPid(bbGameAdExtras.getGdt2());
                        bbAdParamsObj.setdTtPid(bbGameAdExtras.getCsj2());
                        bbAdParamsObj.setdSigmobPid(bbGameAdExtras.getSigmob2());
                        bbAdParamsObj.setdBaiduPid(bbGameAdExtras.getBaidu2());
                        bbAdParamsObj.setdTtFullPid(bbGameAdExtras.getTtFullPid2());
                        bbAdParamsObj.setdSigmobFullPid(bbGameAdExtras.getSigmobFullPid2());
                    }
                    // local_adFromSource is optional; only a positive value overrides the source.
                    int fromSource = extra.optInt("local_adFromSource", 0);
                    if (fromSource > 0) {
                        bbAdParamsObj.setFromSource(fromSource);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BbRewardVideoAdActivity.startRewardVideoAd(context, bbAdParamsObj);
                break;
            default:
                break;
        }

        // Every action, including 1 and 2306, ends with the superclass result.
        return super.handleNativeAction(context, actionId, arguments);
    }

    @Override
    public void openGameCenter(Context context, int type) {
        // CLEAR_TOP brings an existing MainActivity forward and clears the activities above it,
        // and NEW_TASK allows a non-activity context; the type argument is not used.
        Intent in = new Intent(context, MainActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        in.putExtra("is_to_gamecenter", true);
        // updateFragment 1 is sent together with is_to_gamecenter; openHomePage sends 0 with the
        // same flags.
        in.putExtra("updateFragment", 1);
        context.startActivity(in);
    }

    @Override
    public void openScheme(Activity activity, String url) {
        SchemeJumpHelper.jump(activity, url, 1);
    }

    @Override
    public void openHomePage(Context context) {
        Intent in = new Intent(context, MainActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.putExtra("updateFragment", 0);

        context.startActivity(in);
    }

    @Override
    public void notifyUserData(String userconfig) {
        // The user config string travels under bb_data through BbServerCooperationProxy, addressed
        // with the identifiers Identify_cocos2dx_platform and bb_userData.
        Bundle args = new Bundle();
        args.putString("bb_data", userconfig);
        BbServerCooperationProxy.getInstance().outerNotifyClient("Identify_cocos2dx_platform", "bb_userData", args);
    }

}
