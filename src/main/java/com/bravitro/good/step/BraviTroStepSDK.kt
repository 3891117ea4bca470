package com.bravitro.good.step

import android.content.Context
import android.content.Intent
import com.bravitro.good.step.bean.InitStepCfg

/**
 * The step counter's entry: the app hands it its context and settings, then starts counting with
 * a listener. Counting runs in StepService, on the device's step counter sensor.
 */
object BraviTroStepSDK {

    /** Called when the boot or retry broadcast asks to start counting again. */
    var demonCall: IDemonCall? = null

    var isPrintLog: Boolean = false

    @JvmField
    val stepConfig = StepConfig()

    /** The package name: the retry broadcast's action starts with it. */
    var actionPrefix: String = ""
        private set

    private var appContext: Context? = null

    fun initContext(context: Context?) {
        appContext = context?.applicationContext ?: context
        actionPrefix = context?.packageName ?: actionPrefix
    }

    fun getAppContext(): Context {
        return appContext ?: throw IllegalStateException("initContext was not called")
    }

    /** With stick, starts the step service or pushes cfg's step to it; the listener hears the result. */
    fun start(callback: IStepCallWrap, stick: Boolean, cfg: InitStepCfg) {
        StepSensorManager.instance.initStep(callback, stick, cfg)
    }

    /** Drops the service's counts until the next start with stick pushes its step as the new count. */
    fun stop() {
        StepSensorManager.instance.setNeedResetStep()
    }

    interface IDemonCall {
        fun onDemonStart(context: Context, intent: Intent)
    }

    class StepConfig {
        /** Shows today's count in an ongoing notification, which keeps the service in the foreground. */
        var enableNotify: Boolean = true
    }
}
