package upload.task;

import yixia.lib.core.exception.CodeException;

/**
 * What an upload task tells its caller: progress, then success or the error that ended it.
 */
public interface UploadCallback {

    void onProgress(String id, double percent);

    void onSuccess(String id, String key);

    void onFailed(String id, CodeException error);
}
