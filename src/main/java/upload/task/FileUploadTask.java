/*
 * Runs one blocking upload when executed and holds the running thread until the transfer ends.
 * Request params become upload variables prefixed with "x:", and progress goes to the callback
 * under the entity's id. cancel sets a volatile flag that the upload polls through its
 * cancellation signal. The result maps to success with the key, or to a CodeException with a
 * cancelled, network or server code.
 */
package upload.task;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.yixia.upload.entities.VSUploadEntityImpl;

import java.util.HashMap;
import java.util.Map;

import upload.UploadErrorCodes;
import yixia.lib.core.exception.CodeException;

/**
 * Uploads one entity's file through the cloud upload manager, with the request params as custom
 * ("x:") variables, and tells the callback how it went. The cloud upload here sends the whole
 * file in one form upload, so the thread count and block sizes are kept but not used.
 */
public class FileUploadTask implements Runnable {

    private final UploadManager uploadManager;
    private final VSUploadEntityImpl entity;
    private final HashMap<String, String> params;
    private final String host;
    private final String token;
    private final String key;
    private final int threadCount;
    private final long[] sizes;
    private final UploadCallback callback;
    /**
     * Volatile because cancel is called from another thread while the upload thread in run polls
     * the flag.
     */
    private volatile boolean cancelled;

    public FileUploadTask(UploadManager uploadManager, VSUploadEntityImpl entity,
                          HashMap<String, String> params, String host, String token, String key,
                          int threadCount, long[] sizes, UploadCallback callback) {
        this.uploadManager = uploadManager;
        this.entity = entity;
        this.params = params;
        this.host = host;
        this.token = token;
        this.key = key;
        this.threadCount = threadCount;
        this.sizes = sizes;
        this.callback = callback;
    }

    /** The file's mime type; null lets the upload send it as plain bytes. */
    protected String mimeType() {
        // Subclasses override this to send a specific mime type.
        return null;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        // A new map, so the caller's params are left unchanged; e.g. {title=a} is sent as
        // {x:title=a}.
        HashMap<String, String> vars = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                vars.put("x:" + e.getKey(), e.getValue());
            }
        }
        // The false argument leaves the upload's CRC check off.
        UploadOptions options = new UploadOptions(vars, mimeType(), false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String k, double percent) {
                        if (callback != null) {
                            callback.onProgress(entity.getId(), percent);
                        }
                    }
                },
                new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return cancelled;
                    }
                });
        // Blocks until the upload finishes, fails or notices the cancel flag.
        ResponseInfo info = uploadManager.syncPut(entity.getFilePath(), key, token, options);
        // Without a callback the outcome is dropped, though the upload has already run.
        if (callback == null) {
            return;
        }
        if (info.isOK()) {
            callback.onSuccess(entity.getId(), key);
        } else if (info.isCancelled()) {
            callback.onFailed(entity.getId(), new CodeException(UploadErrorCodes.ERROR_CANCELLED, info.error));
        } else if (info.statusCode == ResponseInfo.NETWORK_ERROR) {
            callback.onFailed(entity.getId(), new CodeException(UploadErrorCodes.ERROR_NETWORK, info.error));
        } else {
            // Every other failure, including a rejected token or key, is reported as a server
            // error with the upload's error text.
            callback.onFailed(entity.getId(), new CodeException(UploadErrorCodes.ERROR_SERVER, info.error));
        }
    }
}
