package tv.yixia.bbgame.base;

import android.support.v7.app.AppCompatActivity;

import om.LogUtils;

/**
 * Base of the game center's own pages: gives each page a log tag named after its class.
 */
public class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();

    /** Which page this is, for pages that tell them apart; 0 for none. */
    public int provideIdentity() {
        return 0;
    }

    /** A request of the page failed: logged here, the page shows its own tip. */
    public void onError(String tag, Throwable throwable) {
        LogUtils.log(tag, String.valueOf(throwable));
    }
}
