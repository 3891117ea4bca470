/*
 * MVP view contract for topic creation: the presenter reads title, description and cover URL, and
 * reports upload and save results.
 */
package com.kg.v1.view;

import com.yixia.plugin.tools.api.topic.TopicAddResult;

import yixia.lib.core.base.mvp.BaseMvpView;

public interface TopicCreatorView  extends BaseMvpView{


    String getTitle();

    String getDescription();

    String getCoverUrl();

    void showContent();

    void onProgress(double progress);

    void onCoverUploadSuccess(String url);

    void onCoverUploadFailed(Throwable error);

    void onSaveSuccess(TopicAddResult result);

    void onSaveFailed(Throwable error);
}
