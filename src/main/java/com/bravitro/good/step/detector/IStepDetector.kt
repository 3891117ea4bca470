package com.bravitro.good.step.detector

import android.content.Context
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.bravitro.good.step.OnStepCounterListener
import com.bravitro.good.step.bean.InitStepCfg

/**
 * A step detector: it listens to a step sensor and tells its listener today's count. Started on
 * boot (boot) the next reading is taken as coming from a restarted counter; started for the
 * midnight split (separate) the count starts the day over.
 */
abstract class IStepDetector(
    @JvmField protected val mContext: Context,
    separate: Boolean,
    boot: Boolean,
    @JvmField protected val listener: OnStepCounterListener?
) : SensorEventListener {

    @JvmField
    protected var rebootFlag: Boolean = boot

    @JvmField
    protected var forceUpdate: Boolean = separate

    /** Registers with the sensor; false when the device has none. */
    abstract fun init(sensorManager: SensorManager?, samplingPeriodUs: Int): Boolean

    abstract fun resetStep(initStepCfg: InitStepCfg)

    abstract fun getCurrentStep(): Long

    abstract fun setCurrentStep(initStep: Int)

    abstract fun onDestroy()
}
