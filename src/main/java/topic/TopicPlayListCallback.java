/*
 * Callback for adding a play list: either the add result with its video path, or an error.
 */
package topic;

import com.yixia.plugin.tools.api.topic.TopicPlayListAddResult;

public interface TopicPlayListCallback {
    void onPlayListAdded(TopicPlayListAddResult topicPlayListAddResultTopicAddResult, String videoPath);

    void onError(Throwable throwable);
}
