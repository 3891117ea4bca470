package app.debug;

import java.io.File;

import appcontext.AppContextHolder;

/**
 * Where a developer puts the player's native libraries to try them in a debug run (the setting
 * debug_local_play_so): a folder each under the app's files.
 */
public class PlayerUrls {

    private static final PlayerUrls INSTANCE = new PlayerUrls();

    private PlayerUrls() {
    }

    public static PlayerUrls getInstance() {
        return INSTANCE;
    }

    public String getIjkUrl() {
        return localDir("ijk");
    }

    public String getFfmpegUrl() {
        return localDir("ffmpeg");
    }

    private static String localDir(String name) {
        return new File(new File(AppContextHolder.getContext().getFilesDir(), "debug_so"), name).getPath() + File.separator;
    }
}
