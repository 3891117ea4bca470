package com.kg.v1.eventbus;

/**
 * A reward video asked for by a web page was not shown; the page gets code, what and its json
 * parameters back.
 */
public class RewardShowCancelEvent {
    private final int code;
    private final String what;
    private final String jsonParams;

    public RewardShowCancelEvent(int code, String what, String jsonParams) {
        this.code = code;
        this.what = what;
        this.jsonParams = jsonParams;
    }

    public int getCode() {
        return code;
    }

    public String getWhat() {
        return what;
    }

    public String getJsonParams() {
        return jsonParams;
    }
}
