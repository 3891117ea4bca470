package tv.yixia.bbgame.payment.alipay;

import android.app.Activity;

/**
 * Stand-in for the Alipay sign-in (auth) client: the payment and sign-in service can't be had, so
 * every auth task ends at once, on the caller's thread, with a result that grants nothing
 * ("resultStatus=6001", not authorised).
 */
public class AliPay {

    public static final String RESULT_NOT_AUTHORISED = "resultStatus=6001";

    private Callback callback;

    public AliPay(Activity activity) {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void startAuthTask(String authInfo) {
        if (callback != null) {
            callback.onAuthResult(RESULT_NOT_AUTHORISED);
        }
    }

    public interface Callback {
        void onAuthResult(String result);
    }
}
