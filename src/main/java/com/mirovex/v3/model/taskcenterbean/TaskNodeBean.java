package com.mirovex.v3.model.taskcenterbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A task of the task center shown in the feed: its id and its extras (the channel it opens and
 * the reading time, in seconds, it needs).
 */
public class TaskNodeBean {
    @Expose
    @SerializedName("taskId")
    private String taskId;
    @Expose
    @SerializedName("ext")
    private ExtBean ext;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public ExtBean getExt() {
        return ext;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public static class ExtBean {
        @Expose
        @SerializedName("eastChannelId")
        private String eastChannelId;
        @Expose
        @SerializedName("jump")
        private long jump;
        @Expose
        @SerializedName("duration")
        private int duration;

        public String getEastChannelId() {
            return eastChannelId;
        }

        public void setEastChannelId(String eastChannelId) {
            this.eastChannelId = eastChannelId;
        }

        public long getJump() {
            return jump;
        }

        public void setJump(long jump) {
            this.jump = jump;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
