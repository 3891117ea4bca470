/*
 * Holds one server ad as Gson reads it from the ad answer, plus the state the client adds while
 * showing it, and implements AdBean over both. Storage is one private preferences file whose keys
 * come from storeKey and whose values are the bean's Gson JSON: saveBean writes, updateBean
 * rewrites only an entry already there, deleteBean removes, and deleteExpiredAd sweeps out the
 * ones past end_time. An attached ThridSdkAdBean is copied into the server fields by
 * updataThirdSdkAdBean, so cards read a single bean. checkAvailable decides whether the ad may
 * still be shown.
 */
package com.mirovex.ads.model;

import java.io.Serializable;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanveto.ad.ThridSdkAdBean;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;

import java.util.List;
import java.util.Map;

import appcontext.AppContextHolder;
import time.TimeUtils;
import tv.yixia.component.third.net.utils.GsonUtils;

/**
 * A server ad as the ad request's JSON gives it (the server's snake_case names), with the state
 * the client adds while showing it: where it is shown, the touch of its click, its download and
 * the SDK ad that stands in for it. Ads are stored by id, as JSON, in their own preferences file.
 */
public class BbAdBean implements AdBean, Serializable {

    /**
     * Shared by every instance; entries are found only through storeKey, so a bean whose _id or
     * creative_id changes after saving is stored under a new key and the old entry stays.
     */
    private static final String STORE = "bb_ad_store";

    private int _id;
    private int source;
    private int width;
    private int height;
    private int creative_type;
    private String creative_id;
    private String creative_title;
    private String img_url;
    private String[] img_url_arry;
    private String video_url;
    private long video_size;
    private int duration;
    private String logo;
    private String logo_url;
    private String sponsor_name;
    private String sponsor_icon;
    private int if_show_sponsor_icon;
    private String btn_text;
    private String landing_url;
    private String download_url;
    private String schema_url;
    private int jump_type;
    private String app_name;
    private String app_icon;
    private String app_package_name;
    private String app_version;
    private String app_version_code;
    private String app_size;
    private int auto_install;
    private boolean auto_video_play;
    private boolean pre_cache;
    private long end_time;
    private int[] sdk_candidate;
    private String campaign_id;
    private String unit_id;
    private String ad_user_id;
    private String phone_number;
    private int monitoring_times;
    private int imp_index;
    private int if_show_share;
    private BbAdMonitorInfo monitor_info;
    private BbReardVideoInfo video_info;

    // set by the client
    private String view_id;
    private String channelId;
    private int position;
    private int refreshTimes = -1;
    private int fromSource;
    private int statisticFromSource;
    private long goldCoin;
    private long countTimer;
    private String apkDownloadId;
    private boolean showBoDanPlayList;
    private String installError;
    private long playDuration;
    private long totalDuration;
    private long viewTime;
    private int clickDuration;
    private int clickInfo;
    private int downPosX;
    private int downPosY;
    private int upPosX;
    private int upPosY;
    private int adWidth;
    private int adHeight;
    private int appDownloadProgressBar;
    private DownloadStatus appDownloadStatus;
    /**
     * Java serialization leaves these two out, so a bean passed that way arrives with no SDK bean
     * and the flag false.
     */
    private transient boolean clientShowDeliver;
    private transient ThridSdkAdBean thridSdkAdBean;

    /**
     * An ad that only names the ad SDK to show at a position (the splash screen's 100): no server
     * creative, so the SDK bean attached later fills it.
     */
    public static BbAdBean getLocalAdBean(int source, int position) {
        BbAdBean bean = new BbAdBean();
        bean.source = source;
        bean.position = position;
        // A local ad counts its statistics under the position it was made for.
        bean.statisticFromSource = position;
        // With _id left at 0, storeKey falls back to this id; source 5 at time 12345 gives
        // "5_12345", so two beans of one source made at the same time share a key.
        bean.creative_id = source + "_" + TimeUtils.getCurrentTime();
        return bean;
    }

    /** Removes the stored ads whose end time has passed. */
    public static void deleteExpiredAd() {
        SharedPreferences store = store();
        // Taken once, so every entry is judged against the same instant.
        long now = TimeUtils.getCurrentTime();
        SharedPreferences.Editor editor = store.edit();
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            BbAdBean bean = null;
            try {
                // saveBean stores strings; any other value becomes its text and, if that fails to
                // parse, is removed below.
                bean = GsonUtils.fromJson(String.valueOf(entry.getValue()), BbAdBean.class);
            } catch (Exception e) {
                // unreadable entries go too
            }
            // An end_time of 0 or less never expires; a bean that could not be read is removed
            // either way.
            if (bean == null || (bean.end_time > 0 && bean.end_time <= now)) {
                editor.remove(entry.getKey());
            }
        }
        // Removals go to the editor, not the map being walked, and all take effect together here.
        editor.apply();
    }

    private static SharedPreferences store() {
        return AppContextHolder.getContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    private String storeKey() {
        // An _id of 0 stands for no server id; a null or empty creative_id then gives a key that
        // save, update and delete all skip.
        return _id != 0 ? String.valueOf(_id) : creative_id;
    }

    @Override
    public AdBean saveBean() {
        String key = storeKey();
        // The whole bean is written as JSON; apply updates the in-memory preferences at once and
        // writes to disk later.
        if (!TextUtils.isEmpty(key)) {
            store().edit().putString(key, GsonUtils.toJson(this)).apply();
        }
        return this;
    }

    @Override
    public void updateBean() {
        String key = storeKey();
        // Rewrites only a bean already stored, so it never creates an entry for one that was not
        // saved.
        if (!TextUtils.isEmpty(key) && store().contains(key)) {
            saveBean();
        }
    }

    @Override
    public void deleteBean() {
        String key = storeKey();
        if (!TextUtils.isEmpty(key)) {
            store().edit().remove(key).apply();
        }
    }

    /**
     * An ad can be shown until its end time (none when 0) when it stands for an SDK ad (SDK
     * candidates, or an SDK bean attached) or has a picture or video of its own.
     */
    @Override
    public boolean checkAvailable() {
        // Expiry is checked first: with end_time 100 and now 150 the ad is unavailable even with
        // SDK candidates.
        if (end_time > 0 && end_time <= TimeUtils.getCurrentTime()) {
            return false;
        }
        if (thridSdkAdBean != null || (sdk_candidate != null && sdk_candidate.length > 0)) {
            return true;
        }
        // The logo counts as the ad's own picture, as does a non-empty picture list.
        return !TextUtils.isEmpty(img_url) || !TextUtils.isEmpty(video_url) || !TextUtils.isEmpty(logo)
                || (img_url_arry != null && img_url_arry.length > 0);
    }

    /** Gives an ad without a creative id (an SDK ad) one of its own, so its card can be found by it. */
    @Override
    public void setVaildCreativeId() {
        if (TextUtils.isEmpty(creative_id)) {
            // The identity hash lowers the chance that two beans of one source made at the same
            // time get the same id, e.g. "3_12345_77" against "3_12345_91".
            creative_id = source + "_" + TimeUtils.getCurrentTime() + "_" + System.identityHashCode(this);
        }
    }

    /** Takes the title, pictures, icon and jump type of the attached SDK ad. */
    @Override
    public void updataThirdSdkAdBean() {
        // Read once, so every value copied below comes from the same SDK bean even if the field is
        // replaced meanwhile.
        ThridSdkAdBean sdk = thridSdkAdBean;
        if (sdk == null) {
            return;
        }
        // Only non-empty SDK values overwrite, so the server's own title, text and pictures stay
        // where the SDK gives none.
        if (!TextUtils.isEmpty(sdk.getTitle())) {
            creative_title = sdk.getTitle();
        }
        if (!TextUtils.isEmpty(sdk.getDesc())) {
            sponsor_name = sdk.getDesc();
        }
        if (!TextUtils.isEmpty(sdk.getImageUrl())) {
            img_url = sdk.getImageUrl();
            // The picture also goes to logo, which getThreeCover and checkAvailable fall back on.
            logo = sdk.getImageUrl();
        }
        if (!TextUtils.isEmpty(sdk.getIconUrl())) {
            app_icon = sdk.getIconUrl();
            sponsor_icon = sdk.getIconUrl();
        }
        if (!TextUtils.isEmpty(sdk.getAdLogoUrl())) {
            logo_url = sdk.getAdLogoUrl();
        }
        List<String> pics = sdk.getMultiPicUrls();
        if (pics != null && !pics.isEmpty()) {
            img_url_arry = pics.toArray(new String[0]);
        }
        // Unlike the fields above, this is always overwritten, even with 0.
        jump_type = sdk.getJumpType();
        // An SDK source of 0 keeps the bean's own source.
        source = sdk.getAdSource() != 0 ? sdk.getAdSource() : source;
    }

    /** The index-th of the three covers: from the picture list, else the ad's one picture. */
    @Override
    public String getThreeCover(int index) {
        // With a list of two pictures, index 2 is out of range and falls back to img_url, or to
        // logo when img_url is empty.
        if (img_url_arry != null && index >= 0 && index < img_url_arry.length) {
            return img_url_arry[index];
        }
        return TextUtils.isEmpty(img_url) ? logo : img_url;
    }

    /** The touch of a click on the ad and the size of the view clicked, for the tracking macros. */
    @Override
    public void setTrackReplaceForXy(int clickDuration, int downX, int downY, int upX, int upY, int adWidth, int adHeight) {
        // clickInfo is not set here and keeps its former value.
        this.clickDuration = clickDuration;
        this.downPosX = downX;
        this.downPosY = downY;
        this.upPosX = upX;
        this.upPosY = upY;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
    }

    /** Takes the state and progress of the ad's APK download. */
    @Override
    public void updateDownloadCardView(Context context, DownloadTask task) {
        if (task == null) {
            return;
        }
        appDownloadStatus = task.status;
        // The cast drops any fraction of the task's progress.
        appDownloadProgressBar = (int) task.progress;
        // A task without an id keeps the id already known.
        if (!TextUtils.isEmpty(task.downloadId)) {
            apkDownloadId = task.downloadId;
        }
    }

    @Override
    public String getAppDownloadProgress() {
        // A progress of 45 gives "45%"; before any task it is "0%".
        return appDownloadProgressBar + "%";
    }

    @Override
    public boolean isGdtAd() {
        // True when either the bean's own source or the attached SDK bean's source equals
        // TYPE_900003.
        return source == TYPE_900003 || (thridSdkAdBean != null && thridSdkAdBean.getAdSource() == TYPE_900003);
    }

    @Override
    public boolean showShareButton() {
        // The server sends these flags as ints; only 1 is true, so 0, 2 or a missing key all give
        // false.
        return if_show_share == 1;
    }

    @Override
    public boolean isShowSponsorIcon() {
        return if_show_sponsor_icon == 1;
    }

    @Override
    public boolean isAutoInstall() {
        return auto_install == 1;
    }

    @Override
    public ThridSdkAdBean getThridSdkAdBean() { return thridSdkAdBean; }

    @Override
    public void setThridSdkAdBean(ThridSdkAdBean mThridSdkAdBean) { this.thridSdkAdBean = mThridSdkAdBean; }

    @Override
    public int get_id() { return _id; }

    @Override
    public int getHeight() { return height; }

    @Override
    public int getWidth() { return width; }

    @Override
    public long getCountTimer() { return countTimer; }

    @Override
    public void setCountTimer(long timer) { this.countTimer = timer; }

    @Override
    public int getCreative_type() { return creative_type; }

    @Override
    public void setCreative_type(int type) { this.creative_type = type; }

    @Override
    public String getImg_url() { return img_url; }

    @Override
    public void setImg_url(String img_url) { this.img_url = img_url; }

    @Override
    public long getGoldCoin() { return goldCoin; }

    @Override
    public void setGoldCoin(long gold) { this.goldCoin = gold; }

    @Override
    public String getCreative_id() { return creative_id; }

    @Override
    public String getVideo_url() { return video_url; }

    @Override
    public void setVideo_url(String video_url) { this.video_url = video_url; }

    @Override
    public int[] getSdk_candidate() { return sdk_candidate; }

    @Override
    public String getChannelId() { return channelId; }

    @Override
    public void setChannelId(String channelId) { this.channelId = channelId; }

    @Override
    public void setClientShowDeliver(boolean mClientShowDeliver) { this.clientShowDeliver = mClientShowDeliver; }

    @Override
    public boolean isClientShowDeliver() { return clientShowDeliver; }

    @Override
    public String getPhone_number() { return phone_number; }

    @Override
    public BbReardVideoInfo getVideo_info() { return video_info; }

    @Override
    public void setVideo_info(BbReardVideoInfo video_info) { this.video_info = video_info; }

    @Override
    public String getAd_user_id() { return ad_user_id; }

    @Override
    public boolean isAuto_video_play() { return auto_video_play; }

    @Override
    public int getRefreshTimes() { return refreshTimes; }

    @Override
    public void setRefreshTimes(int refreshTimes) { this.refreshTimes = refreshTimes; }

    @Override
    public int getFromSource() { return fromSource; }

    @Override
    public void setFromSource(int from_source) { this.fromSource = from_source; }

    @Override
    public String getCreative_title() { return creative_title; }

    @Override
    public long getVideo_size() { return video_size; }

    @Override
    public BbAdMonitorInfo getMonitor_info() { return monitor_info; }

    @Override
    public boolean getShowBoDanPlayList() { return showBoDanPlayList; }

    @Override
    public void setShowBoDanPlayList(boolean showBoDanPlayList) { this.showBoDanPlayList = showBoDanPlayList; }

    @Override
    public int getSource() { return source; }

    @Override
    public void setSource(int source) { this.source = source; }

    /**
     * The id of the ad's APK task: the one set or taken from its task, else named after the
     * download url as ApkDownLoadUtils names a download by url (its hash), so the landing page's
     * InstallApp finds it.
     */
    @Override
    public String getApkDownloadId() {
        // With no id set and download_url "x", this gives "120", the text of "x".hashCode(); with
        // both empty it returns the unset id as it is.
        return !TextUtils.isEmpty(apkDownloadId) || TextUtils.isEmpty(download_url) ? apkDownloadId : String.valueOf(download_url.hashCode());
    }

    @Override
    public void setApkDownloadId(String apkDownloadId) { this.apkDownloadId = apkDownloadId; }

    @Override
    public String getApp_package_name() { return app_package_name; }

    @Override
    public void setApp_package_name(String app_package_name) { this.app_package_name = app_package_name; }

    @Override
    public int getStatisticFromSource() { return statisticFromSource; }

    @Override
    public void setStatisticFromSource(int statisticFromSource) { this.statisticFromSource = statisticFromSource; }

    @Override
    public boolean isPre_cache() { return pre_cache; }

    @Override
    public String getCampaign_id() { return campaign_id; }

    @Override
    public long getPlayDuration() { return playDuration; }

    @Override
    public void setPlayDuration(long mPlayDuration) { this.playDuration = mPlayDuration; }

    @Override
    public long getEnd_time() { return end_time; }

    @Override
    public String getUnit_id() { return unit_id; }

    @Override
    public String getDownload_url() { return download_url; }

    @Override
    public void setDownload_url(String downLoadUrl) { this.download_url = downLoadUrl; }

    @Override
    public String getLanding_url() { return landing_url; }

    @Override
    public void setLanding_url(String landing_url) { this.landing_url = landing_url; }

    @Override
    public int getMonitoring_times() { return monitoring_times; }

    @Override
    public String[] getImg_url_arry() { return img_url_arry; }

    @Override
    public String getApp_name() { return app_name; }

    @Override
    public void setApp_name(String app_name) { this.app_name = app_name; }

    @Override
    public int getDuration() { return duration; }

    @Override
    public String getApp_icon() { return app_icon; }

    @Override
    public String getSponsor_icon() { return sponsor_icon; }

    @Override
    public void setIf_show_sponsor_icon(int if_show_sponsor_icon) { this.if_show_sponsor_icon = if_show_sponsor_icon; }

    @Override
    public String getView_id() { return view_id; }

    @Override
    public void setView_id(String viewId) { this.view_id = viewId; }

    @Override
    public int getJump_type() { return jump_type; }

    @Override
    public void setJump_type(int jump_type) { this.jump_type = jump_type; }

    @Override
    public String getSponsor_name() { return sponsor_name; }

    @Override
    public String getApp_version() { return app_version; }

    @Override
    public void setViewTime(long timer) { this.viewTime = timer; }

    @Override
    public long getViewTime() { return viewTime; }

    @Override
    public int getPosition() { return position; }

    @Override
    public void setPosition(int position) { this.position = position; }

    @Override
    public int getImp_index() { return imp_index; }

    @Override
    public long getTotalDuration() { return totalDuration; }

    @Override
    public void setTotalDuration(long duration) { this.totalDuration = duration; }

    @Override
    public String getLogo() { return logo; }

    @Override
    public String getLogo_url() { return logo_url; }

    @Override
    public String getApp_size() { return app_size; }

    @Override
    public String getInstallError() { return installError; }

    @Override
    public void setInstallError(String installError) { this.installError = installError; }

    @Override
    public String getBtn_text() { return btn_text; }

    @Override
    public String getSchema_url() { return schema_url; }

    @Override
    public void setSchema_url(String schema_url) { this.schema_url = schema_url; }

    @Override
    public String getApp_version_code() { return app_version_code; }

    @Override
    public void setAppDownloadProgressBar(int progressBar) { this.appDownloadProgressBar = progressBar; }

    @Override
    public int getAppDownloadProgressBar() { return appDownloadProgressBar; }

    @Override
    public void setAppDownloadStatus(DownloadStatus status) { this.appDownloadStatus = status; }

    @Override
    public DownloadStatus getAppDownloadStatus() { return appDownloadStatus; }

    @Override
    public int getDownPosX() { return downPosX; }

    @Override
    public int getDownPosY() { return downPosY; }

    @Override
    public int getUpPosX() { return upPosX; }

    @Override
    public int getUpPosY() { return upPosY; }

    @Override
    public int getClickInfo() { return clickInfo; }

    @Override
    public int getClickDuration() { return clickDuration; }

    @Override
    public void setAdWidth(int adWidth) { this.adWidth = adWidth; }

    @Override
    public int getAdWidth() { return adWidth; }

    @Override
    public void setAdHeight(int height) { this.adHeight = height; }

    @Override
    public int getAdHeight() { return adHeight; }
}
