package tv.yixia.bbgame.monkeywidget;

import android.net.Uri;

import java.util.Map;

/** What the game's assistant (GameMonkeyView) asks of the game page. */
public interface MonkeyFunction {

    void showLoginView();

    void jumpToCoinRechargePage();

    /** The assistant was tapped (for the statistics). */
    void deliveryMonkeyClickAction();

    /** Opens a link of the assistant's menu; false when the page can't. */
    boolean dealScheme(Uri uri);

    Map<String, String> getPublicRequestParamsForPost();

    void backToHomePage();

    void refreshGame();
}
