package com.mirovex.v3.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The audio streams of an item, under "audio".
 */
public class BbAudioPlayWrapper implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("playUrl")
    private List<BbAudioPlayUrl> bbAudioPlayUrl;

    public BbAudioPlayWrapper() {
    }

    /** A copy of the original; lists are new, their elements shared. */
    public BbAudioPlayWrapper(BbAudioPlayWrapper original) {
        if (original != null) {
            this.bbAudioPlayUrl = original.bbAudioPlayUrl != null ? new ArrayList<>(original.bbAudioPlayUrl) : null;
        }
    }

    public List<BbAudioPlayUrl> getBbAudioPlayUrl() {
        return bbAudioPlayUrl;
    }

    public void setBbAudioPlayUrl(List<BbAudioPlayUrl> bbAudioPlayUrl) {
        this.bbAudioPlayUrl = bbAudioPlayUrl;
    }

    /**
     * Records until when each URL is valid: its timeout plus the given time in seconds. Null
     * entries, timeouts of 0 or less and valid times already set (1000000000 or more) are skipped.
     */
    public void setValidTime(long currentTimeSec) {
        if (bbAudioPlayUrl != null) {
            for (BbAudioPlayUrl playUrl : bbAudioPlayUrl) {
                if (playUrl != null && playUrl.getTimeout() > 0 && playUrl.getValidTime() < 1000000000) {
                    playUrl.setValidTime(playUrl.getTimeout() + currentTimeSec);
                }
            }
        }
    }

}
