/*
 * Opens a URL passed as "webUrl" in a plain platform WebView under a fixed title bar, with a back
 * button that closes the page. onCreate first sets up the view flags and WebSettings, then
 * attaches the chrome and view clients and loads the URL. The back key walks through web history
 * before leaving the activity.
 */
package com.kg.v1.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mirovex.base.SwipeActivity;

import tv.yixia.bobo.base.web.WebDebugHelper;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.utils.IntentUtils;

public class SystemWebViewActivity extends SwipeActivity {

	private WebView webView;
	/**
	 * Empty clients give the platform default behaviour; subclasses can replace these fields
	 * before onCreate attaches them.
	 */
	protected WebChromeClient chromeClient = new WebChromeClient() {};
	protected WebViewClient webViewClient = new WebViewClient() {};
	private TextView titleView;

	/**
	 * Convenience launcher; the URL travels under the same "webUrl" key that onCreate reads.
	 */
	public static void start(Context context, String url) {
		Intent intent = new Intent(context, SystemWebViewActivity.class);
		intent.putExtra("webUrl", url);
		IntentUtils.safeStartActivity(context, intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bb_news_system_webview_ly);

		webView = (WebView) findViewById(R.id.id_webview);
		View backView = findViewById(R.id.title_back_img);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("系统浏览器");

		initWebView();
		configSettings();
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);

		String webUrl = IntentUtils.getStringExtra(getIntent(), "webUrl");

		// The URL is passed as read, with no empty check.
		webView.loadUrl(webUrl);
	}

	protected void initWebView() {
		webView.setAlwaysDrawnWithCacheEnabled(true);
		webView.setAnimationCacheEnabled(true);
		webView.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
		webView.setDrawingCacheEnabled(true);
		webView.setWillNotCacheDrawing(false);
		webView.setSaveEnabled(true);
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setScrollbarFadingEnabled(true);
	}

	/**
	 * Each setting is gated by the API level that introduced it. The whole block is wrapped in a
	 * try, so a failing call skips the settings after it while the page still loads.
	 */
	protected void configSettings() {
		try {
			WebSettings webSettings = webView.getSettings();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				webSettings.setSafeBrowsingEnabled(false);
			}
			webSettings.setAllowContentAccess(true);
			webSettings.setAllowFileAccess(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// File URLs may be opened, but on these versions their scripts cannot read other
				// files or other origins.
				webSettings.setAllowFileAccessFromFileURLs(false);
				webSettings.setAllowUniversalAccessFromFileURLs(false);
			}
			webSettings.setAppCacheEnabled(true);
			// The application cache is stored in the app's private cache directory.
			webSettings.setAppCachePath(getCacheDir().toString());
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			webSettings.setDatabaseEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setGeolocationEnabled(false);
			// Together with the wide viewport, pages are laid out at their declared width and
			// zoomed out to fit the screen, while user zoom stays off.
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setSupportZoom(false);
			webSettings.setBuiltInZoomControls(false);
			webSettings.setDisplayZoomControls(false);
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

			try {
				webSettings.setJavaScriptEnabled(true);
			} catch (Exception e) {
				e.printStackTrace();
			}

			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

			// Remote debugging of page contents is switched on only when WebDebugHelper reports
			// debug mode.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && WebDebugHelper.isDebugEnabled()) {
				WebView.setWebContentsDebuggingEnabled(true);// 启用调试
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// Compatibility mode lets HTTPS pages load some HTTP subresources instead of
				// blocking them all.
				webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}

			// A fixed 100 percent text zoom keeps page text from scaling with the system font
			// size.
			webSettings.setTextZoom(100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first steps through the WebView's history and leaves the activity only when there
		// is none.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
