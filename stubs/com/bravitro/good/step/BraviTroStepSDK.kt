/*
 * Stand-in for the step counter SDK's entry (a device service that can't be had here): it keeps
 * the context and the settings the app hands it, and answers every start with "not supported",
 * so the app shows no step count. No step is ever counted.
 */
package com.bravitro.good.step

import android.content.Context
import android.content.Intent
import com.bravitro.good.step.bean.InitStepCfg

object BraviTroStepSDK {

    /** The restart callback the app hands in; the stand-in never restarts a service. */
    var demonCall: IDemonCall? = null

    var isPrintLog: Boolean = false

    private var appContext: Context? = null

    fun initContext(context: Context?) {
        appContext = context?.applicationContext ?: context
    }

    fun start(callback: IStepCallWrap, stick: Boolean, cfg: InitStepCfg) {
        callback.onInitResultCall(false, "step counter not supported")
    }

    fun stop() {
    }

    interface IDemonCall {
        fun onDemonStart(context: Context, intent: Intent)
    }
}
