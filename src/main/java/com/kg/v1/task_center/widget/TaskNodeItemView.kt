/*
 * Shows a live countdown for a task row until the bound TaskNodeBean's nextTimeEnable time passes,
 * ticking about once per second on the main looper, then re-enables the action button and shows
 * the play count. Window attach, focus gain, an unhidden parent and onBindViewHolder all call
 * startCountDown. Detach, focus loss and a hidden parent call stopCountDown, so ticks stop
 * whenever the row leaves the window, loses focus or is hidden. startCountDown schedules the first
 * MSG_CHECK_COUNT_DOWN, and each tick in handleMessageImpl schedules the next while time remains.
 * On expiry both paths set the shared bean's status and nextTimeEnable to 0, so later start calls
 * do nothing for that bean.
 */
package com.kg.v1.task_center.widget

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.lanveto.player.R
import com.mirovex.v3.model.taskcenterbean.TaskNodeBean
import java.lang.ref.WeakReference
import video.yixia.tv.lab.logger.DebugLog
import video.yixia.tv.lab.system.CommonTools
import time.TimeUtils

class TaskNodeItemView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attributeSet, defStyleAttr) {
    private var mTimerHandler: TimerHandler? = null

    private var mTaskNodeBean: TaskNodeBean? = null
    private var mActionBtn: TextView? = null
    private var mActionCountDown: TextView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        mActionBtn = findViewById(R.id.id_submitBtn)
        mActionCountDown = findViewById(R.id.id_btn_countdown_tx)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startCountDown()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopCountDown()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            startCountDown()
        } else {
            stopCountDown()
        }
    }

    fun onParentHiddenChanged(hidden: Boolean) {
        if (hidden) {
            stopCountDown()
        } else {
            startCountDown()
        }
    }

    /**
     * Clears ticks left from the previously bound bean before starting, so a recycled row never
     * runs two chains or shows the old bean's time.
     */
    fun onBindViewHolder(taskNodeBean: TaskNodeBean?) {
        mTaskNodeBean = taskNodeBean

        stopCountDown()
        startCountDown()
    }

    private fun startCountDown() {
        val taskBean = mTaskNodeBean
        // The countdown runs only for a bean with status 3 that is expanded and whose
        // nextTimeEnable is above 10^9; that value is compared against
        // TimeUtils.currentTimeSeconds().
        if (taskBean != null && taskBean.status == 3 && taskBean.isExpand && taskBean.nextTimeEnable > 1000 * 1000 * 1000) {
            if (taskBean.taskId == "61") {
                if (TimeUtils.currentTimeSeconds() < taskBean.nextTimeEnable) {
                    ensureInitTimerHandler()

                    // Dropping any pending tick first keeps repeated start calls, such as attach
                    // followed by focus gain, from stacking parallel chains.
                    mTimerHandler!!.removeMessages(MSG_CHECK_COUNT_DOWN)
                    mTimerHandler!!.sendEmptyMessageDelayed(MSG_CHECK_COUNT_DOWN, 100)
                } else {
                    // The time has already passed, so the bean is reset in place and the play
                    // count is shown instead of a timer.
                    taskBean.status = 0
                    taskBean.nextTimeEnable = 0
                    mActionBtn?.isEnabled = true
                    updateActionCountDownText(taskBean.playnum, taskBean.totalnum)
                }
            }
        }
    }

    /**
     * Passing null removes every pending message, which ends the tick chain.
     */
    private fun stopCountDown() {
        mTimerHandler?.let {
            it.removeCallbacksAndMessages(null)
        }
    }

    private fun ensureInitTimerHandler() {
        if (mTimerHandler == null) {
            mTimerHandler = TimerHandler(this);
        }
    }

    private fun handleMessageImpl(msg: Message) {
        msg.let {
            if (it.what == MSG_CHECK_COUNT_DOWN) {
                mTaskNodeBean?.let {
                    // Example: a nextTimeEnable 90 seconds ahead gives 90, which is passed to the
                    // formatter as 90000 ms.
                    val countDownTime = it.nextTimeEnable - TimeUtils.currentTimeSeconds()
                    if (countDownTime > 0) {
                        val timeStr = CommonTools.StringForTime((countDownTime * 1000).toInt())
                        mActionCountDown?.let {
                            it.text = timeStr
                        }

                        // Each tick schedules the next, so the chain lasts until the time runs out
                        // or stopCountDown clears it.
                        mTimerHandler?.sendEmptyMessageDelayed(MSG_CHECK_COUNT_DOWN, 1000)

                        if (DebugLog.isDebug()) {
                            DebugLog.i("TaskNodeItemView", "update countdown time = $timeStr")
                        }
                    } else {
                        it.status = 0
                        it.nextTimeEnable = 0

                        mActionBtn?.let {
                            it.isEnabled = true
                        }

                        updateActionCountDownText(it.playnum, it.totalnum)
                    }

                }
            }
        }
    }

    /**
     * Example: playnum 3 and totalnum 10 give "3/10"; slashIndex is 1, so "/10" is drawn grey and
     * "3" keeps the view's own colour.
     */
    fun updateActionCountDownText(playnum: Int, totalnum: Int) {
        val playNumText = "$playnum/$totalnum"
        val slashIndex = playNumText.indexOf('/')
        mActionCountDown?.let {
            val spanStr = SpannableString(playNumText)
            spanStr.setSpan(
                ForegroundColorSpan(Color.parseColor("#9D9EA1")),
                slashIndex,
                playNumText.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )

            it.text = spanStr
        }
    }

    companion object {
        private const val MSG_CHECK_COUNT_DOWN = 0xC8 // 200
    }


    /**
     * Holds the view weakly so pending messages on the main looper do not keep a detached view
     * alive; a tick that arrives after the view is collected is dropped.
     */
    private class TimerHandler(parent: TaskNodeItemView) : Handler(Looper.getMainLooper()) {
        private val ref = WeakReference(parent)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            ref?.get()?.handleMessageImpl(msg)
        }
    }

}
