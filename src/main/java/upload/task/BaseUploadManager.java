package upload.task;

import android.content.Context;

import com.yixia.upload.entities.UploadResult;
import com.yixia.upload.entities.VSUploadEntityImpl;

/**
 * What an upload manager offers: tasks are added by entity, then started, paused and cancelled by
 * the entity's id.
 */
public abstract class BaseUploadManager {

    public abstract BaseUploadManager init(Context context, int threadSize, int cores, long[] blocks, String record);

    public abstract UploadResult addEntity(VSUploadEntityImpl entity);

    public abstract UploadResult startTask(String id, String token, String key, UploadCallback callback);

    public abstract boolean isActive();

    public abstract UploadResult pauseTask(String id);

    public abstract UploadResult abortAllTasks();

    public abstract UploadResult cancelTask(String id);

    public abstract UploadResult clearAllTasks();

    public boolean release() {
        return true;
    }
}
