/*
 * Gson model of a code, msg and data response envelope, with a parse helper that turns raw JSON
 * into it.
 */
package com.kg.v1.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private String data;

    public int getCode() {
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Returns null for null or empty input and for any JSON Gson rejects, printing the stack trace
     * in that case; because data is a String, an object under data counts as rejected.
     */
    public static ApiResponse parse(String rawRes) {
        ApiResponse res = null;
        if (!TextUtils.isEmpty(rawRes)) {
            try {
                res = new Gson().fromJson(rawRes, ApiResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return res;
    }
}
