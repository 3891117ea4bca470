/*
 * Shows a reading-task banner with a describe text, a progress bar and an action button. It counts
 * seconds up toward timeCount and articles read toward chapterCount. config or configWithDuration
 * must run first to set both targets from a TaskNodeBean and reset the bar; the host then calls
 * configWithProgress, safeStartCountDown, checkIsTaskFinish and stopCountDown as pages load.
 * Ticking runs on a main-looper WorkHandler that posts one MSG_CountDown per second, and each tick
 * raises currentTime, refreshes the text and animates the bar. When both targets are met,
 * reportTaskCompletion fires the callback once and, in the two East modes, submits the task to the
 * server.
 */
package com.kg.v1.webview

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import app.stats.PageStatistics
import app.toast.ToastUtils

import com.app.v1.deliver.StatisticsReporter
import com.mirovex.v1.model.ServerDataResult
import com.mirovex.v3.model.taskcenterbean.TaskNodeBean
import com.google.gson.reflect.TypeToken
import com.kg.east.EastTaskStatistic
import com.kg.v1.eventbus.EastEvent
import com.kg.v1.eventbus.RewardTaskStatusEvent
import com.kg.v1.model.BbRewardGoldNode

import common.model.PlaybackEvent

import java.lang.ref.WeakReference

import kotlin.math.max
import kotlin.math.min

import org.greenrobot.eventbus.EventBus

import tv.yixia.component.third.net.callback.StringCallback
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import tv.yixia.component.third.net.utils.GsonUtils

import video.yixia.tv.bbfeedplayer.FeedPlayerManager
import video.yixia.tv.bbfeedplayer.R
import video.yixia.tv.bbuser.extra.KgUserInfo

/**
 * The view expects child views with the task progress ids inside it; mWorkForWhichPage picks one
 * of three modes that change click handling, ticking and completion reporting.
 */
class TaskProgressView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attributeSet, defStyleAttr), View.OnClickListener {
    /**
     * Number of articles required, clamped to zero or more by config; chapterAlready is the number
     * read so far.
     */
    private var chapterCount: Int = 0
    private var chapterAlready: Int = 0
    private var taskId: String? = null
    /**
     * Target seconds and seconds counted so far; currentTime can pass timeCount, so timeLeave and
     * the bar updates cap against it.
     */
    private var timeCount: Int = 0
    private var currentTime: Int = 0
    /**
     * One animator reused for every bar update, created lazily and cancelled on detach.
     */
    private var updateAnimation: ValueAnimator? = null
    /**
     * Last node passed to config; its statisticStrict flag turns on the statistic-gated behaviour
     * checked by isStatisticEligible.
     */
    private var taskNodeBean: TaskNodeBean? = null
    /**
     * 是否处在活跃状态，最少一种计时方式在工作
     */
    private var isInActiveStatus = false
    /**
     * Public so the host can set the mode; it defaults to web-view mode.
     */
    var mWorkForWhichPage = workForWhichPageWebView
    /**
     * Read by onUserLoginEvent; only when true does a matching event finish the host activity.
     */
    private var waitUserLoginThenFinishSelf = false
    /**
     * Makes reportTaskCompletion act once per view; the config methods do not reset it.
     */
    private var alreadySendStatisticToServer = false
    /**
     * The handler holds this view only weakly, so queued messages do not keep a detached view
     * alive.
     */
    private val workHandler = WorkHandler(this)
    /**
     * Reward amount shown in the completed text, kept as the node's string, or "0" when the node
     * has none.
     */
    private var coinCount = "0"
    interface TaskProgressCallback {
        /**
         * 点击了获取奖励
         */
        fun onClickObtainTaskReward()

        /**
         * 任务结束
         */
        fun onTaskFinish()
    }

    /**
     * 进度回调
     */
    var taskProgressCallback: TaskProgressCallback? = null

    /**
     * Marker meaning "argument not given" in the config overloads; passing exactly -10000 is read
     * as absent.
     */
    private val defaultValue = -10000

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The button stays hidden until updateDescribeText reaches the reward branch.
        findViewById<TextView>(R.id.id_task_progress_action_btn).setOnClickListener(this::onClick)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping pending messages stops the handler calling back into this view, and folds the
        // running duration into PageStatistics.
        stopCountDown()
        // Cancelled so it stops setting progress on a detached bar; the next update creates a new
        // animator.
        updateAnimation?.let {
            it.cancel()
            updateAnimation = null
        }
    }

    /**
     * Reports the click with the task id and login state, then acts by mode: East index posts
     * EastEvent(2) and finishes the activity, East details hands off to the callback without
     * finishing, and web-view mode just finishes.
     */
    override fun onClick(v: View) {
        val maps: MutableMap<String, String> = mutableMapOf()
        maps["from"] = "8"
        maps["taskId"] = taskId ?: ""
        // "0" for a verified user, "1" otherwise.
        maps["login"] = if (KgUserInfo.getInstance().isVerified()) "0" else "1"
        maps["uid"] = KgUserInfo.getInstance().getUserId()
        maps["btnFrom"] = "1"
        StatisticsReporter.reportEventWithMap("red_in_native_click", maps)

        when (mWorkForWhichPage) {
            workForWhichPageEastIndex -> {
                EventBus.getDefault().post(EastEvent(2))
                (context as? Activity)?.finish()
            }
            workForWhichPageEastDetails -> {
                taskProgressCallback?.onClickObtainTaskReward()
            }
            else -> {
                (context as? Activity)?.finish()
            }
        }
    }

    /**
     * Restarts ticking instead of checking completion. In strict web-view mode it does so only
     * when the statistics session is not valid; otherwise it always calls safeStartCountDown,
     * which still applies its own guards.
     */
    fun checkIsTaskFinish() {
        val needActiveUserWithStatistic = mWorkForWhichPage == workForWhichPageWebView && isStatisticEligible()
        if (needActiveUserWithStatistic) {
            if (!PageStatistics.getInstance().isSessionValid()) {
                safeStartCountDown()
            }
        } else {
            safeStartCountDown()
        }
    }

    /**
     * Refreshes the read count from PageStatistics; that call also tries to resume ticking. In
     * strict mode with a valid session it then stops ticking again, so the timer pauses while the
     * session is valid.
     */
    fun onClientPageStart(url: String?, fromOnPageStart: Boolean) {
        configWithProgress(PageStatistics.getInstance().getPageCount())
        if (isStatisticEligible() && PageStatistics.getInstance().isSessionValid()) {
            stopCountDown()
        }
    }

    /**
     * No ticking in East details mode, nor in web-view mode before any page is counted. Otherwise
     * it marks a duration start and schedules a tick only if none is pending, so repeated calls do
     * not speed up the count.
     */
    fun safeStartCountDown() {
        if (mWorkForWhichPage == workForWhichPageEastDetails) {
            return
        }
        if (mWorkForWhichPage == workForWhichPageWebView && PageStatistics.getInstance().getPageCount() <= 0) {
            return
        }
        PageStatistics.getInstance().markDurationStart()
        if (!workHandler.hasMessages(MSG_CountDown)) {
            startCountDown()
        }
        // In strict mode each call re-arms a 5.1 s auto-stop, so the timer keeps running only
        // while calls keep arriving at least that often.
        if (isStatisticEligible()) {
            workHandler.removeMessages(MSG_CountDown_FINISH)
            workHandler.sendEmptyMessageDelayed(MSG_CountDown_FINISH, TIME_CountDown_FINISH)
        }
    }

    fun checkUiUpdate() {
        // Resumes only in strict mode, while idle and with no valid session; outside strict mode
        // it does nothing.
        if (isStatisticEligible() && !isInActiveStatus) {
            if (!PageStatistics.getInstance().isSessionValid()) {
                safeStartCountDown()
            }
        }
    }

    /**
     * False when no node has been configured.
     */
    private fun isStatisticEligible() = mWorkForWhichPage == workForWhichPageWebView && (taskNodeBean?.statisticStrict() == true)

    /**
     * Removing first keeps at most one tick queued; each tick calls this again to continue the
     * one-second chain.
     */
    private fun startCountDown() {
        isInActiveStatus = true
        workHandler.removeMessages(MSG_CountDown)
        workHandler.sendEmptyMessageDelayed(MSG_CountDown, 1000)
    }

    fun onUserLoginEvent(userLoginEvent: PlaybackEvent) {
        // Finishes the host activity only for an event at position 0.
        if (userLoginEvent.getPosition() == 0) {
            if (waitUserLoginThenFinishSelf) {
                (context as? Activity)?.finish()
            }
        }
    }

    /**
     * Clears all three message kinds so no later tick, auto-stop or resume runs, then lets
     * PageStatistics accumulate the elapsed duration.
     */
    fun stopCountDown() {
        isInActiveStatus = false
        workHandler.removeMessages(MSG_CountDown)
        workHandler.removeMessages(MSG_USER_ACTION)
        workHandler.removeMessages(MSG_CountDown_FINISH)
        PageStatistics.getInstance().accumulateDuration()
    }

    /**
     * 统计信息
     */
    fun configWithProgress(chapterAlready: Int) {
        // Clamps the read count into 0..chapterCount: with chapterCount 3, a count of 5 gives 3
        // and -1 gives 0.
        this.chapterAlready = min(chapterCount, chapterAlready)
        if (this.chapterAlready < 0) {
            this.chapterAlready = 0
        }
        updateDescribeText()
        // Each progress update also tries to resume ticking and checks completion, so reading the
        // last article after time has run out reports at once.
        safeStartCountDown()
        reportTaskCompletion()
    }

    /**
     * 根据剩余时长更新进度
     */
    fun updateDuration(longTime: Int) {
        // longTime is the number of seconds remaining: timeCount 30 with 12 remaining gives
        // currentTime 18 and a bar target of 900 out of 1500.
        currentTime = timeCount - longTime
        updateDescribeText()
        // Caps the bar at its maximum; this path does not report completion.
        if (currentTime >= timeCount) {
            animationUpdateProgress(timeCount * FACTORY)
        } else {
            animationUpdateProgress(currentTime * FACTORY)
        }
    }


    /**
     * 根据剩余时长及已阅读篇数更新进度
     */
    fun updateProgressAndJump(longTime: Int, jump: Int) {
        // Like updateDuration but without moving the bar; jump is capped at chapterCount but not
        // floored at zero.
        currentTime = timeCount - longTime
        chapterAlready = min(chapterCount, jump)
        updateDescribeText()
    }

    val isTaskCompleted: Boolean get() {
        // With both targets at zero the task counts as complete straight after config.
        return chapterAlready >= chapterCount && currentTime >= timeCount//文章和时间两个限制都达到了，才算学习任务完成
    }

    /**
     * Remaining seconds, never below zero.
     */
    val timeLeave get() = if ((timeCount - currentTime) < 0) {
        0
    } else {
        timeCount - currentTime
    }

    fun reportTaskCompletion() {
        if (isTaskCompleted && !alreadySendStatisticToServer) {
            alreadySendStatisticToServer = true
            taskProgressCallback?.onTaskFinish()
            // Only the East modes submit to the server; web-view mode gets just the callback.
            if (mWorkForWhichPage == workForWhichPageEastIndex || mWorkForWhichPage == workForWhichPageEastDetails) {
                submitEastTask()
            }
        }
    }

    private fun submitEastTask() {
        EastTaskStatistic.instance.submitEastTask(object : StringCallback() {
            override fun onSuccess(response: NetResponse<String>?) {
                if (null != response) {
                    try {
                        // The body is parsed as ServerDataResult<BbRewardGoldNode> through a
                        // TypeToken, so the generic type survives.
                        val type = object : TypeToken<ServerDataResult<BbRewardGoldNode>>() {}.type
                        val serverDataResultCommon =
                                GsonUtils.fromJson<ServerDataResult<BbRewardGoldNode>>(response.getBody(), type)
                        serverDataResultCommon?.let { result ->
                            if (result.getCode() == "0") {
                                FeedPlayerManager.getInstance().showRewardGold(result.getData())

                                EventBus.getDefault().post(RewardTaskStatusEvent(result.getData().getTaskId(), 2, result.getData(), 0))
                            } else {
                                if (!TextUtils.isEmpty(result.getMessage())) {
                                    ToastUtils.showCustomToast(context, result.getMessage(), 1)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Parse errors are printed and swallowed, and network failures below are
                        // ignored, so the one-time flag stays set either way.
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(e: NetException?) {}

        })
    }

    /**
     * Picks one of four texts: articles and seconds left, only seconds left, only articles left,
     * or the reward. For example, 2 articles and 15 seconds left gives the first form with "15" in
     * the highlight colour.
     */
    private fun updateDescribeText() {
        if (chapterCount - chapterAlready > 0 && timeCount - currentTime > 0) {
            val fc = ForegroundColorSpan(resources.getColor(R.color.color_FD415F))
            val builder = StringBuilder("还需阅读${chapterCount - chapterAlready}篇文章或广告，")
            // subStart and subEnd bracket just the number, so the span colours only it.
            val subStart = builder.length
            builder.append((timeCount - currentTime).toString())
            val subEnd = builder.length
            builder.append("秒后可获得奖励")
            val spannbleStr = SpannableStringBuilder(builder)
            spannbleStr.setSpan(fc, subStart, subEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            findViewById<TextView>(R.id.id_task_progress_describe_tx).text = spannbleStr
        } else if (timeCount - currentTime > 0) {
            val fc = ForegroundColorSpan(resources.getColor(R.color.color_FD415F))
            val builder = StringBuilder((timeCount - currentTime).toString())
            val subStart = 0
            val subEnd = builder.length
            builder.append("秒后可获得奖励")
            val spannbleStr = SpannableStringBuilder(builder)
            spannbleStr.setSpan(fc, subStart, subEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            findViewById<TextView>(R.id.id_task_progress_describe_tx).text = spannbleStr
        } else if (chapterCount - chapterAlready > 0) {
            findViewById<TextView>(R.id.id_task_progress_describe_tx).text = "还需阅读${chapterCount - chapterAlready}篇文章或广告"
        } else {
            val fc = ForegroundColorSpan(resources.getColor(R.color.color_FD415F))
            val builder = StringBuilder("恭喜获得")
            val subStart = builder.length
            builder.append("${coinCount}金币")
            val subEnd = builder.length
            val spannbleStr = SpannableStringBuilder(builder)
            spannbleStr.setSpan(fc, subStart, subEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            findViewById<TextView>(R.id.id_task_progress_describe_tx).text = spannbleStr
            // Only the reward branch shows the button; config hides it again.
            findViewById<TextView>(R.id.id_task_progress_action_btn).visibility = View.VISIBLE
        }
    }

    /**
     * 初始化配置
     */
    fun config(taskNodeBean: TaskNodeBean?) {
        config(taskNodeBean, defaultValue, defaultValue)
    }

    /**
     * 初始化配置
     */
    fun config(taskNodeBean: TaskNodeBean?, chapterCount: Int = defaultValue, time: Int = defaultValue) {
        // A null node leaves all state unchanged.
        val rewardNode = taskNodeBean ?: return
        this.taskNodeBean = taskNodeBean
        taskId = rewardNode.getTaskId()
        // Explicit arguments override the node's jump and duration; negative values are clamped to
        // zero below.
        this.chapterCount = if (chapterCount == defaultValue) {
            rewardNode.getExt().getJump()
        } else {
            chapterCount
        }
        timeCount = if (time == defaultValue) {
            rewardNode.getExt().getDuration()
        } else {
            time
        }
        this.chapterCount = max(0, this.chapterCount)
        timeCount = max(0, timeCount)
        coinCount = rewardNode.getRewardGold() ?: "0"
        currentTime = 0
        chapterAlready = 0
        updateDescribeText()
        // The bar max is seconds × FACTORY, so a 30 s target gives 1500 steps and each tick
        // animates 50 of them.
        findViewById<ProgressBar>(R.id.id_task_progress_progressbar).setMax(timeCount * FACTORY)
        findViewById<ProgressBar>(R.id.id_task_progress_progressbar).setProgress(0)
        findViewById<TextView>(R.id.id_task_progress_action_btn).visibility = View.GONE
    }

    /**
     * 初始化配置
     */
    fun configWithDuration(taskNodeBean: TaskNodeBean?, chapterCount: Int = defaultValue, completeTimeInSec: Int = defaultValue) {
        // Like config, but completeTimeInSec is the number of seconds remaining: duration 60 with
        // 20 remaining starts currentTime at 40 and the bar at 2000 out of 3000.
        val rewardNode = taskNodeBean ?: return
        this.taskNodeBean = taskNodeBean
        taskId = rewardNode.getTaskId()
        this.chapterCount = if (chapterCount == defaultValue) {
            rewardNode.getExt().getJump()
        } else {
            chapterCount
        }
        timeCount = if (rewardNode.getExt().getDuration() != defaultValue) {
            rewardNode.getExt().getDuration()
        } else {
            rewardNode.getExt().getDuration()
        }
        this.chapterCount = max(0, this.chapterCount)
        timeCount = max(0, timeCount)
        coinCount = rewardNode.getRewardGold() ?: "0"
        currentTime = if (completeTimeInSec == defaultValue) {
            0
        } else {
            timeCount - completeTimeInSec
        }
        chapterAlready = 0
        updateDescribeText()
        findViewById<ProgressBar>(R.id.id_task_progress_progressbar).setMax(timeCount * FACTORY)
        findViewById<ProgressBar>(R.id.id_task_progress_progressbar).setProgress(currentTime * FACTORY)
        findViewById<TextView>(R.id.id_task_progress_action_btn).visibility = View.GONE
    }

    /**
     * A tick adds one second. The chain continues only while currentTime is below the target, so
     * it stops by itself at timeCount.
     */
    private fun handleMessageImpl(msg: Message) {
        if (msg.what == MSG_CountDown) {
            currentTime++
            updateDescribeText()
            if (currentTime >= timeCount) {
                animationUpdateProgress(timeCount * FACTORY)
            } else {
                animationUpdateProgress(currentTime * FACTORY)
                startCountDown()
            }
            // Completion is checked only on the tick that lands exactly on timeCount.
            if (currentTime == timeCount) {
                reportTaskCompletion()
            }
        } else if (msg.what == MSG_CountDown_FINISH) {
            // Strict-mode auto-stop, run when no safeStartCountDown has re-armed it for 5.1 s.
            stopCountDown()
        } else if (msg.what == MSG_USER_ACTION) {
            // Resumes ticking under the usual safeStartCountDown guards.
            safeStartCountDown()
        }
    }

    /**
     * Animates from the bar's current progress to the target over one second, the same as the tick
     * interval.
     */
    private fun animationUpdateProgress(toProgess: Int) {
        if (updateAnimation == null) {
            updateAnimation = ValueAnimator()
            updateAnimation?.let {
                it.setDuration(1000)
                it.setInterpolator(LinearInterpolator())
                it.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator?) {
                        // A value that is not an Int falls back to 0.
                        val progress: Int = animation?.getAnimatedValue() as? Int ?: 0
                        findViewById<ProgressBar>(R.id.id_task_progress_progressbar).setProgress(progress)
                    }
                })
            }
        }
        updateAnimation?.setIntValues(findViewById<ProgressBar>(R.id.id_task_progress_progressbar).getProgress(), toProgess)
        updateAnimation?.start()
    }

    private class WorkHandler constructor(parent: TaskProgressView) : Handler(Looper.getMainLooper()) {
        private val weakReference: WeakReference<TaskProgressView>
        init {
            weakReference = WeakReference<TaskProgressView>(parent)
        }
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Nothing happens once the view has been collected.
            weakReference.get()?.handleMessageImpl(msg)
        }
    }

    companion object {
        const val workForWhichPageWebView = 0
        const val workForWhichPageEastIndex = 1
        const val workForWhichPageEastDetails = 2
        /**
         * Codes for tick, strict-mode auto-stop and resume messages on WorkHandler.
         */
        private const val MSG_CountDown = 600
        private const val MSG_CountDown_FINISH = 601
        private const val MSG_USER_ACTION = 602
        private const val TIME_CountDown_FINISH = 5100L
        private const val TIME_USER_ACTION = 200L
        /**
         * Bar steps per second of task time.
         */
        private const val FACTORY = 50
    }
}
