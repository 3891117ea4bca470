package com.kg.v1.task_center

import com.kg.v1.model.BbRewardGoldNode

/**
 * The reward of the task that was last paid out from the transition dialog, kept while the page
 * of the task opens.
 */
object TaskRewardCache {

    @Volatile
    var lastReward: BbRewardGoldNode? = null
        private set

    fun cacheReward(reward: BbRewardGoldNode?) {
        lastReward = reward
    }
}
