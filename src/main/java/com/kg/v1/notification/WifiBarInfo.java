package com.kg.v1.notification;

/**
 * What the Wi-Fi and calendar bar shows. status: 1 connected, 2 Wi-Fi on but not connected, -1
 * Wi-Fi off, 3 connected without internet. A fresh instance (needReload false, status 0) asks
 * showWifiBar to read the live Wi-Fi state.
 */
public class WifiBarInfo {
    public int status;
    public boolean needReload;
    /** The bar in the plain default style (a device whose custom bar isn't supported). */
    public boolean isDefault;

    public String bbName;
    public String bbLogo;
    public String perfectName;
    public String perfectLogo;
    public String perfectPackageName;
    public String perfectDownloadUrl;
    public boolean showPerfect;

    public String lunarText;
    public String dateText;
    public String wifiText;
    public String tipText;
}
