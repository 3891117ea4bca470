package com.kg.v1.task_center.common

import com.app.v1.deliver.StatisticsReporter

/**
 * Reports of the Baidu search task: what the user did (type: 3 asked for other words), the word
 * it concerns ("" for none) and where (from).
 */
object BaiduTaskCollector {

    @JvmStatic
    fun reportEvent(type: Int, word: String, from: Int) {
        StatisticsReporter.reportEventWithMap("baidu_search_task", mapOf(
                "type" to type.toString(),
                "word" to word,
                "from" to from.toString()))
    }
}
