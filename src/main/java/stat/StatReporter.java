/*
 * Static sender that maps each kind of game-center statistic to an event id and passes a string
 * map to EventReporter. Most methods take a BuyStatEvent and send its toMap. The exit, play-time
 * and view methods build their maps themselves.
 */
package stat;

import java.util.HashMap;
import java.util.Map;

import report.EventReporter;

/**
 * Sends the game center's statistics events through the app's event pipeline (EventReporter),
 * each under an event id that names what happened.
 */
public class StatReporter {

    /**
     * Every event id begins with this prefix; reportBuy, for example, sends "game_buy".
     */
    static final String PREFIX = "game_";

    private static void send(String kind, BuyStatEvent event) {
        // A null event sends nothing.
        if (event != null) {
            EventReporter.report(PREFIX + kind, event.toMap());
        }
    }

    public static void report(BuyStatEvent event) {
        send("event", event);
    }

    public static void reportBuy(BuyStatEvent event) {
        send("buy", event);
    }

    public static void reportAction(BuyStatEvent event) {
        send("action", event);
    }

    public static void reportClick(BuyStatEvent event) {
        send("click", event);
    }

    public static void reportCategory(BuyStatEvent event) {
        send("category", event);
    }

    public static void reportShare(BuyStatEvent event) {
        send("share", event);
    }

    public static void reportShareClick(BuyStatEvent event) {
        send("share_click", event);
    }

    public static void reportShareResult(BuyStatEvent event) {
        send("share_result", event);
    }

    public static void reportGameEnter(BuyStatEvent event) {
        send("enter", event);
    }

    public static void reportAccountEnter(BuyStatEvent event) {
        send("account_enter", event);
    }

    public static void reportAccountAction(BuyStatEvent event) {
        send("account_action", event);
    }

    public static void reportGameExit(String name, String version, String url, String referrer) {
        // The map is built directly, so null arguments go as null values. In event-based reports
        // null is dropped instead, and HashMap keeps no key order.
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("version", version);
        map.put("url", url);
        map.put("referrer", referrer);
        EventReporter.report(PREFIX + "exit", map);
    }

    public static void reportPlayTime(String gameId, String version, String name, long time) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", gameId);
        map.put("version", version);
        map.put("name", name);
        // time is sent as a decimal string; 1500 becomes "1500".
        map.put("time", String.valueOf(time));
        EventReporter.report(PREFIX + "play_time", map);
    }

    public static void reportMessageCenterView() {
        // The event carries no values, only its id.
        EventReporter.report(PREFIX + "message_center_view", new HashMap<String, String>());
    }

    public static void reportWalletView() {
        EventReporter.report(PREFIX + "wallet_view", new HashMap<String, String>());
    }
}
