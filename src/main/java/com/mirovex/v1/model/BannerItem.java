/*
 * Gson data holder for one banner entry: each private field is bound to the JSON key named in its
 * @SerializedName, and the getters and setters only read or replace that field. The nested media
 * object is parsed into a BbMediaItem in the same Gson pass, so one fromJson call fills the whole
 * object tree.
 */
package com.mirovex.v1.model;

import com.mirovex.v3.model.media.BbMediaItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerItem {

    @Expose
    @SerializedName(value = "bannerId")
    private String bannerId;

    @Expose
    @SerializedName(value = "title")
    private String title;

    @Expose
    @SerializedName(value = "imageUrl")
    private String imageUrl;

    @Expose
    @SerializedName(value = "linkUrl")
    private String linkUrl;

    /**
     * This is a primitive int, so a response without the bannerType key leaves it at 0 rather than
     * null. A value that is not an integer makes Gson fail the whole parse.
     */
    @Expose
    @SerializedName(value = "bannerType")
    private int bannerType;

    @Expose
    @SerializedName(value = "vid")
    private String vid;

    @Expose
    @SerializedName(value = "media")
    private BbMediaItem media;

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public BbMediaItem getMedia() {
        return media;
    }

    public void setMedia(BbMediaItem media) {
        this.media = media;
    }
}
