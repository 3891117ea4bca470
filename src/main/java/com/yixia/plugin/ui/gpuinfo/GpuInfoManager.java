/*
 * Keeps one shared overlay TextView describing the graphics hardware and adds it to the top-end
 * corner of a given FrameLayout. attach builds a new view only when no current view sits in a
 * parent. detach removes the view and drops the reference, so the two can be paired as screens
 * come and go.
 */
package com.yixia.plugin.ui.gpuinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A debug overlay (switched on in debug settings) that shows the device's graphics hardware in a
 * corner of the main screen: the hardware name and the OpenGL ES version it supports.
 */
public class GpuInfoManager {

    private static final GpuInfoManager INSTANCE = new GpuInfoManager();

    private TextView infoView;

    public static GpuInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * A view removed from its parent by other code counts as not attached, so the next attach
     * builds a fresh one.
     */
    public boolean isAttached() {
        return infoView != null && infoView.getParent() != null;
    }

    public void attach(FrameLayout root) {
        if (root == null || isAttached()) {
            return;
        }
        Context context = root.getContext();
        infoView = new TextView(context);
        infoView.setTextColor(Color.WHITE);
        infoView.setBackgroundColor(0x99000000);
        // 10 sp, since setTextSize(float) takes scaled pixels.
        infoView.setTextSize(10);
        infoView.setText(describe(context));
        root.addView(infoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void detach() {
        if (isAttached()) {
            ((ViewGroup) infoView.getParent()).removeView(infoView);
        }
        // Cleared even when the view was not attached, so the old view is released.
        infoView = null;
    }

    static String describe(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Falls back to "?" when the service or its configuration info is missing; otherwise
        // getGlEsVersion gives a dotted version string.
        String glEs = manager == null || manager.getDeviceConfigurationInfo() == null ? "?"
                : manager.getDeviceConfigurationInfo().getGlEsVersion();
        return "GPU " + Build.HARDWARE + " / OpenGL ES " + glEs;
    }
}
