package com.bravitro.good.step.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * A tap on the step notification: opens the app at its launch screen.
 */
class DefaultClickBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(launch)
        } catch (ignored: Throwable) {
        }
    }
}
