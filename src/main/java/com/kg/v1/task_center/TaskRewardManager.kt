package com.kg.v1.task_center

import android.os.Bundle
import com.kg.v1.model.BbRewardGoldNode
import com.kg.v1.redpacket.RedPacketRewardNewDialog
import com.mirovex.base.ActivityLifecycleDispatcher

/**
 * Shows the coins a task paid out (FeedPlayerManager.showRewardGold) in the reward dialog over the
 * page on top; with no page open nothing is shown.
 */
object TaskRewardManager {

    fun showRewardGold(node: BbRewardGoldNode) {
        val activity = ActivityLifecycleDispatcher.getInstance().topActivity ?: return
        val bundle = Bundle()
        bundle.putParcelable("data", node)
        RedPacketRewardNewDialog.show(activity, bundle, "TaskRewardManager")
    }
}
