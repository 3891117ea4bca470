package app.taskcenter

import com.mirovex.v3.model.taskcenterbean.TaskCoinBean
import com.mirovex.v3.model.taskcenterbean.TaskCoinListBean
import com.mirovex.v3.model.taskcenterbean.TaskNodeBean
import com.kg.v1.model.BbRewardGoldNode
import com.kg.v1.model.RewardVideoAdNode
import com.kg.v1.task_center.bean.TaskTabBean

/**
 * 任务中心Contact
 */
interface TaskViewContact : BaseTaskViewContract, ShareListInfoContract {

    /**
     * 领取任务奖励
     */
    fun onReceiveReward(success: Boolean, rewardTip: String, data: BbRewardGoldNode?)

    /**
     * 任务完成
     */
    fun onAddTaskFetch(success: Boolean, taskId: String, data: BbRewardGoldNode?)

    /**
     * 回调点击事件
     * @param fromSchema 是否从外部唤起
     */
    fun callBackItemClickEventTask(taskNodeBean: TaskNodeBean, fromSchema: Boolean)

    /**
     * 回调条目展开或收起
     */
    fun callBackItemOpenOrClose(taskNodeBean: TaskNodeBean, isOpen: Boolean)

    /**
     * 视频激励广告，预取后回调
     */
    fun onWatchAdFetch(success: Boolean, node: RewardVideoAdNode?)

    /**
     * 签到点击事件
     */
    fun startCheckinClickEventTask()

    /**
     * 今日赏金领取成功后，显示赏金进度
     */
    fun showProgress() {}

    /**
     * 回调赏金点击事件
     */
    fun callBackRewardCoinsClickEventTask() {}

    /**
     * Task更新操作
     */
    fun updateTaskIndex(reason: Int)

    /**
     * 刷新API的操作
     */
    fun updateNativeBusinessInfoTask(taskCoinBean: TaskCoinBean?) {}

    /**
     * 更新TabList内容
     */
    fun updateNavigationTabListTask(taskTabList: List<TaskTabBean>?){

    }

    /**
     * 处理提现界面的赏金可提现部分
     */
    fun handleTakeMoneyClickEventTask(monty: String){

    }
    /**
     * 处理赏金详情界面详情数据显示
     */
    fun handleRewardCoinsClickEventTask(coinsBean: TaskCoinListBean){

    }

}
