/*
 * Keeps the state of a floating task widget on the home screen in one shared instance: which
 * enabled task to show, how many times it has been shown today, and a countdown that decides how
 * long it stays up. Task data comes in through updateHomeTaskData and the view takes a node with
 * fetchNextTask. showTaskView, onHiddenChanged, hideTaskView and resetTaskView drive one reusable
 * timer. The daily show count is saved as "millis;count" and restored on creation only when the
 * saved time is today. When a countdown ends, naturally or through forceFinish, the callback
 * receives onAction(2).
 */
package com.kg.v1.view

import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import app.config.GlobalConfig2
import com.kg.v1.eventbus.RewardTaskFinishEvent
import com.kg.v1.model.HomeFloatIndexTaskNode
import prefs.PreferenceStore
import org.greenrobot.eventbus.EventBus
import video.yixia.tv.bbfeedplayer.FeedPlayerManager
import video.yixia.tv.lab.logger.DebugLog
import video.yixia.tv.lab.utils.CountDownTimerUtils
import java.util.LinkedList

class IndexFloatTaskManager private constructor() {

    companion object {
        private const val TAG = "key_IndexFloatTaskManager"

        /**
         * Preference key holding "epochMillis;count"; record writes it and init reads it.
         */
        private const val KEY_COUNT = "key_IndexFloatTaskManager#showCount"

        @get:JvmName("lazyInstance")
        private val instance: IndexFloatTaskManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            IndexFloatTaskManager()
        }

        fun getInstance(): IndexFloatTaskManager {
            return instance
        }
    }


    /**
     * 当前要显示的任务
     */
    private var currentNode: HomeFloatIndexTaskNode.HomeFloatIndexTaskChildrenNode? = null

    /**
     * 任务数据
     */
    private var homeTaskData: HomeFloatIndexTaskNode? = null

    /**
     * 悬浮窗样式, 告诉组件显示什么样的view
     */
    var showStyle = 0

    /**
     * 倒计时
     */
    private var mKgCountDownTimer: CountDownTimerUtils.KgCountDownTimer? = null


    private var adCountDownTimer: FloatAdCallback? = null

    private var isHidden = false

    //任务列表,未完成的任务集合
    private var taskList = LinkedList<HomeFloatIndexTaskNode.HomeFloatIndexTaskChildrenNode>()

    var isFuncOpen = true

    private var lastShowTime = -1L

    private var showNumLimit = 0

    private var showCount = 0

    /**
     * 保存当天的显示次数
     */
    fun record() {
        // The current time is stored with the count so init can tell whether the count belongs to
        // today.
        PreferenceStore.getInstance().putString(
            KEY_COUNT,
            System.currentTimeMillis().toString() + ";" + showCount
        )
    }

    fun addFinishTaskId(id: String?) {
        if (id == null) return
        if (TextUtils.isEmpty(id)) return
        // Null or empty ids are dropped; any other id is posted to EventBus subscribers as a
        // finished reward task.
        EventBus.getDefault().post(RewardTaskFinishEvent(id))
    }

    init {
        val showCountStr = PreferenceStore.getInstance().getString(KEY_COUNT, "")
        // A value that does not split into exactly two parts leaves the count at 0, and a count
        // saved on an earlier day is also ignored.
        showCountStr?.split(";")?.let {
            if (it.size == 2) {
                val dateTime = it[0].toLong()
                if (DateUtils.isToday(dateTime)) {
                    showCount = it[1].toInt()
                }
            } else {
                showCount = 0
            }
        }
    }


    /**
     * 更新首页任务数据
     */
    fun updateHomeTaskData(taskNode: HomeFloatIndexTaskNode, fromCache: Boolean) {
        // Cached data is applied only while nothing is loaded, so it never overwrites data already
        // held; non-cached data always replaces the current set.
        if (fromCache && homeTaskData == null ||
            !fromCache
        ) {
            homeTaskData = taskNode
            homeTaskData?.let {
                if (it.taskNodes != null && it.taskNodes.size > 0) {
                    /**
                     *  隐藏：1 显示：0
                     * enable_flag
                     * 跳转页面，0主页面，
                     * 1悟空任务中心，
                     * 2用户任务，
                     * 3zeus，
                     * 4banner，
                     * point 连接点
                     * 0,h5,1,sdk
                     */
                    taskList.clear()
                    it.taskNodes.forEach {
                        // Only tasks with enableFlag 0, meaning shown, are kept.
                        if (it.enableFlag == 0) {
                            taskList.add(it)
                        }
                    }
                    if (taskList.isNotEmpty())
                        // Rotates through the tasks by today's show count, e.g. showCount 5 with 3
                        // tasks picks index 2; with no enabled tasks the previous node stays.
                        currentNode = taskList[showCount % taskList.size]
                }
            }

        }

    }

    /**
     * 悬浮窗口是否开启
     */
    fun isOpen(): Boolean {
        return homeTaskData?.openFlag == 1

    }

    fun fetchNextTask(): HomeFloatIndexTaskNode.HomeFloatIndexTaskChildrenNode? {
        // Counts the show and persists it, but returns the node chosen at the last update.
        showCount++
        record()
        return currentNode
    }

    fun getLastShowTime(): Long {
        return lastShowTime
    }

    /**
     * 超过显示次数
     * return false 不显示
     */
    fun showLimit(): Boolean {
        // True while more shows are allowed, e.g. a limit of 3 with a count of 3 gives false.
        return showNumLimit > showCount
    }


    fun setLimit(num: Int) {
        this.showNumLimit = num
    }


    fun setCallback(adCountDownTimer: FloatAdCallback?) {
        this.adCountDownTimer = adCountDownTimer
    }

    fun showTaskView(tag: Int, isTaskShowing: Boolean) {
        if (DebugLog.isDebug()) DebugLog.i(
            TAG,
            "$tag  showTaskView : $isHidden : ${mKgCountDownTimer?.isWorking() == true} isTaskShowing : $isTaskShowing"
        )
        // Nothing starts while hidden, when the caller says no task is shown, or while a countdown
        // is already running.
        if (isHidden || !isTaskShowing) return
        if (mKgCountDownTimer?.isWorking() == true) return
        isHidden = false
        // A positive lastShowTime is time left from an interrupted countdown, so showing again
        // resumes it; otherwise the configured duration is used with a 2000 ms floor, e.g. a
        // configured 1000 becomes 2000.
        val show = if (lastShowTime > 0) lastShowTime
        else Math.max(
            GlobalConfig2.getInstance().getLong("bobo_index_float_show_time", 15000),
            2000//最小2秒
        )
        // The timer is built once and afterwards reused with a new duration.
        if (mKgCountDownTimer == null) {
            mKgCountDownTimer = CountDownTimerUtils()
                .setMillisInFuture(show)
                .setCountDownInterval(1000)
                .setTickDelegate(object : CountDownTimerUtils.TickDelegate {
                    override fun onTick(tag: String?, millisUntilFinished: Long) {
                        // Remembering the remaining time lets a later showTaskView resume where
                        // this countdown stopped.
                        lastShowTime = millisUntilFinished
                    }
                })
                .setFinishDelegate(object : CountDownTimerUtils.FinishDelegate {
                    override fun onFinish(tag: String?) {
                        // Clearing the remaining time makes the next show use the full duration.
                        lastShowTime = -1
                        if (DebugLog.isDebug()) DebugLog.i(TAG, "onFinish : $lastShowTime")
                        adCountDownTimer?.onAction(2)
                    }
                })
                .create()

            mKgCountDownTimer!!.start()
        } else {
            mKgCountDownTimer!!.setCountDownTime(show, 1000)
        }
    }

    fun onHiddenChanged(hidden: Boolean, mIndexFloatActionView: View?) {
        isHidden = hidden
        if (DebugLog.isDebug()) DebugLog.i(
            TAG,
            "   onHiddenChanged : $isHidden isWorking : ${mKgCountDownTimer?.isWorking()}"
        )
        if (hidden) {
            hideTaskView()
        } else {
            // Resumes only a timer that exists and is stopped, and only if the view's tag holds a
            // task node and the user is logged in; 4 only appears in the log.
            if (mKgCountDownTimer != null && !mKgCountDownTimer!!.isWorking()) {
                val state = mIndexFloatActionView?.tag is HomeFloatIndexTaskNode.HomeFloatIndexTaskChildrenNode &&
                        FeedPlayerManager.getInstance().isLoggedIn
                showTaskView(4, state)
            }
        }
    }

    fun hideTaskView() {
        // Unlike resetTaskView, this keeps lastShowTime so the countdown can resume.
        mKgCountDownTimer?.cancel()
    }

    fun forceFinish(){
        resetTaskView()
        // Gives the callback the same action a natural finish sends.
        adCountDownTimer?.onAction(2)
    }


    fun resetTaskView() {
        mKgCountDownTimer?.cancel()
        lastShowTime = -1
    }


}
