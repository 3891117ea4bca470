/*
 * Reader web page with a title bar, an optional banner ad and a reward-ad round trip with the
 * page. A JS show-reward-ad message starts a router component with the book data; the result comes
 * back as a "rewardAdVideoPlayFinish" event that sets rewardState, and the next onResume passes it
 * to the page through callJs and clears it. The banner is loaded through adHandler and
 * loadAdRunnable: posted once at start, re-posted 15 seconds later whenever the ad module calls
 * scheduleAdRefresh, stopped in onStop and posted again on resume.
 */
package tv.yixia.bb.cyvatro.webview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.mirovex.reader.model.BookBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import kd.yixia.reader.admodule.AdModule;
import kd.yixia.reader.admodule.AdModuleCallback;
import kd.yixia.reader.admodule.BannerAdModule;

import analytics.AnalyticsTracker;
import adconfig.AdSwitch;
import event.EventBus2;
import events.EventListener;

import prefs.AppPreferences;

import org.json.JSONObject;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.cp.ComponentRouter;
import tv.yixia.bb.cyvatro.widget.navigation.TitleWidget;

import video.yixia.tv.lab.logger.DebugLog;

public class H5ReaderActivity extends BaseWebViewActivity implements AdModuleCallback
        , EventListener
        , TitleWidget.ActionListener {
    /**
     * Intent extra key under which the caller passes a parcelable BookBean.
     */
    public static final String BOOK_BEAN_KEY = "_bookBean";
    /**
     * 15 * 1000 = 15000 ms between banner reloads.
     */
    private static final long AD_REFRESH_INTERVAL_MS = 15 * 1000L;

    private TitleWidget titleWidget;
    private FrameLayout adContainer;
    private AdModule adModule;
    protected BookBean bookBean;

    /**
     * REWARD_NONE means no pending result; OK and FAIL hold a result that has not yet been sent to
     * the page.
     */
    protected int rewardState = REWARD_NONE;
    private static final int REWARD_NONE = 0;
    private static final int REWARD_OK = 1;
    private static final int REWARD_FAIL = -1;

    /**
     * Only ever set to true, so after the first onStop each onResume reloads the banner at once.
     */
    private boolean paused = false;

    /**
     * Created with the activity, on the main thread, so the ad runnable runs on the UI thread.
     */
    private Handler adHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after the base onCreate has already started loading the url.
        EventBus2.getInstance().register(this);


        AnalyticsTracker.track("", "");
    }

    /**
     * Posted only after adModule exists: initBannerAd creates it first, and resumeAdRefresh checks
     * for it.
     */
    private Runnable loadAdRunnable = new Runnable() {
        @Override
        public void run() {
            adModule.loadAd("");
            DebugLog.d("loadAdvert", "");
        }
    };

    @Override
    int getLayoutId() {
        return R.layout.kd_reader_simple_webview_fragment;
    }

    @Override
    protected void initParams() {
        super.initParams();
        Intent intent = getIntent();
        // May be null when the caller passed no book.
        bookBean = intent.getParcelableExtra(BOOK_BEAN_KEY);
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleWidget = (TitleWidget) findViewById(R.id.title_area);
        // title was filled by initParams, which the base onCreate runs before initViews.
        titleWidget.setConfig(new TitleWidget.Config(title).setListener(this));
        adContainer = (FrameLayout) findViewById(R.id.banner_ad_container);
        initBannerAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When coming back from the reward ad screen, the event has already set rewardState, so
        // the result reaches the page here.
        notifyRewardResult();
        resumeAdRefresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending reloads are cancelled once the page is no longer visible.
        pauseAdRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus, drops pending reloads and detaches the callback so
        // neither can reach a destroyed activity.
        EventBus2.getInstance().unregister(this);
        adHandler.removeCallbacks(loadAdRunnable);
        if (adModule != null) {
            adModule.setCallback(null);
        }
    }

    protected void notifyRewardResult() {
        // Nothing is sent while no result is pending; resetting afterwards sends each result once.
        if (rewardState != REWARD_NONE) {
            Map<String, Object> params = new HashMap<>();
            if (rewardState == REWARD_OK) {
                params.put("status", "");
                // Free time comes from the "free_ad_seconds" preference, 900 when unset.
                params.put("freeTime", AppPreferences.get().getInt("free_ad_seconds", 900));
            } else {
                params.put("status", "fail");
                params.put("freeTime", 0);
            }

            JSONObject jsonObject = new JSONObject(params);
            String json = jsonObject.toString();
            WebViewInjectV2.callJs(webView, WebViewInjectV2.JsActions.AFTER_REWARD_AD, json);
            rewardState = REWARD_NONE;
        }
    }



    @Override
    protected void onPageTitleChanged(String title) {
        if (TextUtils.isEmpty(this.title) && !TextUtils.isEmpty(title) && !title.startsWith("http")) {
            titleWidget.setConfig(new TitleWidget.Config(title).setListener(this));
        }
    }

    @Override
    protected boolean handleWorkMessage(Message msg) {
        // Returns false without calling super, so the base logging does not run here.
        switch (msg.what) {
            case WebViewInjectV2.WHAT_JS_MESSAGE:
                if (msg.obj instanceof WebViewInjectV2.JsMessage) {
                    WebViewInjectV2.JsMessage jsMessage = (WebViewInjectV2.JsMessage) msg.obj;
                    if (TextUtils.equals(jsMessage.getWhat(), WebViewInjectV2.JsActions.SHOW_REWARD_AD)) {
                        showRewardAd(jsMessage.getParams());
                    }
                }
                break;
        }
        return false;
    }

    protected void showRewardAd(@Nullable String statisticExtras) {
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        // A null extras string is sent as "".
        bundle.putString("_statisticExtras", statisticExtras == null ? "" : statisticExtras);
        bundle.putString("_adExtras", "");
        // Gson writes a missing book as "null".
        bundle.putString("_bookData", gson.toJson(bookBean));
        // Starts the component registered under 2306 in ComponentRouter with these extras.
        ComponentRouter.getInstance().startComponent(this, 2306, bundle);
    }

    @Override
    public void onEvent(String key, Object value) {
        if (TextUtils.equals(key, "rewardAdVideoPlayFinish") && value instanceof Bundle) {
            Bundle data = (Bundle) value;
            // A verify value of 1 or 2 counts as success; 0, a missing key or any other value,
            // e.g. 3, records a failure.
            int verify = data.getInt("rewardVerify", 0);
            boolean isValid = verify == 1 || verify == 2;
            rewardState = isValid ? REWARD_OK : REWARD_FAIL;
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    private void initBannerAd() {
        // With the switch off, no module is created and the container's visibility is left
        // unchanged.
        if (AdSwitch.isEnabled()) {
            adModule = new BannerAdModule(this, adContainer);
            adModule.setCallback(this);
            adHandler.post(loadAdRunnable);
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    private void resumeAdRefresh() {
        // Reloads only after a pause and when a banner module exists.
        if (paused && adModule != null) {
            // 重新拉取广告
            adHandler.removeCallbacks(loadAdRunnable);
            adHandler.post(loadAdRunnable);
        }
    }

    private void pauseAdRefresh() {
        paused = true;
        adHandler.removeCallbacks(loadAdRunnable);
    }

    @Override
    public void scheduleAdRefresh(boolean immediate) {
        adHandler.removeCallbacks(loadAdRunnable);
        adHandler.postDelayed(loadAdRunnable, AD_REFRESH_INTERVAL_MS);
    }
}
