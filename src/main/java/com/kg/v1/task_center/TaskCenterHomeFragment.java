package com.kg.v1.task_center;

/**
 * The task tab of the main screen (tab 6): the native task center, which follows the tab switches
 * (TaskCenterEvent) and logins itself.
 */
public class TaskCenterHomeFragment extends TaskCenterFragment {
}
