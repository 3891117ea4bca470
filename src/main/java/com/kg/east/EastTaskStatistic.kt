/*
 * Tracks one task in a process-wide singleton created lazily under a lock: setting the task node
 * seeds a countdown of seconds from its extra data, onWatchNews counts jumps, and enter/exit pairs
 * subtract elapsed whole seconds from that countdown. submitEastTask posts a reward claim at most
 * once until reset clears every field, including the sent flag.
 */
package com.kg.east

import com.mirovex.v3.model.taskcenterbean.TaskNodeBean
import app.api.UrlConfig
import kotlin.LazyThreadSafetyMode
import tv.yixia.component.third.net.NetGo
import tv.yixia.component.third.net.callback.StringCallback

class EastTaskStatistic private constructor() {

    companion object {
        val instance: EastTaskStatistic by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            EastTaskStatistic()
        }
    }

    var jumpCount = 0
        private set

    var duration: Int = 0

    var taskNodeBean: TaskNodeBean? = null
        set(value) {
            field = value
            // The countdown restarts from the new node's extra duration, or 0 when the node or its
            // extra data is null.
            duration = field?.ext?.duration ?: 0
        }

    private var timestampStart: Long = 0
    private var alreadySendToServer: Boolean = false

    val isNeedShowTaskProgressView: Boolean
        get() = taskNodeBean?.ext != null

    fun onWatchNews() {
        jumpCount++
    }

    fun reset() {
        taskNodeBean = null
        jumpCount = 0
        duration = 0
        alreadySendToServer = false
        timestampStart = 0
    }

    fun submitEastTask(callback: StringCallback? = null) {
        if (taskNodeBean?.ext != null && !alreadySendToServer) {
            // The flag is set before the request is queued, so later calls post nothing even if
            // this request fails.
            alreadySendToServer = true

            NetGo.post<String>(UrlConfig.TaskApiUrls.ReceiveRewardV2Url)
                .requestType(200)
                .addParams("taskId", taskNodeBean!!.taskId)
                .addParams("jump", taskNodeBean!!.ext.jump)
                .addParams("duration", taskNodeBean!!.ext.duration)
                .enqueue(callback)
        }
    }

    fun statisticStyle2Enter() {
        timestampStart = System.currentTimeMillis()
    }

    fun statisticStyle2Exit() {
        // A zero start time fails this test, so calling exit without a prior enter, or twice in a
        // row, subtracts nothing.
        if(timestampStart > 1000000000) {
            // Whole seconds only: 25 remaining and 7900 ms elapsed gives 25 - 7 = 18.
            duration -= ((System.currentTimeMillis() - timestampStart) / 1000).toInt()

            if (duration < 0) {
                duration = 0
            }

            // Clearing the start keeps a repeated exit from subtracting the same interval again.
            timestampStart = 0
        }
    }
}
