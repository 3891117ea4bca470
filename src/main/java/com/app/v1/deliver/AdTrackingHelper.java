package com.app.v1.deliver;

import android.text.TextUtils;

import app.feed2.NewsUtils;

import com.mirovex.ads.model.AdBean;
import com.mirovex.ads.model.BbAdMonitorInfo;
import com.mirovex.v1.databases.model.MediaDatabaseHelper;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.app.ui.card.CardDataItemForMain;
import com.kg.v1.model.VideoWithUser;

import appcontext.AppContextHolder;
import config.DeviceInfo;
import time.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import video.yixia.tv.lab.location.CellPhoneInfoHelper;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 广告数据统计管理类、辅助类
 */

public class AdTrackingHelper {

    /**
     * URLs already reported. Created lazily, holds no duplicates and grows until clearRecorded.
     */
    private List<String> reportedUrls;

    private AdTrackingHelper() {
    }

    /**
     * Every caller gets the same instance, so the recorded URL list is shared.
     */
    public static AdTrackingHelper getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (AdTrackingHelper.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new AdTrackingHelper();
                }
            }
        }
        return InstanceHolder.instance;
    }

    /**
     * 判断当前url是否曾经上报过
     *
     * @param url 待请求的url
     * @return boolean
     */
    public boolean isRecorded(String url) {
        if (reportedUrls == null) {
            reportedUrls = new ArrayList<>();
        }
        // Linear search. recordUrl never stores an empty url, so an empty or null url gives false.
        return reportedUrls.contains(url);
    }

    /**
     * 清空记录上报的url
     */
    public void clearRecorded() {
        if (reportedUrls != null) {
            reportedUrls.clear();
        }
    }

    /**
     * 记录请求过的url
     *
     * @param url 已请求的url
     */
    public void recordUrl(String url) {
        // Empty urls are ignored, and a url already present is not added again.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (reportedUrls == null) {
            reportedUrls = new ArrayList<>();
        }
        if (!reportedUrls.contains(url)) {
            reportedUrls.add(url);
        }
    }

    /**
     * 变量替换
     *
     * @param url url
     * @return 替换后url
     */
    public static String replaceMacros(String url) {
        // A null or empty url is returned unchanged. Tokens are plain text, not patterns, and none
        // is a substring of another (__OS__ is not inside __OS1__), so the order of the replace
        // calls does not change the result.
        if (!TextUtils.isEmpty(url)) {
            url = url.replace("__OS__", String.valueOf(0))
                    .replace("__OS1__", "ANDROID")
                    .replace("__IP__", CommonUtils.getIpAddressString())
                    .replace("__IMEI__", StringUtils.calcMd5(CommonUtils.getAndroidDeviceId(AppContextHolder.getAppContext())))
                    .replace("__IMEI1__", CommonUtils.getAndroidDeviceId(AppContextHolder.getAppContext()))
                    .replace("__OAID__", StringUtils.calcMd5(DeviceInfo.getOaid()))
                    .replace("__OAID1__", DeviceInfo.getOaid())
                    .replace("__IMEI3M__", StringUtils.calcMd5(CommonUtils.getAndroidImei(AppContextHolder.getAppContext())))
                    .replace("__IMEI3__", CommonUtils.getAndroidImei(AppContextHolder.getAppContext()))
                    .replace("__ANDROIDID1__", CommonUtils.getAndroidID(AppContextHolder.getAppContext()))
                    .replace("__ANDROIDID__", StringUtils.calcMd5(CommonUtils.getAndroidID(AppContextHolder.getAppContext())));
            // The result of getMacAddress is dereferenced, so it must not be null. __MAC__ hashes
            // the upper-cased address without colons and __MAC1__ with them: aa:bb:cc:dd:ee:ff is
            // hashed as AABBCCDDEEFF and as AA:BB:CC:DD:EE:FF.
            String macAddress = DeviceInfo.getMacAddress(AppContextHolder.getAppContext()).toUpperCase(Locale.ENGLISH);
            // __LBS__ becomes latitude, longitude and accuracy joined by "x"; __WIFI__ is "1" on
            // Wi-Fi, otherwise "0".
            url = url.replace("__MAC__", StringUtils.calcMd5(macAddress.replace(":", "")))
                    .replace("__MAC1__", StringUtils.calcMd5(macAddress))
                    .replace("__TERM__", StringUtils.encoding(DeviceInfo.getDeviceModel()))
                    .replace("__TS__", String.valueOf(TimeUtils.getTimestamp()))
                    .replace("__WIFI__", NetWorkTypeUtils.judgeWifi(AppContextHolder.getAppContext())? "1" : "0")
                    .replace("__VERSION__", DeviceInfo.getAppVersionName(AppContextHolder.getAppContext()))
                    .replace("__NET__", NetWorkTypeUtils.getNetWorkType(AppContextHolder.getAppContext()))
                    .replace("__APP__", StringUtils.encoding("示例应用"))
                    .replace("__APP2__", StringUtils.encoding(CommonUtils.getAppName(AppContextHolder.getAppContext())))
                    .replace("__LBS__", CellPhoneInfoHelper.getInstance().getLatitude() +
                            "x" + CellPhoneInfoHelper.getInstance().getLongitude() +
                            "x" + CellPhoneInfoHelper.getInstance().getAccuracy());
        }
        return url;
    }

    /**
     * 变量替换，另外替换点击坐标和广告尺寸
     */
    public static String replaceAdMacros(String url, AdBean adItem) {
        // Same substitutions as replaceMacros, plus click coordinates and ad size, with __DUP__
        // fixed to "false". adItem is dereferenced whenever url is not empty, so it must be
        // non-null then. __CKP__ is down X and down Y joined by "*".
        if (!TextUtils.isEmpty(url)) {
            url = url.replace("__OS__", String.valueOf(0))
                    .replace("__OS1__", "ANDROID")
                    .replace("__IP__", CommonUtils.getIpAddressString())
                    .replace("__IMEI__", StringUtils.calcMd5(CommonUtils.getAndroidDeviceId(AppContextHolder.getAppContext())))
                    .replace("__IMEI1__", CommonUtils.getAndroidDeviceId(AppContextHolder.getAppContext()))
                    .replace("__OAID__", StringUtils.calcMd5(DeviceInfo.getOaid()))
                    .replace("__OAID1__", DeviceInfo.getOaid())
                    .replace("__IMEI3M__", StringUtils.calcMd5(CommonUtils.getAndroidImei(AppContextHolder.getAppContext())))
                    .replace("__IMEI3__", CommonUtils.getAndroidImei(AppContextHolder.getAppContext()))
                    .replace("__ANDROIDID1__", CommonUtils.getAndroidID(AppContextHolder.getAppContext()))
                    .replace("__ANDROIDID__", StringUtils.calcMd5(CommonUtils.getAndroidID(AppContextHolder.getAppContext())));
            String macAddress = DeviceInfo.getMacAddress(AppContextHolder.getAppContext()).toUpperCase(Locale.ENGLISH);
            url = url.replace("__MAC__", StringUtils.calcMd5(macAddress.replace(":", "")))
                    .replace("__MAC1__", StringUtils.calcMd5(macAddress))
                    .replace("__TERM__", StringUtils.encoding(DeviceInfo.getDeviceModel()))
                    .replace("__TS__", String.valueOf(TimeUtils.getTimestamp()))
                    .replace("__WIFI__", NetWorkTypeUtils.judgeWifi(AppContextHolder.getAppContext())? "1" : "0")
                    .replace("__VERSION__", DeviceInfo.getAppVersionName(AppContextHolder.getAppContext()))
                    .replace("__NET__", NetWorkTypeUtils.getNetWorkType(AppContextHolder.getAppContext()))
                    .replace("__APP__", StringUtils.encoding("示例应用"))
                    .replace("__APP2__", StringUtils.encoding(CommonUtils.getAppName(AppContextHolder.getAppContext())))
                    .replace("__CKP__", adItem.getDownPosX() + "*" + adItem.getDownPosY())
                    .replace("__DOWN_X__", String.valueOf(adItem.getDownPosX()))
                    .replace("__DOWN_Y__", String.valueOf(adItem.getDownPosY()))
                    .replace("__UP_X__", String.valueOf(adItem.getUpPosX()))
                    .replace("__UP_Y__", String.valueOf(adItem.getUpPosY()))
                    .replace("__AD_WIDTH__", String.valueOf(adItem.getAdWidth()))
                    .replace("__AD_HEIGHT__", String.valueOf(adItem.getAdHeight()))
                    .replace("__DUP__", "false")
                    .replace("__LBS__", CellPhoneInfoHelper.getInstance().getLatitude() +
                            "x" + CellPhoneInfoHelper.getInstance().getLongitude() +
                            "x" + CellPhoneInfoHelper.getInstance().getAccuracy());
        }
        return url;
    }

    /**
     * Rewrites the monitor URL arrays in place, so later reports of these download and install
     * URLs carry the click id. Nothing changes for a null ad, null monitor info or empty clickId.
     */
    public static void addClickIdToMonitors(AdBean adItem, String clickId) {
        if (adItem != null) {
            BbAdMonitorInfo monitorInfo = adItem.getMonitor_info();
            if (monitorInfo != null) {
                if (!TextUtils.isEmpty("__CLICK_ID__") && !TextUtils.isEmpty(clickId)) {
                    replaceInArray(monitorInfo.getApp_start_download_url(), "__CLICK_ID__", clickId);
                    replaceInArray(monitorInfo.getApp_download_url(), "__CLICK_ID__", clickId);
                    replaceInArray(monitorInfo.getApp_start_install_url(), "__CLICK_ID__", clickId);
                    replaceInArray(monitorInfo.getApp_install_url(), "__CLICK_ID__", clickId);
                }
            }
        }
    }

    /**
     * Changes the caller's array in place and leaves null or empty elements as they are. An empty
     * target is refused because String.replace with an empty target inserts the replacement
     * between every character.
     */
    public static void replaceInArray(String[] array, String replace, String replacement) {
        if (TextUtils.isEmpty(replacement) || TextUtils.isEmpty(replace) || array == null || array.length <= 0) {
            return;
        }
        int count = array.length;
        for (int i = 0; i < count; i++) {
            if (!TextUtils.isEmpty(array[i])) {
                array[i] = array[i].replace(replace, replacement);
            }
        }
    }

    /**
     * 设置列表卡片的统计埋点来源,并设置排序位置
     *
     * @param cards           卡片列表
     * @param statisticSource 统计来源
     */
    public static void setListStatisticSource(List<CardDataItemForMain> cards, int statisticSource) {
        if (cards == null || cards.isEmpty()) {
            return;
        }
        // Within each case below, position counts every card, including those without a media
        // item, so it equals the card's index in the list. Nested lists reached through
        // setCardStatisticSource start again at 0.
        int position = 0;
        for (CardDataItemForMain card : cards) {
            setCardStatisticSource(card, statisticSource);
            // 按来源设置排序位置
            switch (statisticSource) {
                // 238 and 240 are the channel types NewsChannelConfig returns. For any source with
                // a case the card is dereferenced, so list entries must not be null.
                case 1:
                case 5:
                case 31:
                case 238:
                case 240:
                    if (card.getMediaItem() != null) {
                        card.getMediaItem().setStatisticOriginFromSource(statisticSource);
                        card.getMediaItem().setPosition(position);
                    }
                    position++;
                    if (card.getMediaItem() != null) {
                        if (NewsUtils.isExtendedSource(card.getMediaItem())) {
                            // Extended-source items also get their stored record loaded by media
                            // id.
                            card.setMediaRecord(MediaDatabaseHelper.queryByMediaId(card.getMediaItem().getMediaId()));
                        }
                    }
                    break;
                case 3:
                case 6:
                case 51:
                case 52:
                    if (card.getMediaItem() != null) {
                        card.getMediaItem().setPosition(position);
                    }
                    if (card.getFeedItemInfo() != null) {
                        card.getFeedItemInfo().setPosition(position);
                    }
                    card.setPosition(position);
                    position++;
                    break;
                case 4:
                    // The media item gets the value read back from getPosition after it was
                    // set, not the incremented counter.
                    card.setPosition(position);
                    position++;
                    if (card.getMediaItem() != null) {
                        card.getMediaItem().setPosition(card.getPosition());
                    }
                    break;
                // Other sources set the statistic source but no positions.
                default:
                    break;
            }
        }
    }

    /**
     * Only one of media item, ad bean or group card is tagged, in that order of precedence. The
     * comment and the nested extra and related card lists are tagged in every case. A null
     * cardItem is ignored.
     */
    public static void setCardStatisticSource(CardDataItemForMain cardItem, int statisticSource) {
        if (cardItem != null) {
            if (cardItem.getMediaItem() != null) {
                setMediaStatisticSource(cardItem.getMediaItem(), statisticSource);
            } else {
                if (cardItem.getAdBean() != null) {
                    setAdStatisticSource(cardItem.getAdBean(), statisticSource);
                } else {
                    if (cardItem.getGroupCard() != null) {
                        if (cardItem.getGroupCard().getGroupDetail() != null) {
                            setMediaStatisticSource(cardItem.getGroupCard().getGroupDetail().getMainMedia(), statisticSource);
                            List<VideoWithUser> videoWithUsers = cardItem.getGroupCard().getGroupDetail().getVideoWithUsers();
                            if (videoWithUsers != null && !videoWithUsers.isEmpty()) {
                                for (VideoWithUser videoWithUser : videoWithUsers) {
                                    setMediaStatisticSource(videoWithUser.getVideo(), statisticSource);
                                }
                            }
                        }
                    }
                }
            }
            if (cardItem.getCommentBean() != null) {
                setCommentStatisticSource(cardItem.getCommentBean(), statisticSource);
            }
            // 关联部分数据源
            if (cardItem.getExtraCard() != null) {
                if (cardItem.getExtraCard().getExtraDetail() != null) {
                    if (cardItem.getExtraCard().getExtraDetail().getCardList() != null) {
                        setListStatisticSource(cardItem.getExtraCard().getExtraDetail().getCardList(), statisticSource);
                    }
                }
            }
            if (cardItem.getGroupCard() != null) {
                if (cardItem.getGroupCard().getGroupDetail() != null) {
                    if (cardItem.getGroupCard().getGroupDetail().getRelatedCards() != null) {
                        setListStatisticSource(cardItem.getGroupCard().getGroupDetail().getRelatedCards(), statisticSource);
                    }
                }
            }
        }
    }

    public static void setMediaStatisticSource(BbMediaItem mediaItem, int statisticSource) {
        if (mediaItem != null) {
            mediaItem.setStatisticFromSource(statisticSource);
        }
    }

    public static void setAdStatisticSource(AdBean ad, int statisticSource) {
        if (ad != null) {
            ad.setStatisticFromSource(statisticSource);
        }
    }

    private static void setMediaListStatisticSource(List<BbMediaItem> medias, int statisticSource) {
        if (medias != null && !medias.isEmpty()) {
            for (BbMediaItem media : medias) {
                setMediaStatisticSource(media, statisticSource);
            }
        }
    }

    /**
     * Comments store the source as text, so 238 becomes "238".
     */
    public static void setCommentStatisticSource(CommentBean commentBean, int statisticSource) {
        if (commentBean != null) {
            commentBean.setStatisticFromSource(String.valueOf(statisticSource));
        }
    }

    private static class InstanceHolder {
        private static AdTrackingHelper instance = new AdTrackingHelper();
    }

}
