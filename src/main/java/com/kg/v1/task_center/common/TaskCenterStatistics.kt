package com.kg.v1.task_center.common

import com.app.v1.deliver.StatisticsReporter

/**
 * Show reports of the task center's dialogs: "red_in_native_show" with the dialog's "from", the
 * same number its buttons' "red_in_native_click" reports carry.
 */
object TaskCenterStatistics {

    @JvmStatic
    fun reportDialogShow(from: Int) {
        StatisticsReporter.reportEventWithMap("red_in_native_show", mapOf("from" to from.toString()))
    }
}
