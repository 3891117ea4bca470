package location;

import android.content.Context;

/**
 * The single location store of the process (see FullScreenVideoAdManager, whose name the weather
 * code uses for it).
 */
public class LocationInfo extends FullScreenVideoAdManager {

    private static final LocationInfo INSTANCE = new LocationInfo();

    private LocationInfo() {
    }

    public static LocationInfo getInstance(Context context) {
        return INSTANCE;
    }
}
