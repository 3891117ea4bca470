/*
 * Runs step counting as a service whose work is all delegated to one IStepManagerImpl: each
 * lifecycle callback and each call on the IStepManager binder is forwarded to it. The start intent
 * is passed on as received, and returning START_STICKY asks the system to recreate the service
 * after it is killed.
 */
package com.bravitro.good.step

import android.app.Service
import android.content.Intent
import android.os.IBinder
import dq.IStepCall
import dq.IStepManager
import dr.IStepManagerImpl

/**
 * The counting service: IStepManagerImpl does the work, on the device's step counter sensor;
 * clients reach it through the binder that onBind returns.
 */
class StepService : Service() {

    private val mStepManager = IStepManagerImpl()

    /**
     * Every binder call forwards its arguments unchanged, so all clients share the single
     * manager's state.
     */
    private val mBinder = object : IStepManager.Stub() {
        override fun resetStepInfo(stepsToday: Long, steps2timelength: Int, steps2kcal: Float) {
            mStepManager.resetStepInfo(stepsToday, steps2timelength, steps2kcal)
        }

        override fun registerStepCall(stepCall: IStepCall?) {
            mStepManager.registerStepCall(stepCall)
        }

        override fun unregisterStepCall(stepCall: IStepCall?) {
            mStepManager.unregisterStepCall(stepCall)
        }

        override fun getCurrentTimeSportStep(): Long = mStepManager.getCurrentTimeSportStep()

        override fun getTodaySportStepArray(): String = mStepManager.getTodaySportStepArray()
    }

    override fun onCreate() {
        super.onCreate()
        mStepManager.onCreate(this, this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        mStepManager.onStartCommand(this, intent)
        // After the system restarts a sticky service, onStartCommand may get a null intent, which
        // the manager receives as is.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder {
        mStepManager.onBind()
        return mBinder
    }

    override fun onDestroy() {
        // The manager is torn down before the framework's own onDestroy runs.
        mStepManager.onDestroy()
        super.onDestroy()
    }

    companion object {
        /** The start intent's extra that carries the InitStepCfg. */
        const val DATA_NAME = "step_init_cfg"

        /**
         * JvmStatic lets Java code call StepService.getInitCfgKey() without going through
         * Companion.
         */
        @JvmStatic
        fun getInitCfgKey(): String = DATA_NAME
    }
}
