package tv.yixia.bb.cyvatro.cp;

import android.content.Context;
import android.os.Bundle;

import app.reader.ReaderCodes;

/**
 * The reader's way to the host app: actions (startComponent) and values (getConfigString) by
 * code, answered by the callback that the host hands to the reader component. Without a callback
 * actions do nothing and values are empty.
 */
public class ComponentRouter {

    private static final ComponentRouter INSTANCE = new ComponentRouter();

    private ReaderCodes callback;

    private ComponentRouter() {
    }

    public static ComponentRouter getInstance() {
        return INSTANCE;
    }

    public void setCallback(ReaderCodes callback) {
        this.callback = callback;
    }

    /** Asks the host to run the action of code (2306: a reward video for the book in bundle). */
    public Bundle startComponent(Context context, int code, Bundle bundle) {
        if (callback == null) {
            return null;
        }
        return callback.handleNativeAction(context, code, bundle);
    }

    /** The host's value of code (1793: user id, 1794: nickname); "" when it has none. */
    public String getConfigString(int code) {
        String value = callback == null ? null : callback.getValue(code);
        return value == null ? "" : value;
    }
}
