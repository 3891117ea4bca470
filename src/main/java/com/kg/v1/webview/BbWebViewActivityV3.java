/*
 * Hosts BbWebViewFragment in a swipe-to-close activity configured from intent extras. It reports
 * passed statistic events on creation and registers a weakly held back key listener only when a
 * web URL is present, unregistering it once the activity is finishing. Results from other
 * activities go first to the social login manager, then to the page's cbReloadPage JavaScript
 * handler, and a type 2 JSON result is also stored as location data. Back presses either leave
 * directly or let the fragment step back through web history.
 */
package com.kg.v1.webview;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.mirovex.base.BackKeyHandler;

import com.mirovex.base.SwipeActivity;
import com.pelteno.recyclerview.weather.WeatherLocationEvent;
import com.app.v1.deliver.StatisticsReporter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import location.FullScreenVideoAdManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import tv.yixia.bobo.base.web.jsbridge.JsCallback;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.oauth.SocialLoginManager;
import video.yixia.tv.lab.device.KeyboardUtils;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.IntentUtils;

import appcontext.AppContextHolder;

public class BbWebViewActivityV3 extends SwipeActivity implements BackKeyHandler.Listener {
	private static final String FRAGMENT_TAG = "BbWebViewActivityV3";

	private BbWebViewFragment fragment;
	private boolean swipeable = true;
	protected int businessType;
	private BackPressListener backPressListener;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset before the layout and statistics steps; the real value is read from the intent
		// below.
		businessType = 0;
		setContentView(R.layout.kg_simple_fragment_ly);
		parseStatistics();

		businessType = IntentUtils.getIntExtra(getIntent(), "businessType", 0);
		swipeable = IntentUtils.getBooleanExtra(getIntent(), "swipeable", true);

		// On a fresh start the fragment gets the intent extras as arguments. After recreation the
		// FragmentManager has restored it, so it is only looked up by tag, which avoids adding a
		// second copy.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragment = new BbWebViewFragment();
			Bundle args = getIntent().getExtras();
			fragment.setArguments(args);
			fragmentTransaction.replace(R.id.fragment_content_container,
					fragment, FRAGMENT_TAG);
			fragmentTransaction.commitAllowingStateLoss();
		} else {
			fragment = (BbWebViewFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
		}

		setSwipeEnabled(swipeable);

		String url = IntentUtils.getStringExtra(getIntent(), "webUrl");
		// With no webUrl the activity finishes at once, even though the fragment transaction was
		// already committed.
		if (TextUtils.isEmpty(url)) {
			finish();
		} else {
			// 只有在打开未空的webview时才需要监听返回按钮
			backPressListener = new BackPressListener(this);
			BackKeyHandler.getInstance().register(backPressListener);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Unregistering only while finishing keeps the back key listener for stops that merely
		// send the page to the background.
		if (this.isFinishing()) {
			backPressListener = null;
			BackKeyHandler.getInstance().unregister();
		}
	}

	private void parseStatistics() {
		// transform StatisticEvent object
		try {
			if (getIntent() != null) {
				Serializable extra = getIntent().getSerializableExtra("extra_statistics");
				if (extra != null) {
					// Any extra that is not an ArrayList of StatisticEvent throws here and is
					// swallowed by the catch; each event is reported as its key and value.
					ArrayList<StatisticEvent> objs = (ArrayList<StatisticEvent>) extra;
					for (int i = 0; i < objs.size(); i++) {
						StatisticsReporter.getInstance().reportSearchClickBtn(objs.get(i).key, objs.get(i).value);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Enter animation 0 means no animation for the screen underneath, while this page slides
		// out to the right.
		overridePendingTransition(0,
				R.anim.slide_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (DebugLog.isDebug()) {
			DebugLog.d(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
		}
		// The social login manager sees every result before the page callback and the request code
		// check run.
		SocialLoginManager.getInstance(BbWebViewActivityV3.this).onActivityResult(
				requestCode, resultCode, data);

		//处理并操作回调
		handleActivityResult(resultCode, data);

		// 登陆后返回则重新刷新页面，否则执行返回
		if (requestCode == 342) {
			// -1 equals Activity.RESULT_OK, so the fragment reloads its current URL; any other
			// result code goes back as if the user pressed back.
			if (resultCode == -1) {
				if (fragment != null) {
					fragment.loadContent(fragment.loadUrl);
				}
			} else {
				onBackPressed();
			}
		}
	}

	/**
	 * Only a non-empty "data" string is handled, and only while the fragment's web view is
	 * enabled. It is saved as location data when applicable, then passed to the page as {"data":
	 * result}; the page's reply is only logged.
	 */
	private void handleActivityResult(int resultCode, Intent data) {
		if (data != null) {
			try {
				String result = data.getStringExtra("data");
				if (!TextUtils.isEmpty(result) && fragment != null) {
					DebugLog.e(TAG, "result = " + result);
					if (fragment.mWebView.isEnabled()) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("data", result);
						saveWeather(result);
						fragment.callJsFunctionHanlder("cbReloadPage", map, new JsCallback() {
							@Override
							public void onResult(String response) {
								DebugLog.e(TAG, response);
							}
						});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Only JSON whose "type" is 2 is stored; a missing type reads as 0 and is skipped. An empty
	 * province falls back to the city, so a result with only a city fills both fields. Listeners
	 * learn of the change through the WeatherLocationEvent posted afterwards.
	 */
	private void saveWeather(String result) {
		if (TextUtils.isEmpty(result)) {
			return;
		}

		try {
			JSONObject object = new JSONObject(result);
			int type = object.optInt("type");
			if (type == 2) {
				FullScreenVideoAdManager manager = FullScreenVideoAdManager.getInstance(getBaseContext());
				manager.setAdCode(object.optString("adCode"));
				manager.setCityCode(object.optString("cityCode"));//检查一下哪个字段
				manager.setCity(object.optString("city"));
				manager.setProvince(TextUtils.isEmpty(object.optString("province")) ? object.optString("city") : object.optString("province"));
				manager.setRegion(object.optString("region"));

				manager.setType(0);
				EventBus.getDefault().post(new WeatherLocationEvent(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Business type 1 leaves directly without walking back through web history.
		if (businessType == 1) {
			exitPage();
			return;
		}

		// A true return means the fragment handled back itself, usually by going back in the web
		// view.
		if (fragment != null && fragment.onBackPressed()) {
		} else {
			exitPage();
		}
	}


	/**
	 * Finishes first, then records the web view time and hides the soft keyboard for the focused
	 * view.
	 */
	public void exitPage() {
		this.finish();
		if (fragment != null) {
			fragment.statisticWebViewGameTime();
		}
		KeyboardUtils.hideKeyboard(AppContextHolder.getContext(), getCurrentFocus());
	}

	@Override
	public boolean canExitOnBack() {
		// Leaving on back is allowed only when the fragment exists and its web view has no history
		// to go back to.
		return fragment != null && !fragment.isWebCanGoBack();
	}

	/**
	 * The handler holds only this weak wrapper, so a finished activity can be collected; once it
	 * is gone, canExitOnBack returns false.
	 */
	private static class BackPressListener implements BackKeyHandler.Listener {
		WeakReference<BbWebViewActivityV3> activityRef;

		BackPressListener(BbWebViewActivityV3 activity) {
			activityRef = new WeakReference<BbWebViewActivityV3>(activity);
		}

		@Override
		public boolean canExitOnBack() {
			return activityRef.get() != null && activityRef.get().canExitOnBack();
		}
	}
}
