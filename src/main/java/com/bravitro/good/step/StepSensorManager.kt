/*
 * A singleton links a step-counting service process to local listeners. initSensor starts and
 * binds StepService with a copy of the stored InitStepCfg, and on connection registers this object
 * as the service's IStepCall. The service then pushes totals and init results back through
 * onStepChange and onInitResultCall, which store them in volatile fields. Those stored values then
 * reach weakly held listeners directly on the main thread, or through a UI handler message from
 * other threads. initStep must supply a config before binding, because initSensor and the sticky
 * reset path both read mStepInitCfg.
 */
package com.bravitro.good.step

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.support.annotation.UiThread
import android.util.Log
import dq.IStepCall
import dq.IStepManager
import com.bravitro.good.step.bean.InitStepCfg
import com.bravitro.good.step.util.LeakGuardHandlerWrapper
import app.utils.ThreadUtils2
import debug.DebugConfig
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class StepSensorManager private constructor() : IStepCall.Stub(), Handler.Callback {

    /**
     * Latest total, written from service callbacks and read on the main thread, hence volatile.
     */
    @Volatile
    private var mCurrentSteps: Long = 0

    /**
     * While true, onStepChange drops every service update; only the sticky success path in
     * initStep clears it, right before pushing the remote count to the service.
     */
    private var mIsNeedResetStep = false

    /**
     * Last config given to initStep; initSensor copies it into the start intent and the sticky
     * path reads its step.
     */
    private var mStepInitCfg: InitStepCfg? = null

    @Volatile
    private var mInitErrInfo: String? = null

    /**
     * Both codes carry no payload: handleMessage replays the stored fields at delivery time.
     */
    private val INIT_STEP_MSG = 101
    private val UPDATE_STEP_MSG = 100

    /**
     * True once a bind attempt has started; cleared when the binder is dead, the service
     * disconnects, asInterface yields null, or a sticky init finds a failed result, so initSensor
     * can bind again.
     */
    private val mIsInit = AtomicBoolean(false)

    // 200 marks a successful sensor init, -1 anything else
    @Volatile
    private var mIsInitSucc = -1

    /**
     * Handler wrapper with a weak callback to this object, used to move listener delivery onto the
     * main thread.
     */
    private val mUiHandler = LeakGuardHandlerWrapper(this, LeakGuardHandlerWrapper.WeakCallback(this))
    /**
     * Weak references; entries whose listener was collected are skipped but stay in the list.
     */
    private val mCalls = ArrayList<WeakReference<IStepCallWrap>>()
    private var mStepManager: IStepManager? = null
    private var mConnection: ServiceConnection? = null
    private lateinit var mContext: Context

    companion object {
        @JvmField
        var instance: StepSensorManager = SingletonHolder.holder
    }

    private object SingletonHolder {
        @JvmField
        var holder = StepSensorManager()
    }

    /**
     * Returns false for any other code so the message is left unhandled.
     */
    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            UPDATE_STEP_MSG -> {
                for (wRef in mCalls) {
                    val listener = wRef.get()
                    listener?.onStepChange(mCurrentSteps)
                }
                return true
            }
            INIT_STEP_MSG -> {
                for (wRef in mCalls) {
                    val listener = wRef.get()
                    listener?.onInitResultCall(mIsInitSucc == 200, mInitErrInfo)
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * Always registers the listener; without stick nothing else happens. With stick, a finished
     * successful init either adopts the remote count or replays the local one, a failed init
     * triggers a rebind, and no init starts the first bind.
     */
    fun initStep(stepCall: IStepCallWrap, stick : Boolean = false, stepInitCfg: InitStepCfg) {
        mStepInitCfg = stepInitCfg
        registerStepCallInner(stepCall)
        if (stick) {
            if (mIsInit.get()) {
                if (mIsInitSucc == 200) {
                    var remoteStep = mStepInitCfg?.step ?: 0L
                    if (DebugConfig.isDebug()) {
                        Log.d("ResetUser", "remote step amount=$remoteStep")
                        Log.d("ResetUser", "local step amount=$mCurrentSteps")
                    }
                    // Example: remote 5000, local 3200 gives 5000 to the listener and the service;
                    // remote 3000, local 3200 with no pending reset just replays 3200.
                    if (remoteStep > mCurrentSteps || mIsNeedResetStep) {
                        mIsNeedResetStep = false
                        mCurrentSteps = remoteStep
                        stepCall.onStepChange(remoteStep)
                        resetStepService(remoteStep, stepInitCfg)
                    } else {
                        if (DebugConfig.isDebug()) {
                            Log.d("ResetUser", "already init step service cur step:$mCurrentSteps")
                        }
                        stepCall.onStepChange(mCurrentSteps)
                    }
                } else {
                    if (DebugConfig.isDebug()) {
                        Log.d("ResetUser", "init initSensor err")
                    }
                    // Clearing the flag lets initSensor's compareAndSet pass; the listener hears
                    // the last stored error at once instead of waiting.
                    mIsInit.set(false)
                    initSensor(BraviTroStepSDK.getAppContext())
                    stepCall.onInitResultCall(false,mInitErrInfo)
                }
            } else {
                if (DebugConfig.isDebug()) {
                    Log.d("ResetUser", "no init initSensor:start init")
                }
                initSensor(BraviTroStepSDK.getAppContext())
            }
        }
    }

    /**
     * Calls the service only if its binder is alive; otherwise marks init as not done so the next
     * initSensor rebinds. Errors are logged in debug only, so callers cannot tell whether the
     * reset reached the service.
     */
    fun resetStepService(newStep: Long, stepInitCfg: InitStepCfg) {
        if (DebugConfig.isDebug()) {
            Log.d("ResetUser", "resetStepService:step=$newStep")
        }
        try {
            val binder = mStepManager?.asBinder()
            if (binder == null || !binder.isBinderAlive) {
                mIsInit.set(false)
                if (DebugConfig.isDebug()) {
                    Log.d("ResetUser", "step service is disconn?")
                }
            } else {
                if (DebugConfig.isDebug()) {
                    Log.d("ResetUser", "real resetStepService:step=$newStep")
                }
                mStepManager?.resetStepInfo(newStep,stepInitCfg.resetOption,stepInitCfg.resetExtra)
            }
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) {
                Log.d("ResetUser", "resetStepService:err:"+e.toString())
            }
        }
    }

    /**
     * Compares by equals on each live referent, so registering the same listener twice is a no-op.
     */
    private fun registerStepCallInner(stepCall: IStepCallWrap) {
        var exist: WeakReference<IStepCallWrap>? = null

        for (wRef in mCalls) {
            if (stepCall == wRef.get()) {
                exist = wRef
                break
            }
        }

        if (exist == null) {
            mCalls.add(WeakReference(stepCall))
        }
    }

    /**
     * Removes only the first matching reference; logs whether one was found.
     */
    fun unRegisterStepCall(stepCall: IStepCallWrap) {
        var exist: WeakReference<IStepCallWrap>? = null

        for (wRef in mCalls) {
            if (stepCall == wRef.get()) {
                exist = wRef
                break
            }
        }

        if (exist != null) {
            mCalls.remove(exist)
            if (DebugConfig.isDebug()) {
                Log.d("Home", "unRegisterStepCall")
            }
        } else {
            if (DebugConfig.isDebug()) {
                Log.d("Home", "unRegisterStepCall empty")
            }
        }
    }

    override fun onStepChange(totalStep: Long) {

        if (DebugConfig.isDebug()) {
            DebugConfig.debug("onStepChange:$totalStep")
        }

        // A pending reset keeps stale service counts from overwriting the value initStep is about
        // to push.
        if (!mIsNeedResetStep) {

            mCurrentSteps = totalStep

            if (ThreadUtils2.isMainThread()) {
                for (wRef in mCalls) {
                    val listener = wRef.get()
                    listener?.onStepChange(mCurrentSteps)
                }
            } else {
                mUiHandler.sendEmptyMessage(UPDATE_STEP_MSG)
            }
        }
    }

    override fun onInitResultCall(succ: Boolean, errInfo: String?) {
        if (DebugConfig.isDebug()) {
            DebugConfig.info("onInitStepSensorResultCall:$succ")
        }

        // Stored so later sticky initStep calls and INIT_STEP_MSG delivery see the same result.
        mIsInitSucc = if (succ) 200 else -1
        mInitErrInfo = errInfo

        if (ThreadUtils2.isMainThread()) {
            for (wRef in mCalls) {
                val listener = wRef.get()
                listener?.onInitResultCall(succ, errInfo)
            }
        } else {
            mUiHandler.sendEmptyMessage(INIT_STEP_MSG)
        }
    }

    @UiThread
    private fun initSensor(context: Context) {
        // A missing or dead binder forces the flag down so this call can bind again even after an
        // earlier attempt.
        val currentBinder = mStepManager?.asBinder()
        if (currentBinder == null || !currentBinder.isBinderAlive) {
            mIsInit.set(false)
        }
        // Only one caller wins the flag; others return without binding.
        if (mIsInit.compareAndSet(false, true)) {
            mContext = context.applicationContext
            // Created once and reused for every rebind.
            if (mConnection == null) {
                mConnection = object : ServiceConnection {
                    override fun onServiceConnected(name: ComponentName?, serviceBinder: IBinder?) {
                        try {
                            if (serviceBinder != null && true == serviceBinder.isBinderAlive) {
                                mStepManager = IStepManager.Stub.asInterface(serviceBinder)
                                if (mStepManager != null) {
                                    mStepManager?.registerStepCall(this@StepSensorManager)
                                } else {
                                    // No usable interface: drop the flag so a later initSensor can
                                    // retry.
                                    mIsInit.compareAndSet(true, false)
                                }
                            }
                        } catch (ignored: Throwable) {
                        }
                        if (DebugConfig.isDebug()) {
                            DebugConfig.debug("onServiceConnected>>$name;step:${mStepManager?.currentTimeSportStep}")
                        }
                    }

                    // Rebinds immediately; mContext is already set because initSensor ran before
                    // any connection existed.
                    override fun onServiceDisconnected(name: ComponentName?) {
                        mIsInit.compareAndSet(true, false)
                        initSensor(mContext)
                        if (DebugConfig.isDebug()) {
                            DebugConfig.debug("onServiceDisconnected")
                        }
                    }
                }
            }

            val intent = Intent()
            // A fresh config whose fields fall back to InitStepCfg defaults where the stored
            // config is absent, and step to 0.
            val cfg = InitStepCfg()
            cfg.step = mStepInitCfg?.step ?: 0L
            cfg.startOption = mStepInitCfg?.startOption ?: cfg.startOption
            cfg.resetExtra = mStepInitCfg?.resetExtra ?: cfg.resetExtra
            cfg.resetOption = mStepInitCfg?.resetOption ?: cfg.resetOption
            intent.putExtra(StepService.DATA_NAME, cfg)
            intent.setClass(mContext, StepService::class.java)

            try {
                // Starting before binding keeps the service alive after unbinding; a thrown error
                // is ignored and leaves mIsInit true.
                mContext.startService(intent)
                mContext.bindService(intent, mConnection!!, Context.BIND_AUTO_CREATE)
            } catch (ignored: Throwable) {
            }
        }

    }

    /**
     * Requires API 19 or later and the step counter feature.
     */
    fun isSupportStepSensor(context: Context): Boolean {
        return Build.VERSION.SDK_INT >= 19 && context.packageManager.hasSystemFeature(
            PackageManager.FEATURE_SENSOR_STEP_COUNTER
        )
    }

    private val motionpermissionname = "com.huawei.android.hms.health.sportdetail.readonly"

    fun checkSportPermission(context: Context): Boolean {
        return  true;
    }

    /**
     * Marks a pending reset that blocks service updates until the next sticky initStep with a
     * successful init.
     */
    fun setNeedResetStep() {
        mIsNeedResetStep = true
    }

    /**
     * Broadcasts "<packageName>.RETREY_INIT" only to that package; failures are ignored.
     */
    fun demonStart(context: Context, packageName: String) {
        try {
            val intent = Intent()
            intent.action = "$packageName.RETREY_INIT"
            intent.setPackage(packageName)
            context.sendBroadcast(intent)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Does nothing when BraviTroStepSDK.demonCall is null.
     */
    fun onDemonStart(context: Context, intent: Intent) {
        BraviTroStepSDK.demonCall?.onDemonStart(context,intent)
    }
}
