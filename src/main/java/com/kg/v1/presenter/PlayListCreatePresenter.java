/*
 * Presenter contract for creating a play list through a TopicPlayListAddView: call initialize
 * first, then submit the entered name and description.
 */
package com.kg.v1.presenter;

import android.content.Context;
import android.os.Bundle;

import com.kg.v1.view.TopicPlayListAddView;

import yixia.lib.core.base.mvp.BasePresenter;

public abstract class PlayListCreatePresenter extends BasePresenter<TopicPlayListAddView> {

    public abstract void submit();

    public abstract void initialize(Context context, Bundle savedInstanceState);
}
