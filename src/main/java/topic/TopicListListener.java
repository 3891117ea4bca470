/*
 * Receives the outcomes of topic list loading: a page of list beans with first-page and last-page
 * flags, several kinds of error, item updates and play-list results.
 */
package topic;

import com.yixia.plugin.tools.api.topic.TopicListResult;
import com.yixia.plugin.tools.api.topic.TopicPlayListResult;

import java.net.ConnectException;
import java.util.List;

public interface TopicListListener {
    void onListLoaded(List<TopicListResult.ResultBean.ListBean> datas, int page, boolean firstPage, boolean isLastPage);

    /**
     * TopicListLoader calls this for a ConnectException and onErrorWithFlag for any other failure,
     * passing whether page 1 was requested.
     */
    void onConnectError(ConnectException ce, final boolean firstPage);

    void onErrorWithFlag(Throwable t, boolean firstPage);

    void onError(Throwable t);

    void onLoadFailed(Throwable t);

    void onItemUpdated(TopicListResult.ResultBean.ListBean listBean, String bbMediaStateId, String formData);

    void onPlayListLoaded(TopicListResult.ResultBean.ListBean data, TopicPlayListResult topicPlayListResult);
}
