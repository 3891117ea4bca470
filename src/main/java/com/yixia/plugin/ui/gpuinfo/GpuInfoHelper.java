package com.yixia.plugin.ui.gpuinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import appcontext.AppContextHolder;

/**
 * Whether the device's graphics hardware can run the video capture and editing of the publish
 * pages: they draw with OpenGL ES 2.0.
 */
public class GpuInfoHelper {

    private static final int GL_ES_2 = 0x20000;

    private static final GpuInfoHelper INSTANCE = new GpuInfoHelper();

    public static GpuInfoHelper getInstance() {
        return INSTANCE;
    }

    public boolean isSupported() {
        Context context = AppContextHolder.getContext();
        ActivityManager manager = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = manager == null ? null : manager.getDeviceConfigurationInfo();
        return info != null && info.reqGlEsVersion >= GL_ES_2;
    }
}
