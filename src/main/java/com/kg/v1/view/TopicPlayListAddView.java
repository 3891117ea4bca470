/*
 * MVP view contract for adding a play list: it supplies name and description and receives the add
 * result.
 */
package com.kg.v1.view;

import com.yixia.plugin.tools.api.topic.TopicPlayListAddResult;

import yixia.lib.core.base.mvp.BaseMvpView;

public interface TopicPlayListAddView extends BaseMvpView  {
    void onAddSuccess(TopicPlayListAddResult result, String msg);
    void onAddFailed(Throwable error);
    void showLoading(boolean show);
    String getName();
    String getDescription();
}
