/*
 * Gson holder for a page of recommendations. It binds a medias list, a list of ShowItem entries
 * under "idbeans", an impressionId, a pageToken, a single media and a debug list of reason beans.
 * AdRecommendFeed extends this class, so changes to these keys also affect ad feeds.
 */
package com.mirovex.v3.model;

import com.mirovex.v1.model.RecommendVideoReasonBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendFeed {

    @Expose
    @SerializedName(value = "medias")
    private List<BbMediaItem> medias;
    /**
     * ShowItem is an interface, so parsing idbeans requires a type adapter or instance creator for
     * it to be registered on the Gson instance.
     */
    @Expose
    @SerializedName(value = "idbeans")
    private List<ShowItem> idbeans;
    @Expose
    @SerializedName(value = "impressionId")
    private String impressionId;
    @Expose
    @SerializedName(value = "pageToken")
    private String pageToken;
    @Expose
    @SerializedName(value = "media")
    private BbMediaItem media;
    /**
     * The explicit null matches the default; debug has no setter and is filled only by parsing.
     */
    @Expose
    @SerializedName("debug")
    private List<RecommendVideoReasonBean> debug = null;

    public List<BbMediaItem> getMedias() {
        return medias;
    }

    public void setMedias(List<BbMediaItem> medias) {
        this.medias = medias;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public List<RecommendVideoReasonBean> getDebug() {
        return debug;
    }

    public String getPageToken() {
        return pageToken;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public BbMediaItem getMedia() {
        return media;
    }

    public void setMedia(BbMediaItem media) {
        this.media = media;
    }

    public List<ShowItem> getIdbeans() {
        return idbeans;
    }

    public void setIdbeans(List<ShowItem> idbeans) {
        this.idbeans = idbeans;
    }
}
