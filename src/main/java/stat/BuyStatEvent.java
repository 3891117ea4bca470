/*
 * Statistics event built up as ordered key/value pairs. The setters on the event and on its Params
 * and Extra views all write into one map through put. StatReporter reads the map with toMap and
 * sends it.
 */
package stat;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One statistics event of the game center: the values a page sets on it, sent by StatReporter.
 * Values left unset are not sent.
 */
public class BuyStatEvent {

    /**
     * Insertion order is kept; setting a key again overwrites its value but leaves its first
     * position.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    /** The request values of the event. */
    public class Params {
        public void setChoice(String choice) {
            put("choice", choice);
        }
    }

    /** The extra values of the event. */
    public class Extra {
        public void setValue(String value) {
            put("extra_value", value);
        }

        public void setFlag(String flag) {
            put("extra_flag", flag);
        }

        public void setGameName(String gameName) {
            // "extra_game_name" is a different key from "game_name", so both can be sent together;
            // "extra_source" and "source" work the same way.
            put("extra_game_name", gameName);
        }

        public void setSource(String source) {
            put("extra_source", source);
        }
    }

    private final Params params = new Params();
    private final Extra extra = new Extra();

    public Params getParams() {
        return params;
    }

    public Extra getExtra() {
        return extra;
    }

    /**
     * A null value is skipped, so it never erases a value set earlier; a later non-null value
     * overwrites it. The method is protected so that subclasses can add keys.
     */
    protected void put(String key, String value) {
        if (value != null) {
            values.put(key, value);
        }
    }

    /** The values set so far, in the order they were set. */
    public Map<String, String> toMap() {
        // The caller gets a copy, so later changes on either side don't affect the other.
        return new LinkedHashMap<>(values);
    }

    public void setAction(String action) {
        put("action", action);
    }

    public void setActionId(String actionId) {
        put("action_id", actionId);
    }

    public void setCategory(String category) {
        put("category", category);
    }

    public void setModule(String module) {
        put("module", module);
    }

    public void setModuleId(String moduleId) {
        put("module_id", moduleId);
    }

    public void setPage(String page) {
        put("page", page);
    }

    public void setPosition(String position) {
        put("position", position);
    }

    public void setSource(String source) {
        put("source", source);
    }

    public void setFrom(String from) {
        put("from", from);
    }

    public void setBtnFrom(String btnFrom) {
        put("btn_from", btnFrom);
    }

    public void setContentId(String contentId) {
        put("content_id", contentId);
    }

    public void setEventType(String eventType) {
        put("event_type", eventType);
    }

    public void setGameId(String gameId) {
        put("game_id", gameId);
    }

    public void setName(String name) {
        put("name", name);
    }

    public void setGameName(String gameName) {
        put("game_name", gameName);
    }

    public void setVersion(String version) {
        put("version", version);
    }

    public void setGameVersion(String gameVersion) {
        put("game_version", gameVersion);
    }

    public void setShareChannel(String shareChannel) {
        put("share_channel", shareChannel);
    }

    public void setSharePlatform(String sharePlatform) {
        put("share_platform", sharePlatform);
    }
}
