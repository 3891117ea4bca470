package com.mirovex.v3.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The video of a friends' post ("boVideo"): its streams, bound topics and bound audio.
 */
public class BbFriendsVideoPlayWrapper implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("playUrl")
    private List<BbVideoPlayUrl> bbVideoPlayUrl;
    @Expose
    @SerializedName("bindTopics")
    private List<BbFriendsVideoBindAudio> bindTopics;
    @Expose
    @SerializedName("bindAudio")
    private BbFriendsVideoBindAudio bindAudio;

    public BbFriendsVideoPlayWrapper() {
    }

    /** A copy of the original; lists are new, their elements shared. */
    public BbFriendsVideoPlayWrapper(BbFriendsVideoPlayWrapper original) {
        if (original != null) {
            this.bbVideoPlayUrl = original.bbVideoPlayUrl != null ? new ArrayList<>(original.bbVideoPlayUrl) : null;
            this.bindTopics = original.bindTopics != null ? new ArrayList<>(original.bindTopics) : null;
            this.bindAudio = original.bindAudio;
        }
    }

    public List<BbVideoPlayUrl> getBbVideoPlayUrl() {
        return bbVideoPlayUrl;
    }

    public void setBbVideoPlayUrl(List<BbVideoPlayUrl> bbVideoPlayUrl) {
        this.bbVideoPlayUrl = bbVideoPlayUrl;
    }

    public List<BbFriendsVideoBindAudio> getBindTopics() {
        return bindTopics;
    }

    public void setBindTopics(List<BbFriendsVideoBindAudio> bindTopics) {
        this.bindTopics = bindTopics;
    }

    public BbFriendsVideoBindAudio getBindAudio() {
        return bindAudio;
    }

    public void setBindAudio(BbFriendsVideoBindAudio bindAudio) {
        this.bindAudio = bindAudio;
    }

    /**
     * Records until when each URL is valid: its timeout plus the given time in seconds. Null
     * entries, timeouts of 0 or less and valid times already set (1000000000 or more) are skipped.
     */
    public void setValidTime(long currentTimeSec) {
        if (bbVideoPlayUrl != null) {
            for (BbVideoPlayUrl playUrl : bbVideoPlayUrl) {
                if (playUrl != null && playUrl.getTimeout() > 0 && playUrl.getValidTime() < 1000000000) {
                    playUrl.setValidTime(playUrl.getTimeout() + currentTimeSec);
                }
            }
        }
    }

}
