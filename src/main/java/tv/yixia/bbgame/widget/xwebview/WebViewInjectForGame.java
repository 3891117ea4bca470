package tv.yixia.bbgame.widget.xwebview;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

import java.util.Map;

import app.gamecenter.GameCenterCooperation;

/**
 * The game's bridge ("GameFunction"): the game's script asks the page for a voice chat room
 * (256), a login (257, with the game's app key), to leave (258; force 1 leaves at once), to keep
 * a ticket (259), a toast (260), to go back home (261), a coin recharge (262) or a web page (263);
 * it reads the user, the game's prop and the page's layout figures.
 */
public class WebViewInjectForGame extends AbsWebViewInject {

    /** What the page gives the bridge to answer the script. */
    public interface IWebVewCooperation {

        void backToHome();

        /** The title bar's height in percent of the screen's. */
        float getTitleBarHeightPercent();

        /** Where the game may show its notices, in percent of the screen's height. */
        float getNoticeOffset();

        /** The game's prop: prop_id, type and value. */
        Map<String, String> getGameMetaInfo();
    }

    private final IWebVewCooperation cooperation;
    private volatile String appKey = "";

    public WebViewInjectForGame(IWebVewCooperation cooperation, Handler handler) {
        super(handler);
        this.cooperation = cooperation;
    }

    /** The signed-in user as JSON ("{}" when signed out). */
    @JavascriptInterface
    public String getUserInfo() {
        String info = GameCenterCooperation.buildUserInfoJson();
        return info == null ? "{}" : info;
    }

    /** The app key the game gave with its last login request. */
    public String getAppKey() {
        return appKey;
    }

    @JavascriptInterface
    public void joinAudioChat(String room) {
        sendMessage(256, room);
    }

    @JavascriptInterface
    public void login(String appKey) {
        this.appKey = appKey == null ? "" : appKey;
        sendMessage(257, appKey);
    }

    @JavascriptInterface
    public void exitGame(int force) {
        sendMessage(258, null, force);
    }

    @JavascriptInterface
    public void setTicket(String ticket) {
        sendMessage(259, ticket);
    }

    @JavascriptInterface
    public void showToast(String text) {
        if (text != null) {
            sendMessage(260, text);
        }
    }

    @JavascriptInterface
    public void backToHome() {
        sendMessage(261, null);
    }

    @JavascriptInterface
    public void recharge() {
        sendMessage(262, null);
    }

    @JavascriptInterface
    public void openWebPage(String url) {
        sendMessage(263, url);
    }

    @JavascriptInterface
    public float getTitleBarHeightPercent() {
        return cooperation == null ? 0f : cooperation.getTitleBarHeightPercent();
    }

    @JavascriptInterface
    public float getNoticeOffset() {
        return cooperation == null ? 0f : cooperation.getNoticeOffset();
    }

    /** The game's prop as JSON. */
    @JavascriptInterface
    public String getGameMetaInfo() {
        Map<String, String> info = cooperation == null ? null : cooperation.getGameMetaInfo();
        return info == null ? "{}" : new JSONObject(info).toString();
    }
}
