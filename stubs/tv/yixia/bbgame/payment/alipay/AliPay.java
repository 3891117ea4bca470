package tv.yixia.bbgame.payment.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the payment and sign-in SDK of Alipay, which this build can't have: an auth task
 * never authorizes, its callback hears an empty result (no auth code) on the main thread.
 */
public class AliPay {

    public interface Callback {
        void onAuthResult(String result);
    }

    private final Activity activity;
    private Callback callback;

    public AliPay(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void startAuthTask(String authInfo) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAuthResult("");
                }
            }
        });
    }
}
