/*
 * Notice record read by Gson from snake_case JSON keys such as face_img and send_time into
 * camelCase fields, with plain getters and setters. The type string tells notices apart, and
 * REBATE_TYPE gives one value callers can compare against. showDelete is read as a JSON boolean
 * rather than an int flag.
 */
package com.kg.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoticeItem {

    /**
     * Callers compare this with getType() to pick out rebate notices; the class itself never
     * checks it.
     */
    public static final String REBATE_TYPE = "PAY.REBATE";

    @Expose
    @SerializedName("face_img")
    private String faceImg;

    @Expose
    @SerializedName("nick_name")
    private String nickName;

    @Expose
    @SerializedName("action")
    private String action;

    @Expose
    @SerializedName("body")
    private String body;

    @Expose
    @SerializedName("banner")
    private String banner;

    @Expose
    @SerializedName("detail_brief")
    private String detailBrief;

    /**
     * Raw scheme string from "detail_scheme", stored unchanged; nothing here checks its form.
     */
    @Expose
    @SerializedName("detail_scheme")
    private String detailScheme;

    /**
     * Kept as the raw string from the JSON; no parsing into a time value happens in this class.
     */
    @Expose
    @SerializedName("send_time")
    private String sendTime;

    /**
     * Free-form type string; REBATE_TYPE is the only value named in this class.
     */
    @Expose
    @SerializedName("type")
    private String type;

    /**
     * 是否显示删除按钮
     */
    @Expose
    @SerializedName("is_show_delete")
    private boolean showDelete;

    public String getFaceImg() {
        return faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getDetailBrief() {
        return detailBrief;
    }

    public void setDetailBrief(String detailBrief) {
        this.detailBrief = detailBrief;
    }

    public String getDetailScheme() {
        return detailScheme;
    }

    public void setDetailScheme(String detailScheme) {
        this.detailScheme = detailScheme;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }
}
