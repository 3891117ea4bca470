/*
 * Gson payload describing a task by pType, taskId, url and an id; TYPE_SYNC is a value pType can
 * be compared with.
 */
package com.mirovex.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaskRecord {

    public final static String TYPE_SYNC = "sync";

    @Expose
    @SerializedName("pType")
    private String pType;

    @Expose
    @SerializedName("taskId")
    private String taskId;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("id")
    private String id;


    public String getPType() {
        return pType;
    }

    public void setPType(String pType) {
        this.pType = pType;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The JSON field "id" is read and written through the recordId accessor names.
     */
    public String getRecordId() {
        return id;
    }

    public void setRecordId(String id) {
        this.id = id;
    }
}
