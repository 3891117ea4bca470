package com.mirovex.ads.model;

import android.content.Context;

import com.lanveto.ad.ThridSdkAdBean;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;

/**
 * Ad data model exposed only through accessors. Implementations decide how fields are stored and
 * how save, update and delete behave.
 */
public interface AdBean {

    /**
     * Interface fields are implicitly public static final. This string and every int code below
     * are compile-time constants, so callers keep the old value until they are rebuilt.
     */
    String AD_PARAMS_KEY = "paramsBoboAd";

    /**
     * The values skip 10, 12 to 17 and 19 to 900000, so code must not treat them as one contiguous
     * range.
     */
    int TYPE_0 = 0;
    int TYPE_1 = 1;
    int TYPE_2 = 2;
    int TYPE_3 = 3;
    int TYPE_4 = 4;
    int TYPE_5 = 5;
    int TYPE_6 = 6;
    int TYPE_7 = 7;
    int TYPE_8 = 8;
    int TYPE_9 = 9;
    int TYPE_11 = 11;
    int TYPE_18 = 18;
    int TYPE_900001 = 900001;
    int TYPE_900002 = 900002;
    int TYPE_900003 = 900003;
    int TYPE_900004 = 900004;
    int TYPE_900005 = 900005;
    int TYPE_900006 = 900006;
    int TYPE_900007 = 900007;
    int TYPE_900008 = 900008;
    int TYPE_900009 = 900009;

    ThridSdkAdBean getThridSdkAdBean();

    void setThridSdkAdBean(ThridSdkAdBean mThridSdkAdBean);

    int get_id();

    int getHeight();

    int getWidth();

    long getCountTimer();

    int getCreative_type();

    void setCreative_type(int type);

    String getImg_url();

    long getGoldCoin();

    void setGoldCoin(long gold);

    void setImg_url(String img_url);

    String getCreative_id();

    void setVideo_url(String video_url);

    int[] getSdk_candidate();

    String getChannelId();

    void setChannelId(String channelId);

    boolean isGdtAd();

    void setClientShowDeliver(boolean mClientShowDeliver);

    boolean isClientShowDeliver();

    void setCountTimer(long timer);

    public String getPhone_number();

    public BbReardVideoInfo getVideo_info();

    public void setVideo_info(BbReardVideoInfo video_info);

    public String getAd_user_id();

    public boolean isAuto_video_play();

    public int getRefreshTimes();

    public void setRefreshTimes(int refreshTimes);

    public int getFromSource();

    public void setFromSource(int from_source);

    String getCreative_title();

    String getVideo_url();

    long getVideo_size();

    BbAdMonitorInfo getMonitor_info();

    boolean getShowBoDanPlayList();

    int getSource();

    String getApkDownloadId();

    void setApkDownloadId(String apkDownloadId);

    void setShowBoDanPlayList(boolean showBoDanPlayList);

    String getApp_package_name();

    int getStatisticFromSource();

    void setStatisticFromSource(int statisticFromSource);

    void setApp_package_name(String app_package_name);

    public boolean isPre_cache();

    String getCampaign_id();

    long getPlayDuration();

    void setPlayDuration(long mPlayDuration);

    long getEnd_time();

    String getUnit_id();

    String getDownload_url();

    void setDownload_url(String downLoadUrl);

    String getLanding_url();

    void setLanding_url(String landing_url);

    int getMonitoring_times();

    String[] getImg_url_arry();

    public String getApp_name();

    void setApp_name(String app_name);

    public int getDuration();

    public String getApp_icon();

    public boolean isAutoInstall();

    public String getSponsor_icon();

    public boolean isShowSponsorIcon();

    void setIf_show_sponsor_icon(int if_show_sponsor_icon);

    String getView_id();

    int getJump_type();

    void setJump_type(int jump_type);

    String getSponsor_name();

    String getApp_version();

    void setView_id(String viewId);

    String getAppDownloadProgress();

    /**
     * All seven arguments are int, so a swapped order compiles without warning. Pass the click
     * duration, the down point, the up point, then the width and height of the view clicked.
     */
    void setTrackReplaceForXy(int clickDuration, int downX, int downY, int upX, int upY, int adWidth, int adHeight);

    void setVaildCreativeId();

    void updataThirdSdkAdBean();

    void setViewTime(long timer);

    long getViewTime();

    public int getPosition();

    int getImp_index();

    public long getTotalDuration();

    public void setTotalDuration(long duration);

    public void setPosition(int position);

    public void setSource(int source);

    public int getDownPosX();

    public String getLogo();

    public String getLogo_url();

    public String getApp_size();

    String getInstallError();

    void setInstallError(String installError);

    String getBtn_text();

    public String getSchema_url();

    void setSchema_url(String schema_url);

    public String getApp_version_code();

    public void setAppDownloadProgressBar(int progressBar);

    public void setAppDownloadStatus(DownloadStatus status);

    DownloadStatus getAppDownloadStatus();

    public int getAppDownloadProgressBar();

    public int getDownPosY();

    public int getUpPosX();

    public int getUpPosY();

    int getClickInfo();

    int getClickDuration();

    boolean showShareButton();

    void updateDownloadCardView(Context context, DownloadTask task);

    boolean checkAvailable();

    void setAdWidth(int adWidth);

    int getAdWidth();

    void setAdHeight(int height);

    int getAdHeight();

    public String getThreeCover(int channel);

    public AdBean saveBean();

    public void updateBean();

    public void deleteBean();

    /**
     * Values 1 to 6 reuse numbers found in AdEventCode, so an action value only has meaning
     * together with the field it travels in.
     */
    public static interface AdActionType {

        int ACTION_1 = 1;//点击下载

        int ACTION_2 = 2;//点击取消下载，云控

        int ACTION_3 = 3;//开始安装

        int ACTION_4 = 4;//点击继续，弹出安装弹窗

        int ACTION_5 = 5;//取消安装

        int ACTION_6 = 6;//下载完成，非用户操作引起的自动安装请求
    }

    /**
     * Codes are not unique across groups. 1, 2, 3, 4 and 7 appear in both the _TYPE and _ALT sets
     * with different meanings, and 3 means install in one and cancel download in the other. The
     * group must come from context, not from the number.
     */
    public static interface AdEventCode {

        int CODE_9 = 9;  // onGoing KOC ad曝光事件

        // 三方点击
        int CODE_101 = 101; //  三方点击 雷达程序化 广大大 点击事件
        int CODE_102 = 102; // 三方点击 壳 雷达程序化 点击事件
        int CODE_103 = 103; // 三方点击 广点通SDK 点击事件
        int CODE_104 = 104; // 三方点击 广点通app 点击事件
        int CODE_105 = 105; // 三方点击 头条SDK 点击事件
        int CODE_106 = 106; // 三方点击 头条app 点击事件
        int CODE_107 = 107; // 三方点击 快手SDK 点击事件
        int CODE_108 = 108; // 三方点击 快手app 点击事件
        int CODE_109 = 109; // 三方点击 web_kuaishou_sdk_788 点击事件
        int CODE_110 = 110; // 三方点击 web_float 点击事件
        int CODE_111 = 111; // 三方点击 web_kuaishou_sdk_717 点击事件

        //三方曝光
        int CODE_112 = 112; // 三方曝光 雷达程序化 广大大 曝光事件
        int CODE_113 = 113; // 三方曝光 雷达程序化 曝光事件
        int CODE_114 = 114; // 三方曝光 广点通SDK 曝光事件
        int CODE_115 = 115; // 三方曝光 广点通app 曝光事件
        int CODE_116 = 116; // 三方曝光 头条SDK 曝光事件
        int CODE_117 = 117; // 三方曝光 头条app 曝光事件
        int CODE_118 = 118; // 三方曝光 快手SDK 曝光事件

        int CODE_201 = 201; // 开始下载
        int CODE_202 = 202; // 下载完成
        int CODE_203 = 203; // 开始安装
        int CODE_206 = 206; // 安装完成
        int CODE_207 = 207; // 开始安装引擎视频


        // 这是 android 客户端 各种操作
        int CODE_301 = 301; // 点击下载
        int CODE_302 = 302; // 取消下载
        int CODE_303 = 303; // 点击安装
        int CODE_304 = 304; // 取消安装
        int CODE_306 = 306; // 自动安装成功
        int CODE_307 = 307; // 下载中
        int CODE_308 = 308; // 暂停下载
        int CODE_309 = 309; // 继续下载
        /**
         * 302 and 310 carry the same label here, as do 303 and 319. Only the number tells them
         * apart, so the number sent must stay fixed.
         */
        int CODE_310 = 310; // 取消下载
        int CODE_311 = 311; // 安装中
        int CODE_312 = 312; // 安装中 取消
        int CODE_313 = 313; // 安装完成
        int CODE_314 = 314; // 安装失败
        int CODE_318 = 318; // 点击

        // 这是引擎video 中 android 客户端 各种操作
        int CODE_1_TYPE = 1;//点击下载
        int CODE_319 = 319; // 点击安装
        int CODE_320 = 320; // 取消安装
        int CODE_321 = 321; // 自动安装成功
        int CODE_322 = 322; // 下载中
        int CODE_323 = 323; // 暂停下载
        int CODE_324 = 324; // 继续下载
        int CODE_325 = 325; // 安装中
        int CODE_326 = 326; // 安装完成

        //埋点区分是否生平
        int CODE_401 = 401;//生平广告曝光
        int CODE_402 = 402;//生平广告点击

        //卡片广告 这里是开机屏的卡片
        int CODE_701 = 701;
        int CODE_702 = 702;
        int CODE_703 = 703;
        int CODE_704 = 704;
        int CODE_705 = 705;
        int CODE_706 = 706;

        //区分cm 壳的ad 和win 壳的ad
        int CODE_801 = 801;// cm 壳 win 壳 广告曝光
        int CODE_802 = 802;// cm 壳 广告点击
        int CODE_803 = 803;// win 壳 广告点击

        //adx_ad 其实与 boboAd 相关 不过加上了字段
        int CODE_901 = 901;// adx 效果广告曝光
        int CODE_902 = 902;// adx 效果广告点击
        int CODE_903 = 903;// adx 效果广告视频曝光
        int CODE_904 = 904;// adx 效果广告 app下载曝光
        int CODE_905 = 905;// adx 效果广告预下载 缓存成功 事件
        int CODE_906 = 906;// adx 效果广告 播放进度

        // 激励视频广告按钮点击统计
        int CODE_3_TYPE = 3;//安装
        int CODE_4_TYPE = 4;//继续
        int CODE_2_TYPE = 2;//取消更新
        int CODE_5_TYPE = 5;//取消下载
        int CODE_6_TYPE = 6;//暂停下载
        int CODE_7_TYPE = 7;//继续下载
        int CODE_11_TYPE = 11;//开始下载

        // Adx 效果广告 投放意愿 点击
        int CODE_1_ALT = 1;//下载
        int CODE_2_ALT = 2;//取消更新
        int CODE_3_ALT = 3;// 取消下载
        int CODE_4_ALT = 4; // 暂停下载
        int CODE_7_ALT = 7; // 继续下载
        int CODE_8 = 8; // adx 分享行为  投放意愿


        //码位（测试专用）
        int CODE_9000001 = 9000001;// adx 不点，调用检测检测成功 （123组合）曝光
    }
}
