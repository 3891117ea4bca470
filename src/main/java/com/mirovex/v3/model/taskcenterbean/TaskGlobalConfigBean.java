package com.mirovex.v3.model.taskcenterbean;

import org.json.JSONObject;

import app.config.GlobalConfig2;

/**
 * The task center's sign-in block of the global config ("bobo.task.native.sign", with the
 * sign flags of the config block copied in), kept as JSON for the task center pages.
 */
public class TaskGlobalConfigBean {

    /**
     * Stores the block; null clears what an earlier config left.
     */
    public static void save(JSONObject json) {
        GlobalConfig2.getInstance().putString(GlobalConfig2.taskNativeSign, json == null ? "" : json.toString());
    }
}
