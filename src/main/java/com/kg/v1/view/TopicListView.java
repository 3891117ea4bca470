/*
 * MVP view contract for a topic list: loading state, loaded pages or failures, item edits, a
 * topic's play list and a context.
 */
package com.kg.v1.view;

import android.content.Context;

import com.yixia.plugin.tools.api.topic.TopicListResult.ResultBean.ListBean;
import com.yixia.plugin.tools.api.topic.TopicPlayListResult;

import java.util.List;

import yixia.lib.core.base.mvp.BaseMvpView;

public interface TopicListView extends BaseMvpView {
    void setLoading(boolean show);
    void onListLoaded(List<ListBean> list, int total, boolean needToast, boolean refresh);
    void onLoadFailed(Throwable error);
    void onItemUpdated(ListBean model, String name, String desc);
    void onPlayListLoaded(ListBean model, TopicPlayListResult result);
    Context getViewContext();
}
