package app.taskcenter;

import com.mirovex.v3.model.taskcenterbean.TaskShareListInfo;

import java.util.List;

/**
 * A view that shows the task center's share list: the recommended videos, or null when the answer
 * could not be read.
 */
public interface TaskShareListCallback {

    void onShareListFetch(List<TaskShareListInfo> list);
}
