/*
 * A topic list page: one page of topics with the next page's token.
 */
package views;

import java.util.List;

import tv.yixia.bb.cyvatro.mvp.bean.ModuleTopicBean;

public interface TopicListView extends ErrorView {

    void showTopics(String nextPageToken, List<ModuleTopicBean> topics);
}
