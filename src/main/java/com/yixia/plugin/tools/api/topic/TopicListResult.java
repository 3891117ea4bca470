/*
 * Gson model of one page of topics, nested as result, then list, then a pictureList object per
 * topic holding the small cover. Any level missing from the JSON is left null. Readers must
 * therefore check result, list and pictureList before going deeper.
 */
package com.yixia.plugin.tools.api.topic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of the user's topics: code (200 is success), message, and the topics.
 */
public class TopicListResult {
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("result")
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Null when the reply has no list; an empty JSON array gives an empty list.
         */
        @Expose
        @SerializedName("list")
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /** A topic: its id, title, number of videos and covers. */
        public static class ListBean {
            /**
             * Topic ids are longs here, while TopicService takes topicId as a String, so callers
             * convert them.
             */
            @Expose
            @SerializedName("id")
            private long id;
            @Expose
            @SerializedName("title")
            private String title;
            @Expose
            @SerializedName("number")
            private int number;
            /**
             * A single object despite its name; a JSON array under this key would fail to parse.
             */
            @Expose
            @SerializedName("pictureList")
            private PictureListBean pictureList;

            public long getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public int getNumber() {
                return number;
            }

            public PictureListBean getPictureList() {
                return pictureList;
            }

            /** The cover of a topic. */
            public static class PictureListBean {
                @Expose
                @SerializedName("smallCover")
                private String smallCover;

                public String getSmallCover() {
                    return smallCover;
                }
            }
        }
    }
}
