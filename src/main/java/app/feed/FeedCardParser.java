/*
 * Turns server JSON responses into feed model objects and into CardDataItemForMain lists that the
 * card UI renders. Every response sits in a ServerDataResult envelope whose code must equal
 * "A0000". Feed responses go through parseMediaCards: it filters media items by source number and
 * stamps tracking data and play-validity time on each. It then picks a card type through
 * createCardForType and the inherited resolver methods, and appendAdCards merges ad cards in at
 * server-given positions. Search, message, gossip, follow and channel helpers build their own card
 * lists the same way; the other parse methods return the decoded payload, and most report failure
 * as null, an empty list or a partly filled result.
 */
package app.feed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import ad.callback.ThirdSdkAdManager;
import app.api.UrlConfig;
import config.AppConfig;
import appcontext.AppContextHolder;
import component.ComponentManager;
import app.feed.ui.FeedUiConfig;
import app.friends.BbFriendsUtils;
import prefs.PreferenceStore;
import screen.ScreenUtils;
import time.TimeUtils;
import thirdfeed.CardResult;
import format.CommentCountFormatter;

import com.mirovex.ads.model.AdBean;
import com.mirovex.ads.model.BbAdBean;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadTask;
import com.mirovex.statistic.DeliverConstant;
import com.mirovex.v1.databases.model.FeedSeeAgainRecord;
import com.mirovex.v1.model.AudioFeed;
import com.mirovex.v1.model.BannerItem;
import com.mirovex.v1.model.BannerList;
import com.mirovex.v1.model.BodanMediaPage;
import com.mirovex.v1.model.ChannelSection;
import com.mirovex.v1.model.ChannelListResponse;
import com.mirovex.v1.model.FriendListResponse;
import com.mirovex.v1.model.MediaFeed;
import com.mirovex.v1.model.PageDataModel;
import com.mirovex.v1.model.RecommendResponse;
import com.mirovex.v1.model.RecommendVideoReasonBean;
import com.mirovex.v1.model.RedpacketRankData;
import com.mirovex.v1.model.SearchResultData;
import com.mirovex.v1.model.SearchUserData;
import com.mirovex.v1.model.ServerDataResult;
import com.mirovex.v1.model.UserChannelPage;
import com.mirovex.v1.model.UserFriendRelation;
import com.mirovex.v3.model.AdRecommendFeed;
import com.mirovex.v3.model.BbUserInfoWrapper;
import com.mirovex.v3.model.BodanIdMediaBundle;
import com.mirovex.v3.model.MediaBundle;
import com.mirovex.v3.model.MediaDetail;
import com.mirovex.v3.model.MediaResponse;
import com.mirovex.v3.model.MediaTopicHolder;
import com.mirovex.v3.model.RecommendFeed;
import com.mirovex.v3.model.ShowItem;
import com.mirovex.v3.model.game.BbGameItem;
import com.mirovex.v3.model.game.BbGameList;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.app.ui.card.BlockType;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import cpu.BasicCpuInfo;
import cpu.CpuData;
import com.kg.v1.channel.ChannelHelper;
import com.kg.v1.index.follow.CateData;
import com.kg.v1.model.GossipListData;
import com.kg.v1.model.MessageExtra;
import com.kg.v1.model.MessageItem;
import com.kg.v1.model.MessageListData;
import com.kg.v1.model.QuestionListResponse;
import com.mirovex.v1.model.RedpacketInfo;
import com.kg.v1.model.UserMediaGroup;
import com.kg.v1.model.UserMediaPage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.yixia.component.third.net.utils.GsonUtils;
import tv.yixia.component.third.net.utils.GsonWrapper;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * Holds only static members; card types come from the resolver methods inherited from
 * CardTypeResolver (resolveCardType, resolveRightCoverType, resolveRightEditCoverType,
 * resolveAdCardType).
 */
public class FeedCardParser extends CardTypeResolver {

    /**
     * A paged card result. token is the next-page token from the response. extraToken and
     * extraData hold a second value that some parsers fill: an invite code in parseAddressList and
     * an extra token in parseGossipCards. cards stays null when the server returned no list.
     */
    public static final class CardListResult {
        public String token;
        public String extraToken;
        public List<CardDataItemForMain> cards;
        public Object extraData;
    }

    /**
     * Decodes the whole envelope with a RecommendFeed payload and does not check the code.
     * Malformed JSON makes Gson throw to the caller, because nothing here catches it.
     */
    public static ServerDataResult<RecommendFeed> parseDataResponse(String json) {
        return gson().fromJson(json,new TypeToken<ServerDataResult<RecommendFeed>>(){}.getType());
    }

    /**
     * Every parser gets its Gson from GsonWrapper.buildGson through here, so a change to the Gson
     * setup affects all of them.
     */
    public static Gson gson() {
        return GsonWrapper.buildGson();
    }

    /**
     * The feed and channel entry points below all delegate to parseMediaCards. The NoExtra and
     * category variants pass null params, which turns off the innerPush, broadcast order,
     * load-times, channel-user and recently-watched handling.
     */
    public static List<CardDataItemForMain> buildFeedCards(String json, int fromSource, String channelId, Map<String, Object> params) {
        return parseMediaCards(json, fromSource, channelId, params);
    }

    public static List<CardDataItemForMain> buildFeedCardsNoExtra(String json, int fromSource, String channelId) {
        return parseMediaCards(json, fromSource, channelId, null);
    }

    public static List<CardDataItemForMain> buildChannelCards(String json, int fromSource, String channelId, Map<String, Object> params) {
        return parseMediaCards(json, fromSource, channelId, params);
    }

    public static List<CardDataItemForMain> buildChannelCardsNoExtra(String json, int fromSource, String channelId) {
        return parseMediaCards(json, fromSource, channelId, null);
    }

    /**
     * The category id fills the channel-id slot. It is stored on each item as its cate id and
     * passed into card and ad type resolution.
     */
    public static List<CardDataItemForMain> buildFeedCardsByCate(String json, String cateId, int fromSource) {
        return parseMediaCards(json, fromSource, cateId, null);
    }

    /**
     * Makes one SearchTopicCard per returned item that has a topic; an item without one is skipped.
     * Returns null when the code is not "A0000", the media list is absent or parsing fails.
     */
    public static List<CardDataItemForMain> parseSearchTopicCards(String json, int fromSource) {
        Type t = new TypeToken<ServerDataResult<MediaTopicHolder>>(){}.getType();
        try {
            ServerDataResult<MediaTopicHolder> data = gson().fromJson(json, t);
            // The media list is read before the code check, so a missing data object throws and
            // the method ends in the catch, returning null.
            boolean isValid = TextUtils.equals(data.getCode(), "A0000");
            List<MediaResponse.MediaResponseData.MediaTopicItem> medias = data.getData().getMedias();
            if (isValid && medias != null) {
                List<CardDataItemForMain> cards = new ArrayList<>();
                for (MediaResponse.MediaResponseData.MediaTopicItem mediaItem : medias) {
                    if (null == mediaItem.getTopic()) {
                        continue;
                    }
                    mediaItem.getTopic().setStatisticFromSource(fromSource);
                    CardDataItemForMain card = new CardDataItemForMain(CardType.SearchTopicCard);
                    if (null != mediaItem) {
                        Map<String, String> map = new HashMap<>();
                        map.put("conId", mediaItem.getTopic().getMediaId());
                        // The from key is "1" only for source 1 and "2" for any other source,
                        // while source keeps the exact number. For example, source 6 gives from
                        // "2" and source "6".
                        map.put("from", fromSource == 1 ? "1" : "2");
                        map.put("source", String.valueOf(fromSource));
                        card.setExtras(map);
                    }
                    // The whole media item becomes the payload, not just its topic.
                    card.setPayload(mediaItem);
                    cards.add(card);
                }
                return cards;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes no channel id and no params, so items get a null cate id and ad type resolution sees
     * no channel.
     */
    public static List<CardDataItemForMain> buildMediaCards(String json, int fromSource) {
        return parseMediaCards(json, fromSource, null, null);
    }

    /**
     * Returns null for empty input, or when neither decoding attempt gives code "A0000". Otherwise
     * it returns the card list, which is empty or partial if an exception occurs while building.
     * Media cards keep server order, ad cards are inserted among them afterwards, and each kept
     * BbMediaItem is changed in place with tracking fields.
     */
    public static List<CardDataItemForMain> parseMediaCards(String json
            , int fromSource, String channelId, Map<String, Object> params) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type t = new TypeToken<ServerDataResult<AdRecommendFeed>>() {
        }.getType();

        boolean isValid = false;
        boolean hasError = false;
        Gson gson = gson();
        List<BbAdBean> adList = null;
        String impressionId = null;
        String pageToken = null;
        List<RecommendVideoReasonBean> debug = null;
        List<BbMediaItem> medias = null;
        try {
            // The first attempt reads the ad-capable payload, which is the only shape here that
            // carries an ads list.
            ServerDataResult<AdRecommendFeed> data = gson.fromJson(json, t);
            isValid = TextUtils.equals(data.getCode(), "A0000");
            impressionId = data.getData().getImpressionId();
            pageToken = data.getData().getPageToken();
            medias = data.getData().getMedias();
            debug = data.getData().getDebug();
            adList = data.getData().getAds();
        } catch (Exception e) {
            e.printStackTrace();
            hasError = true;
        }

        // If decoding or any getter fails, the same JSON is read again as a plain RecommendFeed.
        // That shape has no ads, so adList stays null and appendAdCards adds nothing. If this
        // attempt also fails, isValid keeps whatever value the first attempt set before it threw.
        if (hasError) {
            //如果类型内容不匹配，使用推荐模式。
            Type fallbackType = new TypeToken<ServerDataResult<RecommendFeed>>() {
            }.getType();
            try {
                ServerDataResult<RecommendFeed> data = gson.fromJson(json, fallbackType);
                isValid = TextUtils.equals(data.getCode(), "A0000");
                impressionId = data.getData().getImpressionId();
                pageToken = data.getData().getPageToken();
                medias = data.getData().getMedias();
                debug = data.getData().getDebug();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs on every call before any shouldShowHint decision, even when the response turns out
        // to be invalid.
        ChannelHelper.resetShownTimes();
        if (isValid) {
            List<CardDataItemForMain> ret = null;
            try {
                ret = new ArrayList<>();
                boolean innerPush = false;
                String parentId = null;
                int times = -1;
                String userId = null;
                // Params are optional, and each key is read only if present. The casts expect
                // Boolean, String, Integer and String values. A value of another type throws; the
                // Throwable catch absorbs it and the still-empty list is returned.
                if (null != params && params.size() > 0) {
                    if (params.containsKey("innerPush")) {
                        innerPush = (boolean) params.get("innerPush");
                    }
                    if (params.containsKey("broadcastOrderId")) {
                        parentId = (String) params.get("broadcastOrderId");
                    }
                    if (params.containsKey("loadTimes")) {
                        times = (int) params.get("loadTimes");
                    }
                    if (params.containsKey("channelUserId")) {
                        userId = (String) params.get("channelUserId");
                    }
                }

                // A null media list throws here and ends the same way, with an empty list
                // returned.
                for (BbMediaItem e : medias) {
                    // Availability is checked only for items of media type -1, and never for
                    // source 78; items of other media types pass without this check.
                    if (e.getMediaType() == -1 && fromSource != 78 &&
                            !BbMediaItem.checkAvailable(e)) {
                        continue;
                    }
                    if (fromSource == 54) {
                        //该来源只接受类型 11 和 1
                        if (e.getMediaType() != 11
                                && e.getMediaType() != 1) {
                            if (DebugLog.isDebug()) {
                                DebugLog.w("dirtyData", "ignore data item " + e.getMediaType());
                            }
                            continue;
                        }
                    }
                    //按来源过滤类型 12 的数据
                    if (!isFilterTypeWhiteList(fromSource) &&
                            75 != fromSource
                            && 78 != fromSource
                            && 76 != fromSource
                            && 229 != fromSource
                            && 58 != fromSource
                            && 4 != fromSource
                            && 237 != fromSource
                            && e.getMediaType() == 12
                            ||
                            (76 == fromSource
                                    && e.getMediaType() != 12)
                    ) {
                        // The drop rule has two branches, because && binds tighter than ||. A
                        // type-12 item is dropped unless the source is in the whitelist (244 to
                        // 247) or is 75, 78, 76, 229, 58, 4 or 237. For source 76, every item that
                        // is not type 12 is dropped. For example, source 1 drops type 12, source
                        // 245 keeps it, and source 76 keeps only type 12.
                        continue;
                    }

                    // The impression id and page token are response-level values copied onto every
                    // item. Null or empty values become "", so later tracking never reads null.
                    e.setImpressionId(TextUtils.isEmpty(impressionId) ? "" : impressionId);
                    e.setPageToken(TextUtils.isEmpty(pageToken) ? "" : pageToken);
                    e.setStatisticFromSource(fromSource);
                    // The cate id and broadcast order id are null when the caller passed none.
                    e.setCateId(channelId);
                    e.setBroadcastOrderId(parentId);
                    // The control state is 1 only when a non-empty channelUserId param equals the
                    // logged-in user's id; otherwise it is 0.
                    e.setUserChannelCtrlState(!TextUtils.isEmpty(userId) &&
                            TextUtils.equals(userId, KgUserInfo.getInstance().getUserId()) ? 1 : 0);
                    // Watch-count text and play-validity time are set before the card is created,
                    // so the card receives an item that is already decorated.
                    BbMediaItem.parseWatchCountContent(FeedUiConfig.isAbTestEnabled(), e);
                    hasLogo(e);
                    // Attaches the first debug reason whose video id equals this item's media id;
                    // an item with no match gets no reason.
                    if (debug != null && !debug.isEmpty()) {
                        for (RecommendVideoReasonBean debugBean : debug) {
                            if (TextUtils.equals(e.getMediaId(), debugBean.getVideoId())) {
                                e.setReason(debugBean);
                                break;
                            }
                        }
                    }
                    //最近看过
                    if(31 == fromSource
                            && null != params && !params.isEmpty()){
                        // For source 31, the params map also holds per-item records keyed by media
                        // id. A FeedSeeAgainRecord overrides the item's UI type and media type.
                        // The filters above have already run on the server's type, but
                        // createCardForType below sees the overridden one.
                        if(null != params.get(e.getMediaId()) && params.get(e.getMediaId()) instanceof FeedSeeAgainRecord){
                            FeedSeeAgainRecord record = (FeedSeeAgainRecord) params.get(e.getMediaId());
                            e.getBbMediaBasic().setUiType(record.getUiType());
                            e.setMediaType(record.getContentType());
                        }
                    }
                    //判断是否为首页二级频道
                    if (ChannelHelper.isHeadNavEnabled()
                            && 1 == fromSource
                            && times >= 0
                            && e.getBbVideoPlayWrapper() != null
                            && !CollectionUtil.empty(e.getBbVideoPlayWrapper().getBindTopics())
                            && e.getBbVideoPlayWrapper().getBindTopics().get(0).getBasic() != null
                            && !TextUtils.isEmpty(e.getBbVideoPlayWrapper().getBindTopics().get(0).getBasic().getMediaId())) {
                        // The topic hint flag is set only for source 1 when head nav is enabled,
                        // loadTimes is zero or more, and the first bound topic has a non-empty
                        // media id. In every other case the flag is left as it was.
                        e.setNewTopicUI(ChannelHelper.shouldShowHint(times));
                    }
                    // The card type comes from fromSource together with the item. The item is
                    // attached so the card can render it.
                    CardDataItemForMain card = createCardForType(e, fromSource, channelId);
                    card.setMediaItem(e);
                    ret.add(card);
                }

                // Ads are merged only after every media card exists, because their positions are
                // indexes into that finished list.
                appendAdCards(adList, ret, fromSource, channelId, innerPush);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Also reached after a caught exception, so the caller can get a partial list rather
            // than null.
            return ret;
        }
        return null;
    }

    /**
     * Sources 244 to 247 keep media type 12 in parseMediaCards and map to MineVideoListCard in
     * createCardForType.
     */
    private static boolean isFilterTypeWhiteList(int fromSource) {
        return 244 == fromSource
                || 245 == fromSource
                || 247 == fromSource
                || 246 == fromSource;
    }

    // 为媒体的播放数据设置有效时间
    private static void hasLogo(@NonNull BbMediaItem item) {
        // Stamps the current server time on the first wrapper present, checked in the order video,
        // audio, friend video; an item with none is left unchanged. The null check covers callers
        // such as parseVideoList, which pass a banner's media as is.
        if (item == null) {
            return;
        }
        long serverTime = TimeUtils.getServerTime();
        if (item.getBbVideoPlayWrapper() != null) {
            item.getBbVideoPlayWrapper().setValidTime(serverTime);
        } else if (item.getBbAudioPlayWrapper() != null) {
            item.getBbAudioPlayWrapper().setValidTime(serverTime);
        } else if (null != item.getBbFriendVideoWrapper()) {
            item.getBbFriendVideoWrapper().setValidTime(serverTime);
        }
    }

    /**
     * Maps a source number to a card type. One group of sources defers to resolveCardType, sources
     * 7, 8 and 63 choose by media type, many sources use a fixed type, and any unlisted source
     * falls back to resolveRightCoverType. Every branch builds a card, so the result is never
     * null.
     */
    private static CardDataItemForMain createCardForType(BbMediaItem mediaItem, int fromSource, String channelId) {
        CardDataItemForMain card = null;
        switch (fromSource) {
            case 1:
            case 4:
            case 5:
            case 31:
            case 51:
            case 52:
            case 54:
            case 74:
            case 77:
            case 80:
            case 238:
            case 240:
                card = new CardDataItemForMain(resolveCardType(fromSource, mediaItem));
                if (fromSource == 5) {
                    // 该来源的卡片不可操作
                    card.enabled = false;
                }
                break;
            case 7:
            case 8:
            case 63:
                // For sources 7, 8 and 63, media types 11 and 10 take the shared resolveCardType
                // path; any other type gets the right-edit cover layout.
                if (mediaItem.getMediaType() == 11 || mediaItem.getMediaType() == 10) {
                    card = new CardDataItemForMain(resolveCardType(fromSource, mediaItem));
                } else {
                    card = new CardDataItemForMain(resolveRightEditCoverType(mediaItem));
                }
                break;
            case 75:
                card = new CardDataItemForMain(CardType.MineChannelShinkCard);
                break;
            case 76:
                card = new CardDataItemForMain(CardType.RecommendChannelCard);
                break;
            case 78:
                // Source 78 does not use the generic resolver; it chooses between the two
                // user-channel feed card types.
                card = new CardDataItemForMain(resolveUserCardType(fromSource, mediaItem));
                break;
            case 79:
                card = new CardDataItemForMain(resolveRightEditCoverType(mediaItem));
                break;
            case 81:
                card = new CardDataItemForMain(CardType.MineChannelBigPicCard);
                break;
            case 82:
                card = new CardDataItemForMain(CardType.RecommendChannelCard);
                break;
            case 83:
                card = new CardDataItemForMain(CardType.UserChannelHomeBodanCard);
                break;
            case 229:
                card = new CardDataItemForMain(CardType.MineChannelCard);
                break;
            case 236:
                card = new CardDataItemForMain(CardType.UserCreateCenterVideo);
                break;

            //用户频道聚合页面
            case 237:
                card = new CardDataItemForMain(CardType.UserChannelAllCard);
                break;
            case 244:
            case 245:
            case 246:
            case 247:
                card = new CardDataItemForMain(CardType.MineVideoListCard);
                break;
            default:
                card = new CardDataItemForMain(resolveRightCoverType(mediaItem));
                break;
        }
        return card;
    }

    /**
     * Returns UserChannelFeedBodanCard when the item has a bodan and UserChannelFeedCard
     * otherwise. SimplifySquarePlay1 is returned only for a null item.
     */
    private static CardType resolveUserCardType(int fromSource, BbMediaItem mediaItem) {
        CardType type = CardType.SimplifySquarePlay1;
        if (mediaItem != null) {
            if (mediaItem.getBbBodan() != null) {
                type = CardType.UserChannelFeedBodanCard;
            } else {
                type = CardType.UserChannelFeedCard;
            }
        }
        return type;
    }

    /**
     * Filters the response's ads, prepares each one that survives, inserts its card into ret at a
     * position taken from the ad, and then saves the ads it showed. Nothing is done for sources 80
     * and 78 or for a null or empty ad list. Ads are handled in server order, so each insert
     * shifts the indexes where later ads land.
     */
    private static void appendAdCards(List<BbAdBean> adList, List<CardDataItemForMain> ret
            , int fromSource, String channelId, boolean innerPush) {
        boolean needIgnore = fromSource == 80 || fromSource == 78
                || adList == null || adList.isEmpty();
        if (!needIgnore) {
            List<AdBean> saveList = new ArrayList<>();
            for (AdBean feedAd : adList) {
                // Unavailable ads are dropped first, before any SDK or download lookup.
                boolean isVaild = feedAd.checkAvailable();
                if (!isVaild) {
                    if (DebugLog.isDebug()) {
                        DebugLog.i("parseCardDataForKgFeedAd", "feedAd.checkAvailable()");
                    }
                    continue;
                }
                // An ad whose source code ThirdSdkAdManager claims is replaced by the bean
                // attachAdBean returns. If that bean has no SDK ad attached, the ad is dropped.
                boolean isThirdSdkAd = ThirdSdkAdManager.getInstance().isAdCodeInRange(feedAd.getSource());
                if (isThirdSdkAd) {
                    feedAd = ThirdSdkAdManager.getInstance().attachAdBean(feedAd, fromSource);
                    if (feedAd.getThridSdkAdBean() == null) {
                        if (DebugLog.isDebug()) {
                            DebugLog.i("parseCardDataForKgFeedAd", "feedAd.getThridSdkAdBean() == null");
                        }
                        continue;
                    }
                }

                // 标记有效的创意 id
                feedAd.setVaildCreativeId();
                // The boolean tells resolveAdCardType whether the channel id is "262". An ad that
                // resolves to KgAdUnKnow gets no card.
                CardType cardType = resolveAdCardType(fromSource, feedAd, "262".equals(channelId));
                if (cardType == CardType.KgAdUnKnow) {
                    if (DebugLog.isDebug()) {
                        DebugLog.i("parseCardDataForKgFeedAd", "CardType.KgAdUnKnow");
                    }
                    continue;
                }

                // Only ads outside the SDK range sync gold coins. The download component is first
                // searched by package name, skipped when the package name equals the creative id,
                // and then by the ad's APK download id. A task found either way supplies its
                // bean's gold coin count.
                if (!ThirdSdkAdManager.getInstance().isAdCodeInRange(feedAd.getSource())) {
                    // 从已有的下载任务中同步金币数
                    DownloadTask task = null;
                    DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
                    if (null != downloadManager && !TextUtils.equals(feedAd.getApp_package_name(), feedAd.getCreative_id())) {
                        task = downloadManager.getDownloadTaskByPackage(feedAd.getApp_package_name());
                    }
                    if (null == task && null != downloadManager) {
                        task = downloadManager.getDownloadTaskById(feedAd.getApkDownloadId());
                    }

                    AdBean adBean = task == null ? null : task.getAdBean();
                    if (null != adBean) {
                        feedAd.setGoldCoin(adBean.getGoldCoin());
                    }
                }

                // save show ads
                saveList.add(feedAd);
                CardDataItemForMain cardDataItem = new CardDataItemForMain(cardType);
                // Source and channel are stamped on the ad bean itself, so its tracking matches
                // the feed around it.
                feedAd.setStatisticFromSource(fromSource);

                //动态设置广告 高度、宽度
                feedAd.setAdWidth(FeedUiConfig.isAbTestEnabled() ? ScreenUtils.getFullScreenWidth() : ScreenUtils.getNormalScreenWidth());
                // With the AB flag on, the width is the full screen width and the height is the
                // second value getFitSize returns for the ad's own width and height. With it off,
                // the width is the normal screen width and the height is the whole screen height.
                if (FeedUiConfig.isAbTestEnabled()) {
                    feedAd.setAdHeight(BbFriendsUtils.getFitSize(feedAd.getWidth(), feedAd.getHeight())[1]);
                } else {
                    feedAd.setAdHeight(ScreenUtils.getScreenHeight());
                }
                feedAd.setChannelId(channelId);
                // 内部 push 时广告位置前移一位
                if (innerPush && feedAd.getPosition() > 0) {
                    feedAd.setPosition(feedAd.getPosition() - 1);
                }
                // The ad card is built before placement, and the position field is then rewritten
                // to where the card actually lands.
                cardDataItem.setAdItem(feedAd);

                if (feedAd.getPosition() > 0) {
                    if (DebugLog.isDebug()) {
                        DebugLog.i("parseCardDataForKgFeedAd", "feedAd.getPosition() = " + feedAd.getPosition()
                                + " ,cardDataItemList.size() = " + ret.size());
                    }

                    // Server positions are 1-based here: position p goes to index p-1, and the
                    // stored position becomes that index. A position past the end appends the card
                    // and stores the new list size. For example, with 5 cards, p=3 lands at index
                    // 2 and stores 2, while p=9 is appended at index 5 and stores 6.
                    if (feedAd.getPosition() - 1 >= ret.size()) {
                        ret.add(cardDataItem);
                        feedAd.setPosition(ret.size());
                    } else {
                        ret.add(feedAd.getPosition() - 1, cardDataItem);
                        feedAd.setPosition(feedAd.getPosition() - 1);
                    }
                } else {
                    // A position of 0 or less puts the ad first and stores 0.
                    ret.add(0, cardDataItem);
                    feedAd.setPosition(0);
                }
            }

            // The shown ads are stored as JSON under one key per source, replacing the previous
            // value. Nothing is written when every ad was dropped.
            if (!CollectionUtil.empty(saveList)) {
                PreferenceStore.getInstance().putString("bb_ad_request_show_" + fromSource, GsonUtils.toJson(saveList));
            }

        }
    }

    /**
     * Returns the full media list, unavailable items included, with the item whose media id equals
     * the response's bodan id moved to the front. Only available items can match, and the last
     * match wins. A match at index 0, or no match, leaves the order unchanged; for example, ids a,
     * b, c with bodan c become c, a, b. Returns null for empty input or a code other than "A0000";
     * other exceptions are swallowed and the list is returned as far as it got.
     */
    public static List<BbMediaItem> parseMediaListMoveToFront(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type t = new TypeToken<ServerDataResult<BodanIdMediaBundle>>() {
        }.getType();
        boolean isValid = false;
        Gson gson = gson();
        List<BbMediaItem> validList = null;
        try {
            ServerDataResult<BodanIdMediaBundle> data = gson.fromJson(json, t);
            isValid = TextUtils.equals(data.getCode(), "A0000");
            if (!isValid) {
                return null;
            }
            String bodanId = data.getData().getBodanId();
            List<BbMediaItem> medias = data.getData().getMedias();
            validList = medias;
            int tempIndex = 0;
            for (int index = 0; index < medias.size(); index++) {
                BbMediaItem item = medias.get(index);
                if (!BbMediaItem.checkAvailable(item)) {
                    continue;
                }
                if (bodanId.equals(item.getMediaId())) {
                    tempIndex = index;
                }
            }
            if (tempIndex > 0) {
                BbMediaItem bodanItem = medias.get(tempIndex);
                medias.remove(tempIndex);
                medias.add(0, bodanItem);
            }
        } catch (Throwable e) {
        }
        return validList;
    }

    /**
     * Returns the MediaBundle payload unchanged, or null for empty input, a code other than
     * "A0000" or any exception.
     */
    public static MediaBundle parseUserDetail(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type t = new TypeToken<ServerDataResult<MediaBundle>>() {
        }.getType();
        boolean isValid = false;
        Gson gson = gson();
        MediaBundle bundle = null;
        try {
            ServerDataResult<MediaBundle> data = gson.fromJson(json, t);
            isValid = TextUtils.equals(data.getCode(), "A0000");
            if (!isValid) {
                return null;
            }
            bundle = data.getData();
        } catch (Throwable e) {
        }
        return bundle;
    }

    /**
     * Decorates each available item in place and returns the whole list, so unavailable items stay
     * in the result without decoration. Returns null for empty input or a bad code; after a later
     * exception the list is still returned.
     */
    public static List<BbMediaItem> parseAvailableMediaList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type t = new TypeToken<ServerDataResult<AdRecommendFeed>>() {
        }.getType();
        boolean isValid = false;
        Gson gson = gson();
        List<BbMediaItem> validList = null;
        try {
            ServerDataResult<AdRecommendFeed> data = gson.fromJson(json, t);
            isValid = TextUtils.equals(data.getCode(), "A0000");
            if (!isValid) {
                return null;
            }
            List<BbMediaItem> medias = data.getData().getMedias();
            validList = medias;
            for (BbMediaItem mediaItem : validList) {
                if (!BbMediaItem.checkAvailable(mediaItem)) {
                    continue;
                }
                String impressionId = data.getData().getImpressionId();
                mediaItem.setImpressionId(TextUtils.isEmpty(impressionId) ? "" : impressionId);
                // 重新设置addTime
                try {
                    long nowTime = System.currentTimeMillis();
                    // addTime arrives as a string of seconds; for example, "120" becomes 120000 ms
                    // before it is formatted relative to now. The field is then overwritten with
                    // text, so a second pass over the same item fails to parse and the catch
                    // leaves that text in place.
                    long addTimeMil = Long.parseLong(mediaItem.getBbMediaBasic().getAddTime()) * 1000;

                    String localTimeStr = CommentCountFormatter.formatRelativeTime(AppContextHolder.getAppContext(), nowTime, addTimeMil);
                    mediaItem.getBbMediaBasic().setAddTime(localTimeStr);
                } catch (Throwable e) {
                }
                BbMediaItem.parseWatchCountContent(FeedUiConfig.isAbTestEnabled(), mediaItem);
                hasLogo(mediaItem);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return validList;
    }

    /**
     * Reads the single media field rather than the list. Returns null unless the code is "A0000"
     * and the item passes checkAvailable; any exception also gives null. The same addTime rewrite
     * as the list parser applies.
     */
    public static BbMediaItem parseSingleMedia(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type t = new TypeToken<ServerDataResult<AdRecommendFeed>>() {
        }.getType();
        boolean isValid = false;
        Gson gson = gson();
        BbMediaItem media = null;
        try {
            ServerDataResult<AdRecommendFeed> data = gson.fromJson(json, t);
            isValid = TextUtils.equals(data.getCode(), "A0000");
            if (!isValid) {
                return null;
            }
            media = data.getData().getMedia();
            if (!BbMediaItem.checkAvailable(media)) {
                return null;
            }
            String impressionId = data.getData().getImpressionId();
            media.setImpressionId(TextUtils.isEmpty(impressionId) ? "" : impressionId);
            // 重新设置addTime
            try {
                long nowTime = System.currentTimeMillis();
                long addTimeMil = Long.parseLong(media.getBbMediaBasic().getAddTime()) * 1000;
                String localTimeStr = CommentCountFormatter.formatRelativeTime(AppContextHolder.getAppContext(), nowTime, addTimeMil);
                media.getBbMediaBasic().setAddTime(localTimeStr);
            } catch (Throwable e) {

            }

            BbMediaItem.parseWatchCountContent(FeedUiConfig.isAbTestEnabled(), media);
            hasLogo(media);
        } catch (Throwable e) {
            e.printStackTrace();
            media = null;
        }
        return media;
    }

    /**
     * Returns the first audio item, with its audio wrapper stamped with server time. No
     * availability check or watch-count parsing is done here. Returns null for empty input, a bad
     * code, no items or an exception.
     */
    public static BbMediaItem parseFirstAudioMedia(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type t = new TypeToken<ServerDataResult<AudioFeed>>() {
        }.getType();
        boolean isValid = false;
        Gson gson = gson();
        BbMediaItem media = null;
        try {
            ServerDataResult<AudioFeed> data = gson.fromJson(json, t);
            isValid = TextUtils.equals(data.getCode(), "A0000");
            if (!isValid) {
                return null;
            }
            List<BbMediaItem> medias = data.getData().getMedias();
            if (null == medias || medias.size() <= 0) {
                return null;
            }

            long serverTime = TimeUtils.getServerTime();
            media = medias.get(0);
            if (media.getBbAudioPlayWrapper() != null) {
                media.getBbAudioPlayWrapper().setValidTime(serverTime);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            media = null;
        }
        return media;
    }

    /**
     * Returns the user info payload, or null for empty input, a code other than "A0000" or a
     * decoding failure.
     */
    public static BbUserInfoWrapper parseUserInfoWrapper(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type t = new TypeToken<ServerDataResult<BbUserInfoWrapper>>() {
        }.getType();
        boolean isValid = false;
        Gson gson = gson();
        try {
            ServerDataResult<BbUserInfoWrapper> data = gson.fromJson(json, t);
            isValid = TextUtils.equals(data.getCode(), "A0000");
            if (!isValid) {
                return null;
            }
            return data.getData();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes index 0 of parseAvailableMediaList. That list is not filtered, so the returned item
     * may be one that failed checkAvailable.
     */
    public static BbMediaItem parseFirstMedia(String json) {
        List<BbMediaItem> ret = parseAvailableMediaList(json);
        BbMediaItem media = null;
        if (ret != null && !ret.isEmpty()) {
            media = ret.get(0);
        }
        return media;
    }

    /**
     * A null page gives null. Each group becomes one user card holding that group's user details.
     * The page token carries over, while extraToken and extraData stay null.
     */
    public static CardListResult toUserCardResult(UserMediaPage page) {
        CardListResult result = new CardListResult();
        if (null != page) {
            result.token = page.getPageToken();
            List<CardDataItemForMain> cards = new ArrayList<>();

            List<UserMediaGroup> items = page.getItems();
            if (null != items) {
                int count = items.size();
                for (int i = 0; i < count; i++) {
                    BbMediaUserDetails details = items.get(i).getUserInfo();
                    CardDataItemForMain card = new CardDataItemForMain(CardType.CardType_REM_User_Item, null);
                    card.setMediaUserDetails(details);
                    cards.add(card);
                }
            }
            result.cards = cards;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Uses the UserMovie block type by default.
     */
    public static List<CardDataItemForMain> toMediaCards(List<BbMediaItem> mList) {
        return toMediaCardsByBlock(mList, BlockType.UserMovie);
    }

    /**
     * Skips unavailable items, rewrites addTime, and stamps play validity. The card type is
     * TT_USER_VIDEO for the TT_UserVideo block and the right-cover type otherwise. nowTime is
     * taken once, so every item in the batch is formatted against the same instant. Null input
     * gives null and empty input gives an empty list.
     */
    public static List<CardDataItemForMain> toMediaCardsByBlock(List<BbMediaItem> mList, BlockType type) {
        if (mList == null) {
            return null;
        }
        List<CardDataItemForMain> ret = new ArrayList<>();
        long nowTime = System.currentTimeMillis();
        for (BbMediaItem itemMedia : mList) {
            if (!BbMediaItem.checkAvailable(itemMedia)) {
                continue;
            }

            // 重新设置addTime
            try {

                long addTimeMil = Long.parseLong(itemMedia.getBbMediaBasic().getAddTime()) * 1000;

                String localTimeStr = CommentCountFormatter.formatRelativeTime(AppContextHolder.getAppContext(), nowTime, addTimeMil);
                itemMedia.getBbMediaBasic().setAddTime(localTimeStr);
            } catch (Throwable e) {
            }
            hasLogo(itemMedia);
            CardDataItemForMain card;
            if (type == BlockType.TT_UserVideo) {
                card = new CardDataItemForMain(CardType.TT_USER_VIDEO, type);
            } else {
                card = new CardDataItemForMain(resolveRightCoverType(itemMedia), type);
            }
            card.setMediaItem(itemMedia);
            ret.add(card);
        }
        return ret;
    }

    /**
     * Returns the page payload, or null for empty input, a bad code or any exception.
     */
    public static UserMediaPage parseUserPage(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type t = new TypeToken<ServerDataResult<UserMediaPage>>() {
        }.getType();
        boolean isValid = false;
        Gson gson = gson();
        try {
            ServerDataResult<UserMediaPage> data = gson.fromJson(json, t);
            isValid = TextUtils.equals(data.getCode(), "A0000");
            if (!isValid) {
                return null;
            }
            return data.getData();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps unavailable items in the returned feed but decorates only the available ones, tagging
     * each with cateId. A null media list throws, and the method returns null.
     */
    public static MediaFeed parseMediaPageWithCate(String json, String cateId) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type t = new TypeToken<ServerDataResult<MediaFeed>>() {
        }.getType();
        boolean isValid = false;
        Gson gson = gson();
        try {
            ServerDataResult<MediaFeed> data = gson.fromJson(json, t);
            isValid = TextUtils.equals(data.getCode(), "A0000");
            if (!isValid) {
                return null;
            }
            MediaFeed feed = data.getData();
            for (BbMediaItem e : feed.getMedias()) {
                if (!BbMediaItem.checkAvailable(e)) {
                    continue;
                }
                e.setCateId(cateId);
                BbMediaItem.parseWatchCountContent(FeedUiConfig.isAbTestEnabled(), e);
                hasLogo(e);
            }
            return feed;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Cards are resolved and stamped as source 5, marked disabled and given last progress 5, which
     * matches the source-5 handling in createCardForType. Null or empty input gives null.
     */
    public static List<CardDataItemForMain> toMediaCardsFromSource(List<BbMediaItem> mList, int fromSource) {
        if (CollectionUtil.empty(mList)) {
            return null;
        }
        List<CardDataItemForMain> ret = new ArrayList<>();
        for (BbMediaItem itemMedia : mList) {
            if (!BbMediaItem.checkAvailable(itemMedia)) {
                continue;
            }
            hasLogo(itemMedia);
            CardDataItemForMain card = new CardDataItemForMain(resolveCardType(5, itemMedia));
            card.setLastProgress(5);
            card.enabled = false;//标记为不可操作
            itemMedia.setStatisticFromSource(5);
            card.setMediaItem(itemMedia);
            ret.add(card);
        }
        return ret;
    }

    /**
     * Decorates the available items and returns the JSON re-serialized, so watch counts, play
     * validity and topic hints are carried in the text. Empty input, a bad code or an exception
     * returns the input unchanged.
     */
    public static String rewriteMediaJson(PageDataModel modelData, String json, int fromSource) {
        if (TextUtils.isEmpty(json)) {
            return json;
        }

        Type t = new TypeToken<ServerDataResult<AdRecommendFeed>>() {
        }.getType();
        Gson gson = gson();

        // times is the session count plus the refresh times; for example, 2 and 3 give 5. Without
        // a model it stays -1, which turns off the topic hint below.
        int times = -1;
        if (null != modelData) {
            times = modelData.sessionCount + modelData.refreshTimes;
        }
        ChannelHelper.resetShownTimes();
        try {
            ServerDataResult<AdRecommendFeed> data = gson.fromJson(json, t);
            boolean isValid = TextUtils.equals(data.getCode(), "A0000");
            if (isValid) {
                List<BbMediaItem> mediaList = data.getData().getMedias();
                for (BbMediaItem e : mediaList) {
                    if (!BbMediaItem.checkAvailable(e)) {
                        continue;
                    }
                    BbMediaItem.parseWatchCountContent(FeedUiConfig.isAbTestEnabled(), e);
                    //判断是否为首页二级频道
                    if (ChannelHelper.isHeadNavEnabled()
                            && 1 == fromSource
                            && times >= 0
                            && e.getBbVideoPlayWrapper() != null
                            && !CollectionUtil.empty(e.getBbVideoPlayWrapper().getBindTopics())
                            && e.getBbVideoPlayWrapper().getBindTopics().get(0).getBasic() != null
                            && !TextUtils.isEmpty(e.getBbVideoPlayWrapper().getBindTopics().get(0).getBasic().getMediaId())) {
                        e.setNewTopicUI(ChannelHelper.shouldShowHint(times));
                    }
                    hasLogo(e);
                }
                return gson.toJson(data);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * True only when the envelope code is "A0000" and the payload's ret field is "1".
     */
    public static boolean isSuccessResponse(String json) {
        RecommendResponse response = parseStatusBean(json);
        if (response != null) {
            return TextUtils.equals(response.getRet(), "1");
        }
        return false;
    }

    /**
     * Exceptions here are swallowed without printing and give null.
     */
    public static RecommendResponse parseStatusBean(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type t = new TypeToken<ServerDataResult<RecommendResponse>>() {
        }.getType();
        boolean isValid = false;
        Gson gson = gson();
        try {
            ServerDataResult<RecommendResponse> data = gson.fromJson(json, t);
            isValid = TextUtils.equals(data.getCode(), "A0000");
            if (!isValid) {
                return null;
            }
            return data.getData();
        } catch (Throwable e) {

        }
        return null;
    }

    public static UserChannelPage parseConfigBean(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type t = new TypeToken<ServerDataResult<UserChannelPage>>() {
        }.getType();
        boolean isValid = false;
        Gson gson = gson();
        try {
            ServerDataResult<UserChannelPage> data = gson.fromJson(json, t);
            isValid = TextUtils.equals(data.getCode(), "A0000");
            if (!isValid) {
                return null;
            }
            return data.getData();
        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * Besides code "A0000", the envelope msg must equal "ok". parseRedpacketRank and
     * parseChannelBlock apply the same two checks.
     */
    public static QuestionListResponse parseMessageList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type t = new TypeToken<ServerDataResult<QuestionListResponse>>() {
        }.getType();
        boolean isValid = false;
        Gson gson = gson();
        try {
            ServerDataResult<QuestionListResponse> data = gson.fromJson(json, t);
            isValid = TextUtils.equals(data.getCode(), "A0000");
            if (!isValid) {
                return null;
            }
            if (!TextUtils.equals(data.getMsg(), "ok")) {
                return null;
            }
            return data.getData();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static RedpacketRankData parseRedpacketRank(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type t = new TypeToken<ServerDataResult<RedpacketRankData>>() {
        }.getType();
        boolean isValid = false;
        Gson gson = gson();
        try {
            ServerDataResult<RedpacketRankData> data = gson.fromJson(json, t);
            isValid = TextUtils.equals(data.getCode(), "A0000");
            if (!isValid) {
                return null;
            }
            if (!TextUtils.equals(data.getMsg(), "ok")) {
                return null;
            }
            return data.getData();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static RedpacketInfo parseChannelBlock(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type t = new TypeToken<ServerDataResult<RedpacketInfo>>() {
        }.getType();
        boolean isValid = false;
        Gson gson = gson();
        try {
            ServerDataResult<RedpacketInfo> data = gson.fromJson(json, t);
            isValid = TextUtils.equals(data.getCode(), "A0000");
            if (!isValid) {
                return null;
            }
            if (!TextUtils.equals(data.getMsg(), "ok")) {
                return null;
            }
            return data.getData();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one page model per entry of data.top, with type "0" and the recommend index URL.
     * Entries with id "8888" are left out, as are restricted channels unless AppConfig reports
     * them as visible. Returns null when the code is not "A0000", top is missing, or an exception
     * occurs (a missing data object throws); an empty top array gives an empty list.
     */
    public static List<PageDataModel> parseTopPageModels(JSONObject jsonObject) {
        List<PageDataModel> result = null;
        try {
            if (jsonObject != null) {
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                if ("A0000".equals(code)) {
                    JSONArray itemJSONArray = jsonObject.optJSONObject("data").optJSONArray("top");
                    if (itemJSONArray != null) {
                        result = new ArrayList<PageDataModel>();
                        JSONObject itemJSONObject;
                        PageDataModel modelData;
                        if (itemJSONArray.length() > 0) {
                            for (int i = 0; i < itemJSONArray.length(); i++) {
                                itemJSONObject = itemJSONArray.optJSONObject(i);
                                modelData = new PageDataModel();
                                modelData.pageTitle = itemJSONObject.optString("name");
                                modelData.cateId = itemJSONObject.optString("id");
                                modelData.type = "0";
                                if (!TextUtils.equals(modelData.cateId, "8888")
                                        && (!AppConfig.isRestrictedChannel(modelData.cateId) || AppConfig.isRestrictedChannelVisible())) {
                                    modelData.setPageUrl(UrlConfig.VideoApiUrls.RecommendIndexUrl);
                                    result.add(modelData);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Walks data.top as parseTopPageModels does, but with type "14", the graphic recommend URL and
     * no filtering by id.
     */
    public static List<PageDataModel> parseTopPageModelsDefault(JSONObject jsonObject) {
        List<PageDataModel> result = null;
        try {
            if (jsonObject != null) {
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                if ("A0000".equals(code)) {
                    JSONArray itemJSONArray = jsonObject.optJSONObject("data").optJSONArray("top");
                    if (itemJSONArray != null) {
                        result = new ArrayList<PageDataModel>();
                        JSONObject itemJSONObject;
                        PageDataModel modelData;
                        if (itemJSONArray.length() > 0) {
                            for (int i = 0; i < itemJSONArray.length(); i++) {
                                itemJSONObject = itemJSONArray.optJSONObject(i);
                                modelData = new PageDataModel();
                                modelData.pageTitle = itemJSONObject.optString("name");
                                modelData.cateId = itemJSONObject.optString("id");
                                modelData.type = "14";
                                modelData.setPageUrl(UrlConfig.VideoApiUrls.GraphicRecommendUrl);
                                result.add(modelData);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Always returns a result for non-empty input; on a bad code or an exception its cards and
     * tokens stay null. A relation without user info becomes an invite card, and any other
     * relation becomes an address-list card with the user's details. Every card keeps its relation
     * as stat info, and the follow flag, when present, sets the selected state.
     */
    public static CardListResult parseAddressList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        CardListResult result = new CardListResult();
        Type t = new TypeToken<ServerDataResult<FriendListResponse>>() {
        }.getType();
        boolean isValid = false;
        Gson gson = gson();
        try {
            ServerDataResult<FriendListResponse> data = gson.fromJson(json, t);
            isValid = TextUtils.equals(data.getCode(), "A0000");
            if (isValid) {
                List<UserFriendRelation> friends = data.getData().getFriends();
                result.extraToken = data.getData().getInviteCode();
                result.token = data.getData().getPageToken();
                if (friends != null) {
                    List<CardDataItemForMain> mList = new ArrayList<>();
                    for (UserFriendRelation relation : friends) {
                        CardDataItemForMain card;
                        if (relation.getUserInfo() == null) {
                            card = new CardDataItemForMain(CardType.CardType_Addresslist_Invite_Item);
                        } else {
                            card = new CardDataItemForMain(CardType.CardType_Addresslist_Item);
                            card.setMediaUserDetails(relation.getUserInfo());
                        }
                        card.setStatInfo(relation);
                        if (null != relation.getRelation()) {
                            card.setSelected(relation.getRelation().getFollow());
                        }
                        mList.add(card);
                    }
                    result.cards = mList;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A header card, titled from the kg_recommend_channel string, leads the list only when
     * channelId is empty. It is followed by one RecommendChannelCard for each relation. The page
     * token is set even when the list is empty, in which case cards stays null.
     */
    public static CardListResult parseRecommendChannels(String channelId, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        CardListResult result = new CardListResult();
        Type t = new TypeToken<ServerDataResult<FriendListResponse>>() {
        }.getType();
        boolean isValid = false;
        Gson gson = gson();
        try {
            ServerDataResult<FriendListResponse> data = gson.fromJson(json, t);
            isValid = TextUtils.equals(data.getCode(), "A0000");
            if (isValid) {
                List<UserFriendRelation> friends = data.getData().getFriends();

                if (!CollectionUtil.empty(friends)) {
                    List<CardDataItemForMain> mList = new ArrayList<>();
                    if (TextUtils.isEmpty(channelId)) {
                        CardDataItemForMain header = new CardDataItemForMain(CardType.ChannelCategoryCard);
                        header.setTitle(AppContextHolder.getAppContext().getString(R.string.kg_recommend_channel));
                        mList.add(header);
                    }
                    for (UserFriendRelation relation : friends) {
                        CardDataItemForMain card = new CardDataItemForMain(CardType.RecommendChannelCard);
                        mList.add(card);
                    }
                    result.cards = mList;
                }
                result.token = data.getData().getPageToken();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Skips unavailable items and tags the rest with the given title and statistic source 79. Each
     * card carries the pending flag and data version 1. Returns null for empty input or a bad
     * code; after a later exception the partial list is returned.
     */
    public static List<CardDataItemForMain> parseBodanCards(String json, boolean pending, String title) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type t = new TypeToken<ServerDataResult<BodanMediaPage>>() {
        }.getType();
        boolean isValid = false;
        Gson gson = gson();

        List<CardDataItemForMain> ret = null;
        try {
            ServerDataResult<BodanMediaPage> data = gson.fromJson(json, t);
            isValid = TextUtils.equals(data.getCode(), "A0000");
            if (isValid) {
                List<BbMediaItem> medias = data.getData().getMedias();
                ret = new ArrayList<>();
                for (BbMediaItem e : medias) {
                    if (!BbMediaItem.checkAvailable(e)) {
                        continue;
                    }
                    hasLogo(e);
                    // 单独设置title
                    e.setBodanTitle(title);
                    e.setStatisticFromSource(79);
                    CardDataItemForMain card = new CardDataItemForMain(resolveRightCoverType(e), null);
                    card.setMediaItem(e);
                    card.setPending(pending);
                    card.setDataVersion(1);
                    ret.add(card);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the bodan page payload as decoded, or null for empty input, a bad code or any
     * exception.
     */
    public static BodanMediaPage parseBodanResult(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type t = new TypeToken<ServerDataResult<BodanMediaPage>>() {
        }.getType();
        boolean isValid = false;
        Gson gson = gson();
        try {
            ServerDataResult<BodanMediaPage> data = gson.fromJson(json, t);
            isValid = TextUtils.equals(data.getCode(), "A0000");
            if (!isValid) {
                return null;
            }
            return data.getData();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the search list in three passes. First come videos in server order; then topic and
     * user cards are inserted at server positions; finally each card is stamped with its sort
     * index and tracking extras. Cards are chained with linkPrevCard and linkNextCard. Returns
     * null for empty input or a bad code; after a later exception the list built so far is
     * returned.
     */
    public static List<CardDataItemForMain> parseSearchResults(String trimedKeyWord, String json, DeliverConstant.SearchFrom from, String page, String remark) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type t = new TypeToken<ServerDataResult<SearchResultData>>() {
        }.getType();
        boolean isValid = false;
        List<CardDataItemForMain> ret = null;
        Gson gson = gson();
        try {
            ServerDataResult<SearchResultData> data = gson.fromJson(json, t);
            isValid = TextUtils.equals(data.getCode(), "A0000");
            if (!isValid) {
                return null;
            }
            List<MediaDetail> videos = data.getData().getVideos();

            List<MediaDetail> users = data.getData().getUsers();
            ret = new ArrayList<>();
            CardDataItemForMain cardPrev = null;
            boolean hadTopic = false;
            for (MediaDetail ee : videos) {
                BbMediaItem e = ee.getMedia();
                // Unavailable items and items of media type 11 are left out of the results.
                if (!BbMediaItem.checkAvailable(e) || e.getMediaType() == 11) {
                    continue;
                }
                hasLogo(e);
                e.setStatisticFromSource(6);
                e.setFromSearch(true);
                // Types 12 and 13 become topic cards only while head nav is enabled and are
                // dropped otherwise. Sub index 4 marks topics, 1 marks videos and 2 marks users,
                // and the last pass turns this into resultType.
                if (12 == e.getMediaType() ||
                        13 == e.getMediaType()) {
                    if (ChannelHelper.isHeadNavEnabled()) {
                        CardDataItemForMain card = new CardDataItemForMain(CardType.KgSearchTopic);
                        ee.setTitle(trimedKeyWord);
                        // The index is the search origin's enum ordinal plus one, so the first
                        // constant gives 1; a null origin gives -1.
                        ee.setIndex(null == from ? -1 : from.ordinal() + 1);
                        ee.setOffset(4);
                        ee.setRemark(remark);
                        if (null != ee.getMedias()) {
                            for (BbMediaItem itemMedia : ee.getMedias()) {
                                itemMedia.setStatisticFromSource(6);
                            }
                        }
                        ee.setVisible(true);
                        card.setSubIndex(4);
                        card.setFeedItemInfo(ee);
                        card.setExtras(new HashMap<String, String>());
                        card.getExtras().put("conId", e.getMediaId());
                        if (cardPrev != null) {
                            card.linkPrevCard(cardPrev);
                        }
                        cardPrev = card;
                        ret.add(card);
                    }
                } else {
                    CardDataItemForMain card = new CardDataItemForMain(resolveRightCoverType(e), null);
                    card.setExtras(new HashMap<String, String>());
                    card.getExtras().put("conId", e.getMediaId());
                    card.setSubIndex(1);
                    e.setSearchKey(trimedKeyWord);
                    e.setSearchId(remark);
                    e.setJumpSearchFrom(null == from ? -1 : from.ordinal() + 1);
                    e.setResultType(1);
                    card.setMediaItem(e);
                    card.setSelected(e.getBbMediaRelation().getFollow());
                    if (cardPrev != null) {
                        card.linkPrevCard(cardPrev);
                    }
                    cardPrev = card;
                    ret.add(card);
                }
            }

            //搜集话题
            if (ChannelHelper.isHeadNavEnabled()) {
                List<MediaDetail> topics = data.getData().getTopics();
                if (topics != null && !topics.isEmpty()) {
                    CardDataItemForMain card;
                    for (MediaDetail e : topics) {
                        e.setTitle(trimedKeyWord);
                        e.setIndex(null == from ? -1 : from.ordinal() + 1);
                        e.setOffset(4);
                        e.setRemark(remark);
                        card = new CardDataItemForMain(CardType.KgSearchTopic);
                        e.setVisible(true);
                        e.getMedia().setStatisticFromSource(6);
                        card.setFeedItemInfo(e);
                        card.setSubIndex(4);
                        card.setExtras(new HashMap<String, String>());
                        card.getExtras().put("conId", e.getMedia().getMediaId());
                        //按服务端给的位置插入
                        if (e.getPosition() > 0) {
                            // Unlike ad positions, topic positions are 0-based indexes. A position
                            // beyond the list appends the card; otherwise the card goes in at that
                            // index and is linked to its neighbours. For example, with 4 cards,
                            // position 2 inserts at index 2 and links to the cards at indexes 1
                            // and 3.
                            if (e.getPosition() > ret.size()) {
                                ret.add(card);
                                if (ret.size() > 2) {
                                    card.linkPrevCard(ret.get(ret.size() - 2));
                                }
                            } else {
                                ret.add(e.getPosition(), card);
                                if (ret.size() > 1) {
                                    card.linkPrevCard(ret.get(e.getPosition() - 1));
                                    if (e.getPosition() + 1 < ret.size()) {
                                        card.linkNextCard(ret.get(e.getPosition() + 1));
                                    }
                                }
                            }
                        } else {
                            // A position of 0 or less puts the topic first and sets hadTopic, so
                            // users without a position land after it.
                            ret.add(0, card);
                            if (ret.size() > 1) {
                                card.linkNextCard(ret.get(1));
                            }
                            hadTopic = true;
                        }
                    }
                }
            }

            //插入用户结果
            CardDataItemForMain card;
            if (users != null && !users.isEmpty()) {
                for (MediaDetail e : users) {
                    e.setTitle(trimedKeyWord);
                    e.setIndex(null == from ? -1 : from.ordinal() + 1);
                    e.setOffset(2);
                    e.setRemark(remark);
                    card = new CardDataItemForMain(CardType.KgSearchVideoUser);
                    card.setSubIndex(2);
                    e.setVisible(true);
                    card.setFeedItemInfo(e);
                    BbMediaUserDetails userDetails = new BbMediaUserDetails();
                    userDetails.setUserId(e.getUser().getUserId());
                    card.setExtras(new HashMap<String, String>());
                    card.getExtras().put("conId", e.getUser().getUserId());
                    userDetails.setNickName(e.getUser().getNickName());
                    card.setMediaUserDetails(userDetails);
                    // The card starts selected only when the relation's follow value is the string
                    // "1".
                    card.setSelected(e.getRelation().getFollow().equals("1"));
                    //按服务端给的位置插入
                    if (e.getPosition() > 0) {
                        // Users follow the same position rule as topics.
                        if (e.getPosition() > ret.size()) {
                            ret.add(card);
                            if (ret.size() > 2) {
                                card.linkPrevCard(ret.get(ret.size() - 2));
                            }
                        } else {
                            ret.add(e.getPosition(), card);
                            if (ret.size() > 1) {
                                card.linkPrevCard(ret.get(e.getPosition() - 1));
                                if (e.getPosition() + 1 < ret.size()) {
                                    card.linkNextCard(ret.get(e.getPosition() + 1));
                                }
                            }
                        }
                    } else if (hadTopic) {
                        // When a topic leads the list, a user without a position goes to index 1,
                        // behind it; otherwise the user goes to index 0.
                        ret.add(1, card);
                        if (ret.size() > 1) {
                            card.linkNextCard(ret.get(1));
                        }
                    } else {
                        ret.add(0, card);
                        if (ret.size() > 2) {
                            card.linkNextCard(ret.get(2));
                        }
                    }
                }
            }

            // In the final pass, each card gets its final index as both sort index and loc. It
            // also gets a new extras map with the search tracking keys, with resultType taken from
            // its sub index.
            if (null != ret) {
                int index = 0;
                for (CardDataItemForMain e : ret) {
                    e.setSortIndex(index);
                    Map<String, String> targets = new HashMap<>();
                    targets.put("from", null == from ? "-1" : String.valueOf(from.ordinal() + 1));
                    targets.put("page", page);
                    targets.put("keyword", trimedKeyWord);
                    targets.put("searchId", remark);
                    targets.put("loc", String.valueOf(index));
                    targets.put("resultType", String.valueOf(e.getSubIndex()));
                    e.setExtras(targets);
                    index++;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Every user becomes a KgSearchVideoUser card marked not visible, unlike the users merged into
     * parseSearchResults. Exceptions are swallowed, and the tracking pass still runs on whatever
     * was built.
     */
    public static List<CardDataItemForMain> parseSearchUsers(String remark, String json, String trimedKeyWord
            , String page, DeliverConstant.SearchFrom from) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type t = new TypeToken<ServerDataResult<SearchUserData>>() {
        }.getType();
        boolean isValid = false;
        List<CardDataItemForMain> ret = null;
        Gson gson = gson();
        try {
            ServerDataResult<SearchUserData> data = gson.fromJson(json, t);
            isValid = TextUtils.equals(data.getCode(), "A0000");
            if (!isValid) {
                return null;
            }
            List<MediaDetail> users = data.getData().getUsers();
            ret = new ArrayList<>();
            for (MediaDetail e : users) {
                CardDataItemForMain card = new CardDataItemForMain(CardType.KgSearchVideoUser);
                e.setVisible(false);
                e.setIndex(null == from ? -1 : from.ordinal() + 1);
                e.setTitle(trimedKeyWord);
                e.setOffset(2);
                e.setRemark(remark);
                card.setFeedItemInfo(e);
                card.setSubIndex(2);
                BbMediaUserDetails userDetails = new BbMediaUserDetails();
                userDetails.setUserId(e.getUser().getUserId());
                userDetails.setNickName(e.getUser().getNickName());
                card.setMediaUserDetails(userDetails);
                card.setSelected(e.getRelation().getFollow().equals("1"));
                ret.add(card);
            }
        } catch (Throwable e) {
        }

        if (null != ret) {
            int index = 0;
            for (CardDataItemForMain e : ret) {
                // Existing extras are reused when present and filled with the tracking keys; loc
                // is the card's position in this list.
                Map<String, String> targets = e.getExtras();
                if (null == targets) {
                    targets = new HashMap<>();
                }
                targets.put("from", null == from ? "-1" : String.valueOf(from.ordinal() + 1));
                targets.put("page", page);
                targets.put("conId", e.getMediaUserDetails().getUserId());
                targets.put("loc", String.valueOf(index));
                targets.put("resultType", String.valueOf(e.getSubIndex()));
                targets.put("keyword", trimedKeyWord);
                targets.put("searchId", remark);
                e.setExtras(targets);
                index++;
            }
        }
        return ret;
    }

    /**
     * Message types 1 to 5 map to favourite, follow, comment, system and topic cards; other types
     * get no card. For non-empty input the result is never null, but its cards stay null on a bad
     * code.
     */
    public static CardListResult parseMessageHistory(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        CardListResult result = new CardListResult();
        Type t = new TypeToken<ServerDataResult<MessageListData>>() {
        }.getType();
        boolean isValid = false;
        Gson gson = gson();
        try {
            ServerDataResult<MessageListData> data = gson.fromJson(json, t);
            isValid = TextUtils.equals(data.getCode(), "A0000");
            if (isValid) {
                List<MessageItem> feeds = data.getData().getMessages();
                result.token = data.getData().getPageToken();
                if (feeds != null) {
                    List<CardDataItemForMain> mList = new ArrayList<>();
                    int header = -1;
                    for (int index = 0; index < feeds.size(); index++) {
                        CardDataItemForMain card = null;
                        MessageItem message = feeds.get(index);
                        //跳过 7000-7004 的消息
                        if (message != null && message.getMessageCode() >= 7000 && message.getMessageCode() <= 7004) {
                            continue;
                        }
                        // After a header item, the next non-header message gets a
                        // Block_History_Item divider placed before its own card, and the flag then
                        // clears. A header itself gets a card only if its type is 1 to 5. For
                        // example, header, a, b gives divider, a, b; if a is skipped by its code,
                        // the divider comes before b instead.
                        if (message.isHeader()) {
                            //记录分组头的位置
                            header = index;
                        }

                        if (header >= 0 && !message.isHeader()) {
                            CardDataItemForMain item = new CardDataItemForMain(CardType.CardType_Message_Block_History_Item, null);
                            mList.add(item);
                            header = -1;
                        }

                        switch (message.getMessageType()) {
                            case 1:
                                card = new CardDataItemForMain(CardType.CardType_FavMsgItem, null);
                                break;
                            case 2:
                                card = new CardDataItemForMain(CardType.CardType_FollowMsgItem, null);
                                break;
                            case 3:
                                card = new CardDataItemForMain(CardType.CardType_News_Comment, null);
                                break;
                            case 4:
                                card = new CardDataItemForMain(CardType.CardType_SystemMsgItem, null);
                                break;
                            case 5:
                                card = new CardDataItemForMain(CardType.CardType_TopicMsgItem, null);
                                break;
                        }
                        if (card == null) {
                            continue;
                        }
                        card.setPayload(message);
                        MessageExtra extra = message.getExtra();
                        if (extra != null) {
                            // When an extra is present, its content is what the message card
                            // shows (its image model).
                            card.setImageModel(extra.getContent());
                            if (extra.getUser() != null) {
                                card.setSelected(extra.getUser().getFollow());
                            }
                        }
                        mList.add(card);
                    }
                    result.cards = mList;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Feed type 1021 with one media becomes a publish-video card, and 1050 with one media becomes
     * a one-video card. Either type with several media becomes a video card, and with no media
     * list it gets no card. Types 3010 and 3020 give comment cards, 2010 gives user cards, and
     * other types are skipped. The gossip content becomes the payload and the whole info becomes
     * the model.
     */
    public static CardListResult parseGossipCards(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        CardListResult result = new CardListResult();
        Type t = new TypeToken<ServerDataResult<GossipListData>>() {
        }.getType();
        boolean isValid = false;
        Gson gson = gson();
        try {
            ServerDataResult<GossipListData> data = gson.fromJson(json, t);
            isValid = TextUtils.equals(data.getCode(), "A0000");
            if (isValid) {
                List<com.kg.v1.model.FeedCommentInfo> feeds = data.getData().getFeeds();
                result.token = data.getData().getPageToken();
                result.extraData = data.getData().getExtraToken();
                if (feeds != null) {
                    List<CardDataItemForMain> mList = new ArrayList<>();
                    for (com.kg.v1.model.FeedCommentInfo feedCommentInfo : feeds) {
                        CardDataItemForMain card = null;
                        switch (feedCommentInfo.getType()) {
                            case 1021:
                                if (feedCommentInfo.getGossip().getMedias() != null) {
                                    if (feedCommentInfo.getGossip().getMedias().size() == 1) {
                                        card = new CardDataItemForMain(CardType.CardType_Gossip_forPublishVideo);
                                    } else {
                                        card = new CardDataItemForMain(CardType.CardType_Gossip_forVideo);
                                    }
                                }
                                break;
                            case 3010:
                            case 3020:
                                card = new CardDataItemForMain(CardType.CardType_Gossip_forComment);
                                break;
                            case 2010:
                                card = new CardDataItemForMain(CardType.CardType_Gossip_forUser);
                                break;
                            case 1050:
                                if (feedCommentInfo.getGossip().getMedias() != null) {
                                    if (feedCommentInfo.getGossip().getMedias().size() == 1) {
                                        card = new CardDataItemForMain(CardType.CardType_Gossip_forOneVideo);
                                    } else {
                                        card = new CardDataItemForMain(CardType.CardType_Gossip_forVideo);
                                    }
                                }
                                break;
                        }
                        if (card == null) {
                            continue;
                        }
                        card.setModelInfo(feedCommentInfo);
                        if (feedCommentInfo.getGossip() != null) {
                            card.setPayload(feedCommentInfo.getGossip().getContent());
                        }
                        mList.add(card);
                    }
                    result.cards = mList;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns the banners and stamps play validity on each banner's media; a banner without media
     * reaches hasLogo as null, which returns at once. Exceptions are swallowed and give null.
     */
    public static List<BannerItem> parseVideoList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type t = new TypeToken<ServerDataResult<BannerList>>() {
        }.getType();
        boolean isValid = false;
        List<BannerItem> ret = null;
        Gson gson = gson();
        try {
            ServerDataResult<BannerList> data = gson.fromJson(json, t);
            isValid = TextUtils.equals(data.getCode(), "A0000");
            if (isValid && data.getData() != null) {
                ret = data.getData().getBanners();
            }
        } catch (Throwable e) {

        }

        if (null != ret && !ret.isEmpty()) {
            for (BannerItem bannerItem : ret) {
                BbMediaItem mediaItem = bannerItem.getMedia();
                hasLogo(mediaItem);
            }
        }
        return ret;
    }

    /**
     * For non-empty input this always returns a list, empty on a bad code or an exception, since a
     * null banner list throws inside the try. Each banner becomes a card typed by
     * createCardForType with a null channel, with its link URL as the payload.
     */
    public static List<CardDataItemForMain> parseCardList(String json, int fromSource) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type t = new TypeToken<ServerDataResult<BannerList>>() {
        }.getType();
        List<BannerItem> list = null;
        Gson gson = gson();
        List<CardDataItemForMain> cards = new ArrayList<>();
        try {
            ServerDataResult<BannerList> data = gson.fromJson(json, t);
            boolean isValid = TextUtils.equals(data.getCode(), "A0000");
            if (isValid && data.getData() != null) {
                list = data.getData().getBanners();
            }
            for (int i = 0; i < list.size(); i++) {
                CardDataItemForMain card = createCardForType(list.get(i).getMedia(), fromSource, null);
                card.setPayload(list.get(i).getLinkUrl());
                card.setMediaItem(list.get(i).getMedia());
                cards.add(card);
            }
        } catch (Throwable e) {

        }
        return cards;
    }

    /**
     * Returns the decoded channel list, or null for empty input, a bad code, missing data or any
     * exception.
     */
    public static List<ChannelSection> parseBlockList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = gson();
        List<ChannelSection> list = null;
        try {
            ServerDataResult<ChannelListResponse> data = gson.fromJson(json, new TypeToken<ServerDataResult<ChannelListResponse>>() {
            }.getType());
            boolean isValid = TextUtils.equals(data.getCode(), "A0000");
            if (isValid && data.getData() != null) {
                list = data.getData().getChannels();
            }
        } catch (Throwable e) {

        }
        return list;
    }

    /**
     * Returns the decoded game items, or null for empty input, a bad code, missing data or any
     * exception.
     */
    public static List<BbGameItem> parseGameItems(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = gson();
        List<BbGameItem> list = null;
        try {
            ServerDataResult<BbGameList> data = gson.fromJson(json, new TypeToken<ServerDataResult<BbGameList>>() {
            }.getType());
            boolean isValid = TextUtils.equals(data.getCode(), "A0000");
            if (isValid && data.getData() != null) {
                list = data.getData().getItems();
            }
        } catch (Throwable e) {

        }
        return list;
    }

    /**
     * Reads data.pageToken with the org.json API. A missing data object throws, is printed and
     * gives null, while a missing key gives the empty string from optString.
     */
    public static String parsePageToken(String json) {
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("data");
            result = data.optString("pageToken");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null or invalid result gives null. Items are not checked for availability here; each is
     * tagged and typed the way parseMediaCards items are, and any ads are then merged by
     * appendBaiduNewsAds.
     */
    public static List<CardDataItemForMain> buildCardsFromResult(CardResult cardResult, int fromSource, String channelId) {
        List<CardDataItemForMain> mList = null;
        if (cardResult != null && cardResult.isValid()) {
            mList = new ArrayList<>();
            for (BbMediaItem e : cardResult.getMedias()) {
                e.setStatisticFromSource(fromSource);
                e.setCateId(channelId);
                CardDataItemForMain card = createCardForType(e, fromSource, channelId);
                card.setMediaItem(e);
                mList.add(card);
            }
            if (cardResult.getAds() != null && !cardResult.getAds().isEmpty()) {
                appendBaiduNewsAds(cardResult.getAds(), mList, fromSource, channelId);
            }
        }
        return mList;
    }

    /**
     * One card a content-SDK item: the item rides on a media item (getBasicCPUData) shown as the
     * SDK's news card (card UI type 5). Null data gives null.
     */
    public static List<CardDataItemForMain> parseCpuData(CpuData data, int fromSource, String channelId) {
        if (data == null) {
            return null;
        }
        List<CardDataItemForMain> mList = new ArrayList<>();
        // Each content-SDK item is wrapped in a new BbMediaItem, so the media items in the
        // returned cards are built fresh.
        for (BasicCpuInfo info : data.getItems()) {
            BbMediaItem item = new BbMediaItem();
            item.setBasicCPUData(info);
            item.setStatisticFromSource(fromSource);
            item.setCateId(channelId);
            CardDataItemForMain card = new CardDataItemForMain(CardType.BbNewsSquareCoverForBaiDu);
            card.setMediaItem(item);
            mList.add(card);
        }
        return mList;
    }

    /**
     * Positions here are 0-based. A position beyond the list appends the card; otherwise the card
     * goes in at that index, so position 2 in a 5-card list lands at index 2. Unlike
     * appendAdCards, stored positions are not rewritten, no SDK or download work is done, and the
     * channel flag passed to resolveAdCardType is always false.
     */
    private static void appendBaiduNewsAds(List<AdBean> mData, List<CardDataItemForMain> ret, int fromSource, String channelId) {
        if (mData != null && !mData.isEmpty()) {
            for (AdBean feedAd : mData) {
                boolean isVaild = feedAd.checkAvailable();
                if (!isVaild) {
                    if (DebugLog.isDebug()) {
                        DebugLog.i("parseCardDataForBaiDuNewsAd", "feedAd.checkAvailable()");
                    }
                    continue;
                }
                CardType cardType = resolveAdCardType(fromSource, feedAd, false);
                if (cardType == CardType.KgAdUnKnow) {
                    if (DebugLog.isDebug()) {
                        DebugLog.i("parseCardDataForBaiDuNewsAd", "CardType.KgAdUnKnow");
                    }
                    continue;
                }
                CardDataItemForMain cardDataItem = new CardDataItemForMain(cardType);
                feedAd.setStatisticFromSource(fromSource);
                feedAd.setChannelId(channelId);
                cardDataItem.setAdItem(feedAd);
                // 位置超出列表时追加到末尾
                if (feedAd.getPosition() > ret.size()) {
                    ret.add(cardDataItem);
                } else {
                    ret.add(feedAd.getPosition(), cardDataItem);
                }
            }
        }
    }


    /**
     * Column 1 wraps a copy of all items into one list card. Column 2 gives one KgFollowChannel
     * card per item, holding either a media item or user details, with a running sort index.
     */
    public static List<CardDataItemForMain> toFollowChannelCards(List<ShowItem> mediaItems, int column) {
        if (CollectionUtil.empty(mediaItems)) {
            return null;
        }
        List<CardDataItemForMain> cards = new ArrayList<>();
        if (1 == column) {
            List<ShowItem> list = new ArrayList<>();
            for (ShowItem item : mediaItems) {
                list.add(item);
            }
            CardDataItemForMain card = new CardDataItemForMain(CardType.KgFollowChannelList, null);
            card.setTags(list);
            cards.add(card);
        } else {
            int index = 0;
            CardDataItemForMain card = null;
            for (ShowItem item : mediaItems) {
                switch (column) {
                    case 2:
                        card = new CardDataItemForMain(CardType.KgFollowChannel, null);
                        break;
                }
                if (item instanceof BbMediaItem) {
                    card.setMediaItem((BbMediaItem) item);
                } else if (item instanceof BbMediaUserDetails) {
                    card.setMediaUserDetails((BbMediaUserDetails) item);
                }
                card.setSortIndex(index++);
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * Column 4 makes one list card that holds all users. Columns 1, 2, 3, 5 and 6 each map to one
     * card type, giving one card per user with a running sort index.
     */
    public static List<CardDataItemForMain> toFollowUserCards(List<BbMediaUserDetails> mList, int column) {
        if (CollectionUtil.empty(mList)) {
            return null;
        }
        List<CardDataItemForMain> cards = new ArrayList<>();
        if (4 == column) {
            CardDataItemForMain card = new CardDataItemForMain(CardType.KgFollowUserList, null);
            card.setUserDetailsList(mList);
            cards.add(card);
        } else {
            int index = 0;
            CardDataItemForMain card = null;
            for (BbMediaUserDetails userDetails : mList) {
                switch (column) {
                    case 1:
                        card = new CardDataItemForMain(CardType.KgFollowUser, null);
                        break;
                    case 2:
                        card = new CardDataItemForMain(CardType.KgRecommendUser, null);
                        break;
                    case 3:
                        card = new CardDataItemForMain(CardType.KgRecommendUser2, null);
                        break;
                    case 5:
                        card = new CardDataItemForMain(CardType.KgFollowUserTT, null);
                        break;
                    case 6:
                        card = new CardDataItemForMain(CardType.KgUserFansTT, null);
                        break;
                }
                card.setMediaUserDetails(userDetails);
                card.setSortIndex(index++);
                cards.add(card);
            }
        }
        return cards;
    }


    //解析推荐频道
    public static List<CateData> parseCateList(JSONObject jsonObject, String page) {
        // Returns null when the code is not "A0000" or data is not an array. Otherwise it builds
        // one CateData per entry, carrying its name, channel id, array index, the page as source
        // and the follow-recommend user URL.
        List<CateData> infoList = null;
        if (jsonObject != null) {
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            if ("A0000".equals(code)) {
                JSONArray dataJSONArray = jsonObject.optJSONArray("data");
                if (dataJSONArray != null) {
                    infoList = new ArrayList<>();
                    if (dataJSONArray.length() > 0) {
                        for (int i = 0; i < dataJSONArray.length(); i++) {
                            JSONObject dataJSONObject = dataJSONArray.optJSONObject(i);
                            CateData cate = new CateData();
                            cate.name = dataJSONObject.optString("name");
                            cate.channelId = dataJSONObject.optString("channelId");
                            cate.index = i;
                            cate.source = page;
                            cate.url = UrlConfig.VideoApiUrls.FollowRecCateUserUrl;
                            infoList.add(cate);
                        }
                    }
                }
            }
        }
        return infoList;
    }
}
