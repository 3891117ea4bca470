package com.mirovex.v3.model.taskcenterbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The tasks that a red packet in the player may offer without a login: the tasks, how often one
 * may show a day, and each task's ad placement by task id.
 */
public class TaskRedPacketWrapper {

    @Expose
    @SerializedName("taskList")
    private ArrayList<TaskNodeBean> taskList;

    @Expose
    @SerializedName("dayShowNum")
    private int dayShowNum;

    @Expose
    @SerializedName("config")
    private HashMap<String, TaskAdConfig> config;

    public ArrayList<TaskNodeBean> getTaskList() {
        return taskList;
    }

    public int getDayShowNum() {
        return dayShowNum;
    }

    public HashMap<String, TaskAdConfig> getConfig() {
        return config;
    }
}
