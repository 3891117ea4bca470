/*
 * Listener for upload progress, with a callback when the task is added and one for each progress
 * update.
 */
package upload;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @description 上传回调接口
 */
public interface UploadListener {

    /**
     * Source-only annotation naming four status codes from 100 to 103; neither callback here takes
     * a status parameter.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface UploadStatus {
        int CODE_100 = 100;
        int CODE_101 = 101;
        int CODE_102 = 102;
        int CODE_103 = 103;
    }

    /**
     * 上传任务已经加入
     */
    void onStart();

    /**
     * 视频上传进度
     */
    void onProgress(int progress);

}
