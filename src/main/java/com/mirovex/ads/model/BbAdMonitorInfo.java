package com.mirovex.ads.model;

import java.io.Serializable;

/**
 * The tracking URLs of a server ad (its "monitor_info"): called when the app download starts and
 * ends and when the install starts and ends, each may carry the __CLICK_ID__ macro; and how long
 * a deep link must stay open before it counts as a success. Also those called when the ad is
 * shown, clicked or closed, when its deep link opens or fails, and when its app is removed.
 */
public class BbAdMonitorInfo implements Serializable {

    private String[] app_start_download_url;
    private String[] app_download_url;
    private String[] app_start_install_url;
    private String[] app_install_url;
    private long deeplink_succ_url_time;
    private String[] imp_url;
    private String[] click_url;
    private String[] close_url;
    private String[] deeplink_succ_url;
    private String[] deeplink_fail_url;
    private String[] app_uninstall_url;

    public String[] getApp_start_download_url() {
        return app_start_download_url;
    }

    public String[] getApp_download_url() {
        return app_download_url;
    }

    public String[] getApp_start_install_url() {
        return app_start_install_url;
    }

    public String[] getApp_install_url() {
        return app_install_url;
    }

    public long getDeeplink_succ_url_time() {
        return deeplink_succ_url_time;
    }

    public String[] getImp_url() {
        return imp_url;
    }

    public String[] getClick_url() {
        return click_url;
    }

    public String[] getClose_url() {
        return close_url;
    }

    public String[] getDeeplink_succ_url() {
        return deeplink_succ_url;
    }

    public String[] getDeeplink_fail_url() {
        return deeplink_fail_url;
    }

    public String[] getApp_uninstall_url() {
        return app_uninstall_url;
    }
}
