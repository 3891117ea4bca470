/*
 * Presenter contract for the topic creation screen: initialize it, upload a cover from a file
 * path, then submit the topic.
 */
package com.kg.v1.presenter;

import android.content.Context;
import android.os.Bundle;

import com.kg.v1.view.TopicCreatorView;

import yixia.lib.core.base.mvp.BasePresenter;

public abstract class WatchVideoPresenter2 extends BasePresenter<TopicCreatorView> {
    public abstract void submitTopic();

    public abstract void initialize(Context context, Bundle bundle);

    public abstract void uploadCover(String filepath);
}
