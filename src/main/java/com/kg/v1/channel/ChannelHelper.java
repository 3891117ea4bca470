/*
 * Collects static helpers for the channel and topic features. They read feature switches and tab
 * rules from two config stores, and pace how often the slide hint shows through counters shared
 * across calls. They also format like counts and audit states for display, gate topic creation and
 * topic lists behind login and phone binding, and build a local placeholder media item for a
 * just-made topic video. The hint counters live in static fields, so every caller shares them
 * until resetCounts or resetShownTimes zeroes them.
 */
package com.kg.v1.channel;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import app.config.GlobalConfig2;
import appcontext.AppContextHolder;
import com.mirovex.v3.model.BbVideoBindTopic;
import com.mirovex.v3.model.BbVideoPlayUrl;
import com.mirovex.v3.model.BbVideoPlayWrapper;
import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaCover;
import com.mirovex.v3.model.media.BbMediaCoverType;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;
import com.kg.v1.redpacket.RedPacketManager;
import com.app.v1.deliver.StatisticsReporter;
import config.ConfigManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.account.UserBindPhoneDialogActivity;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.utils.StringUtils;

public class ChannelHelper {

    /**
     * Process-wide counters shared by all callers; resetCounts zeroes this pair.
     */
    private static int shownCount = 0;
    private static int playedCount = 0;
    /*** 多少个视频出现一次视频滑动提示,0则每个视频都展示*/
    public static int showInterval = 0;
    /*** 提示最多展示次数*/
    public static int showLimit = 0;
    /**
     * Hints shown so far, counted against showLimit by shouldShowHint; cleared only by
     * resetShownTimes.
     */
    private static int shownTimes = 0;

    /**
     * Seconds behind getRemainMillis and getDisplayMillis; these are public and writable, so a
     * caller can change both results.
     */
    public static int remainSecondsDefault = 3;
    public static int displaySecondsDefault = 10;

    /**
     * Leaves shownTimes alone; that counter is cleared separately by resetShownTimes.
     */
    public static void resetCounts() {
        shownCount = 0;
        playedCount = 0;
    }

    public static boolean isChannelDetailEnabled() {
        return false;
    }

    public static boolean isHomeChildShown() {
        return false;
    }

    /**
     * Whether the home page shows its channel navigation at the head (the server's top navigation
     * switch, GlobalConfig2.topNavigationOpen; topic videos of the feed then open as channel cards
     * and topic entries).
     */
    public static boolean isHeadNavEnabled() {
        return GlobalConfig2.getInstance().getBoolean(GlobalConfig2.topNavigationOpen, false);
    }

    /**
     * Whether user channels have their own bottom tab (the server's bobo.selfchannel.config
     * bottomTabOpen, off unless it says 1); with isHeadNavEnabled() it opens the channel pages in
     * place of the plain follow pages.
     */
    public static boolean isFeedEnabled() {
        return ConfigManager.getInstance().getBoolean("bb_tab_user_channel_switch", false);
    }

    /**
     * Whether user channels are open (the server's bobo.selfchannel.config isOpen, on unless it
     * says 0): the pager then builds the channel home pages (content cards, tab 272; head cards, 274).
     */
    public static boolean isChannelHomeEnabled() {
        return ConfigManager.getInstance().getBoolean("bb_user_channel_switch", true);
    }

    /**
     * Whether user channels show to the user (e.g. the share dialog's "share to channel" entry).
     */
    public static boolean isVisible() {
        return isFeedEnabled();
    }

    /**
     * Reports a channel event named by event, with its extra value and type.
     */
    public static void reportEvent(Activity activity, String event, String extra, int type) {
        // A null or empty event name sends nothing.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // A null extra is sent as an empty string so the map never holds a null value; the
        // activity argument takes no part in the report.
        map.put("extra", extra == null ? "" : extra);
        map.put("type", String.valueOf(type));
        StatisticsReporter.reportEventWithMap(event, map);
    }

    public static boolean isChannelEntryEnabled() {
        return false;
    }

    /**
     * Held in memory only and starts false on each process start; isPlayListEnabled returns
     * whatever the last setPlaylistEnabled call stored.
     */
    private static boolean playlistEnabled = false;

    public static void setPlaylistEnabled(boolean enabled) {
        ChannelHelper.playlistEnabled = enabled;
    }

    public static boolean isPlayListEnabled() {
        return playlistEnabled;
    }

    public static void resetShownTimes()  {
        shownTimes = 0;
    }

    public static boolean shouldShowHint(int index) {
        // Short-circuit order matters: shownTimes is counted up only after the interval test
        // passes and showLimit is positive. Example with showInterval 2 and showLimit 2: indices
        // 0, 3 and 6 pass the modulo test; 0 and 3 show, and at 6 shownTimes is already 2, so it
        // returns false. A showLimit of 0 turns the hint off entirely.
        return (showInterval == 0 || (index) % (showInterval + 1) == 0) && showLimit > 0 && shownTimes++ < showLimit;
    }

    /**
     * Positions below this count are the fixed tabs (0 and 1); positions from 2 upward are channel
     * tabs, see isChannelTab.
     */
    public static int getFixedTabCount() {
        return 2;
    }

    public static int getDefaultTabIndex() {
        // -1 is the fallback when the key is absent; any negative value maps to tab 0, and larger
        // values are clamped to 1, the last fixed tab (e.g. 5 gives 1).
        int index = GlobalConfig2.getInstance().getInt("bb_user_channel_default_tab_index", -1);
        if (index < 0) {
            return 0;
        }
        return Math.min(index, 1);
    }

    public static boolean isChannelTab(int position) {
        return position >= getFixedTabCount();
    }

    public static boolean isSecondTab(int position) {
        return position == 1;
    }

    public static boolean isFirstTab(int position) {
        return position == 0;
    }

    public static void openCreateTopic(Fragment fragment, int from, int result) {
        // Gating order: a user who is not verified goes to login first, a verified but
        // unsubscribed user goes to the phone-bind dialog, and only a user who passes both opens
        // the topic creator through an implicit action; the caller's request code comes back on
        // both activity results.
        if (!KgUserInfo.getInstance().isVerified()) {
            RedPacketManager.getInstance().startLoginFrom(fragment.getActivity(), from);
        } else if (!KgUserInfo.getInstance().isSubscribed()) {
            Intent intent = new Intent(fragment.getActivity(), UserBindPhoneDialogActivity.class);
            fragment.startActivityForResult(intent, result);
        } else {
            Intent intent = new Intent();
            intent.setAction("com.yixia.video.topic.CREATOR");
            fragment.startActivityForResult(intent, result);
            // The slide animation is applied only while the fragment is still attached; otherwise
            // getActivity could be null.
            if (fragment.isAdded() && fragment.getActivity() != null) {
                fragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            }
        }
    }

    public static void openTopicList(Activity activity, String mediaId, String mediaType, int from) {
        if (!KgUserInfo.getInstance().isVerified()) {
            RedPacketManager.getInstance().startLoginFrom(activity, from);
        } else if (!KgUserInfo.getInstance().isSubscribed()) {
            Intent intent = new Intent(activity, UserBindPhoneDialogActivity.class);
            // A negative request code makes startActivityForResult deliver no result, so both
            // activities here are started without a result callback.
            activity.startActivityForResult(intent, -1);
        } else {
            Intent intent = new Intent();
            intent.setAction("com.yixia.video.topic.GET_LIST");
            intent.putExtra("mediaId", mediaId);
            intent.putExtra("mediaType", mediaType);
            activity.startActivityForResult(intent, -1);
        }
    }

    public static boolean isChannelSource(int videoSource, int mediaType) {
        // Any value accepted by isTopicSource is accepted here too, so topic sources are a subset
        // of channel sources.
        return mediaType == 1 || videoSource == 1 || videoSource == 31 ||
                videoSource == 5 || videoSource == 4;
    }

    public static boolean isTopicSource(int videoSource, int mediaType) {
        return mediaType == 1 || videoSource == 1 || videoSource == 5;
    }

    public static boolean isUserVideoSource(int videoSource, int mediaType) {
        // Unlike the two checks above, 31 and 239 count whether they arrive as videoSource or as
        // mediaType.
        return mediaType == 1 || videoSource == 1 || videoSource == 31
                || mediaType == 31 || videoSource == 239 || mediaType == 239;
    }

    public static boolean canShowPlaylist(BbMediaItem mediaItem) {
        return isPlaylistShowVideos() && mediaItem != null && !TextUtils.isEmpty(mediaItem.getTopicId());
    }

    public static boolean isPlaylistShowVideos() {
        // isChannelDetailEnabled returns false, so this returns false whatever the config holds,
        // and so does canShowPlaylist.
        return ConfigManager.getInstance().getBoolean("bb_feed_playlist_show_videos", false) && isChannelDetailEnabled();
    }

    public static int getChannelRemainTime() {
        return ConfigManager.getInstance().getInt("bb_feed_player_show_channel_remain_time", 20);
    }

    public static int getChannelDisplayTime() {
        return ConfigManager.getInstance().getInt("bb_feed_player_show_channel_display_time", 10);
    }

    public static int getDisplayMillis() {
        // Uses the writable displaySecondsDefault, not getChannelDisplayTime; e.g. 10 seconds
        // gives 10000.
        return displaySecondsDefault * 1000;
    }

    public static int getRemainMillis() {
        return remainSecondsDefault * 1000;
    }

    public static String formatCountShort(String likeCount) {
        // Null or empty input shows as "0". Values without a decimal point are returned unchanged,
        // even large ones such as "12345".
        if (TextUtils.isEmpty(likeCount)) {
            likeCount = "0";
        } else if (likeCount.contains(".")) {
            // Only the part before the point is parsed; e.g. "12345.6" gives "12345", which is
            // 10000 or more and goes to formatCountWan. A part that fails to parse, or is below
            // 10000, leaves the original string returned.
            String integerPart = likeCount.substring(0, likeCount.indexOf("."));
            try {
                int count = Integer.valueOf(integerPart) ;
                if(count>=10000) {
                    // The integer part in 万 with at most one decimal, as formatCountWan gives it.
                    return formatCountWan(integerPart);
                }
            } catch (Throwable e) {
            }
        }
        return likeCount;
    }

    public static String formatCountWan(String likeCount) {
        if (likeCount == null) {
            return "";
        }
        String dispInfo = "";
        try {
            // Non-numeric input throws here, the catch swallows it, and the result stays empty.
            int count = Integer.valueOf(likeCount);
            if (count >= 10000) {
                // "0.#" keeps at most one decimal and drops a trailing zero: 15000 gives "1.5",
                // 10000 gives "1", 12345 gives "1.2"; the number is then placed into the
                // bb_user_create_wan string.
                DecimalFormat decimalFormat = new DecimalFormat("0.#");
                String wan = decimalFormat.format(count/10000.0);
                dispInfo = AppContextHolder.getContext().getString(R.string.bb_user_create_wan, wan);
            } else {
                dispInfo = likeCount;
            }
        } catch (Throwable e) {
        }
        return dispInfo;
    }

    public static String getAuditStatusText(String status) {
        String value = "";
        // Null, non-numeric or unlisted codes all give an empty string; only 10, 11 and 70 have
        // labels.
        if (status != null && StringUtils.isNumber(status)) {
            switch (Integer.valueOf(status)) {
                case 10:
                    value = "审核中";
                    break;
                case 11:
                    value = "审核不通过";
                    break;
                case 70:
                    value = "已发布";
                    break;
            }
        }
        return value;
    }

    public static BbMediaItem createLocalMediaItem(String topicId, String playUrl, String coverUrl, String title, String mediaId) {
        BbMediaItem mediaItem = null;
        // Returns null unless topicId equals mediaId (two nulls count as equal) and the current
        // user is verified.
        if (TextUtils.equals(topicId, mediaId)) {
            KgUserInfo userInfo = KgUserInfo.getInstance();
            if(userInfo.isVerified()) {
                mediaItem = new BbMediaItem();
                // "-1" marks the item as built locally rather than loaded.
                mediaItem.setMediaId("-1");
                mediaItem.setType("video");
                BbMediaBasic mediaBasic = new BbMediaBasic();
                mediaBasic.setTitle(title);
                mediaBasic.setUserId(userInfo.getUserId());
                mediaItem.setBbMediaBasic(mediaBasic);
                List<BbMediaCoverType> coverTypes = new ArrayList<>();
                BbMediaCoverType coverType = new BbMediaCoverType();
                coverTypes.add(coverType);
                // The same coverUrl fills cover slots 1, 4 and 12 of a single cover type, each
                // with type 1, so any of those slots will find an image.
                BbMediaCover cover = new BbMediaCover();
                cover.setLogo(coverUrl);
                cover.setType(1);
                coverType.setCover_1(cover);
                BbMediaCover cover4 = new BbMediaCover();
                cover4.setLogo(coverUrl);
                cover4.setType(1);
                coverType.setCover_4(cover4);
                BbMediaCover cover12 = new BbMediaCover();
                cover12.setLogo(coverUrl);
                cover12.setType(1);
                coverType.setCover_12(cover12);
                mediaItem.setBbMediaCovers(coverTypes);
                BbVideoPlayWrapper videoPlayWrapper = new BbVideoPlayWrapper();
                List<BbVideoPlayUrl> bbVideoPlayUrls = new ArrayList<>();
                BbVideoPlayUrl videoPlayUrl = new BbVideoPlayUrl();
                videoPlayUrl.setType("video");
                videoPlayUrl.setUrl(playUrl);
                bbVideoPlayUrls.add(videoPlayUrl);
                videoPlayWrapper.setBbVideoPlayUrl(bbVideoPlayUrls);
                // One bound topic is attached, carrying only mediaId, so readers of the bind
                // topics see the item linked to that topic.
                List<BbVideoBindTopic> bindTopics = new ArrayList<>();
                BbVideoBindTopic bindTopic = new BbVideoBindTopic();
                BbMediaBasic basic = new BbMediaBasic();
                basic.setMediaId(mediaId);
                bindTopic.setBasic(basic);
                bindTopics.add(bindTopic);
                videoPlayWrapper.setBindTopics(bindTopics);
                mediaItem.setBbVideoPlayWrapper(videoPlayWrapper);
                // Author fields come from the signed-in user, matching the userId set on the basic
                // info above.
                BbMediaUser mediaUser = new BbMediaUser();
                mediaUser.setNickName(userInfo.getNickName());
                mediaUser.setUserIcon(userInfo.getUserIcon());
                mediaUser.setUserId(userInfo.getUserId());
                mediaItem.setBbMediaUser(mediaUser);
            }
        }
        return mediaItem;
    }
}
