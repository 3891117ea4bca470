package app.taskcenter;

import com.mirovex.v3.model.taskcenterbean.TaskNodeBean;

/**
 * Told which task of the task center's entry grid was tapped.
 */
public interface HttTaskViewContract {

    void onHttDoorTaskClick(TaskNodeBean taskNodeBean);
}
