/*
 * Loads one topic and a page of its books, keyed by topic id and a paging token. It passes the
 * next token, the parsed topic and the book list to the view in a single call. A non-empty result
 * code toasts the server message instead.
 */
package tv.yixia.bb.cyvatro.mvp.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mirovex.reader.model.BookBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import views.TopicDetailView;

import utils.JsonUtils;
import utils.Logger2;

import tv.yixia.bb.cyvatro.mvp.bean.ModuleTopicBean;
import tv.yixia.bb.cyvatro.net.HttpResult;

/**
 * 专题推荐页面
 */

public class TopicDetailPresenter extends ManagePresenter<TopicDetailView> {
    private static final String BOOK_TOPIC_INFO_URL = "BOOK_TOPIC_INFO_URL";

    public TopicDetailPresenter(Context context, Lifecycle lifecycle, TopicDetailView view) {
        super(context, lifecycle, view);
    }

    public void loadTopicDetail(String token, String topicId) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("topic_id", topicId);
        postRequest("https://reader-api.example/v1/topic/info", params, BOOK_TOPIC_INFO_URL);
    }

    @Override
    public void onSuccess(@NonNull String taskName, @NonNull HttpResult result) {
        if (result.isCodeEmpty()) {
            if (TextUtils.equals(taskName, BOOK_TOPIC_INFO_URL)) {
                String topToken = result.getDataValue("token");
                // Three fields of one reply are read separately: "topic" as a single
                // ModuleTopicBean, "books" as a list, and "token" kept as a string for the next
                // request.
                ModuleTopicBean topic = JsonUtils.parseObject(result.getDataValue("topic"), ModuleTopicBean.class);
                List<BookBean> books = JsonUtils.parseList(result.getDataValue("books"), BookBean.class);
                view.showTopicDetail(topToken, topic, books);
            }
        } else {
            Logger2.showToast(context, result.getMsg());
        }
    }
}
