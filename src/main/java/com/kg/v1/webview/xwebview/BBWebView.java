package com.kg.v1.webview.xwebview;

import android.content.Context;
import android.util.AttributeSet;

import tv.yixia.bobo.base.web.XWebView;

/**
 * The web view of the app's own pages (web screens, the task centre, articles).
 */
public class BBWebView extends XWebView {

    public BBWebView(Context context) {
        super(context);
    }

    public BBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
