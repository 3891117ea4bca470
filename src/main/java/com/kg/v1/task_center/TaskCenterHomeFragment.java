package com.kg.v1.task_center;

import com.kg.v1.task.TaskCenterFragment;

/**
 * The task tab of the main screen (tab 6): the task center web page, which follows the tab
 * switches and logins itself.
 */
public class TaskCenterHomeFragment extends TaskCenterFragment {
}
