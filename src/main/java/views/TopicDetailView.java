package views;

import com.mirovex.reader.model.BookBean;

import java.util.List;

import tv.yixia.bb.cyvatro.mvp.bean.ModuleTopicBean;

public interface TopicDetailView extends ErrorView {

    /** The token of the next page, the topic's header and its first books. */
    void showTopicDetail(String nextPageToken, ModuleTopicBean topic, List<BookBean> books);
}
