package tv.yixia.bbgame.base;

import android.support.v7.app.AppCompatActivity;

import om.LogUtils;

/**
 * Base of the game center's own pages: gives each page a log tag named after its class.
 */
public class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();

    /** A request of the page failed: logged here, the page shows its own tip. */
    public void onError(String tag, Throwable throwable) {
        LogUtils.log(tag, String.valueOf(throwable));
    }
}
