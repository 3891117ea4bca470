/*
 * Callback set for an upload-and-publish flow: per-path start, progress, result and error events,
 * the upload configuration with its publish sign, general and final errors, and the added topic.
 */
package topic;

import com.yixia.plugin.tools.api.topic.TopicAddResult;
import com.yixia.plugin.tools.api.topic.UploadConfigResult;

public interface UploadListener {

    void onUploadStart(String path);

    void onUploadProgress(String path, double progress);

    void onUploadConfig(String publishSign, UploadConfigResult uploadConfigResult);

    void onUploadResult(String path, String url);

    void onUploadError(String path, Throwable throwable);

    void onError(Throwable throwable);

    void onFinalError(Throwable throwable);

    void onTopicAdded(TopicAddResult topicAddResult);
}
