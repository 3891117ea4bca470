package com.kg.v1.task_center.common

import com.app.v1.deliver.StatisticsReporter
import com.mirovex.v3.model.taskcenterbean.TaskBean
import video.yixia.tv.bbuser.extra.KgUserInfo

/**
 * Click reports of the task center's sign-in strip: "red_in_native_click" from "1" (the strip, as
 * TaskSignViewImpl.statisticShow reports its show), type "3" after an auto sign and "4" otherwise,
 * the flow that paid (action, actionAB: the reward video or the sign dialog) and whether the sign
 * itself ("sign" 1) or a later tap on today's cell ("sign" 0) led there.
 */
object SignStatistics {

    @JvmStatic
    fun report(taskBean: TaskBean?, auto: Boolean, action: String, afterSign: Boolean, actionAB: Int) {
        val params = LinkedHashMap<String, String>()
        params["from"] = "1"
        params["login"] = if (KgUserInfo.getInstance().isVerified) "1" else "0"
        params["type"] = if (auto) "3" else "4"
        params["module"] = "1"
        params["action"] = action
        params["ab"] = actionAB.toString()
        params["sign"] = if (afterSign) "1" else "0"
        params["taskId"] = taskBean?.configs?.checkInAds?.taskId ?: ""
        StatisticsReporter.reportEventWithMap("red_in_native_click", params)
    }
}
