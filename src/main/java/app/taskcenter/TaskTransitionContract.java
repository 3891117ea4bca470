package app.taskcenter;

import com.kg.v1.task_center.contract.TaskFetchContact;
import com.mirovex.v3.model.taskcenterbean.TaskNodeBean;

/**
 * The task transition dialog: a task's reward, and the task's details before it opens.
 */
public interface TaskTransitionContract extends TaskFetchContact {

    void onObtainTaskDetails(boolean success, TaskNodeBean data);
}
