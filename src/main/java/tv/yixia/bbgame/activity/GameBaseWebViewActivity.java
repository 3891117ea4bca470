package tv.yixia.bbgame.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelteno.view.LoadingDrawable;

import java.util.List;

import butterknife.ButterKnife;
import event.EventBus2;
import event.EventObserver;
import tv.yixia.bbgame.R;
import tv.yixia.bbgame.base.BaseActivity;
import tv.yixia.bbgame.dialog.ExitConfirmDialog;
import tv.yixia.bbgame.widget.xwebview.AbsWebViewInject;

/**
 * A game page: the game's web page ("webUrl", from the intent or its "_bundle") with the game's
 * JS bridge (createWebViewInject, under getJsInterfaceName), a cover while it loads (hasCover),
 * the bridge's requests as messages (handleMessage) and the app's events (handleJsEvent, the ones
 * doFilters names). Leaving, once confirmed, ends the page (finishWithResult).
 */
public abstract class GameBaseWebViewActivity extends BaseActivity implements EventObserver,
        ExitConfirmDialog.Callback {

    protected WebView webView;
    protected String url;
    /** The folder of a game loaded from a file, for its relative paths; null for a web game. */
    protected String baseUrl;
    /** The page that opened the game ("referrer"), for the statistics. */
    protected String referrer;
    protected Handler messageHandler;

    protected View coverView;
    protected ImageView coverImageView;
    protected TextView titleView;
    protected ImageView coverLoadingView;
    protected LoadingDrawable loadingDrawable;

    abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        webView = (WebView) findViewById(R.id.webView);
        coverView = findViewById(R.id.game_cover_layout);
        coverImageView = (ImageView) findViewById(R.id.game_cover_img);
        titleView = (TextView) findViewById(R.id.game_cover_title);
        coverLoadingView = (ImageView) findViewById(R.id.game_cover_loading);
        messageHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return GameBaseWebViewActivity.this.handleMessage(msg);
            }
        });

        Intent intent = getIntent();
        url = intent.getStringExtra("webUrl");
        Bundle extras = intent.getBundleExtra("_bundle");
        if (TextUtils.isEmpty(url) && extras != null) {
            url = extras.getString("webUrl");
        }
        referrer = intent.getStringExtra("referrer");

        configureWebSettings();
        webView.setWebViewClient(new GameWebViewClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                if (isDownloadAllowed(downloadUrl)) {
                    Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                    if (view.resolveActivity(getPackageManager()) != null) {
                        startActivity(view);
                    }
                }
            }
        });
        webView.addJavascriptInterface(createWebViewInject(), getJsInterfaceName());
        EventBus2.getInstance().register(this);
        if (coverView != null) {
            coverView.setVisibility(hasCover() ? View.VISIBLE : View.GONE);
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (loadingDrawable != null && coverView != null && coverView.getVisibility() == View.VISIBLE) {
            loadingDrawable.start();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
    }

    /** Whether the page shows the game's cover while the game loads. */
    protected boolean hasCover() {
        return false;
    }

    protected abstract AbsWebViewInject createWebViewInject();

    protected String getJsInterfaceName() {
        return "GameFunction";
    }

    /** Whether a file the game offers may be downloaded (through the system's viewer). */
    protected boolean isDownloadAllowed(String url) {
        return false;
    }

    @Override
    public void doFilters(List<String> filters) {
    }

    @Override
    public void update(String eventName, Object data) {
        handleJsEvent(eventName, data);
    }

    /** An app event the page asked for; true when handled. */
    protected boolean handleJsEvent(String action, Object data) {
        return false;
    }

    /** A request of the game's bridge; true when handled. */
    protected boolean handleMessage(Message msg) {
        return false;
    }

    /** Leaving was confirmed: the game ends unfinished. */
    @Override
    public void onExitConfirmed() {
        finishWithResult(false);
    }

    protected void finishWithResult(boolean success) {
        finish();
    }

    /** Runs script in the game: format with args, e.g. "javascript:bbPayResult('%s')". */
    protected static void callJs(final WebView webView, String format, Object... args) {
        if (webView == null || TextUtils.isEmpty(format)) {
            return;
        }
        final String script = args == null || args.length == 0 ? format : String.format(format, args);
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }

    private void hideCover() {
        if (loadingDrawable != null) {
            loadingDrawable.stop();
        }
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus2.getInstance().unregister(this);
        messageHandler.removeCallbacksAndMessages(null);
        webView.removeJavascriptInterface(getJsInterfaceName());
        webView.destroy();
        super.onDestroy();
    }

    private class GameWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String pageUrl) {
            super.onPageFinished(view, pageUrl);
            hideCover();
        }
    }
}
