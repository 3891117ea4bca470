package prefs;

import app.settings.AppSettings;

/**
 * The reader's settings ("bobo_reader_sp") under the name the reader's web page uses: the values
 * the book store writes into AppSettings.
 */
public final class AppPreferences {

    private AppPreferences() {
    }

    public static AppSettings get() {
        return AppSettings.getInstance();
    }
}
