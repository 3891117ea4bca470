/*
 * Response envelope with a code and msg, both strings, and a data object whose "list" array holds
 * topic entries; each entry pairs one topic BbMediaItem with its medias list. The nested classes
 * are static, so MediaResponseData and MediaTopicItem can be used without an enclosing instance,
 * as MediaTopicHolder does with MediaTopicItem.
 */
package com.mirovex.v3.model;

import com.mirovex.v3.model.media.BbMediaItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MediaResponse {
    /**
     * code is a String, so result checks compare text rather than numbers.
     */
    @Expose
    @SerializedName(value = "code")
    private String code;

    @Expose
    @SerializedName(value = "msg")
    private String msg;

    @Expose
    @SerializedName(value = "data")
    private MediaResponseData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public MediaResponseData getData() {
        return data;
    }

    public void setData(MediaResponseData data) {
        this.data = data;
    }

    public static class MediaResponseData {

        /**
         * Reaching a topic goes through getData() and then getItems(); either returns null when
         * its key is absent.
         */
        @Expose
        @SerializedName(value = "list")
        private List<MediaTopicItem> items;

        public List<MediaTopicItem> getItems() {
            return items;
        }

        public void setItems(List<MediaTopicItem> items) {
            this.items = items;
        }

        public static class MediaTopicItem {
            @Expose
            @SerializedName(value = "topic")
            private BbMediaItem topic;

            @Expose
            @SerializedName(value = "medias")
            private List<BbMediaItem> medias;

            public BbMediaItem getTopic() {
                return topic;
            }

            public void setTopic(BbMediaItem topic) {
                this.topic = topic;
            }

            public List<BbMediaItem> getMedias() {
                return medias;
            }

            public void setMedias(List<BbMediaItem> medias) {
                this.medias = medias;
            }
        }
    }
}
