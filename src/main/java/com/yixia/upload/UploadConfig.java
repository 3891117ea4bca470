package com.yixia.upload;

import android.content.Context;

/**
 * The upload component's settings: the app's key and ids sent with every upload, and the host
 * that the upload tasks report to.
 */
public class UploadConfig {

    private static final UploadConfig INSTANCE = new UploadConfig();

    private Context appContext;
    private String appKey;
    private String pcId;
    private String udid;
    private String customUdid;
    private String host;

    public static UploadConfig getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPcId() {
        return pcId;
    }

    public String getUdid() {
        return udid;
    }

    public String getCustomUdid() {
        return customUdid;
    }

    public String getHost() {
        return host;
    }
}
