/*
 * Loads the paged list of topics and gives the view the next-page token and the parsed
 * ModuleTopicBean list. A non-empty result code toasts the server message instead.
 */
package tv.yixia.bb.cyvatro.mvp.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import views.TopicListView;

import utils.JsonUtils;
import utils.Logger2;

import tv.yixia.bb.cyvatro.mvp.bean.ModuleTopicBean;
import tv.yixia.bb.cyvatro.net.HttpResult;

/**
 * 专题推荐
 */

public class TopicListPresenter extends ManagePresenter<TopicListView> {
    private static final String GET_TOPIC_LIST_TASK = "GET_TOPIC_LIST_TASK";

    public TopicListPresenter(Context context, Lifecycle lifecycle, TopicListView view) {
        super(context, lifecycle, view);
    }

    /**
     * The token is the paging value, and each reply's "token" field is passed on to the view for
     * the next call.
     */
    public void loadTopics(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        postRequest("https://reader-api.example/v1/topic/list", params, GET_TOPIC_LIST_TASK);
    }

    @Override
    public void onSuccess(@NonNull String taskName, @NonNull HttpResult result) {
        if (result.isCodeEmpty()) {
            if (TextUtils.equals(taskName, GET_TOPIC_LIST_TASK)) {
                List<ModuleTopicBean> topicList = JsonUtils.parseList(result.getDataValue("list"), ModuleTopicBean.class);
                // Arguments go token first and list second, the reverse of the book list views.
                view.showTopics(result.getDataValue("token"), topicList);
            }
        } else {
            Logger2.showToast(context, result.getMsg());
        }
    }
}
