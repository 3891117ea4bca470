/*
 * Dispatches broadcasts by action: shutdown calls onShutdown(true) on the shared StepModel, while
 * boot completion or the SDK-prefixed retry action hands the intent to StepSensorManager; other
 * cases, including the sport-data action and both step callbacks, do nothing.
 */
package com.bravitro.good.step.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.bravitro.good.step.BraviTroStepSDK
import com.bravitro.good.step.IStepCallWrap
import com.bravitro.good.step.StepSensorManager
import com.bravitro.good.step.model.StepModel
import debug.DebugConfig

class StepReceiver : BroadcastReceiver(), IStepCallWrap {

    override fun onReceive(context: Context, intent: Intent) {
        when {
            intent.action == "android.com.huawei.bone.NOTIFY_SPORT_DATA" -> {
            }
            intent.action == Intent.ACTION_SHUTDOWN -> {
                //关机
                if (DebugConfig.isDebug()) DebugConfig.log("Intent.ACTION_SHUTDOWN===")
                StepModel.getInstance().onShutdown(true)
            }
            // The retry action is built from BraviTroStepSDK.actionPrefix, so only broadcasts
            // using that same prefix match.
            intent.action == Intent.ACTION_BOOT_COMPLETED || intent.action == BraviTroStepSDK.actionPrefix + ".RETREY_INIT" -> {
                // Any Throwable is logged under tag CW and swallowed, so onReceive returns
                // normally.
                try {
                    StepSensorManager.instance.onDemonStart(context, intent)
                }
                catch (ex: Throwable) {
                    Log.d("CW", "onReceive" + ex)
                }
            }
        }

    }

    override fun onStepChange(totalStep: Long) {

    }

    override fun onInitResultCall(succ: Boolean, errInfo: String?) {

    }
}
