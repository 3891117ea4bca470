/*
 * Gson payload of recommended friend relations with a status string ret, a count and a login flag.
 * isSuccess and isNeedLogin compare those strings with "1" through TextUtils.equals, which accepts
 * null, so a missing ret reads as not successful.
 */
package com.mirovex.v1.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendResponse {

    @Expose
    @SerializedName("ret")
    private String ret;

    @Expose
    @SerializedName("num")
    private int num;

    /**
     * Starts as the empty string, which isNeedLogin treats as false.
     */
    @Expose
    @SerializedName("needLogin")
    private String needLogin = "";

    @Expose
    @SerializedName("recRelates")
    private List<UserFriendRelation> recRelates;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }

    public boolean isNeedLogin() {
        // Only the exact string "1" counts; "true" or "01" read as false.
        return TextUtils.equals(needLogin, "1");
    }

    public boolean isSuccess() {
        return TextUtils.equals(ret, "1");
    }

    public List<UserFriendRelation> getRecRelates() {
        return recRelates;
    }
}
