/*
 * Presenter contract for a paged topic list shown in a TopicListView. Callers initialize it with
 * arguments and start loading. They can then fetch further pages, load a topic's play list, bind
 * media to a chosen play list and set a keyword.
 */
package com.kg.v1.presenter;

import android.content.Context;
import android.os.Bundle;

import com.kg.v1.view.TopicListView;
import com.yixia.plugin.tools.api.topic.TopicListResult;

import yixia.lib.core.base.mvp.BasePresenter;

public abstract class TopicListPresenter2 extends BasePresenter<TopicListView> {
    public abstract void start();

    public abstract void initialize(Context context, Bundle bundle);

    /**
     * 加载播放列表
     *
     * @param bbTaskTopic
     */
    public abstract void loadPlayList(TopicListResult.ResultBean.ListBean bbTaskTopic);

    /**
     * 绑定媒资列表
     *
     * @param bbTaskTopic
     * @param playlistid
     */
    public abstract void bindMedia(TopicListResult.ResultBean.ListBean bbTaskTopic, String playlistid, String playurl, String activityId);

    public abstract void setKeyword(String keyword);

    public abstract void loadNextPage();
}
