package com.yixia.upload.entities;

import java.util.concurrent.Future;

import upload.task.FileUploadTask;

/**
 * An entity with the upload task that runs it, if one was started.
 */
public class TaskHolder {

    private final VSUploadEntityImpl entity;
    private FileUploadTask task;
    private Future<?> future;

    public TaskHolder(VSUploadEntityImpl entity) {
        this.entity = entity;
    }

    public VSUploadEntityImpl getEntity() {
        return entity;
    }

    public void setTask(FileUploadTask task, Future<?> future) {
        this.task = task;
        this.future = future;
    }

    /** True when no task was started or the last one has ended. */
    public boolean isFinished() {
        return future == null || future.isDone();
    }

    /** Stops the running task; it reports itself cancelled and may be started again. */
    public boolean stop() {
        if (task != null) {
            task.cancel();
        }
        return future == null || future.isDone() || future.cancel(false) || future.isDone();
    }

    public boolean cancel() {
        boolean stopped = stop();
        task = null;
        future = null;
        return stopped;
    }
}
