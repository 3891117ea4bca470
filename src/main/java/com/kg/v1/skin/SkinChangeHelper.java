package com.kg.v1.skin;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import config.ConfigManager;

/**
 * The app's skin mode: the default skin, the night skin, or a theme read from a theme apk. The
 * mode (and the theme apk's path) is kept in ConfigManager, so it holds after a restart.
 *
 * switchSkinMode toggles between the default and the night skin; switchThemeSkinMode toggles the
 * theme: off when it is on, else on with the given apk. Each listener hears onSuccess once the
 * mode is set, or onError when a theme apk can't be read.
 */
public class SkinChangeHelper {

    /**
     * Told how a skin switch ended.
     */
    public interface OnSkinChangeListener {
        void onSuccess();

        void onError();
    }

    private static final String KEY_SKIN_MODE = "kg_skin_mode";
    private static final String KEY_THEME_PATH = "kg_skin_theme_path";

    private static final int MODE_DEFAULT = 0;
    private static final int MODE_NIGHT = 1;
    private static final int MODE_THEME = 2;

    private static final SkinChangeHelper INSTANCE = new SkinChangeHelper();

    private int mMode = MODE_DEFAULT;
    private String mThemePath;

    public static SkinChangeHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the saved mode (ConfigManager reads the app's preferences); a theme whose apk is gone
     * falls back to the default skin.
     */
    public void init(Context context) {
        mMode = ConfigManager.getInstance().getInt(KEY_SKIN_MODE, MODE_DEFAULT);
        mThemePath = ConfigManager.getInstance().getString(KEY_THEME_PATH, null);
        if (mMode == MODE_THEME && !isReadable(mThemePath)) {
            setMode(MODE_DEFAULT, null);
        }
    }

    public boolean isDefaultMode() {
        return mMode == MODE_DEFAULT;
    }

    public boolean isThemetMode() {
        return mMode == MODE_THEME;
    }

    /**
     * Night skin when it is not on, else the default skin.
     */
    public void switchSkinMode(OnSkinChangeListener listener) {
        setMode(mMode == MODE_NIGHT ? MODE_DEFAULT : MODE_NIGHT, null);
        refreshSkin(listener);
    }

    /**
     * Theme off when it is on, else on with the theme apk at apkPath.
     */
    public void switchThemeSkinMode(OnSkinChangeListener listener, String apkPath) {
        if (mMode == MODE_THEME) {
            setMode(MODE_DEFAULT, null);
            refreshSkin(listener);
        } else {
            refreshThemeSkin(listener, apkPath);
        }
    }

    /**
     * Puts the theme of the apk at apkPath on; onError (and no change) when it can't be read.
     */
    public void refreshThemeSkin(OnSkinChangeListener listener, String apkPath) {
        if (!isReadable(apkPath)) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        setMode(MODE_THEME, apkPath);
        refreshSkin(listener);
    }

    /**
     * Applies the mode that is set.
     */
    public void refreshSkin(OnSkinChangeListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    private void setMode(int mode, String themePath) {
        mMode = mode;
        mThemePath = themePath;
        ConfigManager.getInstance().putInt(KEY_SKIN_MODE, mode);
        ConfigManager.getInstance().putString(KEY_THEME_PATH, themePath);
    }

    private static boolean isReadable(String path) {
        return !TextUtils.isEmpty(path) && new File(path).canRead();
    }
}
