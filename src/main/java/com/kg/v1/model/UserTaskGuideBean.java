/*
 * Every class here is Serializable, so the guide and both nested beans can be put into an Intent
 * or Bundle as they are. topTitle holds the heading texts and tasks holds one row per task, each
 * with its id, title, button text and status.
 */
package com.kg.v1.model;

import java.io.Serializable;
import java.util.List;

/**
 * The new-user task guide that the feed task api returns: a heading and the tasks to do.
 */
public class UserTaskGuideBean implements Serializable {

    private TopTitleBean topTitle;
    private List<TasksBean> tasks;

    public TopTitleBean getTopTitle() {
        return topTitle;
    }

    public List<TasksBean> getTasks() {
        // Null when the response has no tasks key, so iterating the result needs a null check
        // first.
        return tasks;
    }

    public static class TopTitleBean implements Serializable {
        private String title;
        private String desc;
        private String remark;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getRemark() {
            return remark;
        }
    }

    public static class TasksBean implements Serializable {
        private String taskId;
        private String title;
        private String btntext;
        /* 1: done */
        private int status;

        public String getTaskId() {
            return taskId;
        }

        public String getTitle() {
            return title;
        }

        public String getBtntext() {
            return btntext;
        }

        /**
         * A task whose status field is missing reads 0 here, so it does not count as done.
         */
        public int getStatus() {
            return status;
        }
    }
}
