/*
 * Gson model of the upload settings reply: result holds an upload id and a data list with one
 * entry per file. Every field is read through getters only. Missing parts come back null, so
 * result and data must be checked before use.
 */
package com.yixia.plugin.tools.api.topic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The cloud upload settings for a cover: code (200 is success), message, the upload's id and, per
 * file, the key and token to upload it with.
 */
public class UploadConfigResult {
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
        @SerializedName("id")
        private long id;
        /**
         * May hold several entries, kept in the order the JSON gives them.
         */
        @Expose
        @SerializedName("data")
        private List<DataBean> data;

        public long getId() {
            return id;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            @Expose
            @SerializedName("file_key")
            private String file_key;
            @Expose
            @SerializedName("token")
            private String token;

            public String getFile_key() {
                return file_key;
            }

            public String getToken() {
                return token;
            }
        }
    }
}
