package com.yixia.upload;

import com.yixia.upload.entities.VSUploadEntity;

import java.util.List;

import yixia.lib.core.exception.CodeException;
import yixia.lib.core.util.Device;

/**
 * What the upload service tells the pages that listen to it about the posts being published: the
 * posts it holds, each one added, started, going on, paused, cancelled, failed or done, and a
 * change of network.
 */
public interface UploadCallback {

    void onAllTask(List<VSUploadEntity> tasks);

    void onAdd(VSUploadEntity task);

    void onStart(VSUploadEntity task);

    void onProgress(VSUploadEntity task, float percent);

    void onPause(VSUploadEntity task);

    void onCanceled(VSUploadEntity task);

    /** The upload stopped on an error it may get over (it can be retried). */
    void onError(VSUploadEntity task, CodeException exception);

    /** The upload was refused for good. */
    void onFailed(VSUploadEntity task, CodeException exception);

    void onSuccess(VSUploadEntity task);

    void onNetWorkChanged(Device.NetType type);
}
