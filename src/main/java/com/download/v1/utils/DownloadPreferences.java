package com.download.v1.utils;

import appcontext.AppContextHolder;
import video.yixia.tv.lab.cache.BaseSPTools;

/**
 * The download settings the user chooses (the list's sort order, Wi-Fi only, saving to the
 * gallery), kept in their own preferences file.
 */
public class DownloadPreferences extends BaseSPTools {

    private static final String PREFS_NAME = "bobo_download_sp";

    private static volatile DownloadPreferences instance;

    private DownloadPreferences() {
        super(AppContextHolder.getContext(), PREFS_NAME);
    }

    public static DownloadPreferences getInstance() {
        if (instance == null) {
            synchronized (DownloadPreferences.class) {
                if (instance == null) {
                    instance = new DownloadPreferences();
                }
            }
        }
        return instance;
    }
}
