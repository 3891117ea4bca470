/*
 * Gson model of the cover-save reply, filled through fields marked @Expose under their
 * @SerializedName keys. It has getters only. result stays null when the reply carries no result
 * object, so check it before reading the ids.
 */
package com.yixia.plugin.tools.api.topic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to saving an uploaded cover: code (200 is success), message, and the new topic's ids.
 */
public class TopicAddResult {
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("result")
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        @Expose
        @SerializedName("mediaId")
        private long mediaId;
        /**
         * Kept as a string, unlike the numeric mediaId.
         */
        @Expose
        @SerializedName("secretId")
        private String secretId;

        public long getMediaId() {
            return mediaId;
        }

        public String getSecretId() {
            return secretId;
        }
    }
}
