/*
 * Turns the hardware step counter, which counts up from each boot, into a per-day step count and
 * saves its state in StepModel so the count survives restarts. Today's count is the raw counter
 * minus a stored offset. Each sensor event may first recompute that offset: a new day or user
 * restarts the count from the configured initial steps, and a reboot carries the saved count
 * forward. The constructor, the time broadcasts and every update call dateChangeCleanStep, which
 * clears the count when the date changes. resetStep restarts counting for a new initial-step
 * configuration.
 */
package com.bravitro.good.step.detector

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorManager
import android.os.SystemClock
import android.util.Log
import com.bravitro.good.step.OnStepCounterListener
import com.bravitro.good.step.bean.InitStepCfg
import com.bravitro.good.step.model.StepModel
import debug.DebugConfig
import yixia.lib.core.util.DateUtil
import app.utils.IntentUtils2
import yixia.lib.core.util.StringUtils2

class StepCounterDetector(var context: Context, var separate:Boolean, var boot:Boolean, var onStepCounterListener: OnStepCounterListener? = null, @JvmField var initStepCfg: InitStepCfg) : IStepDetector(context, separate, boot, onStepCounterListener) {
    private var todayDate: String
    /**
     * Steps counted today: the raw counter minus stepOffset. Each change is copied into StepModel.
     */
    private var currentStep: Long
    /**
     * When true, the next sensor event rebases stepOffset so today's count starts from the initial
     * steps.
     */
    private var needsCleanStep: Boolean
    /**
     * When true, the next sensor event rebases stepOffset so the saved count continues after the
     * raw counter restarted.
     */
    private var counterStepReset: Boolean
    /**
     * Example: raw counter 10000 with 200 initial steps gives an offset of 9800, so the count
     * reads 200.
     */
    private var stepOffset: Long
    /**
     * Only the first event after construction is checked for a counter that went backwards.
     */
    private var firstSensorEvent = true
    private var timeTickReceiver: BroadcastReceiver? = null

    init {
        todayDate = StepModel.getInstance().getTodayDate()
        currentStep = StepModel.getInstance().getCurrentStep()
        needsCleanStep = StepModel.getInstance().isCleanStep()
        stepOffset = StepModel.getInstance().getOffsetStep().toLong()
        counterStepReset = StepModel.getInstance().isCounterStepReset()

        // 开机
        val shutdownFlag = shutdownBySystemRunningTime()
        // Elapsed realtime restarts at boot, so a saved value greater than now means the device
        // restarted. Either flag makes the next event rebase the offset from the saved count.
        if (rebootFlag || shutdownFlag) {
            counterStepReset = true
            StepModel.getInstance().setCounterStepReset(counterStepReset)
        }

        //第一次初始化-日期未知
        val noSavedDate = StringUtils2.isEmpty(todayDate)
        // With no saved date, the count is seeded with the configured initial steps.
        if (noSavedDate) {
            currentStep = this.initStepCfg.getInitStep()
            StepModel.getInstance().setCurrentStep(currentStep)
        }
        // Clears a stale day before the receiver is registered and before the listener first sees
        // a count.
        dateChangeCleanStep()
        initBroadcastReceiver()
        updateStepCounter()
    }

    override fun resetStep(initStepCfg: InitStepCfg) {
        if (DebugConfig.isDebug()) {
            Log.d("ResetUser", "resetStepInfo====resetStep:")
        }

        //切换用户-重新初始化-把之前的步数当作步数偏移，中断用户步数
        this.initStepCfg = initStepCfg
        needsCleanStep = true
        StepModel.getInstance().setCleanStep(needsCleanStep)

        // Storing today's date keeps dateChangeCleanStep from treating this reset as a new day and
        // zeroing the new initial steps.
        todayDate = getTodayDate()
        StepModel.getInstance().setTodayDate(todayDate)

        counterStepReset = false
        StepModel.getInstance().setCounterStepReset(counterStepReset)

        rebootFlag = false
        forceUpdate = false

        currentStep = 0
        StepModel.getInstance().setCurrentStep(currentStep)

        //强制刷新重置用户步数
        listener?.onResetStep()
        // Only the in-memory value becomes the initial steps. StepModel keeps 0 until the next
        // sensor event saves a new count.
        currentStep = initStepCfg.getInitStep()
        updateStepCounter()

        if (DebugConfig.isDebug()) {
            Log.d("ResetUser", "resetStepInfo====resetStep:")
        }
    }

    override fun init(sensorManager: SensorManager?, samplingPeriodUs: Int): Boolean {
        if (sensorManager != null) {
            val mStepCounter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
            if (mStepCounter != null) {
                // Returns false when there is no SensorManager or no step counter sensor.
                // Otherwise it returns the result of registering the listener.
                return sensorManager.registerListener(this, mStepCounter, samplingPeriodUs)
            }
        }
        return false
    }

    override fun getCurrentStep(): Long {
        // Reads the saved value, so it returns the last persisted count.
        currentStep = StepModel.getInstance().getCurrentStep()
        return currentStep
    }

    /**
     * Does nothing here; the count only comes from sensor events.
     */
    override fun setCurrentStep(initStep: Int) {
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_STEP_COUNTER) {
            val counterSteps = event.values[0].toInt()

            //首次计算步数偏移
            if (needsCleanStep) {
                cleanStep(counterSteps)
                //计步偏移
            } else if (counterStepReset || isRebootDetected(counterSteps)) {
                counterStep(counterSteps)
            }
            currentStep = counterSteps - stepOffset
            // A raw counter below the offset that was not caught above is treated as a fresh
            // start. Example: raw 100, offset 9800 gives -9700, so the offset is rebased and the
            // count becomes the initial steps.
            if (currentStep < 0) {
                cleanStep(counterSteps)
                currentStep = counterSteps - stepOffset
            }

            // The count, elapsed time and raw counter are saved for the reboot checks on the next
            // start.
            StepModel.getInstance().setCurrentStep(currentStep)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            StepModel.getInstance().setElapsedRealtime(elapsedRealtime)
            StepModel.getInstance().setCounterStep(counterSteps)
            // A date change found here zeros the count that was just computed and flags a rebase
            // for the next event.
            updateStepCounter()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    override fun onDestroy() {
        IntentUtils2.unregisterReceiverSafely(mContext, timeTickReceiver)
    }

    private fun initBroadcastReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIME_TICK)
        filter.addAction(Intent.ACTION_DATE_CHANGED)
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        // TIME_TICK arrives every minute, so a day rollover is caught even when no steps occur.
        // TIME_CHANGED covers clock changes.
        timeTickReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (Intent.ACTION_TIME_TICK == intent.action || Intent.ACTION_TIME_CHANGED == intent.action || Intent.ACTION_DATE_CHANGED == intent.action) {
                    dateChangeCleanStep()
                }
            }
        }
        mContext.registerReceiver(timeTickReceiver, filter)
    }

    private fun cleanStep(counterSteps: Int) {
        if (DebugConfig.isDebug()) {
            Log.d("ResetUser", "cleanStep====counterStep:$counterSteps")
        }

        //从 0 开始计数
        currentStep = 0
        // The offset is set so that raw minus offset equals the initial steps.
        stepOffset = counterSteps.toLong()

        //减去初始化步数
        val initSteps = initStepCfg.getInitStep()
        stepOffset -= initSteps
        if (DebugConfig.isDebug()) {
            Log.d("ResetUser", "cleanStep====sOffsetStep:$stepOffset")
            Log.d("ResetUser", "cleanStep====curStep:" + (counterSteps - stepOffset))
        }
        StepModel.getInstance().setOffsetStep(stepOffset.toFloat())
        needsCleanStep = false
        StepModel.getInstance().setCleanStep(needsCleanStep)
    }

    private fun counterStep(counterSteps: Int) {
        // Keeps the saved count by making the current raw value map to it.
        stepOffset = counterSteps - StepModel.getInstance().getCurrentStep()
        StepModel.getInstance().setOffsetStep(stepOffset.toFloat())
        counterStepReset = false
        StepModel.getInstance().setCounterStepReset(counterStepReset)
    }

    private fun isRebootDetected(counterSteps: Int): Boolean {
        if (!firstSensorEvent) return false
        firstSensorEvent = false
        // If the saved raw counter is larger than the current one, the counter restarted since it
        // was saved.
        return counterSteps < StepModel.getInstance().getCounterStep()
    }

    private fun shutdownBySystemRunningTime(): Boolean {
        val old = StepModel.getInstance().getElapsedRealtime()
        val now = SystemClock.elapsedRealtime()
        return old > now
    }


    /**
     * Synchronized because the receiver, the constructor and every sensor update call it.
     */
    @Synchronized
    private fun dateChangeCleanStep() {
        val lastDate = todayDate
        val newDay = getTodayDate()
        if (lastDate != newDay || forceUpdate) {
            needsCleanStep = true
            StepModel.getInstance().setCleanStep(needsCleanStep)

            //日期变化时，清零初始化步数
            if (!StringUtils2.isEmpty(todayDate)) {
                if (lastDate != newDay) {
                    initStepCfg.setInitStep(0L)
                }
            }

            //正常日期切换
            todayDate = getTodayDate()
            StepModel.getInstance().setTodayDate(todayDate)

            counterStepReset = false
            StepModel.getInstance().setCounterStepReset(counterStepReset)

            rebootFlag = false
            forceUpdate = false
            currentStep = 0L
            StepModel.getInstance().setCurrentStep(currentStep)
            listener?.onDateChange()
        }
    }

    private fun getTodayDate(): String = DateUtil.format(java.util.Date(), "yyyy-MM-dd")

    private fun updateStepCounter() {
        // The date is checked before notifying, so the listener does not get yesterday's count
        // after a rollover.
        dateChangeCleanStep()
        if (listener != null) {
            listener?.onStepChange(currentStep)
        }
    }
}
