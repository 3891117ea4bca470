/*
 * Gson model of the play-list creation reply, holding only the status code and message, with
 * setters beside the getters.
 */
package com.yixia.plugin.tools.api.topic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to creating a play list.
 */
public class TopicPlayListAddResult {
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("msg")
    private String msg;

    /** 200 is success. */
    public int getCode() {
        // Stays 0 when the reply has no code field, which does not count as success.
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
