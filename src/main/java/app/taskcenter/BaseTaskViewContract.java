package app.taskcenter;

import com.mirovex.mvp.IBaseView;
import com.mirovex.v3.model.taskcenterbean.TaskBean;

/**
 * A view of the task list that NewTaskPresenter loads: the list, or null with type -1 when it
 * failed.
 */
public interface BaseTaskViewContract extends IBaseView {

    void updateTaskModuleList(TaskBean taskListBean, int type);
}
