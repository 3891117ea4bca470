/*
 * Holds one audio stream as Gson reads it from the "playUrl" list of BbAudioPlayWrapper, with
 * every field exposed. The wrapper's setValidTime later turns the relative timeout into an
 * absolute validTime, and the wrapper's copy constructor shares these objects, so that call
 * changes the stream in every copy.
 */
package com.mirovex.v3.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One stream of an audio item: two URLs, its size, and how long the URLs stay valid.
 */
public class BbAudioPlayUrl implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("url2")
    private String url2;
    /**
     * An Integer rather than an int, so a missing "fileSize" stays null, and unboxing that null
     * into an int would throw.
     */
    @Expose
    @SerializedName("fileSize")
    private Integer fileSize;
    @Expose
    @SerializedName("timeout")
    private long timeout;
    /**
     * Set by BbAudioPlayWrapper.setValidTime to timeout plus the current seconds, e.g. timeout 600
     * with 2000000000 gives 2000000600; the wrapper skips values of 1000000000 or more.
     */
    @Expose
    @SerializedName("validTime")
    private long validTime;

    public BbAudioPlayUrl() {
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

    public Integer getFileSize() {
        return fileSize;
    }

    public void setFileSize(Integer fileSize) {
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
