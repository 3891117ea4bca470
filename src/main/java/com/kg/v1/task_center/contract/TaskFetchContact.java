package com.kg.v1.task_center.contract;

import com.kg.v1.model.BbRewardGoldNode;
import com.mirovex.mvp.MvpView;

/**
 * A view that asks TaskFetchPresenter for a task's reward: one answer for each request, with the
 * task id it was asked for.
 */
public interface TaskFetchContact extends MvpView {

    void onAddTaskFetch(boolean success, String taskId, BbRewardGoldNode giftData);
}
