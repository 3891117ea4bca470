/*
 * Supplies the share channels and the server overrides for each share. The channel list for each
 * board style comes from the JSON string under bb_share_board_style_config, which loadStyleConfig
 * parses into styleConfigs; getWaysForStyle falls back to defaultWays when no style entry matches.
 * requestShareInfo turns a ShareBean into request parameters and posts them under REQUEST_TAG. The
 * response overwrites fields of that same bean for the channel picked by its share way, and URL
 * placeholders are filled through ShareHelper.fillUrlPlaceholders. The bean then goes to the
 * callback on success and on failure alike.
 */
package video.yixia.tv.bbuser.share;

import android.text.TextUtils;
import android.util.SparseArray;

import com.mirovex.v1.model.ServerDataResult;
import com.pelteno.prompt.PromptManager;
import com.kg.v1.share.ShareBean;
import com.kg.v1.share.ShareConfig;
import com.kg.v1.share.ShareWay;

import appcontext.AppContextHolder;
import app.api.UrlConfig;
import app.config.GlobalConfig2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.lab.thread.UIHandlerUtils;

/**
 * 动态获取分享渠道
 * <p>
 * 1、分享样式
 * 2、分享配置
 */
public class ShareConfigManager {
    /**
     * Every share-info request uses this one tag, so a single NetGo.cancel with it drops all
     * pending requests at once; the delayed cancel runnable relies on that.
     */
    public static final String REQUEST_TAG = "request_share_item_config";
    public static final String defaultType = "default";
    public static final String h5Type = "h5";
    public static final String imageType = "img";
    public static final String textType = "text";
    public static final String programType = "program";

    /**
     * Fallback channel list that getWaysForStyle returns when no style configuration matches; it
     * is filled once, in the constructor.
     */
    private List<ShareWay> defaultWays;

    /**
     * Maps a style id (1 to 8) to its configured channel list; it is null until loadStyleConfig
     * runs, and each call builds it again from scratch.
     */
    private SparseArray<List<ShareWay>> styleConfigs;

    /**
     * Cancels every request still pending under REQUEST_TAG; postShareRequest posts it with a
     * delay.
     */
    private final Runnable cancelShareRequests = new Runnable() {
        @Override
        public void run() {
            NetGo.cancel(REQUEST_TAG, 0);
        }
    };

    private ShareConfigManager() {
        initDefaultWays();
    }

    /**
     * Reading ConfigHolder.instance loads the holder class, whose static initializer already
     * creates the instance, so the synchronized branch runs only if that field is null.
     */
    public static ShareConfigManager getInstance() {
        if (ConfigHolder.instance == null) {
            synchronized (ShareConfigManager.class) {
                if (ConfigHolder.instance == null) {
                    ConfigHolder.instance = new ShareConfigManager();
                }
            }
        }

        return ConfigHolder.instance;
    }

    /**
     * The insertion order here is the order in which callers of getWaysForStyle receive the
     * fallback channels.
     */
    private void initDefaultWays() {
        defaultWays = new LinkedList<>();
        defaultWays.add(ShareWay.WEIXIN_FRIEND);
        defaultWays.add(ShareWay.WEIXIN_PYQ);
        defaultWays.add(ShareWay.QQ_FRIEND);
        defaultWays.add(ShareWay.QQ_KJ);
        defaultWays.add(ShareWay.SINA);
        defaultWays.add(ShareWay.MORE);
    }


    /**
     * Expects a JSON object whose keys "1" to "8" each hold an array of channel keys. For example,
     * {"2":["wx","qq","x"]} gives style 2 the list WEIXIN_FRIEND, QQ_FRIEND, and the unknown key x
     * is skipped. A style whose array is missing or empty gets no entry, so it falls back to the
     * defaults.
     */
    public void loadStyleConfig() {
        // The map is reset before parsing, so a blank or unparsable config leaves an empty map
        // instead of styles from an earlier call.
        styleConfigs = new SparseArray<>();
        String config = GlobalConfig2.getInstance().getString("bb_share_board_style_config", "");
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject obj = new JSONObject(config);
                for (int style = 0; style < 8; ++style) {
                    JSONArray array = obj.optJSONArray(String.valueOf(style + 1));
                    if (array != null && array.length() > 0) {
                        List<ShareWay> ways = new LinkedList<>();
                        for (int i = 0; i < array.length(); ++i) {
                            // A non-string element makes this cast throw, which ends the whole
                            // parse in the catch below; styles stored before that point stay in
                            // styleConfigs.
                            String key = (String) array.get(i);
                            if ("wx".equals(key)) {
                                ways.add(ShareWay.WEIXIN_FRIEND);
                            } else if ("wxFriend".equals(key)) {
                                ways.add(ShareWay.WEIXIN_PYQ);
                            } else if ("wb".equals(key)) {
                                ways.add(ShareWay.SINA);
                            } else if ("qq".equals(key)) {
                                ways.add(ShareWay.QQ_FRIEND);
                            } else if ("Qzone".equals(key)) {
                                ways.add(ShareWay.QQ_KJ);
                            } else if ("system".equals(key)) {
                                ways.add(ShareWay.MORE);
                            } else if ("selfchannel".equalsIgnoreCase(key)) {
                                ways.add(ShareWay.USER_CHANNEL);
                            }
                        }
                        // The map is keyed by style + 1, matching the JSON key, so the ids run
                        // from 1 to 8, not from 0.
                        styleConfigs.put(style + 1, ways);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the stored list for styleId; when the config is unloaded or empty, or has no entry
     * for that id, it returns defaultWays. The list returned is the stored instance itself, so a
     * caller that changes it changes later results.
     */
    public List<ShareWay> getWaysForStyle(int styleId) {
        if (styleConfigs != null && styleConfigs.size() > 0) {
            List<ShareWay> ways = styleConfigs.get(styleId);
            if (ways != null) {
                return ways;
            }
        }

        return defaultWays;
    }

    /**
     * Sends videoId (taken from getShareId), shareType and channelId each time; mediaType is added
     * only when it is positive.
     */
    public void requestShareInfo(ShareBean bean, ShareCallback callback) {
        Map<String, String> maps = new HashMap<>();
        maps.put("videoId", bean.getShareId());
        if (bean.getMediaType() > 0) {
            maps.put("mediaType", String.valueOf(bean.getMediaType()));
        }
        maps.put("shareType", String.valueOf(bean.getShareType()));
        maps.put("channelId", String.valueOf(bean.getChannelId()));
        postShareRequest(maps, bean, callback);
    }

    private void postShareRequest(Map<String, String> maps, final ShareBean bean, final ShareCallback callback) {

        NetGo.post(UrlConfig.VideoApiUrls.ShareConfigUrl)
                .tag(REQUEST_TAG)
                .addParams(maps)
                .requestType(0)
                .enqueue(new JavaBeanCallback<ServerDataResult<ShareConfig>>() {
                    @Override
                    public void onSuccess(NetResponse<ServerDataResult<ShareConfig>> response) {
                        // A null response or body skips every override below, but the callback
                        // still fires with the bean as it was.
                        ServerDataResult<ShareConfig> result = response == null ? null : response.getBody();

                        if (result != null
                                && TextUtils.equals(result.getCode(), "A0000")) {
                            ShareConfig config = result.getData();
                            if (config != null) {
                                ShareConfig.ShareChannels channels = config.getChannels();
                                if (channels != null) {
                                    ShareConfig.ShareItem item = null;
                                    // Share way 1 selects wx, 2 wxFriend, 3 qq, 4 Qzone, 5 wb, 6
                                    // system and 7 copyLink; any other value leaves item null, so
                                    // nothing is overridden.
                                    if (bean.getShareWay() == 1) {
                                        item = channels.getWx();
                                    } else if (bean.getShareWay() == 2) {
                                        item = channels.getWxFriend();
                                    } else if (bean.getShareWay() == 5) {
                                        item = channels.getWb();
                                    } else if (bean.getShareWay() == 3) {
                                        item = channels.getQq();
                                    } else if (bean.getShareWay() == 4) {
                                        item = channels.getQzone();
                                    } else if (bean.getShareWay() == 6) {
                                        item = channels.getSystem();
                                    }else if (bean.getShareWay() == 7) {
                                        item = channels.getCopyLink();
                                    }
                                    // Each server field replaces the bean's field only when it is
                                    // non-empty, so blank server values keep the local ones.
                                    if (item != null) {
                                        // 分享item
                                        if (!TextUtils.isEmpty(item.getTitle())) {
                                            bean.setShareTitle(item.getTitle());
                                        }
                                        if (!TextUtils.isEmpty(item.getDescription())) {
                                            bean.setShareContent(item.getDescription());
                                        }
                                        if (!TextUtils.isEmpty(item.getImgUrl())) {
                                            // For share type 12, an image URL already on the bean
                                            // takes priority over the server's; every other type
                                            // takes the server image.
                                            if (bean.getShareType() != 12 || TextUtils.isEmpty(bean.getShareImageUrl())) {
                                                bean.setShareImageUrl(item.getImgUrl());
                                            }
                                        }


                                        if (!TextUtils.isEmpty(item.getType())) {
                                            bean.setShareStyle(item.getType());
                                        }
                                        if (!TextUtils.isEmpty(item.getShareUrl())) {
                                            bean.setShareWebUrl(item.getShareUrl());
                                        }

                                    }
                                }
                            }
                        }
                        // Placeholders are filled after the override, so a server-supplied share
                        // URL gets them too; a bean URL left unchanged is filled as well.
                        if (bean != null && !TextUtils.isEmpty(bean.getShareWebUrl())) {
                            bean.setShareWebUrl(ShareHelper.fillUrlPlaceholders(bean.getShareWebUrl(), bean));
                        }
                        if (callback != null) {
                            callback.onShareInfoReady(bean);
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // On failure the bean is delivered as it was, so the share still goes
                        // ahead with local data.
                        if (callback != null) {
                            callback.onShareInfoReady(bean);
                        }
                    }
                });

        // Anything still pending under REQUEST_TAG after 2000 ms is cancelled. The tag is shared,
        // so each request drops the previous timer: only the timer of the latest request cancels,
        // taking any earlier pending ones with it.
        UIHandlerUtils.getInstance().removeCallbacks(cancelShareRequests);
        UIHandlerUtils.getInstance().postDelayed(cancelShareRequests, 2000);
    }

    /**
     * Any exception thrown while showing the toast is caught and only logged.
     */
    private void showToast(String text) {
        try {
            PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds the singleton; its static initializer creates the instance the first time getInstance
     * touches the class.
     */
    private static class ConfigHolder {
        private static ShareConfigManager instance = new ShareConfigManager();
    }

    /**
     * Receives the same ShareBean that was passed to requestShareInfo, possibly with fields
     * overwritten; it is called on both success and failure.
     */
    public interface ShareCallback {
        void onShareInfoReady(ShareBean bean);

    }
}
