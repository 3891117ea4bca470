package com.kg.v1.eventbus;

/**
 * Posted when a downloaded apk has been installed (isInstall true) or removed (false).
 */
public class ApkInstallEvent {
    public String packageName;
    public boolean isInstall;

    public ApkInstallEvent(String packageName, boolean isInstall) {
        this.packageName = packageName;
        this.isInstall = isInstall;
    }

    @Override
    public String toString() {
        return "ApkInstallEvent{packageName=" + packageName + ", isInstall=" + isInstall + "}";
    }
}
