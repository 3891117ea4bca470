package feature;

import android.app.Application;
import android.content.Context;

import java.io.File;

import com.daldevik.player.impl.AbsVideoView;
import com.daldevik.player.impl.VideoView;

import config.ConfigManager;

/**
 * What the player engine offers in this build. Only the system decoder is linked: no soft decoder
 * library ("ffmpeg", "ijk") is available, so the engine's own cache and soft decoding are off.
 * Video pre-caching is on while the server's "kg_mp4_switch" is on.
 */
public class FeatureGate {

    private static final FeatureGate INSTANCE = new FeatureGate();

    private volatile Context context;
    private volatile boolean debug;

    private FeatureGate() {
    }

    public static FeatureGate getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        context = application;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Whether a decoder library is linked into this build. */
    public static boolean isAvailable(String library) {
        return false;
    }

    /** Whether the engine's decoder feature of that library is on. */
    public static boolean isEnabled(String library) {
        return isAvailable(library);
    }

    /** Whether the engine's own media cache is on. */
    public static boolean isEnabled() {
        return false;
    }

    /** Whether the downloaded library at path can serve as that decoder: never, none is linked. */
    public boolean checkLib(String path, String library) {
        return false;
    }

    /** Loads the checked decoder libraries: there are none in this build. */
    public void load(Context context) {
    }

    /** With no soft decoder linked the default (system) decoder is used. */
    public boolean useDefaultSoType() {
        return true;
    }

    /**
     * The player view for a decode type (1 system, 2 soft). With no soft decoder linked every type
     * plays on the system MediaPlayer kernel.
     */
    public AbsVideoView createVideoView(Context context, int decodeType) {
        return new VideoView(context);
    }

    /** Folder of the engine's own media cache. */
    public File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "player_engine");
    }

    public static boolean isPreCacheEnabled() {
        return ConfigManager.getInstance().getBoolean("kg_mp4_switch", false);
    }

    public static boolean isPreCacheFeatureEnabled() {
        return isPreCacheEnabled();
    }

    public static boolean isPreCacheDisabled() {
        return !isPreCacheEnabled();
    }

    public static boolean isDisabled() {
        return isPreCacheDisabled();
    }
}
