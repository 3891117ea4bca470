package ads;

import android.text.TextUtils;

import com.mirovex.ads.model.AdBean;
import com.mirovex.ads.model.AdResponseData;
import com.mirovex.v1.model.ServerDataResult;

import java.util.ArrayList;
import java.util.List;

import app.api.UrlConfig;
import appcontext.AppContextHolder;
import prefs.PreferenceStore;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.utils.GsonUtils;

import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * Posts one ad request for a source code and keeps only the available ads. The kept list is cached
 * as JSON in preferences and handed to the callback.
 */
public class AdRequest {

    public interface AdRequestCallback {
        void onAdsLoaded(List<AdBean> adBeanList, String fromType);

        void onAdsFailed(NetException error);
    }

    String extraParam;

    private final static String logTag = "BbCommonAdPresent";

    private static final int SOURCE_0 = 0;
    private static final int SOURCE_1 = 1;
    private static final int SOURCE_2 = 2;
    private static final int SOURCE_3 = 3;
    private static final int SOURCE_4 = 4;
    private static final int TYPE_22 = 22;
    private static final int TYPE_23 = 23;
    private static final int TYPE_24 = 24;
    private static final int TYPE_25 = 25;
    private static final int TYPE_26 = 26;
    private static final int TYPE_27 = 27;
    private static final int TYPE_28 = 28;

    @Deprecated
    private static final int TYPE_32 = 32;

    private static final int TYPE_33 = 33;
    private static final int SOURCE_5 = 5;
    private static final int SOURCE_6 = 6;
    private static final int SOURCE_7 = 7;
    private static final int SOURCE_8 = 8;
    private static final int SOURCE_9 = 9;
    private static final int SOURCE_10 = 10;
    private static final int TYPE_34 = 34;
    private static final int TYPE_35 = 35;
    private static final int SOURCE_11 = 11;
    private static final int TYPE_31 = 31;
    private static final int SOURCE_12 = 12;
    private static final int SOURCE_15 = 15;
    private static final int SOURCE_19 = 19;
    private static final int SOURCE_20 = 20;
    private static final int SOURCE_21 = 21;
    private static final int TYPE_36 = 36;
    private static final int TYPE_37 = 37;

    @Deprecated
    private static final int TYPE_38 = 38;
    private static final int TYPE_39 = 39;
    private static final int TYPE_40 = 40;

    private static final int TYPE_41 = 41;
    private static final int TYPE_42 = 42;
    private static final int TYPE_43 = 43;
    private static final int TYPE_44 = 44;
    private static final int TYPE_45 = 45;
    private static final int TYPE_46 = 46;
    private static final int TYPE_47 = 47;
    private static final int TYPE_48 = 48;
    private static final int TYPE_49 = 49;

    private static final int TYPE_50 = 50;
    private static final int TYPE_51 = 51;
    private static final int TYPE_52 = 52;
    private static final int TYPE_53 = 53;
    private static final int TYPE_54 = 54;
    private static final int TYPE_55 = 55;

    String mediaId;
    String topicId;
    int sourceType;
    String sourceInCache;

    int requestType = 0;

    AdRequestCallback callback;

    private String tagPrefix = "task_request_common_ad";

    /**
     * source is the caller's source code, not the posId sent to the server; convertSourceCode maps
     * one to the other. There is no setter, so it is fixed for the life of the object.
     */
    public AdRequest(int source, AdRequestCallback callback) {
        this.sourceType = source;
        this.callback = callback;
    }

    /**
     * 发起广告请求
     */
    public void load() {
        // An unmapped source becomes posId -1 and is still requested.
        int posId = convertSourceCode(sourceType);
        requestAds(posId);
    }

    /**
     * The tag is always built from sourceType, not from the posId passed here. A direct call with
     * another posId therefore still shares the tag that cancel uses.
     */
    public void requestAds(int posId) {
        // A null or empty mediaId or topicId is sent as "".
        NetGo.post(UrlConfig.VideoApiUrls.AdsCommonUrl)
                .addParams("mediaId", TextUtils.isEmpty(mediaId) ? "" : mediaId)
                .addParams("topicId", TextUtils.isEmpty(topicId) ? "" : topicId)
                .addParams("posId", posId)
                .addParams("sourceInCache", sourceInCache)
                .addParams("webViewUserAgent", CommonUtils.getUserAgent(AppContextHolder.getContext()))
                .tag(buildTag())
                .requestType(requestType)
                .enqueue(new JavaBeanCallback<ServerDataResult<AdResponseData>>() {
                    @Override
                    public void onSuccess(NetResponse<ServerDataResult<AdResponseData>> response) {
                        // A null response, body or data yields a null list, which is handled below
                        // as no ads.
                        ServerDataResult<AdResponseData> data = response == null ? null : response.getBody();
                        List<AdBean> adBeanList = (data == null || data.getData() == null) ? null : data.getData().getAdList();

                        List<AdBean> validResult = null;
                        if (adBeanList != null && !adBeanList.isEmpty()) {
                            validResult = new ArrayList<>();

                            // Null beans and beans failing checkAvailable are dropped. Each kept
                            // bean is stamped with its creative id, the statistics source, and
                            // topicId as the channel.
                            for (AdBean bean : adBeanList) {
                                if (bean != null && bean.checkAvailable()) {
                                    bean.setVaildCreativeId();
                                    bean.setStatisticFromSource(sourceType);
                                    bean.setChannelId(topicId);
                                    validResult.add(bean);
                                }
                            }
                        }

                        // from stays "" when ads were kept; otherwise it carries diagnostic text.
                        String from = "";
                        if (!CollectionUtil.empty(validResult)) {
                            // There is one key per source, for example "bb_ad_request_show_100". A
                            // non-empty result overwrites the previous value, and an empty result
                            // leaves it untouched.
                            String key = "bb_ad_request_show_" + sourceType;
                            String data_list_json = GsonUtils.toJson(validResult);
                            PreferenceStore.getInstance().putString(key, data_list_json);
                        } else {
                            // An empty server list reaches here with validResult still null, while
                            // a list whose beans were all dropped gives an empty validResult. For
                            // example, 3 beans with none available gives from = data text +
                            // "，adBeanList size : 3".
                            if (adBeanList != null) {
                                from = data != null ? data.toString() : "";
                                from = from + "，adBeanList size : " + adBeanList.size();
                            } else {
                                from = data != null ? data.toString() : "data = null";
                            }
                        }

                        // onAdsLoaded can receive null or an empty list, so callers must check
                        // before use.
                        if (callback != null) {
                            callback.onAdsLoaded(validResult, from);
                        }

                    }

                    @Override
                    public void onFailure(NetException e) {
                        // Failures never touch the preference cache.
                        if (callback != null) {
                            callback.onAdsFailed(e);
                        }
                    }
                });
    }

    /**
     * The match is by tag and requestType. Changing mediaId or requestType between load and cancel
     * makes cancel target a different request.
     */
    public void cancel() {
        NetGo.cancel(buildTag(), requestType);
    }


    public void release() {
        // The callback is cleared first, so a response delivered after release is dropped even if
        // cancel does not stop it.
        this.callback = null;
        cancel();
    }

    /**
     * The format is prefix_mediaId_posId. For example, source 100 with mediaId "m1" gives
     * "task_request_common_ad_m1_0". A null mediaId is written as "null".
     */
    private String buildTag() {
        int posId = convertSourceCode(sourceType);
        return tagPrefix + "_" + mediaId + "_" + posId;
    }

    /**
     * 转换广告位code
     */
    private int convertSourceCode(int source) {
        // Conditions are checked in order and the first match wins. Two pairs share a posId: 140
        // and 141 give 48, and 125 and 131 give 43. Any other source gives -1.
        return source == 100 ? SOURCE_0 :
                source == 37 ? SOURCE_3 :
                        source == 130 ? TYPE_35 :
                                source == 103 ? SOURCE_5 :
                                        source == 106 ? SOURCE_10 :
                                                source == 107 ? SOURCE_11 :
                                                        source == 13 ? SOURCE_12 :
                                                                source == 115 ? SOURCE_20 :
                                                                        source == 116 ? SOURCE_21 :
                                                                                source == 117 ? TYPE_22 :
                                                                                        source == 118 ? TYPE_23 :
                                                                                                source == 121 ? TYPE_26 :
                                                                                                        source == 127 ? TYPE_33 :
                                                                                                                source == 40 ? TYPE_25 :
                                                                                                                        source == 122 ? TYPE_27 :
                                                                                                                                source == 123 ? TYPE_28 :
                                                                                                                                        source == 129 ? TYPE_34 :
                                                                                                                                                source == 124 ? TYPE_31 :
                                                                                                                                                        source == 126 ? TYPE_36 :
                                                                                                                                                                source == 128 ? TYPE_37 :
                                                                                                                                                                        source == 137 ? TYPE_39 :
                                                                                                                                                                                source == 138 ? TYPE_41 :
                                                                                                                                                                                        source == 139 ? TYPE_42 :
                                                                                                                                                                                                source == 140 || source == 141 ? TYPE_48 :
                                                                                                                                                                                                        source == 132 ? TYPE_45 :
                                                                                                                                                                                                                source == 125 || source == 131 ? TYPE_43 :
                                                                                                                                                                                                                        source == 134 ? TYPE_44 :
                                                                                                                                                                                                                                source == 135 ? TYPE_46 :
                                                                                                                                                                                                                                        source == 136 ? TYPE_47 :
                                                                                                                                                                                                                                                source == 142 ? TYPE_49 :
                                                                                                                                                                                                                                                        source == 241 ? TYPE_50 :
                                                                                                                                                                                                                                                                source == 143 ? TYPE_51 :
                                                                                                                                                                                                                                                                        source == 243 ? TYPE_53 :
                                                                                                                                                                                                                                                                                source == 242 ? TYPE_52 :
                                                                                                                                                                                                                                                                                        source == 144 ? TYPE_54 :
                                                                                                                                                                                                                                                                                                -1;

    }


    public int getSourceType() {
        return sourceType;
    }

    public int getRequestType() {
        return requestType;
    }

    /**
     * This applies to the next request and to cancel, so set it before load.
     */
    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }


    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getSourceInCache() {
        return sourceInCache;
    }

    public void setSourceInCache(String sourceInCache) {
        this.sourceInCache = sourceInCache;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }
}
