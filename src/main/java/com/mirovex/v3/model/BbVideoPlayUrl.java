/*
 * Holds one video stream as Gson reads it from the "playUrl" list of BbFriendsVideoPlayWrapper,
 * with every field exposed. BbFriendsVideoPlayWrapper.setValidTime fills validTime from timeout,
 * and the wrapper's copy constructor shares these objects, so that call changes the stream seen by
 * every copy.
 */
package com.mirovex.v3.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One stream of a video item: URLs, format (e.g. flv), codec (H264, H265), size, and how long
 * the URLs stay valid (validTime, seconds; 0 never expires).
 */
public class BbVideoPlayUrl implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("url2")
    private String url2;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("format")
    private String format;
    @Expose
    @SerializedName("videoCodeType")
    private String videoCodeType;
    @Expose
    @SerializedName("resolution")
    private String resolution;
    /**
     * width and height are ints, so a stream whose JSON lacks them reads as 0 by 0.
     */
    @Expose
    @SerializedName("width")
    private int width;
    @Expose
    @SerializedName("height")
    private int height;
    /**
     * Unlike BbAudioPlayUrl, the size here is a primitive int, so an absent "fileSize" reads as 0
     * rather than null.
     */
    @Expose
    @SerializedName("fileSize")
    private int fileSize;
    /**
     * Number of seconds the URLs stay usable; the wrapper writes validTime only when this is above
     * 0.
     */
    @Expose
    @SerializedName("timeout")
    private long timeout;
    /**
     * Written as timeout plus the current seconds, e.g. timeout 300 with 2000000000 gives
     * 2000000300. The wrapper leaves values of 1000000000 or more untouched, so a second call does
     * not move it.
     */
    @Expose
    @SerializedName("validTime")
    private long validTime;

    public BbVideoPlayUrl() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getVideoCodeType() {
        return videoCodeType;
    }

    public void setVideoCodeType(String videoCodeType) {
        this.videoCodeType = videoCodeType;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }
}
