/*
 * Opens a web page through a chained Builder that collects the URL together with display, ad and
 * statistic options, and build() copies them into a launcher. start() first offers the URL to the
 * scheme-jump helper, then checks the red-packet login redirect. Only when neither applies does it
 * start the web view activity, with an intent carrying every option as extras. The context and a
 * non-empty URL must be set before start(). A URL with a taskId query parameter also posts a
 * reward-task event on the default EventBus before the page opens.
 */
package com.kg.v1.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.mirovex.ads.model.AdBean;
import com.mirovex.statistic.TypeAction;
import com.kg.v1.ads.utils.SchemeJumpHelper;
import com.kg.v1.eventbus.RewardTaskEvent;
import com.kg.v1.redpacket.RedPacketManager;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import bovalue.BoValueUrlBuilder;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.IntentUtils;

/**
 * 通过Builder传参的方式拉起网页Activity
 *
 */

public class WebViewLauncher {
    /**
     * May be any Context; only an Activity enables the scheme jump, the login redirect and the
     * transition animation.
     */
    private Context context;

    private String url;
    private int businessType;
    private String title;
    /**
     * The -1 initializer is always overwritten by the constructor with the Builder's value, which
     * is 0 unless setStartType was called.
     */
    private int startType = -1;
    private boolean swipeable;      //是否可滑动
    private boolean fullScreen;     //是否为全屏
    private boolean cacheEnabled;
    private ArrayList<StatisticEvent> statisticEvents;
    private AdBean adData;  //广告实体
    private int fromSource; //网页的来源
    /**
     * Read only when start() hands off to the login flow.
     */
    private TypeAction typeAction;
    private Bundle extras;
    private boolean backAction;

    /**
     * A source-only IntDef, so lint can check setStartType arguments against the SOURCE_TYPE
     * constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SOURCE_TYPE_0, SOURCE_TYPE_1, SOURCE_TYPE_2, SOURCE_TYPE_3, SOURCE_TYPE_4, SOURCE_TYPE_5, SOURCE_TYPE_6})
    public @interface StartType{

    }

    public static final int SOURCE_TYPE_0 = 0;
    public static final int SOURCE_TYPE_1 = 1;
    public static final int SOURCE_TYPE_2 = 2;
    public static final int SOURCE_TYPE_3 = 3;
    public static final int SOURCE_TYPE_4 = 4;
    public static final int SOURCE_TYPE_5 = 5;
    public static final int SOURCE_TYPE_6 = 6;
    private WebViewLauncher(Builder builder){
        this.context = builder.context;

        this.url = builder.url;
        this.businessType = builder.businessType;
        this.title = builder.title;
        this.startType = builder.startType;
        this.swipeable = builder.swipeable;
        this.fullScreen = builder.fullScreen;
        this.adData = builder.adData;
        this.fromSource = builder.fromSource;
        this.cacheEnabled = builder.cacheEnabled;
        this.statisticEvents = builder.statisticEvents;
        this.typeAction = builder.typeAction;
        this.extras = builder.extras;
        this.backAction = builder.backAction;
    }

    /**
     * Ends in exactly one outcome: the scheme jump handles the URL, the login flow starts, or the
     * web activity launches.
     */
    public void start() {
        if (context == null || TextUtils.isEmpty(url)) {
            // Missing input throws only when DebugLog reports debug mode; otherwise start()
            // returns silently.
            if (DebugLog.isDebug()) throw new IllegalArgumentException("activity or loadUrl must be set");
            return;
        }
        // 先尝试按组件之间的协议处理这个网页地址
        if(context instanceof Activity &&SchemeJumpHelper.jump((Activity) context, url, -1)){
            // A true return means the URL was handled and no page is opened.
            return;
        }

        boolean needsLogin = RedPacketManager.getInstance().needsLoginRedirect(url);
        if(needsLogin){
            // With a non-Activity context, a URL that needs login opens nothing.
            if(context instanceof Activity) {
                RedPacketManager.getInstance().startLoginWithAction((Activity) context, url, null, fromSource, typeAction);
            }
        }else{
            Uri uri = Uri.parse(url);
            if(uri.getQueryParameter("taskId") !=null){
                RewardTaskEvent event = new RewardTaskEvent(uri.getQueryParameter("taskId"), "_web");
                // The event is tagged with the launching context's hash code and the "_web" label.
                event.setParentActivityHashCode(context.hashCode());
                EventBus.getDefault().post(event);
            }
            Intent intent = buildIntent();
            // Started with request code 1000 through IntentUtils.
            IntentUtils.safeStartActivityForResult(context, 1000, intent);
            if(context instanceof Activity){
                if(adData != null) {
                    // The right slide-in applies only to ad launches whose statistic source is not
                    // 100; launches without an ad keep the default transition.
                    if(adData.getStatisticFromSource() != 100) {
                        ((Activity) context).overridePendingTransition(R.anim.slide_right_in, 0);
                    }
                }
            }
        }
    }

    private Intent buildIntent(){
        Intent intent = new Intent(context, BbWebViewActivityV3.class);
        //初始化其他参数
        if(extras != null){
            // Extras go in first, so the explicit keys below override any key of the same name in
            // the bundle. For example, a "webUrl" in extras is replaced by url.
            intent.putExtras(extras);
        }
        intent.putExtra("webUrl", url);
        intent.putExtra("businessType", businessType);
        intent.putExtra("openTitle", title);
        intent.putExtra("startType", startType);
        intent.putExtra("fullScreen", fullScreen);
        intent.putExtra("swipeable", swipeable);
        intent.putExtra("fromSource", fromSource);
        // The cast selects the Serializable overload of putExtra; a null adData is stored as null.
        intent.putExtra("paramsBoboAd", (Serializable) adData);
        intent.putExtra("cacheEnabled", cacheEnabled);
        intent.putExtra("extra_statistics", statisticEvents);
        intent.putExtra("back_action", backAction);
        return intent;
    }

    public static class Builder {
        private Context context; //必备参数
        private String url; //必备参数
        private int businessType;
        private String title;
        private int startType;
        /**
         * Defaults to true, unlike the other flags.
         */
        private boolean swipeable = true;      //是否可滑动
        private boolean fullScreen;     //是否为全屏
        public ArrayList<StatisticEvent> statisticEvents;
        private int fromSource;
        private TypeAction typeAction;
        private Bundle extras;
        private boolean cacheEnabled;
        private AdBean adData;
        private boolean backAction;


        public Builder(Context context){
            this.context = context;
        }

        public Builder setUrl(String url){
            // Stores what BoValueUrlBuilder.buildUrl returns, not the raw argument, and start()'s
            // empty check applies to that stored value.
            this.url = BoValueUrlBuilder.buildUrl(url);
            return this;
        }

        /**
         * Replaces the whole bundle, so calling it after setShowShare or setDeepLink drops those
         * flags. Called first, the later flags are written into the given bundle.
         */
        public Builder setExtras(Bundle extras){
            this.extras = extras;
            return this;
        }

        public Builder setBusinessType(int businessType){
            this.businessType = businessType;
            return this;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public Builder setSwipeable(boolean swipeable){
            this.swipeable = swipeable;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen){
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder setStartType(@StartType int startType){
            this.startType = startType;
            return this;
        }

        public Builder setStatisticEvents(ArrayList<StatisticEvent> statisticEvents){
            this.statisticEvents = statisticEvents;
            return this;
        }


        public Builder setAdData(AdBean adData) {
            this.adData = adData;
            return this;
        }

        public Builder setFromSource(int fromSource) {
            this.fromSource = fromSource;
            return this;
        }

        public Builder setTypeAction(TypeAction typeAction) {
            this.typeAction = typeAction;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        /** Whether the page offers sharing; carried in the extras as "showShare". */
        public Builder setShowShare(boolean showShare) {
            return putExtra("showShare", showShare);
        }

        /** Whether the page was opened from an ad's deep link; carried in the extras as "deepLink". */
        public Builder setDeepLink(boolean deepLink) {
            return putExtra("deepLink", deepLink);
        }

        private Builder putExtra(String key, boolean value) {
            // The bundle is created lazily on the first flag.
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putBoolean(key, value);
            return this;
        }

        /**
         * Each call makes a new launcher that holds the same bundle and list references as this
         * builder.
         */
        public WebViewLauncher build(){
            return new WebViewLauncher(this);
        }

        public boolean isBackAction() {
            return backAction;
        }

        public Builder setBackAction(boolean backAction) {
            this.backAction = backAction;
            return this;
        }
    }
}
