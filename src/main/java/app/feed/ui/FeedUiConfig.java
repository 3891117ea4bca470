package app.feed.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import account.AccountManager;
import app.adolescent.AdolescentModeHelper;
import app.config.GlobalConfig2;
import prefs.PreferenceStore;
import screen.ScreenUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.utils.BitmapUtils;

/**
 * UI配置
 */

public final class FeedUiConfig {

    // 标题UI
    // -1 关闭
    // 0  没赋值
    // 1  开启
    private static int titleConfig = 0;

    /**
     * Reads the title switch once and caches it as 1 or -1, because 0 means "not read yet".
     * Nothing resets titleConfig, so a later config change is not seen in this process.
     */
    private static void initTitleConfig() {
        if (titleConfig == 0) {
            titleConfig = GlobalConfig2.getInstance()
                    .getBoolean("bobo.feed.UI.config.title", false) ? 1 : -1;
        }
    }

    /**
     * Always false, so the title is never reported as disabled.
     */
    public static boolean isFeedTitleDisabled() {
        return false;
    }

    /**
     * 标题UI显示V3样式
     */
    public static boolean isTitleStyleV3() {
        // Must run before the comparison; otherwise titleConfig is still 0 and the V3 style reads
        // as off.
        initTitleConfig();
        return titleConfig == 1;
    }

    /**
     * 是否A/B实验
     */
    public static boolean isAbTestEnabled() {
        return true;
    }

    public static int getTitleAreaBackground() {
        return isTitleStyleV3() ? R.mipmap.kg_card_video_title_area_bg_v3 : R.mipmap.kg_card_video_title_area_bg_v2;
    }

    public static void applyTitleAreaBackground(View view) {
        if (view != null) {
            // API 22 and above take the resource directly. Lower levels decode a sampled copy
            // bounded by about 360x90 dp instead of the full-size bitmap.
            if (Build.VERSION.SDK_INT > 21) {
                view.setBackgroundResource(getTitleAreaBackground());
            } else {
                Drawable drawable = new BitmapDrawable(
                        BitmapUtils.decodeSampledBitmapFromResource(view.getResources(),
                                getTitleAreaBackground(),
                                UIUtils.dp2px(view.getContext(), 360),
                                UIUtils.dp2px(view.getContext(), 90)));
                ViewCompat.setBackground(view, drawable);
            }
        }
    }

    public static void applyTitleAppearance(TextView titleView) {
        // isAbTestEnabled() always returns true, so only the null checks can skip the styling.
        if (titleView != null && isAbTestEnabled() && titleView.getContext() != null) {
            titleView.setTextAppearance(titleView.getContext(), R.style.video_title_abTest_style_a);

            // The cast requires the parent to use MarginLayoutParams; any other type throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
            if (mlp != null) {
                mlp.topMargin = UIUtils.dipToPx(titleView.getContext(), 8);
                // Setting the params again makes the view request a new layout with the changed
                // margin.
                titleView.setLayoutParams(mlp);
            }
        }
    }

    public static void applyWatchAppearance(TextView watchView) {
        if (watchView != null && isAbTestEnabled() && watchView.getContext() != null) {
            watchView.setTextAppearance(watchView.getContext(), R.style.video_watch_abTest_style_a);
        }
    }

    // -1 关闭
    // 0  没赋值
    // 1  开启
    private static int searchBarOpen = 0;

    /**
     * 搜索bar开关是否开启
     */
    public static boolean isSearchBarOpen() {
        // Same tri-state cache: the switch is read on the first call only and never re-read.
        if (searchBarOpen == 0) {
            searchBarOpen = GlobalConfig2.getInstance()
                    .getBoolean("bobo_search_bar_open", false) ? 1 : -1;
        }
        return searchBarOpen == 1;
    }

    /**
     * 获取首页top高度
     *
     * @param mContext
     */
    public static int getTopHeight(@NonNull Context mContext) {
        return isSearchBarOpen() ? getPagerTopHeight(mContext)
                : ScreenUtils.getDefaultTopHeight(mContext);
    }

    private static int getPagerTopHeight(@NonNull Context context) {
        // In adolescent monitoring mode a fixed dimension is used instead of the search-bar
        // height.
        return AdolescentModeHelper.getInstance().isMonitoringEnabled() ? (int) context
                .getResources().getDimension(video.perfection.com.commonbusiness.R.dimen.kg_pager_layout_top_height)
                : ScreenUtils.getSearchBarTopHeight(context);
    }


    public static int getFollowFeedTopHeight(@NonNull Context mContext) {
        int static_bar = getTopHeight(mContext);
        int userui = (int) mContext.getResources().getDimension(R.dimen.follow_feed_top_user_ui_height);
        // Returns 0 when the top user bar is hidden. Both heights are still read before this
        // check.
        return AccountManager.getInstance().isTopUserBarHidden() ? 0 : static_bar + userui;
    }

    // -1 关闭
    // 0  没赋值
    // 1  开启
    private static int friendStyle = 0;

    /**
     * Whether the feed shows its cards in the friends style (read once, like the switches above).
     */
    public static boolean isFriendStyle() {
        if (friendStyle == 0) {
            friendStyle = GlobalConfig2.getInstance().getBoolean("bobo_feed_friend_style", false) ? 1 : -1;
        }
        return friendStyle == 1;
    }

    /**
     * Always true; no config is consulted.
     */
    public static boolean isPrimarySwitchOn() {
        return true;
    }

    public static boolean isSecondarySwitchOn() {
        return true;
    }

    // -1 关闭
    // 0  没赋值
    // 1  开启
    private static int cardAppStyle = 0;

    /**
     * The feed's card style (the server's "bobo.app.config", stored by GlobalConfig as
     * "bobo.card.app.style"): with it the player keeps its controls and comment switch out of the
     * feed. Read once, like the switches above.
     */
    public static boolean isEnabled() {
        if (cardAppStyle == 0) {
            cardAppStyle = GlobalConfig2.getInstance().getBoolean("bobo.card.app.style", false) ? 1 : -1;
        }
        return cardAppStyle == 1;
    }

    /**
     * The card style's layout A: square cards with the smaller, inset player and a separator line
     * between cards.
     */
    public static boolean isEnabledA() {
        return isEnabled();
    }

    /** The card style's preview cover over a square card's video area. */
    public static boolean isPreviewCoverEnabled() {
        return isEnabled();
    }

    /** The card style's side gaps around a card's video area. */
    public static boolean isSideGapEnabled() {
        return isEnabled();
    }

    /** The card style's auto play of the feed's cards (friends cards under play mode 3). */
    public static boolean isAutoPlayEnabled() {
        return isEnabled();
    }

    /** The card style's scroll that brings the playing card to the middle of the list. */
    public static boolean isScrollToCenterEnabled() {
        return isEnabled();
    }

    /** The card style's plain play mode (loading and replay tips in the corner). */
    public static boolean isNormalPlayEnabled() {
        return isEnabled();
    }

    /** The card style's simple feed: no title over a playing square card. */
    public static boolean isSimpleFeedMode() {
        return isEnabled();
    }

    /** The card style's play button, in the friends feed's bottom right corner. */
    public static boolean isPlayButtonCornerEnabled() {
        return isEnabled();
    }

    /** The card style's feed ads in the player. */
    public static boolean isFeedStyleEnabled() {
        return isEnabled();
    }

    /**
     * Always false: the pretend cover shows whenever the prefix ad is zoomed out.
     */
    public static boolean isPretendCoverDisabled() {
        return false;
    }

    /**
     * Whether feed ads play by themselves (muted): the server's "bobo.ad.oldui.autoPlay", which
     * GlobalConfig stores as "bobo.ad.oldui.autoplay".
     */
    public static boolean isAdAutoPlayEnabled() {
        return GlobalConfig2.getInstance().getBoolean("bobo.ad.oldui.autoplay", false);
    }

    // 中间窗口广告样式
    // 0  未读取或默认
    private static int displayWindowAdStyle = 0;

    /**
     * 中间窗口广告样式
     */
    public static int getWindowAdStyle() {
        // The style is cached only once it is non-zero. While the switch is off, or the style is
        // 0, both keys are read again on every call.
        if (displayWindowAdStyle == 0
                && GlobalConfig2.getInstance().getBoolean("bobo_display_window_ad_open", false)) {
            displayWindowAdStyle = GlobalConfig2.getInstance().getInt("bobo_display_window_ad_style", 0);
        }

        return displayWindowAdStyle;
    }

    // -1 关闭
    // 0  没赋值
    // 1  开启
    private static int prefixAdZoomOut = 0;

    /**
     * 前贴广告UI是否缩小
     */
    public static boolean isPrefixAdZoomOut() {
        if (prefixAdZoomOut == 0) {
            prefixAdZoomOut = GlobalConfig2.getInstance().getBoolean("prefix_ad_ui_zoom_out", false) ? 1 : -1;
        }

        return prefixAdZoomOut == 1;
    }

    /**
     * -1 means "not read". isRightCoverUiOff() never reads config, so it reports off until
     * readRightCoverUiOff() has run. When the key is missing the default is 1, which means on.
     */
    private static int rightCoverUiSwitch = -1;

    public static boolean isRightCoverUiOff() {
        return rightCoverUiSwitch != 1;
    }

    public static boolean readRightCoverUiOff() {
        // If the stored value itself is -1, it is read again on every call.
        if (rightCoverUiSwitch == -1) {
            rightCoverUiSwitch = GlobalConfig2.getInstance().getInt("BB_RIGHT_COVER_UI_SWITCH", 1);
        }
        return rightCoverUiSwitch != 1;
    }


    private static int gdtAutoPlayPolicy = -1;

    public static int getGdtAutoPlayPolicy() {

        // A configured value of -1 is indistinguishable from "not read" and is re-read on every
        // call.
        if (gdtAutoPlayPolicy == -1) {
            gdtAutoPlayPolicy = GlobalConfig2.getInstance().getInt("bobo_gdt_sdk_auto_play_policy", 0);
        }

        return gdtAutoPlayPolicy;
    }

    private static int newDetailsConfig = 0;

    /**
     * Forces the next isNewDetailsEnabled() call to read the preference again.
     */
    public static void resetNewDetails() {
        newDetailsConfig = 0;
    }

    public static boolean isNewDetailsEnabled() {

        if (newDetailsConfig == 0) {
            // The default is true, so a missing preference enables new details.
            newDetailsConfig = PreferenceStore.getInstance().getBoolean("bobo.new.details", true) ? 1 : -1;
        }

        return newDetailsConfig == 1;
    }

    private static int cardBannerStyle = -1;

    public static boolean isCardBannerStyleOn() {
        // Only the value 1 turns the banner style on; 0, 2 and other values all mean off.
        if (cardBannerStyle == -1) {
            cardBannerStyle = GlobalConfig2.getInstance().getInt("bobo.cardBanner.style", 0);
        }
        return cardBannerStyle == 1;
    }


    /**
     * 以下为4g网络下载广告的提示信息
     */
    // -1表示无效，已经消费了
    // 0表示未读取
    // 1表示转化为有效值
    private static int downloadAdTipState = 0;
    private static List<Integer> downloadAdSources = new ArrayList<>();
    private static boolean downloadAdForAll = false;

    /**
     * 进行数据准备
     */
    private static void loadDownloadAdTip() {
        String data = null;
        // The preference is read only while the state is 0. On the next call data stays null and
        // the state drops to -1, but the parsed sources and flag are kept. So the JSON is parsed
        // once per reset.
        if(downloadAdTipState == 0){
            data = PreferenceStore.getInstance().getString("bb_download_ad_4g_tip", null);
        }
        if (!TextUtils.isEmpty(data)) {
            // The state is set before parsing, so a malformed JSON keeps state 1 with whatever was
            // parsed before the error.
            downloadAdTipState = 1;
            try {
                JSONObject jsonData = new JSONObject(data);
                // A missing "all" key gives 0, so the flag stays off.
                downloadAdForAll = jsonData.optInt("all") == 1;
                JSONArray jsonSource = jsonData.optJSONArray("source");
                if (jsonSource != null) {
                    for (int i = 0; i < jsonSource.length(); i++) {
                        // Non-numeric entries become 0 through optInt.
                        downloadAdSources.add(jsonSource.optInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            downloadAdTipState = -1;
        }
    }

    /**
     * 重置消费状态
     */
    public static void resetDownloadAdTip() {
        downloadAdTipState = 0;
        if (downloadAdSources != null) {
            // The list is cleared so the re-parse after a reset does not append duplicate sources.
            downloadAdSources.clear();
        }
        downloadAdForAll = false;
    }

    /**
     * 判断广告源是否在下载提示配置中
     */
    public static boolean isDownloadAdSource(int mSource) {
        // Loading is idempotent after the first call; see loadDownloadAdTip.
        loadDownloadAdTip();

        // 所有广告
        if (downloadAdForAll) {
            return true;
        }
        // 指定广告
        if (downloadAdSources != null && !downloadAdSources.isEmpty()) {
            for (int i = 0; i < downloadAdSources.size(); i++) {
                // Integer == int unboxes, so this compares by value.
                if (downloadAdSources.get(i) == mSource) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

}
