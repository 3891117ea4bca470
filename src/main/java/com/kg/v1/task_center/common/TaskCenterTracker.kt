package com.kg.v1.task_center.common

import com.app.v1.deliver.StatisticsReporter
import video.yixia.tv.bbuser.extra.KgUserInfo

/**
 * Show reports of the task center's parts: "task_show" with the task id (0 for a part that is no
 * single task) and the part's module type, with the same user keys as the task rows' reports.
 */
object TaskCenterTracker {

    @JvmStatic
    fun track(taskId: Int, type: Int) {
        val map = HashMap<String, String>()
        map["uid"] = KgUserInfo.getInstance().getUserId() ?: ""
        map["login"] = if (KgUserInfo.getInstance().isVerified()) "1" else "0"
        map["taskId"] = taskId.toString()
        map["module"] = type.toString()
        StatisticsReporter.reportEventWithMap("task_show", map)
    }
}
