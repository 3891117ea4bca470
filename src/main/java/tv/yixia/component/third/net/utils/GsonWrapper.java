package tv.yixia.component.third.net.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson instances the app parses server JSON with. buildGson is shared and leaves HTML
 * characters unescaped; buildDefault is Gson as it comes.
 */
public final class GsonWrapper {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Gson DEFAULT = new Gson();

    private GsonWrapper() {
    }

    public static Gson buildGson() {
        return GSON;
    }

    public static Gson buildDefault() {
        return DEFAULT;
    }
}
