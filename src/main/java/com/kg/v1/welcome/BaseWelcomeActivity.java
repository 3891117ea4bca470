/*
 * Runs the launch splash screen: it sets up app-wide services, requests or picks a startup ad,
 * shows it as an API image or video, a third-party SDK splash or an SDK native card, and then
 * opens MainActivity and finishes. Timing runs through MainHandler: scheduleMainPage queues a
 * reserve-ad message after showAdWaitTime and a go-main message after delayEnterTime, and each of
 * the three ad views removes the pending go-main message so the ad's countdown or dismissal
 * decides when to leave. Ad results from AdListCallback reach the UI through showAdData,
 * ShowAdRunnable and msgShowStartupAd, which calls showStartupAd. The flags isShowingAd,
 * isJumpedToAd, isReadyToShowMain and isAdStarting are shared by every path, and isAdBusy combines
 * them to gate showMainActivity and showReserveAd.
 */
package com.kg.v1.welcome;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveto.ad.ThirdSdkAdAssistant;
import com.lanveto.player.R;
import com.lanveto.push.PushClient;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mirovex.ads.model.AdBean;
import com.mirovex.ads.model.BbAdBean;
import com.mirovex.base.BaseFragmentActivity;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadTask;
import com.mirovex.statistic.BackgroundChecker;
import com.kg.v1.MainActivity;
import com.kg.v1.ads.utils.SchemeJumpHelper;
import com.kg.v1.ads.view.AdClickHelper;
import com.kg.v1.base.VideoDownloadHelper;
import com.kg.v1.channel.ChannelHelper;
import com.app.v1.deliver.EnterTypeManager;
import com.app.v1.deliver.PlayStatistics;
import com.app.v1.deliver.StatisticsDeliver;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.east.NewsChannelConfig;
import com.kg.v1.logic.GlobalConfig;
import com.kg.v1.logic.ShootSwitch;
import com.kg.v1.logic.StatisticCache;
import com.kg.v1.notification.NotificationTextHelper;
import com.kg.v1.notification.WifiBarInfo;
import com.kg.v1.notification.WifiCalendarNotification;
import com.kg.v1.redpacket.RedPacketCache;
import com.kg.v1.share.ShareHelper;
import com.kg.v1.view.TimingRingProgressView;

import java.io.File;
import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

import ads.AdRequest;
import appcontext.AppContextHolder;
import appinit.AppInitHelper;
import cache.CacheConfig;
import time.TimeUtils;
import component.ComponentManager;
import app.config.GlobalConfig2;
import app.feed.ui.FeedUiConfig;
import app.friends.BbFriendsUtils;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import launch.LaunchStateTracker;
import app.hooks.ModuleRegistry;
import app.bridge.NetExtraBusinessImpl;
import prefs.PreferenceStore;
import pushevent.PushVisibleEvent;
import ad.callback.ThirdSdkAdManager;
import upload.UploadService;

import tv.yixia.component.third.image.ImageUtils;
import com.bumptech.glide.Glide;
import tv.yixia.component.third.image.ImageLoader2;
import tv.yixia.component.third.net.bb.BbNetModuleImpl;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.okhttp.BbNetModuleProxy;
import tv.yixia.component.third.net.okhttp.NetModuleConfig;
import tv.yixia.component.third.net.utils.GsonUtils;

import video.yixia.tv.bbuser.extra.UserHelper;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.thread.ThreadPools;
import video.yixia.tv.lab.thread.UIHandlerUtils;
import video.yixia.tv.lab.utils.CollectionUtil;
import video.yixia.tv.lab.utils.IntentUtils;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * Implements the countdown listener so onTimingFinish can end an image ad, and the video-ad play
 * listener so onComplete ends a video ad; subclasses supply handleMainMessage and
 * handleVersionIntro.
 */
public abstract class BaseWelcomeActivity extends BaseFragmentActivity
		implements TimingRingProgressView.TimingProgressListener, AdWelcomePlayManager.AdPlayListener {
	protected String TAG = "ApplicationInit";

	@Retention(RetentionPolicy.SOURCE)
	public @interface WelcomeStage {}

	private static final int STATE_IDLE = 0;
	private static final int STATE_WAITING = 1;
	private static final int STATE_READY = 2;

	public static final int ENTER_TYPE_LAUNCH = 1;
	public static final int ENTER_TYPE_PUSH = 2;
	public static final int ENTER_TYPE_SCHEME = 3;
	public static final int ENTER_TYPE_WIDGET = 4;

	protected ImageView adImageView;
	protected ImageView previewImageView;
	/**
	 * Milliseconds before the go-main message fires. onCreate replaces the 2000 default from
	 * config, handleAdList uses it as the polling budget for SDK ads, and showSdkAdView passes it
	 * to the SDK splash call.
	 */
	protected long delayEnterTime = 2000;
	/**
	 * Delay before showReserveAd is tried. onCreate defaults it to three quarters of
	 * delayEnterTime, so a configured 2000 gives 1500 and the reserve attempt comes 500 ms before
	 * go-main.
	 */
	protected long showAdWaitTime = 800;
	/**
	 * Countdown length for SDK splash ads in milliseconds; config supplies it in whole seconds and
	 * onCreate multiplies by 1000.
	 */
	protected long sdkSplashWaitTime = 3 * 1000;
	/**
	 * Set by showSdkAdView to the view the SDK draws into; showReserveAd empties it before drawing
	 * a reserve ad, so an SDK splash does not stay under the replacement.
	 */
	private ViewGroup splashContainer;

	/**
	 * 请求启动广告的时候才创建
	 */
	private AdRequest adRequest;
	/**
	 * Start of the latest ad request; every request success and error event reports the time
	 * elapsed since this value.
	 */
	private long adRequestStartTime;
	/**
	 * Filled by handleAdList with the server list; showReserveAd takes the entry at index 1 as the
	 * reserve, so a list with one entry has no reserve.
	 */
	private List<AdBean> adDataList;
	/**
	 * Created only by showVideoAd; stopped when an ad ends and destroyed in onStop or onDestroy,
	 * with the field cleared each time.
	 */
	private AdWelcomePlayManager videoAdHelper;
	/**
	 * Taken in onCreate; scheduleMainPage only logs the gap it gives and does not use it to
	 * shorten the delays.
	 */
	private long startTimeMillis;

	public BaseWelcomeActivity() {
		super();
	}

	@Override
	public int provideIdentity() {
		return 4;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        startTimeMillis = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
		// Runs on every creation of the splash; inside initServices only the context holder and
		// the network module skip repeated setup.
		initServices(getApplicationContext());

		delayEnterTime = GlobalConfig2.getInstance().getLong("bb_splash_request_wait_time", 2000);
		// The reserve delay default is derived from the value just read, e.g. a configured wait of
		// 4000 gives a default of 3000 when its own key is absent.
		showAdWaitTime = GlobalConfig2.getInstance().getLong("bb_splash_show_ad_wait_time", (long) (delayEnterTime * 0.75));
		int sdk_splash_wait_time = GlobalConfig2.getInstance().getInt("bb_sdk_splash_wait_time", 3);
		// Whole seconds from config become milliseconds, e.g. 3 becomes 3000, which onADPresent
		// hands to the countdown for most SDK sources.
		sdkSplashWaitTime = sdk_splash_wait_time * 1000;
		// The handler must exist before any ad path runs: ShowAdRunnable, scheduleMainPage and the
		// ad views all check it for null and skip their work once onStop or onDestroy has cleared
		// it.
		mainHandler = new MainHandler(this);
		// The value 100 is passed throughout this class to AdRequest, attachAdBean, getAdInfoJson
		// and the click events.
		ThirdSdkAdManager.getInstance().postLifeCycleTaskWithTag(100, "", this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Removing every queued message and nulling the handler cancels pending reserve-ad and
		// go-main messages and makes later handler users skip their posts once the splash is
		// hidden.
		if (mainHandler != null) {
			mainHandler.removeCallbacksAndMessages(null);
			mainHandler = null;
		}
		// After an SDK ad click the activity is kept so onResume can continue to main on return;
		// in any other stop the splash ends at once with no transition animation.
		if (!isJumpedToAd && !keepAdVisible) {
			if (null != videoAdHelper) {
				videoAdHelper.destroy();
				videoAdHelper = null;
			}
			finish();
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * Message codes are instance fields, so MainHandler compares them through the activity it
	 * holds. It handles only msgOpenScheme, msgShowStartupAd and msgShowReserveAd itself;
	 * msgCheckAdState and msgGoMain reach the subclass only through handleMainMessage.
	 */
	protected final int msgCheckAdState = 15;
	protected final int msgGoMain = 16;
	protected final int msgOpenScheme = 17;
	protected final int msgShowStartupAd = 18;
	protected final int msgShowReserveAd = 19;
	/**
	 * Set when an ad view appears and cleared when an ad ends, its countdown finishes, the request
	 * fails or the user taps into the ad; while true, showMainActivity refuses to run.
	 */
	protected boolean isShowingAd = false;
	/**
	 * Set when an SDK splash ad is clicked; onStop then keeps the activity, and onResume clears it
	 * and enters main.
	 */
	protected boolean isJumpedToAd = false;
	/**
	 * Set once by showMainActivity; afterwards isAdBusy is true for good, so further ads and
	 * further main entries are refused until onDestroy resets it.
	 */
	protected AtomicBoolean isReadyToShowMain = new AtomicBoolean(false);
	protected AtomicBoolean isAdStarting = new AtomicBoolean(false);

	protected MainHandler mainHandler;

	/**
	 * When true, showMainActivity leaves the three game-center extras out of the MainActivity
	 * intent.
	 */
	protected boolean hideGameCenterExtras = false;

	/**
	 * Holds the activity weakly so messages still queued after it is gone are dropped instead of
	 * keeping it in memory.
	 */
	protected static class MainHandler extends Handler {
		WeakReference<BaseWelcomeActivity> activityRef;

		MainHandler(BaseWelcomeActivity activity) {
			this.activityRef = new WeakReference<BaseWelcomeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseWelcomeActivity activity = activityRef.get();
			if (null != activity) {
				// Every message goes to the subclass first, including the three codes handled
				// below, so both sides see them.
				activity.handleMainMessage(msg);
				// The scheme arrives as a String in obj; a non-String or empty value is ignored
				// and no scheme handling happens.
				if (msg.what == activity.msgOpenScheme) {
					if (msg.obj != null && msg.obj instanceof String) {
						String scheme = (String) msg.obj;
						if (!TextUtils.isEmpty(scheme)) {
							Uri uri = Uri.parse(scheme);
							activity.handleSchemeUri(uri);
						}
					}
				} else if (msg.what == activity.msgShowStartupAd) {
					// Posted by ShowAdRunnable with the chosen AdBean; any other obj type is
					// ignored.
					if (msg.obj != null && msg.obj instanceof AdBean) {
						activity.showStartupAd((AdBean) msg.obj);
					}
				} else if (msg.what == activity.msgShowReserveAd) {
					activity.showReserveAd();
				}
			}
		}
	}

	@Override
    protected void onResume() {
		super.onResume();

		DebugLog.d(TAG, "onResume:" + isJumpedToAd + " : " + canJumpImmediately + "；"
				+ " delayEnterTime = " + delayEnterTime);
		// Returning from an ad page opened by an SDK click goes straight to main, since
		// onADDismissed skipped it while the splash was not in front.
		if (isJumpedToAd) {
			enterMainOnAdEnd();
		}
		// Set after the check above so onADDismissed can tell that the splash is in the
		// foreground.
		canJumpImmediately = true;
	}

	/**
	 * Clears both ad flags before entering main because showMainActivity refuses to run while
	 * isAdBusy is true; isReadyToShowMain or isAdStarting can still block it.
	 */
	private void enterMainOnAdEnd() {
		isShowingAd = false;
		isJumpedToAd = false;
		if (null != videoAdHelper) {
			videoAdHelper.stopPlayback();
		}
		enterMainPage();
	}

	/**
	 * True between onResume and onPause; onADDismissed enters main while it is true even if the ad
	 * was clicked.
	 */
	public boolean canJumpImmediately = false;

	@Override
    protected void onPause() {
		super.onPause();
		canJumpImmediately = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reports a welcome-page show with whatever enter type was last set, on every start
		// including returns from an ad page.
		StatisticsReporter.getInstance().reportWelcomePageShow(EnterTypeManager.getInstance().getEnterType());
	}

	@Override
	protected void onDestroy() {
		// Ad SDKs are started as the splash is destroyed; the handler is then cleared so no queued
		// message reaches the dying activity.
		ThirdSdkAdManager.getInstance().startAdSdks();
		if (mainHandler != null) {
			mainHandler.removeCallbacksAndMessages(null);
			mainHandler = null;
		}
		isReadyToShowMain.set(false);
		// The request is released and dropped; requestAds would build a new one if called again.
		if (adRequest != null) {
			adRequest.release();
			adRequest = null;
		}
		ImageLoader2.getInstance().clear(adImageView);
		ImageLoader2.getInstance().clear(previewImageView);

		super.onDestroy();
		if (videoAdHelper != null) {
			videoAdHelper.destroy();
			videoAdHelper = null;
		}
	}

	private boolean keepAdVisible = false;

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (DebugLog.isDebug()) {
			DebugLog.d(TAG, "-->onActivityResult " + requestCode + " resultCode=" + resultCode + " requestCode:" + requestCode);
		}
		finish();
		overridePendingTransition(0, 0);
		StatisticCache.scheduleUpload();
	}

	/**
	 * Builds the startup ad view for one AdBean and reports why when it cannot. Guards run in
	 * order: null ad sends empty event 10, main already entered sends 9, an invalid context sends
	 * 1. A failure inside any view builder sends 8 and goes straight to main.
	 */
	private void showStartupAd(AdBean startupAd) {
		if (startupAd == null) {
			StatisticsDeliver.sendAdShowEmptyEvent(10, "startupAd == null");
			return;
		}

		if (isReadyToShowMain.get()) {
			StatisticsDeliver.sendAdShowEmptyEvent(9, "isReadyToShowMainPage");
			return;
		}

		// The empty branch is the pass case; only an invalid context stops here.
		if (ImageUtils.isValidContext(BaseWelcomeActivity.this)) {

		} else {
			StatisticsDeliver.sendAdShowEmptyEvent(1,
					"isValidContextForGlide");
			return;
		}

		try {
			// Replaces the whole content view, so each call finds a fresh stub even when a reserve
			// ad follows an earlier one.
			setContentView(R.layout.kg_v1_startup_page);
			if (DebugLog.isDebug()) {
				DebugLog.d(TAG, "loadStartupAdView adId:" + startupAd.get_id()
						+ " url:" + startupAd.getLogo() + " EnterAppType : " + EnterTypeManager.getInstance().getEnterType());
			}
			ViewStub stub = (ViewStub) findViewById(R.id.stub_startup_ad_view);

			// Source codes the SDK manager handles natively go to the native card, codes in its
			// range go to the SDK splash, and everything else to the API view. The first branch
			// returns whether or not the card was shown.
			if (ThirdSdkAdManager.getInstance().canHandleAdCode(startupAd.getSource())) {
				final AdBean bean = ThirdSdkAdManager.getInstance().attachAdBean(startupAd, 100);
				// attachAdBean can leave the bean without an SDK part; that counts as a failure
				// and sends empty event 7 without drawing anything.
				if (bean.getThridSdkAdBean() != null && showSdkNativeAdView(stub, bean)) {
				} else {
					StatisticsDeliver.sendAdShowEmptyEvent(7, "showSdkNativeAdView Exception");
				}
				return;
			} else if (ThirdSdkAdManager.getInstance().isAdCodeInRange(startupAd.getSource())) {
				// 展示
				if (showSdkAdView(stub, startupAd))
					return;
				StatisticsDeliver.sendAdShowEmptyEvent(6, "showSdkAdView Exception");
				return;
			} else if (showApiAdView(stub, startupAd)) {
				return;
			}

			StatisticsDeliver.sendAdShowEmptyEvent(7, "showApiAdView Exception");
		} catch (Throwable t) {
			DebugLog.e(TAG, "loadStartupAdView message:" + t.getMessage());
			t.printStackTrace();
			StatisticsDeliver.sendAdShowEmptyEvent(8, t.getMessage());
			enterMainOnAdEnd();
		}
	}

	/**
	 * Inflates the SDK splash layout and asks the SDK manager to draw into splashContainer. It
	 * returns false only when the stub is missing; once the SDK call is made it returns true, even
	 * if the SDK later reports no ad.
	 */
	private boolean showSdkAdView(ViewStub stub, AdBean startupAd) throws Throwable {
		DebugLog.w(TAG, "showSdkAdView");
		RelativeLayout sdk_startup_ad_view;
		if (stub == null)
			sdk_startup_ad_view = null;
		else {
			sdk_startup_ad_view = (RelativeLayout) stub.inflate();
		}
		if (sdk_startup_ad_view != null) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sdk_startup_ad_view
					.getLayoutParams();
			// Raises the bottom of the ad view by the margin_110 dimension.
			layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.margin_110);
			sdk_startup_ad_view.setLayoutParams(layoutParams);

			splashContainer = (ViewGroup) sdk_startup_ad_view.findViewById(R.id.splash_container);

			ImageView ivLogo = (ImageView) sdk_startup_ad_view
					.findViewById(R.id.iv_kg_startup_gdt_ad_logo_img);
			ImageView iv_bb_logo = (ImageView) sdk_startup_ad_view.findViewById(R.id.bb_welcome_ad_logo);

			TextView adTimeText = (TextView) findViewById(R.id.trp_startup_ad_time_txt);

			final View adTimeView = findViewById(R.id.trp_startup_ad_time_view);
			final TimingRingProgressView countdownView = (TimingRingProgressView) sdk_startup_ad_view.findViewById(R.id.trp_startup_ad_countdown_view);
			// For these three source codes the countdown gets no skip listener and runs 5000 ms
			// instead of sdkSplashWaitTime.
			boolean isSpecialSourceFlag = startupAd.getSource() == 900003 || startupAd.getSource() == 900007 || startupAd.getSource() == 900040;
			if (!isSpecialSourceFlag) {
				countdownView.setOnTouchListener(new AdTouchListener(AdTouchListener.CLICK_JUMP, startupAd,
						adImageView, countdownView));
			}

			// prepare must run before getText, which onADPresent calls later.
			final NotificationTextHelper notificationText = new NotificationTextHelper();
			notificationText.prepare();

			adTimeText.setTextColor(Color.WHITE);

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The bottom area is inflated without a parent and handed to the SDK call together
			// with the container and time views.
			final View adBottomAreaView = inflater.inflate(R.layout.splash_bottom_area, null);
			ThirdSdkAdManager.getInstance().showSplashAd(this, splashContainer, adTimeView, adBottomAreaView,
					startupAd.getSource(),
					delayEnterTime, new ThirdSdkAdAssistant.SdkSplashADListener() {
						@Override
						public void onADPresent() {
							if (DebugLog.isDebug()) {
								DebugLog.w("ApplicationInit", "onADPresent");
							}
							// The SDK has drawn its ad: mark it showing and cancel go-main so this
							// countdown, not the fixed delay, decides when to leave; the activity
							// listens for the countdown's finish.
							isShowingAd = true;
							if (mainHandler != null) {
								if (DebugLog.isDebug()) {
									DebugLog.w("ApplicationInit", "removeMessages MSG_GO_MAIN");
								}
								mainHandler.removeMessages(msgGoMain);
							}
							if (adTimeView != null) {
								adTimeView.setVisibility(View.VISIBLE);
							}
							if (adTimeText != null && notificationText != null) {
								adTimeText.setText(notificationText.getText());
							}
							if (countdownView != null) {
								countdownView.setVisibility(View.VISIBLE);
								countdownView.setTimingProgressListener(BaseWelcomeActivity.this);
								long sdkSplashAdSpaceTimeMillis = sdkSplashWaitTime;
								if (isSpecialSourceFlag) {
									sdkSplashAdSpaceTimeMillis = 5000;
								}
								countdownView.setTotalTime(sdkSplashAdSpaceTimeMillis);
							}
						}

						@Override
						public void onADTick(long left) {
							DebugLog.w(TAG, "onADTick : " + left);
						}

						@Override
						public void onADExposure() {
							DebugLog.w(TAG, "onADExposure");
							if (startupAd != null) {
								StatisticsDeliver.sendAdClientShowEventWithType(EnterTypeManager.getInstance().getEnterType(), startupAd);
							}
						}

						@Override
						public void onADDismissed() {
							DebugLog.w(TAG, "onADDismissed ： "
									+ isJumpedToAd + " canJumpImmediately:: " + canJumpImmediately);
							// Enters main unless the user clicked into the ad and the splash is
							// not in front; in that case onResume does it on return.
							if (!isJumpedToAd || canJumpImmediately) {
								enterMainOnAdEnd();
							}
						}

						@Override
						public void onNoAD(int errorCode, String msg) {
							DebugLog.e(TAG, "onNoAD errorCode : " + errorCode + "  errorMsg : " + msg);
						}

						@Override
						public void onADClicked() {
							DebugLog.w(TAG, "onADClicked");
							// Marks the jump so onStop keeps the activity and onResume enters main
							// on return; the click is reported with code 401.
							isJumpedToAd = true;

							StatisticsDeliver.sendAdClickEventDetailed(EnterTypeManager.getInstance().getEnterType(),
									startupAd, null, 4, 401,
									100);
						}
					});

			return true;
		}

		return false;
	}

	/**
	 * Shows a server-supplied ad as an image or a cached video, with a countdown and three touch
	 * targets. The show event is sent as soon as the layout inflates, before the image or video
	 * has loaded; returns false only when the stub is missing.
	 */
	private boolean showApiAdView(ViewStub stub, final AdBean ad) throws Throwable {
		// Go-main is cancelled first, so from here on leaving depends on the countdown, a touch
		// target, or a thrown error in showStartupAd.
		if (mainHandler != null) {
			if (DebugLog.isDebug()) {
				DebugLog.w("ApplicationInit", "removeMessages MSG_GO_MAIN");
			}
			mainHandler.removeMessages(msgGoMain);
		}
		RelativeLayout startup_ad_view;
		if (stub == null)
			startup_ad_view = null;
		else {
			startup_ad_view = (RelativeLayout) stub.inflate();
		}

		if (startup_ad_view != null) {
			isShowingAd = true;
			StatisticsDeliver.sendAdClientShowEventWithType(EnterTypeManager.getInstance().getEnterType(), ad);
			// Creative types 6 and 7 use the second image view, keep the default margins and show
			// the bb logo; all other types use the first image view, lifted by margin_110.
			if (ad.getCreative_type() == 6 || ad.getCreative_type() == 7) {
				adImageView = (ImageView) startup_ad_view
						.findViewById(R.id.iv_kg_startup_ad_2);
			} else {
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) startup_ad_view
						.getLayoutParams();
				layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.margin_110);
				startup_ad_view
						.setLayoutParams(layoutParams);
				adImageView = (ImageView) startup_ad_view.findViewById(R.id.iv_kg_startup_ad);
			}
			// Duration is in seconds; it becomes the countdown total below, e.g. 5 gives 5000 ms.
			int duration = ad.getDuration();
			final View visitDetailView = findViewById(R.id.iv_kg_startup_ad_layout);
			ImageView ivLogo = (ImageView) startup_ad_view
					.findViewById(R.id.iv_kg_startup_gdt_ad_logo_img);
			ImageView iv_bb_logo = (ImageView) startup_ad_view.findViewById(R.id.bb_welcome_ad_logo);

			TextView adTimeText = (TextView) findViewById(R.id.trp_startup_ad_time_txt);
			View adTimeView = findViewById(R.id.trp_startup_ad_time_view);
			View moreTextView = findViewById(R.id.iv_kg_startup_more_txt);
			adTimeView.setVisibility(View.VISIBLE);

			final NotificationTextHelper notificationText = new NotificationTextHelper();
			notificationText.prepare();

			if (ad.getCreative_type() == 6 || ad.getCreative_type() == 7) {
				iv_bb_logo.setVisibility(View.VISIBLE);
			} else {
				iv_bb_logo.setVisibility(View.GONE);
			}

			adTimeText.setTextColor(Color.WHITE);
			adTimeText.setText(notificationText.getText());

			// Ads flagged by isGdtAd get a built-in logo sized from the margin_53 and margin_18
			// dimensions; others show their logo URL when one is present, otherwise the logo view
			// keeps its layout visibility.
			if (ad.isGdtAd()) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivLogo
						.getLayoutParams();

				float width = getResources().getDimension(R.dimen.margin_53);
				float height = getResources().getDimension(R.dimen.margin_18);
				layoutParams.width = (int) width;
				layoutParams.height = (int) height;
				ivLogo.setImageResource(R.mipmap.bb_gdt_ad_logo);
				ivLogo.setVisibility(View.VISIBLE);
			} else if (!TextUtils.isEmpty(ad.getLogo_url())) {
				ImageLoader2.getInstance().display(this, ivLogo, ad.getLogo_url(), 0);
				ivLogo.setVisibility(View.VISIBLE);
			}

			// Video ads reuse an existing download task or build one from the ad, and play only
			// when the file is already on disk; without the file nothing is drawn, while the
			// countdown still runs.
			if (isVideoAd(ad)) {
				DownloadManager2 downloadService = ((DownloadManager2) ComponentManager.getInstance()
						.getComponent("component.bobo.download"));
				DownloadTask info = downloadService.getTask(ad.getCreative_id());
				if (null == info) {
					info = ShareHelper.toWelcomeDownloadInfo(
							ad,
							downloadService.getDownloadPath(AppContextHolder.getContext()));
				}
				if (null != info) {
					String path = info.getFilePath();
					File file = new File(path);
					if (file.exists()) {
						showVideoAd(path, ad);
					}
				}
			} else {
				// Decodes at full ARGB_8888 quality with hardware bitmaps disallowed and skips the
				// memory cache; DiskCacheStrategy.DATA matches the prefetches in handleAdList and
				// showAdData, so a prefetched source file is reused from disk.
				RequestOptions imageOptions = new RequestOptions()
						.format(DecodeFormat.PREFER_ARGB_8888)
						.set(Downsampler.ALLOW_HARDWARE_CONFIG, false)
						.skipMemoryCache(true)
						.diskCacheStrategy(DiskCacheStrategy.DATA);
				ImageLoader2.getInstance().display(this, adImageView, ad.getLogo(), imageOptions);
			}
			final TimingRingProgressView countdownView = (TimingRingProgressView) startup_ad_view
					.findViewById(R.id.trp_startup_ad_countdown_view);

			countdownView.setVisibility(View.VISIBLE);
			countdownView.setTimingProgressListener(this);
			// The countdown calls onTimingFinish when it ends, which enters main if the ad is
			// still marked showing.
			countdownView.setTotalTime(duration * 1000);

			// The countdown acts as the skip button, the detail layout as the ad area, and the
			// more text as the detail link; see AdTouchListener for what each does.
			countdownView.setOnTouchListener(new AdTouchListener(AdTouchListener.CLICK_JUMP, ad, adImageView,
					countdownView));
			visitDetailView.setOnTouchListener(new AdTouchListener(AdTouchListener.CLICK_AREA, ad, adImageView,
					countdownView));
			// 点击广告查看详情
			moreTextView.setOnTouchListener(new AdTouchListener(AdTouchListener.CLICK_MORE,
					ad, adImageView, countdownView));

			return true;
		}

		return false;
	}

	/**
	 * Shows an ad the SDK manager handles natively as an app-drawn card: the main image area, an
	 * extra SDK card with preview, title and action text, and a countdown. The impression is
	 * recorded on the SDK card view. Returns false only when the stub is missing.
	 */
	private boolean showSdkNativeAdView(ViewStub stub, final AdBean ad) throws Throwable {
		if (mainHandler != null) {
			if (DebugLog.isDebug()) {
				DebugLog.w("ApplicationInit", "removeMessages MSG_GO_MAIN");
			}
			mainHandler.removeMessages(msgGoMain);
		}
		RelativeLayout startup_ad_view;
		if (stub == null)
			startup_ad_view = null;
		else {
			startup_ad_view = (RelativeLayout) stub.inflate();
		}

		if (startup_ad_view != null) {
			isShowingAd = true;
			// The empty branch keeps the default margins for creative types 6 and 7; other types
			// are lifted by margin_110.
			if (ad.getCreative_type() == 6 || ad.getCreative_type() == 7) {
			} else {
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) startup_ad_view
						.getLayoutParams();
				layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.margin_110);
				startup_ad_view.setLayoutParams(layoutParams);
			}
			int duration = ad.getDuration();
			adImageView = (ImageView) startup_ad_view.findViewById(R.id.iv_kg_startup_ad);
			ImageView ivLogo = (ImageView) startup_ad_view
					.findViewById(R.id.iv_kg_startup_gdt_ad_logo_img);
			ImageView iv_bb_logo = (ImageView) startup_ad_view.findViewById(R.id.bb_welcome_ad_logo);

			TextView adTimeText = (TextView) findViewById(R.id.trp_startup_ad_time_txt);
			View adTimeView = findViewById(R.id.trp_startup_ad_time_view);
			View moreTextView = findViewById(R.id.iv_kg_startup_more_txt);


			ViewStub sdkAdStub = (ViewStub) findViewById(R.id.id_ad_sdk_area_stub);
			// A second stub holds the SDK card; it sits in the startup page set by showStartupAd,
			// so it is found fresh each time.
			View sdkAdView = sdkAdStub.inflate();

			adTimeView.setVisibility(View.VISIBLE);
			moreTextView.setVisibility(View.VISIBLE);

			final NotificationTextHelper notificationText = new NotificationTextHelper();
			notificationText.prepare();

			if (ad.getCreative_type() == 6 || ad.getCreative_type() == 7) {
				iv_bb_logo.setVisibility(View.VISIBLE);
			} else {
				iv_bb_logo.setVisibility(View.GONE);
			}

			adTimeText.setTextColor(Color.WHITE);
			adTimeText.setText(notificationText.getText());

			if (ad.isGdtAd()) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivLogo
						.getLayoutParams();

				float width = getResources().getDimension(R.dimen.margin_53);
				float height = getResources().getDimension(R.dimen.margin_18);
				layoutParams.width = (int) width;
				layoutParams.height = (int) height;
				ivLogo.setImageResource(R.mipmap.bb_gdt_ad_logo);
				ivLogo.setVisibility(View.VISIBLE);
			} else if (!TextUtils.isEmpty(ad.getLogo_url())) {
				ImageLoader2.getInstance().display(this, ivLogo, ad.getLogo_url(), 0);
				ivLogo.setVisibility(View.VISIBLE);
			}

			RequestOptions imageOptions = new RequestOptions()
					.format(DecodeFormat.PREFER_ARGB_8888)
					.set(Downsampler.ALLOW_HARDWARE_CONFIG, false)
					.skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.DATA);

			previewImageView = (ImageView) sdkAdView.findViewById(R.id.startup_ad_ui_preview_img);
			TextView mTitleTextView = (TextView) sdkAdView.findViewById(R.id.startup_ad_title_txt);
			TextView mAdActionTextView = (TextView) sdkAdView.findViewById(R.id.startup_ad_action_txt);
			LinearLayout.LayoutParams paramsArea = (LinearLayout.LayoutParams) previewImageView
					.getLayoutParams();
			// The preview image height is forced to the margin_150 dimension.
			float area_height = getResources().getDimension(R.dimen.margin_150);
			paramsArea.height = (int) area_height;
			previewImageView.setLayoutParams(paramsArea);
			ImageLoader2.getInstance().display(this, previewImageView, ad.getLogo(), imageOptions);
			mTitleTextView.setText(ad.getCreative_title());
			// Jump type 3 selects the app-download label; any other value selects the see-detail
			// label.
			if (ad.getJump_type() == 3) {
				mAdActionTextView
						.setText(getString(video.yixia.tv.bbfeedplayer.R.string.kg_v1_square_ad_app_down));
			} else {
				mAdActionTextView.setText(getString(video.yixia.tv.bbfeedplayer.R.string.kg_v1_square_ad_see_detail));
			}
			StatisticsDeliver.sendAdClientShowEventWithType(EnterTypeManager.getInstance().getEnterType(), ad);
			// The impression is recorded on the SDK card view with the ad's size, and the view
			// time passed for two parameters.
			if (ad.getThridSdkAdBean() != null) {
				ad.getThridSdkAdBean()
						.recordImpression(sdkAdView, ad.getAdWidth(), ad.getAdHeight(), ad.getViewTime(),
								ad.getViewTime());
			}
			final TimingRingProgressView countdownView = (TimingRingProgressView) startup_ad_view
					.findViewById(R.id.trp_startup_ad_countdown_view);

			countdownView.setVisibility(View.VISIBLE);
			countdownView.setTimingProgressListener(this);
			countdownView.setTotalTime(duration * 1000);

			countdownView.setOnTouchListener(new AdTouchListener(AdTouchListener.CLICK_JUMP, ad, adImageView,
					countdownView));

			// Unlike the API view, the main image itself is the ad-area target; a tap there passes
			// the ad to showMainActivity, which hands SDK beans to AdClickHelper with
			// previewImageView.
			adImageView.setOnTouchListener(new AdTouchListener(AdTouchListener.CLICK_AREA, ad, adImageView,
					countdownView));

			// 点击广告查看详情
			moreTextView.setOnTouchListener(new AdTouchListener(AdTouchListener.CLICK_MORE,
					ad, adImageView, countdownView));

			return true;
		}

		return false;
	}


	/**
	 * Forwards a response body to handleVersionIntro only when the activity is still alive and the
	 * callback was built with VERSION_INTRO_TAG; failures are ignored.
	 */
	protected static class VersionIntroCallback extends StringCallback {

		private String requestTag;

		public static final String VERSION_INTRO_TAG = "tag_request_version_update_intro";

		/**
		 * Weak, so a slow network reply does not keep a finished splash in memory.
		 */
		WeakReference<BaseWelcomeActivity> activityRef;

		public VersionIntroCallback(String tag, BaseWelcomeActivity activity) {
			this.activityRef = new WeakReference<BaseWelcomeActivity>(activity);
			this.requestTag = tag;
		}

		@Override
		public void onSuccess(NetResponse<String> response) {
			String body = response.getBody();
			BaseWelcomeActivity activity = activityRef.get();
			if (null != activity &&
					requestTag.equals(VERSION_INTRO_TAG)) {
				activity.handleVersionIntro(body);
			}
		}

		@Override
		public void onFailure(NetException exception) {
		}

	}


	public abstract void handleMainMessage(Message msg);

	public abstract void handleVersionIntro(String message);

	/**
	 * Skip: ends the ad and enters main without the ad, then reports the click with code 402.
	 */
	private void onAdClickJump(AdBean ad) {
		enterMainOnAdEnd();

		StatisticsDeliver.sendAdClickEventDetailed(EnterTypeManager.getInstance().getEnterType(), ad, null, 4, 402, 100);
	}

	/**
	 * Clears only isShowingAd and passes the ad on, so showMainActivity either attaches it to the
	 * MainActivity intent or, for SDK beans, performs the SDK click.
	 */
	private void onAdMoreClick(AdBean ad) {
		isShowingAd = false;
		showMainActivity(ad);
	}

	/**
	 * 点击类型
	 */
	private class AdTouchListener implements View.OnTouchListener {
		/**
		 * Each listener carries the ad it reports, the image whose measured size goes into click
		 * tracking, and the countdown it stops on release.
		 */
		AdBean ad;
		ImageView adImage;
		TimingRingProgressView timingView;

		/**
		 * Computed on ACTION_UP as the current time minus downTimeMs, in milliseconds.
		 */
		long pressDurationMs;
		long downTimeMs = 0; // 按下时间毫秒
		// 相对屏幕位置
		int downRawX = 0, downRawY = 0;
		int upRawX = 0, upRawY = 0;

		/**
		 * 点击类型
		 * 0. 点击图片区域
		 * 1. 点击查看详情
		 * 2. 点击跳过
		 */
		int clickAction;

		/**
		 * 点击查看详情
		 */
		public static final int CLICK_MORE = 1;
		/**
		 * 点击跳过
		 */
		public static final int CLICK_JUMP = 2;
		/**
		 * 点击图片区域
		 */
		public static final int CLICK_AREA = 0;

		public AdTouchListener(int action, AdBean adBean, ImageView adImage, TimingRingProgressView timingView) {
			this.ad = adBean;
			this.adImage = adImage;
			this.timingView = timingView;
			this.clickAction = action;
		}


		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Only press and release are recorded; moves and cancels are ignored, so a cancelled
			// gesture never reports. Returning true consumes every event, so the view's own click
			// handling never runs.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downTimeMs = System.currentTimeMillis();
					downRawX = (int) event.getRawX();
					downRawY = (int) event.getRawY();
					break;

				case MotionEvent.ACTION_UP:
					// 按下多久
					pressDurationMs = System.currentTimeMillis() - downTimeMs;
					upRawX = (int) event.getRawX();
					upRawY = (int) event.getRawY();
					// Every release counts as a click, wherever it lands and however long the
					// press lasted.
					reportTouchClick();
					break;

			}
			return true;
		}

		/**
		 * 点击统计
		 */
		private void reportTouchClick() {
			if (null != timingView) {
				timingView.stopTiming();
			}

			// A missing image reports 0 × 0; an image not yet laid out reports its unmeasured
			// size.
			int adImgWidth = adImage != null ? adImage.getMeasuredWidth() : 0;
			int adImgHeight = adImage != null ? adImage.getMeasuredHeight() : 0;
			ad.setTrackReplaceForXy((int) pressDurationMs, downRawX, downRawY, upRawX, upRawY,
					adImgWidth, adImgHeight);
			// Play progress of whichever video the statistics singleton currently tracks is copied
			// into the ad before it is reported or opened.
			String curTrackedVideoId = PlayStatistics.getInstance().getTrackedVideoId();
			ad.setPlayDuration(PlayStatistics.getInstance().getTrackedPlayDuration(curTrackedVideoId));
			ad.setTotalDuration(PlayStatistics.getInstance().getTrackedDuration(curTrackedVideoId));

			// Skip enters main without the ad; area and more both open main with the ad, and only
			// more also sends the screen event.
			if (this.clickAction == CLICK_JUMP) {
				onAdClickJump(ad);
			} else {
				if (clickAction == CLICK_MORE) {
					StatisticsReporter.reportScreenEvent("event_ad_client_more_click");
				}
				onAdMoreClick(ad);
			}
		}
	}

	@Override
	public void onTimingFinish() {
		// Acts only while an ad is marked showing, so a finish after a skip or a second finish
		// does nothing.
		if (isShowingAd) {
			isShowingAd = false;
			// Main is entered from here only when BackgroundChecker reports the app in the
			// foreground. In the background this only clears isShowingAd.
			if (BackgroundChecker.isInBackground(getApplicationContext())) {
				return;
			}
			if (null != videoAdHelper) {
				videoAdHelper.stopPlayback();
			}
			enterMainPage();
		}
	}

	@Override
	public boolean isSupportUpdataFontScale() {
		return false;
	}

	@Override
	public boolean isSupportSkinChange() {
		return false;
	}

	@Override
	public boolean isSupportStatusBarCompat() {
		return false;
	}

	/**
	 * Starts a server ad request unless the network is down. Splash event 7 marks no request;
	 * event 8 marks a request started. The AdRequest is built once and reused, with request type 2
	 * and the SDK manager's cached source JSON set before each load.
	 */
	protected void requestAds() {

		boolean network_available = NetWorkTypeUtils.isNetworkAvailable(AppContextHolder.getContext());
		if (!network_available) {
			StatisticsDeliver.sendSplashStartShowEventDefault(schemeSourceType, 7);
			return;
		}

		if (adRequest == null) {
            adRequest = new AdRequest(100, new AdListCallback(this));
		}
		adRequestStartTime = System.currentTimeMillis();
		adRequest.setRequestType(2);
		adRequest.setSourceInCache(ThirdSdkAdManager.getInstance().getAdInfoJson(100));
		adRequest.load();

		StatisticsDeliver.sendSplashStartShowEventDefault(schemeSourceType, 8);
	}

	/**
	 * Picks a local SDK ad by weighted chance. With percents 30 and 70, count is 100; a draw of
	 * 0–29 picks 900003 and 30–99 picks 900021. Random.nextInt throws IllegalArgumentException
	 * unless count is positive, so both percents must not sum to zero or less.
	 */
	protected void loadStartupAd() {
		int gdt_sdk_percent = GlobalConfig2.getInstance().getInt("bb_splash_show_gdt_sdk_percent", 50);
		int tt_sdk_percent = GlobalConfig2.getInstance().getInt("bb_splash_show_tt_sdk_percent", 50);
		int count = gdt_sdk_percent + tt_sdk_percent;
		int index = new Random(System.currentTimeMillis()).nextInt(count);
		int adSource = -1;
		if (index < gdt_sdk_percent) {
			adSource = 900003;
		} else if (index < (gdt_sdk_percent + tt_sdk_percent)) {
			adSource = 900021;
		}
		DebugLog.e(TAG, "loadStartupAdView  adSource : " + adSource);
		if (adSource != -1) {
			// The local bean is shown on the calling thread right away, and a one-item list is
			// saved as JSON under bb_ad_request_show_100 on the thread pool.
			final BbAdBean localAdBean = BbAdBean.getLocalAdBean(adSource, 100);
			showStartupAd(localAdBean);
			ThreadPools.getInstance().post(() -> {
				List<AdBean> saveList = new ArrayList<>();
				saveList.add(localAdBean);
				PreferenceStore.getInstance().putString("bb_ad_request_show_100", GsonUtils.toJson(saveList));
			});
		}
	}

	protected long getExtraWaitTime() {
		return 0;
	}

	/**
	 * Holds the activity weakly for its flags, but as an inner class it still reads
	 * adRequestStartTime and delayEnterTime from the enclosing activity directly.
	 */
	private class AdListCallback implements AdRequest.AdRequestCallback {
		private WeakReference<BaseWelcomeActivity> activityRef;

		public AdListCallback(BaseWelcomeActivity activity) {
			this.activityRef = new WeakReference<BaseWelcomeActivity>(activity);
		}

		@Override
		public void onAdsFailed(final NetException exception) {
			final BaseWelcomeActivity activity = activityRef.get();
			if (activity != null && !activity.isFinishing()) {
				activity.isShowingAd = false;
			}
			long time = System.currentTimeMillis() - adRequestStartTime;
			StringBuilder builder = new StringBuilder();
			builder.append("errorCode : ")
					.append(exception.getErrorCode())
			        .append(" statusCode : ")
					.append(exception.getStatusCode())
					.append(" errorMsg : " + exception.getMessage());
            StatisticsDeliver.sendAdRequestErrorEvent(3, time, builder.toString());
		}

		@Override
		public void onAdsLoaded(final List<AdBean> list, String serverResult) {
			final BaseWelcomeActivity activity = activityRef.get();
			if (CollectionUtil.empty(list)) {
				long time = System.currentTimeMillis() - adRequestStartTime;
				StringBuilder builder = new StringBuilder();
				builder.append("adDataList == null || adDataList.size() = 0 : ");
				if (list == null) {
					builder.append("null");
				} else {
					builder.append(list.size());
				}
				builder.append(" serverResult : ").append(serverResult);
				StatisticsDeliver.sendAdRequestErrorEvent(1,
						time, builder.toString());
			} else if (activity == null || activity.isFinishing()) {
				long time = System.currentTimeMillis() - adRequestStartTime;
				StringBuilder builder = new StringBuilder();
				builder.append("onSuccess : baseWelcomeActivity == null : ");
				if (activity == null) {
					builder.append("null");
				} else {
					builder.append(activity.isFinishing());
				}
				StatisticsDeliver.sendAdRequestErrorEvent(2,
						time, builder.toString());
			} else {
				handleAdList(list, activity);
			}
		}

		/**
		 * Walks the list in order, prefetches media, and shows at most one ad through the generic
		 * path, tracked by isShowed. Any exception sends error 4; expired stored ads are deleted
		 * in every case.
		 */
		private void handleAdList(List<AdBean> list, BaseWelcomeActivity activity) {
			boolean isShowed = false;
			try {
				activity.adDataList = list;

				long time = System.currentTimeMillis() - adRequestStartTime;
				StatisticsDeliver.sendAdRequestEvent(list.size(), time);

				if (DebugLog.isDebug()) {
					DebugLog.d(TAG, "onResponseSuccess");
				}
				for (int i = 0; i < list.size(); i++) {

					AdBean ad = list.get(i);
					// Source 0 ads are saved first, and the saved bean replaces the list entry;
					// videos start downloading, and images not yet cached are fetched into Glide's
					// disk cache on the main thread.
					boolean isMmaAd = ad.getSource() == 0;

					if (isMmaAd) {
						ad = ad.saveBean();
						if (activity.isVideoAd(ad)) {
							VideoDownloadHelper.downloadAd(activity, ad);
						} else {
							final String logoImg = ad.getLogo();
							if (!TextUtils.isEmpty(logoImg) && !ImageLoader2.getInstance().isCached(AppContextHolder.getContext(), logoImg)) {
								UIHandlerUtils.getInstance().executeInMainThread(() -> {
									if (activity != null) {
										Glide.with(AppContextHolder.getContext())
												.downloadOnly()
												.load(logoImg)
												.skipMemoryCache(true)
												.diskCacheStrategy(DiskCacheStrategy.DATA)
												.submit();
									}
								});
							}
						}
					}

					if (activity.isVideoAd(ad)) {
						// isShowed is passed in and returned, so only the first playable video is
						// shown; later ones are just checked or downloaded.
						isShowed = activity.cacheOrPlayVideoAd(ad, isShowed);
					} else if (ThirdSdkAdManager.getInstance().canHandleAdCode(ad.getSource())) {
						// Polls for the SDK part every 200 ms, sleeping the calling thread, until
						// it appears, delayEnterTime is used up or the activity is finishing; 2000
						// ms allows up to 10 tries. These ads never reach the generic show below.
						long hasWaitTime = 0;
						while (hasWaitTime < delayEnterTime &&
								activity != null && !activity.isFinishing()) {
							if (DebugLog.isDebug()) {
								DebugLog.d(TAG, "onResponseSuccess=========== isStartupSdkNativeSource ");
							}
							ad = ThirdSdkAdManager.getInstance().attachAdBean(ad, 100);
							if (ad.getThridSdkAdBean() != null) {
								activity.showAdData(activity, ad, true);
								isShowed = true;
								break;
							} else {
								hasWaitTime += 200;
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						continue;
					}

					// The first ad not yet shown is displayed, except source 0 ads marked
					// pre-cache, which stay download-only.
					if (!isShowed && !(ad.isPre_cache() && ad.getSource() == 0)) {
						activity.showAdData(activity, ad, false);
						isShowed = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				long time = TimeUtils.now() - adRequestStartTime;
				StatisticsDeliver.sendAdRequestErrorEvent(4, time, e.getMessage());
			} finally {
				// Runs after success and after errors alike.
				BbAdBean.deleteExpiredAd();
			}
		}

	}

	/**
	 * Reads mainHandler when it runs, not when built, so once onStop or onDestroy has cleared it
	 * nothing is sent; the message leads MainHandler to call showStartupAd on the main thread.
	 */
	private class ShowAdRunnable implements Runnable {

		private final AdBean ad;

		ShowAdRunnable(AdBean ad) {
			this.ad = ad;
		}

		@Override
		public void run() {
			MainHandler handler = mainHandler;
			if (handler != null) {
				Message message = handler.obtainMessage(msgShowStartupAd);
				message.obj = ad;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Only source 0 ads with creative type 2 or 7 count as video; type 7 also takes the full-image
	 * layout in the view builders.
	 */
	protected boolean isVideoAd(AdBean ad) {
		return ad.getSource() == 0 && (ad.getCreative_type() == 2 || ad.getCreative_type() == 7);
	}

	/**
	 * Checks that an ad's image is usable and then queues it for display. loadBitmap runs
	 * synchronously on the caller's thread, so callers run it from the request callback or the
	 * thread pool. Returns true once the ad is handed to the handler, false on a bad image or a
	 * cleared handler.
	 */
	protected boolean showAdData(final BaseWelcomeActivity activity, final AdBean ad, boolean isThirdAd) {
		if (DebugLog.isDebug()) {
			DebugLog.d(TAG, "showAdData:" + ad.getSource());
		}
		// Image checks apply to non-video ads outside the SDK range, and to every ad flagged as
		// third-party even if it is in range.
		if ((!isVideoAd(ad) && !ThirdSdkAdManager.getInstance().isAdCodeInRange(ad.getSource())) || isThirdAd) {
			final String imgUrl = ad.getLogo();
			// The activity argument only gates this prefetch; cacheOrPlayVideoAd passes null, and
			// its video ads skip this block anyway.
			if (activity != null && !TextUtils.isEmpty(imgUrl)
					&& !ImageLoader2.getInstance().isCached(AppContextHolder.getContext(), imgUrl)) {
				UIHandlerUtils.getInstance().executeInMainThread(() -> {
					if (activity != null) {
                        Context context = AppContextHolder.getContext();
                        Glide.with(context).downloadOnly().load(imgUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA).submit();
					}
				});
			}
			// An ad with no image URL is deleted from storage and reported as empty event 2.
			if (StringUtils.isEmpty(imgUrl)) {
				StatisticsDeliver.sendAdShowEmptyEvent(2,
						"imgUrl is Empty");
				ad.deleteBean();
				return false;
			} else if (!ImageLoader2.getInstance().isCached(this, imgUrl)) {
				// An uncached image is decoded now so a broken one is dropped before any layout is
				// inflated; a null or zero-height bitmap sends event 3.
				Bitmap bitmap = ImageLoader2.getInstance().loadBitmap(this, imgUrl);
				if (DebugLog.isDebug()) {
					DebugLog.e(TAG, "showThirdAdData onLoadingComplete : " + (bitmap == null ? "null" : bitmap.getHeight()));
				}
				if (bitmap == null || bitmap.getHeight() <= 0) {
					StatisticsDeliver.sendAdShowEmptyEvent(3,
							"bitmap == null || bitmap.getHeight() <= 0");
					return false;
				}
			}
		}

		if (mainHandler != null) {
			ShowAdRunnable localAdRunnable = new ShowAdRunnable(ad);
			// In landscape the message is sent 10 ms later via the decor view; otherwise it is
			// sent right away, and showStartupAd still runs on the handler's thread.
			if (CommonTools.isLandscape(getApplicationContext())) {
				getWindow().getDecorView().postDelayed(localAdRunnable, 10);
			} else {
				localAdRunnable.run();
			}
			return true;
		}
		return false;
	}

	/**
	 * Queues the reserve-ad and go-main messages once the decor view runs the posted task; a new
	 * unattached View stands in when the decor view cannot be obtained.
	 */
	protected void scheduleMainPage() {
		View rootView;
		try {
			rootView = getWindow().getDecorView();
		} catch (Throwable e) {
			e.printStackTrace();
			rootView = null;
		}
		if (rootView == null) {
			rootView = new View(this);
		}
		rootView.post(() -> {

			// The gap since onCreate is only logged; both delays count from when this task runs,
			// e.g. 1500 and 2000 ms later, not from startTimeMillis.
			long pageWaitTime = System.currentTimeMillis() - startTimeMillis;
			long gap = delayEnterTime - pageWaitTime;

			if (DebugLog.isDebug()) {
				DebugLog.e(TAG, "showMainActivity gap = " + gap
						+ "; delayEnterTime = " + delayEnterTime
						+ "; showAdWaitingTime = " + showAdWaitTime);
			}
			if (mainHandler != null) {
				mainHandler.sendEmptyMessageDelayed(msgShowReserveAd, showAdWaitTime);

				mainHandler.sendEmptyMessageDelayed(msgGoMain, delayEnterTime);
			}
		});
	}

	/**
	 * Sets the enter type from the launch source and returns whether the splash should carry on.
	 * An app-scheme URI with authority bb.web runs the scheme jump, sets type 3 and records the
	 * source; any other non-null URI returns true and leaves the enter type unchanged.
	 */
	protected boolean handleSchemeUri(Uri uri) {
		boolean flag = true;
		if (uri != null) {
			String scheme = uri.getScheme();
			String authority = uri.getAuthority();

			if (DebugLog.isDebug()) {
				Log.e("intent", "schemed = " + scheme);
				Log.e("intent", "authority = " + authority);
			}
			if (SchemeJumpHelper.isAppScheme(scheme) && TextUtils.equals("bb.web", authority)) {
				schemeJumpInfo = SchemeJumpHelper.doSchemeJump(this, uri.toString(), schemeSourceType);
				EnterTypeManager.getInstance().setEnterType(3);
				StatisticsReporter.getInstance().recordEnterSource(uri.toString());
				flag = schemeJumpInfo.flag;
			}
		} else {
			// With no URI, the wifiCalendarEnter extra selects type 7; otherwise the
			// welcome_start_type extra is used, defaulting to 1.
			if (getIntent().getBooleanExtra("wifiCalendarEnter", false)) {
				EnterTypeManager.getInstance().setEnterType(7);
			} else {
				int welcome_start_type_from_intent = getIntent().getIntExtra("welcome_start_type", 1);
                EnterTypeManager.getInstance().setEnterType(welcome_start_type_from_intent);
			}
		}
		return flag;
	}

	/**
	 * Starts as an empty jump info so showMainActivity can read its fields when no scheme was
	 * handled.
	 */
	protected SchemeJumpHelper.SchemeJumpInfo schemeJumpInfo = new SchemeJumpHelper.SchemeJumpInfo();
	/**
	 * Passed to the scheme jump and to the splash-start events.
	 */
	protected int schemeSourceType = 3;

	/**
	 * Tries the second ad of the server list once the reserve delay passes. It runs only when no
	 * ad is busy and that ad is not an in-range SDK code; image ads go through showAdData on the
	 * thread pool because it may decode a bitmap synchronously.
	 */
	private void showReserveAd() {
		AdBean commonAdBean = null;
		if (adDataList != null && adDataList.size() > 1) {
			commonAdBean = adDataList.get(1);
		}

		if (!isAdBusy() && commonAdBean != null
				&& !ThirdSdkAdManager.getInstance().isAdCodeInRange(commonAdBean.getSource())) {
			AdBean adData = commonAdBean;
			if (splashContainer != null) {
				splashContainer.removeAllViews();
			}
			if (DebugLog.isDebug()) {
				DebugLog.e(TAG, " showAdDataReserve : " + adData.getSource());
			}
			if (isVideoAd(adData)) {
				cacheOrPlayVideoAd(adData, false);
			} else {
				final AdBean adDataReserve = adData;
				ThreadPools.getInstance().post(() -> {
					showAdData(BaseWelcomeActivity.this, adDataReserve, false);
				});
			}
		} else {
			if (DebugLog.isDebug()) {
				DebugLog.e(TAG, " showAdDataReserve isshowAd() : " + isAdBusy() + ", commonAdBean : " + commonAdBean);
			}
		}
	}

	/**
	 * Enters main without an ad; showMainActivity ignores the call while isAdBusy is true.
	 */
	protected void enterMainPage() {
		showMainActivity((AdBean) null);
	}

	/**
	 * Static so it can be called with any context; it fills the context holder from the context's
	 * application context if still empty, then initialises the remaining services from that
	 * holder.
	 */
	public static void initServices(Context context) {
		if (!AppContextHolder.isInit() && context != null) {
			AppContextHolder.init(context.getApplicationContext());
		}
		AppInitHelper.init(AppContextHolder.getContext());
		ModuleRegistry.getInstance().registerListeners();

		// The network module is configured only the first time; later calls reuse it.
		if (!BbNetModuleProxy.getInstance().hasInit()) {
			NetModuleConfig.Builder builder = new NetModuleConfig.Builder(
					AppContextHolder.getContext(),
					new BbNetModuleImpl());
			NetModuleConfig config = builder
					.bindBbNetExtraBusiness(new NetExtraBusinessImpl())
					.build();
			config.executeInit();
		}
		// Every call clears the wifi-calendar closed flag and shows the wifi bar again.
		PreferenceStore.getInstance().putBoolean("kg_wifi_calendar_closed", false);
		WifiCalendarNotification.getInstance(AppContextHolder.getContext()).showWifiBar(new WifiBarInfo());
		CacheConfig.getInstance().init(AppContextHolder.getContext());
		UserHelper.getInstance().restoreUserInfo();

		// The upload service starts only when the friends feature is disabled or the shoot switch
		// is on; a null context falls back to the holder's context.
		if (BbFriendsUtils.isFeatureDisabled() || ShootSwitch.isShootSwitchOn()) {
			UploadService uploadService = (UploadService) ComponentManager.getInstance()
					.getComponent("component.bobo.upload");
			if (uploadService != null) {
				uploadService.init(context == null ? AppContextHolder.getContext() : context);
			}
		}
		RedPacketCache.getInstance().init();
	}

	/**
	 * 当前推送内容是否对用户不可见
	 */
	protected boolean isPushHidden() {
		return !PushClient.shared().isVisible();
	}

	/**
	 * Type 1 resets channel counts, the news channel config and two feed UI tips; every type
	 * triggers a config request.
	 */
	public static void onEnterTypeSelected(int enterType) {
		if (enterType == 1) {
			ChannelHelper.resetCounts();
			NewsChannelConfig.reset();
			FeedUiConfig.resetNewDetails();
			FeedUiConfig.resetDownloadAdTip();
		}

		GlobalConfig.getInstance().requestConfig();
	}

	/**
	 * True while any ad is active or main has already been entered; both showMainActivity and
	 * showReserveAd stop on it.
	 */
	protected boolean isAdBusy() {
		return isReadyToShowMain.get() || isShowingAd || isJumpedToAd || isAdStarting.get();
	}

	@Override
	public void onComplete(boolean playCompleted) {
		enterMainOnAdEnd();
	}

	@Override
	public void onPlayStart() {

	}

	@Override
	public void onPrepare() {

	}

	@Override
	public void onPlayProgressChange(int current, int total) {

	}

	/**
	 * Leaves the splash at most once: it returns early while isAdBusy is true, then sets
	 * isReadyToShowMain so any later call also returns. It either signals a visible push or starts
	 * MainActivity with scheme extras, then performs the SDK click for SDK beans and finishes
	 * without animation.
	 */
	protected void showMainActivity(AdBean ad) {
		if (DebugLog.isDebug()) {
			DebugLog.e(TAG, " showMainActivity");
		}
		if (isAdBusy()) {
			if (DebugLog.isDebug()) {
				DebugLog.w(TAG, "showMainActivity : " + isReadyToShowMain.get()
						+ " isShowAd : " + isShowingAd + " isJumpToAd : " + isJumpedToAd
						+ " : " + isAdStarting.get()
				);
			}
			return;
		}
		isReadyToShowMain.set(true);
		LaunchStateTracker.getInstance().reset();

		// A launch URI with the app's own scheme counts as a scheme jump and wins over a visible
		// push.
		boolean isSchemeJump = false;
		if (getIntent() != null && getIntent().getData() != null) {
			String scheme = getIntent().getData().getScheme();
			if (!TextUtils.isEmpty(scheme)) {
				isSchemeJump = SchemeJumpHelper.isAppScheme(scheme);
			}
		}

		// 存在推送消息
		if (PushClient.shared().isVisible() && !isSchemeJump) {
            EventBus.getDefault().post(new PushVisibleEvent());
		} else {
			Intent intent = new Intent(BaseWelcomeActivity.this, MainActivity.class);
			// Only ads without an SDK part are attached as a serialized extra; SDK beans are
			// handled by AdClickHelper below instead.
			if (ad != null && ad.getThridSdkAdBean() == null) {
				intent.putExtra("paramsBoboAd", (Serializable) ad);
			}
			intent.putExtra("bundle_scheme_jump", schemeJumpInfo);
			intent.putExtra("deep_link_scheme_page", schemeJumpInfo.schemeFromPageName);
			intent.putExtra("deep_link_insert_feed", schemeJumpInfo.isInsertFeed);
			if (schemeJumpInfo.isInsertFeed) {
				intent.putExtra("deep_link_insert_feed_video_id", schemeJumpInfo.fromSchemeVideoId);
			}

			intent.putExtra("showTab", schemeJumpInfo.schemeHomePageTabIndex);
			intent.putExtra("is_to_bbtrade", schemeJumpInfo.toBBTrade);
			if (!hideGameCenterExtras) {
				intent.putExtra("is_to_gamecenter", schemeJumpInfo.toGameCenter);
				intent.putExtra("is_to_cm_gamecenter", schemeJumpInfo.toCmGameCenter);
				intent.putExtra("is_to_gamecenter_scheme", schemeJumpInfo.toGameCenterOriginalSchemeUrl);
			}
			// Matches overridePendingTransition(0, 0) when finishing.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			IntentUtils.safeStartActivity(BaseWelcomeActivity.this, intent);
		}

		if (ad != null && ad.getThridSdkAdBean() != null) {
			AdClickHelper.handleAdClickInternal(EnterTypeManager.getInstance().getEnterType(),
					previewImageView, BaseWelcomeActivity.this, ad, 4, 401,
					100);
		}
		finish();
		overridePendingTransition(0, 0);
		StatisticCache.scheduleUpload();
	}

	/**
	 * Returns the updated shown flag. Pre-cache ads are only downloaded. Otherwise the download
	 * task is found or built; an existing file is shown through showAdData if nothing was shown
	 * yet, and a missing file has its task deleted and the download restarted.
	 */
	private boolean cacheOrPlayVideoAd(AdBean ad, boolean isAdShowed) {
		if (ad.isPre_cache()) {
			if (DebugLog.isDebug()) {
				DebugLog.i("BaseWelcomeActivity", "缓存视频广告:" + ad.getCreative_id());
			}
			VideoDownloadHelper.downloadAd(this, ad);
		} else {
			DownloadManager2 downloadService = ((DownloadManager2) ComponentManager.getInstance().getComponent(
					"component.bobo.download"));
			// The component may be absent; then no task is looked up and the built task gets an
			// empty download path.
			DownloadTask info = downloadService == null ? null : downloadService.getTask(ad.getCreative_id());
			if (null == info) {
				info = ShareHelper.toWelcomeDownloadInfo(ad, downloadService == null ? "" :
						downloadService.getDownloadPath(AppContextHolder.getContext()));
			}

			String path = info.getFilePath();
			File file = new File(path);
			if (file.exists()) {
				if (!isAdShowed) {
					isAdShowed = true;
					if (DebugLog.isDebug()) {
						DebugLog.i("BaseWelcomeActivity", "播放视频广告 :" + ad.getCreative_id());
					}

					showAdData(null, ad, false);
				}
			} else {
				if (DebugLog.isDebug()) {
					DebugLog.i("BaseWelcomeActivity", "视频广告文件不存在，重新缓存 :" + ad.getCreative_id());
				}
				if (downloadService != null) {
					downloadService.deleteTask(ad.getCreative_id());
				}
				VideoDownloadHelper.downloadAd(this, ad);
			}
		}

		return isAdShowed;
	}

	private void showVideoAd(String path, AdBean ad) {
		// Does nothing while the base activity marks itself as in the background, so no player
		// starts behind another screen.
		if (isActivityInBackgroundStatus) {
			return;
		}
		// The video stub sits in the startup page layout, so the video area is only present after
		// showStartupAd has set that layout.
		ViewStub videoStub = (ViewStub) findViewById(R.id.id_ad_video_area_stub);
		View adRootView = videoStub.inflate();
		final FrameLayout frameLayout = (FrameLayout) adRootView.findViewById(R.id.id_ad_video_area);
		View coverView = adRootView.findViewById(R.id.id_ad_video_cover);

		// The player manager draws into the inflated frame with the cover view and reports play
		// events back here, where onComplete ends the ad.
		videoAdHelper = new AdWelcomePlayManager(this, coverView, frameLayout
                , this);
		// The default player (only 100 picks the Ksy one); playAd takes the statistic source from the ad.
		videoAdHelper.initPlayer(0);
		videoAdHelper.playAd(path, ad);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Lets the video player resize its layout after rotation or other configuration changes.
		if (videoAdHelper != null) {
			videoAdHelper.updateLayout();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home are consumed, so these keys cannot leave the splash; other keys go to the
		// base behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
