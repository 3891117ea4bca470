package tv.yixia.bobo.base.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's web view: loads a page, goes back through its history on the back key, and tells a
 * listener each time it is laid out (the article page measures its content then).
 */
public class XWebView extends WebView {

    /**
     * Told after each layout; finishInflate is whether the view's size or place changed.
     */
    public interface WebLayoutListener {
        void onWebViewonFinishInflate(boolean finishInflate);
    }

    private WebLayoutListener webLayoutListener;

    public XWebView(Context context) {
        super(context);
    }

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnWebLayoutListener(WebLayoutListener listener) {
        this.webLayoutListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (webLayoutListener != null) {
            webLayoutListener.onWebViewonFinishInflate(changed);
        }
    }

    public void loadPage(String url) {
        loadUrl(url);
    }

    /**
     * Goes back one page when the history has one; false when there is none to go back to.
     */
    public boolean handleBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
