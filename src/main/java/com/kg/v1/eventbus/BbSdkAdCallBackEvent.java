package com.kg.v1.eventbus;

/**
 * Result of a reward video shown for a web page: code (100 shown, 101 failed, 200 rewarded,
 * 201 not rewarded), with the page's what and json parameters handed back to it.
 */
public class BbSdkAdCallBackEvent {
    private final int code;
    private final String what;
    private final String jsonParams;
    private final int fromSource;
    private final int fromHashCode;

    public BbSdkAdCallBackEvent(int code, String what, String jsonParams, int fromSource, int fromHashCode) {
        this.code = code;
        this.what = what;
        this.jsonParams = jsonParams;
        this.fromSource = fromSource;
        this.fromHashCode = fromHashCode;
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

    public int getFromSource() {
        return fromSource;
    }

    public int getFromHashCode() {
        return fromHashCode;
    }
}
