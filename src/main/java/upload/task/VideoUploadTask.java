/*
 * Specializes the generic file upload for video: every constructor argument passes straight to
 * FileUploadTask, and the one override fixes the MIME type.
 */
package upload.task;

import com.qiniu.android.storage.UploadManager;
import com.yixia.upload.entities.VSUploadVideoEntityImpl;

import java.util.HashMap;

/**
 * Uploads a video entity's file, sent as an mp4 video.
 */
public class VideoUploadTask extends FileUploadTask {

    public VideoUploadTask(UploadManager uploadManager, VSUploadVideoEntityImpl entity,
                           HashMap<String, String> params, String host, String token, String key,
                           int threadCount, long[] sizes, UploadCallback callback) {
        super(uploadManager, entity, params, host, token, key, threadCount, sizes, callback);
    }

    @Override
    protected String mimeType() {
        return "video/mp4";
    }
}
