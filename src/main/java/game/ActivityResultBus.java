package game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.Map;

import app.gamecenter.GameCenterCooperation;
import applike.AppLike;
import applike.AppServiceProvider;
import business.BusinessCallback;
import gamecenter.GCDelegate;

/**
 * The game center component ("component.bobo.game"): the app's way into the game center
 * (GameCenterCooperation). The app hands in its cooperation, which becomes the game center's
 * delegate, and reaches the game center's pages, commands and bundles by code through this bus.
 */
public final class ActivityResultBus implements AppServiceProvider {

    private static final ActivityResultBus INSTANCE = new ActivityResultBus();

    private ActivityResultBus() {
    }

    public static ActivityResultBus getInstance() {
        return INSTANCE;
    }

    /** The component's module: it starts the game center with the application. */
    public static AppLike createAppLike() {
        return new AppLike() {
            @Override
            public void onAppCreate(Context context) {
                center().init(context);
            }

            @Override
            public void onAppDestroy() {
            }

            @Override
            public AppServiceProvider provider() {
                return INSTANCE;
            }
        };
    }

    private static GameCenterCooperation center() {
        return GameCenterCooperation.getInstance();
    }

    /** The host's cooperation: the game center's delegate when it is one. */
    public void setCooperation(BusinessCallback cooperation) {
        center().setDelegate(cooperation instanceof GCDelegate ? (GCDelegate) cooperation : null);
    }

    public void setDebug(boolean debug) {
        center().setDebugMode(debug);
    }

    /** An address of the game center (a web page, or a link the game center reads). */
    public void open(Context context, String url, boolean showShare, Bundle extras) {
        center().openWebUrl(context, url, showShare, extras);
    }

    public void launch(Context context, String url, boolean showShare, Bundle extras) {
        open(context, url, showShare, extras);
    }

    public void openGameCenter(Context context, String url, boolean showShare, Bundle extras) {
        open(context, url, showShare, extras);
    }

    /** A link that the game center hands back to the host (the delegate opens it). */
    public void openScheme(Context context, String url, boolean showShare, Bundle extras) {
        if (context instanceof Activity) {
            center().openScheme((Activity) context, url);
        }
    }

    /** A page of the game center by its code (6: the coins page, 1: month card, 2: year card). */
    public void openPage(Activity activity, int code, Bundle extras) {
        center().getActivityBundle(activity, code, extras);
    }

    /** Payment is Alipay's, which this build can't have: no payment is made. */
    public void requestPay(Activity activity, String params, Object payWayType, Object bookSource) {
    }

    /** A statistic of the game center by code, with its values (a map). */
    @SuppressWarnings("unchecked")
    public void post(int code, Object data) {
        center().reportStatistic(code, data instanceof Map ? (Map<String, String>) data : null);
    }

    /** A command of the game center by code (7: a reward video ended; arg 1 success, 2 failure). */
    public void post(int code, int arg, Object data) {
        center().handleCommand(code, arg, data == null ? null : String.valueOf(data));
    }

    /** A command with its argument (3 / 4: a share succeeded / failed, arg the share way). */
    public void dispatch(int code, Object arg, Object data) {
        int value = arg instanceof Number ? ((Number) arg).intValue() : 0;
        center().handleCommand(code, value, data == null ? null : String.valueOf(data));
    }

    public void sendEvent(int code, Object data) {
        post(code, data);
    }

    public void onLoginChanged(boolean login) {
        center().onLoginChanged(login);
    }

    /** A value of the game center by code (5: the signed-in user as JSON). */
    public String getData(int code, int arg, Object data) {
        return center().handleCommand(code, arg, data == null ? null : String.valueOf(data));
    }

    /** A bundle of the game center by code (8: open the game in "data"; 9: the game counts). */
    public Bundle exchange(Activity activity, int code, Bundle data) {
        return center().getActivityBundle(activity, code, data);
    }

    public Bundle invoke(Activity activity, int code, Bundle data) {
        return center().getExtraBundle(activity, code, data);
    }
}
