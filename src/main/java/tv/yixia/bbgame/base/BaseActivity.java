package tv.yixia.bbgame.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the game center's own pages: gives each page a log tag named after its class.
 */
public class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
}
