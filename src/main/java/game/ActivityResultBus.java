package game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import applike.AppLike;
import business.BusinessCallback;

/**
 * Stand-in for the game center component, which this build does not contain. createAppLike()
 * gives no module, so none is registered. The component's H5 pages (open, launch, openGameCenter
 * with an address) open in the app's own web view through the cooperation the app set, and schemes
 * go to its openScheme. Nothing else has a receiver: events posted to the component are dropped,
 * data asked of it is null, and a payment is never made.
 */
public final class ActivityResultBus {

    private static final ActivityResultBus INSTANCE = new ActivityResultBus();

    private volatile BusinessCallback cooperation;

    private ActivityResultBus() {
    }

    public static ActivityResultBus getInstance() {
        return INSTANCE;
    }

    /** The component's module: none in this build. */
    public static AppLike createAppLike() {
        return null;
    }

    public void setCooperation(BusinessCallback cooperation) {
        this.cooperation = cooperation;
    }

    public void setDebug(boolean debug) {
    }

    private void openWeb(Context context, String url) {
        BusinessCallback c = cooperation;
        if (c != null && context instanceof Activity && !TextUtils.isEmpty(url)) {
            c.openWebView((Activity) context, url, null);
        }
    }

    public void open(Context context, String url, boolean showShare, Bundle extras) {
        openWeb(context, url);
    }

    public void launch(Context context, String url, boolean showShare, Bundle extras) {
        openWeb(context, url);
    }

    public void openGameCenter(Context context, String url, boolean showShare, Bundle extras) {
        openWeb(context, url);
    }

    public void openScheme(Context context, String url, boolean showShare, Bundle extras) {
        BusinessCallback c = cooperation;
        if (c != null && context instanceof Activity && !TextUtils.isEmpty(url)) {
            c.openScheme((Activity) context, url);
        }
    }

    /** A page of the component by code: none to open. */
    public void openPage(Activity activity, int code, Bundle extras) {
    }

    /** No payment is made. */
    public void requestPay(Activity activity, String params, Object payWayType, Object bookSource) {
    }

    public void post(int code, Object data) {
    }

    public void post(int code, int arg, Object data) {
    }

    public void dispatch(int code, Object arg, Object data) {
    }

    public void sendEvent(int code, Object data) {
    }

    public void onLoginChanged(boolean login) {
    }

    public String getData(int code, int arg, Object data) {
        return null;
    }

    public Bundle exchange(Activity activity, int code, Bundle data) {
        return null;
    }

    public Bundle invoke(Activity activity, int code, Bundle data) {
        return null;
    }
}
