/*
 * Holds a share configuration that Gson reads from JSON. The top-level "shareChannel" key maps to
 * one entry per share channel, and each entry carries the type, title, description, image, target
 * URL and icon for that channel. Fields are filled only by Gson reflection or by the setters, and
 * no defaults are supplied, so any key missing from the JSON leaves its field null.
 */
package com.kg.v1.share;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Root object: callers reach a channel's item through getChannels() and must handle a null result
 * when the JSON has no "shareChannel" key.
 */
public class ShareConfig {

    @Expose
    @SerializedName("shareChannel")
    private ShareChannels channels;

    public ShareChannels getChannels() {
        return channels;
    }

    public void setChannels(ShareChannels channels) {
        this.channels = channels;
    }

    public static class ShareChannels {

        @Expose
        @SerializedName("wx")
        private ShareItem wx;

        @Expose
        @SerializedName("wb")
        private ShareItem wb;

        @Expose
        @SerializedName("qq")
        private ShareItem qq;

        /**
         * The JSON key starts with an uppercase Q while the field name does not; Gson matches keys
         * case-sensitively, so a lowercase "qzone" key in the JSON would not fill this field.
         */
        @Expose
        @SerializedName("Qzone")
        private ShareItem qzone;

        @Expose
        @SerializedName("wxFriend")
        private ShareItem wxFriend;

        @Expose
        @SerializedName("system")
        private ShareItem system;

        @Expose
        @SerializedName("copyLink")
        private ShareItem copyLink;

        public ShareItem getWx() {
            return wx;
        }

        public void setWx(ShareItem wx) {
            this.wx = wx;
        }

        public ShareItem getWb() {
            return wb;
        }

        public void setWb(ShareItem wb) {
            this.wb = wb;
        }

        public ShareItem getQq() {
            return qq;
        }

        public void setQq(ShareItem qq) {
            this.qq = qq;
        }

        public ShareItem getQzone() {
            return qzone;
        }

        public void setQzone(ShareItem qzone) {
            this.qzone = qzone;
        }

        public ShareItem getWxFriend() {
            return wxFriend;
        }

        public void setWxFriend(ShareItem wxFriend) {
            this.wxFriend = wxFriend;
        }

        public ShareItem getSystem() {
            return system;
        }

        public void setSystem(ShareItem system) {
            this.system = system;
        }

        public ShareItem getCopyLink() {
            return copyLink;
        }

        public void setCopyLink(ShareItem copyLink) {
            this.copyLink = copyLink;
        }

    }

    /**
     * Value holder shared by every channel; all six values are strings taken as they appear in the
     * JSON, with no URL format or emptiness check.
     */
    public static class ShareItem {

        @Expose
        @SerializedName("type")
        private String type;//分享渠道类型

        @Expose
        @SerializedName("title")
        private String title;//分享标题

        @Expose
        @SerializedName("description")
        private String description;//分享描述

        @Expose
        @SerializedName("imgUrl")
        private String imgUrl;//分享图

        @Expose
        @SerializedName("shareUrl")
        private String shareUrl;//分享跳转地址

        @Expose
        @SerializedName("iconUrl")
        private String iconUrl;//icon图



        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

    }
}
