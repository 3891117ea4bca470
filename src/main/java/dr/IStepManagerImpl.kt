/*
 * Runs the step-counting core behind a service: onCreate must run first, because it creates the
 * background HandlerThread and handler, and without them every scheduled message is silently
 * skipped. The step detector's listener writes the latest total into CURRENT_STEP. A
 * self-repeating 3-second refresh on the handler thread pushes changed totals to the notification
 * and to remote IStepCall clients. Saves to the database happen 10 seconds after steps stop
 * changing, or on every 51st change. onStartCommand builds the detector once an InitStepCfg is
 * known, and onDestroy flushes a pending save before stopping the thread.
 */
package dr

import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.SensorManager
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Message
import android.os.RemoteCallbackList
import android.util.Log
import com.bravitro.good.step.OnStepCounterListener
import com.bravitro.good.step.StepSensorManager
import com.bravitro.good.step.StepService
import com.bravitro.good.step.bean.InitStepCfg
import com.bravitro.good.step.bean.TodayStepData
import com.bravitro.good.step.detector.IStepDetector
import com.bravitro.good.step.detector.StepCounterDetector
import com.bravitro.good.step.model.ITodayStepDBHelper
import com.bravitro.good.step.model.TodayStepDBHelperFactory
import dq.IStepCall
import dq.IStepManager
import debug.DebugConfig
import step.notify.StepNotificationHelp
import yixia.lib.core.util.DateUtil
import app.utils.IntentUtils2
import com.google.gson.Gson
import video.yixia.tv.lab.extra.AssistantTools

class IStepManagerImpl : Handler.Callback, IStepManager {
    private val SAMPLING_PERIOD_US = 2

    private val MSG_SAVE_STEP = 0
    /**
     * Delay of the "walk stopped" save; each refresh that sees new steps pushes it back, so it
     * fires only after 10 seconds without change.
     */
    private val LAST_SAVE_STEP_DURATION = 10 * 1000 //10秒
    /**
     * Threshold for forced saves while walking: updateTodayStep saves once the counter has already
     * reached this value, which is every 51st change.
     */
    private val DB_SAVE_COUNTER = 50
    private var mDbSaveCount = 0
    /**
     * Latest known total for today, read by the refresh loop, the saves and
     * getCurrentTimeSportStep.
     */
    private var CURRENT_STEP = 0L

    private val MSG_REFRESH_NOTIFY_STEP = 2
    private val REFRESH_NOTIFY_STEP_DURATION = 3 * 1000L //3秒

    private var mHandler: Handler? = null
    private var mHandlerThread: HandlerThread? = null
    /**
     * Both flags are read from each start intent and passed only to the detector constructor, so
     * they take effect only on the first successful creation.
     */
    private var separate = false
    private var isboot = false
    private var mInitStepCfg: InitStepCfg? = null

    @Volatile
    private var mIsInitSucc = false
    private var mStepDetector: IStepDetector? = null
    private var mTodayStepDBHelper: ITodayStepDBHelper? = null
    private var mService: Service? = null

    /**
     * Value last pushed to the notification and callbacks; the refresh compares against it to tell
     * walking from standing still.
     */
    private var mLastUpdateStep: Long = 0

    private val mCallbacks: RemoteCallbackList<IStepCall> = RemoteCallbackList()
    private var mStepNotificationHelp = StepNotificationHelp()

    /**
     * Returning true marks every message as handled, including unknown what codes, which are
     * ignored.
     */
    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            // Resetting the forced-save counter here restarts the count of 51 changes from this
            // save.
            MSG_SAVE_STEP -> {
                if (DebugConfig.isDebug()) {
                    DebugConfig.log("walk stop:save db")
                }
                mDbSaveCount = 0
                saveDb(true, CURRENT_STEP)
            }
            MSG_REFRESH_NOTIFY_STEP -> {
                updateTodayStep(CURRENT_STEP)
                // Removing before re-posting keeps a single refresh chain alive even when onBind,
                // onStartCommand and onDateChange each start one.
                mHandler?.removeMessages(MSG_REFRESH_NOTIFY_STEP)
                mHandler?.sendEmptyMessageDelayed(MSG_REFRESH_NOTIFY_STEP, REFRESH_NOTIFY_STEP_DURATION)
            }
        }

        return true
    }

    private fun updateTodayStep(currentStep: Long) {
        // When steps are unchanged, a save is queued only if none is pending. While idle, one is
        // queued every 10 seconds, and saveDb's duplicate check turns it into a no-op.
        if (mLastUpdateStep == currentStep) {
            if (mHandler?.hasMessages(MSG_SAVE_STEP) == false) {
                mHandler?.sendEmptyMessageDelayed(
                    MSG_SAVE_STEP, LAST_SAVE_STEP_DURATION.toLong()
                )
            }
            return
        }

        mLastUpdateStep = currentStep
        mStepNotificationHelp.updateNotification(currentStep)
        notifyOnStepChange(currentStep)

        mHandler?.removeMessages(MSG_SAVE_STEP)
        mHandler?.sendEmptyMessageDelayed(
            MSG_SAVE_STEP, LAST_SAVE_STEP_DURATION.toLong()
        )

        //增加写数据库的计数器，大于计数器阀值后开始写数据库
        if (DB_SAVE_COUNTER > mDbSaveCount) {
            mDbSaveCount++
        } else {
            mDbSaveCount = 0
            saveDb(false, currentStep)
        }
    }


    fun onCreate(context: Context, service: Service) {
        if (DebugConfig.isDebug()) {
            DebugConfig.log("onCreate")
        }

        mHandlerThread = HandlerThread("cwstepThread")
        mHandlerThread?.start()
        mHandler = Handler(mHandlerThread?.looper, this)

        mTodayStepDBHelper = TodayStepDBHelperFactory.create(context)

        mStepNotificationHelp.init(context)
        mService = service
    }


    fun onBind() {
        if (DebugConfig.isDebug()) {
            DebugConfig.log("onBind")
        }
        mHandler?.removeMessages(MSG_REFRESH_NOTIFY_STEP)
        mHandler?.sendEmptyMessageDelayed(MSG_REFRESH_NOTIFY_STEP, REFRESH_NOTIFY_STEP_DURATION)
    }

    /**
     * Replaces the whole config, not just the step count. If no detector exists yet, the next
     * onStartCommand uses this config unless its intent carries another.
     */
    override fun resetStepInfo(
        stepsToday: Long,
        steps2timelength: Int,
        steps2kcal: Float
    ) {
        if(DebugConfig.isDebug()){
            Log.d("ResetUser","resetStepInfo====stepsToday:"+stepsToday)
        }
        val cfg = InitStepCfg()
        cfg.stepsToday = stepsToday
        cfg.steps2timelength = steps2timelength
        cfg.steps2kcal = steps2kcal
        mInitStepCfg = cfg
        mStepNotificationHelp.setInitStepCfg(mInitStepCfg)
        mStepDetector?.resetStep(cfg)
    }

    fun onStartCommand(context: Context, intent: Intent?) {
        if (DebugConfig.isDebug()) {
            DebugConfig.log("onStartCommand")
        }
        // IntentUtils2 falls back to the given defaults, so a null intent yields false, false and
        // 0.
        separate = IntentUtils2.getBooleanExtra(intent, "intent_name_0_separate", false)
        isboot = IntentUtils2.getBooleanExtra(intent, "intent_name_boot", false)
        val initStep = IntentUtils2.getIntExtra(intent, "intent_step_init", 0)
        // Applies only to an already created detector; on the first start the detector does not
        // exist yet and the value is dropped.
        mStepDetector?.setCurrentStep(initStep)
        // This replaces any earlier config with the intent's value when it carries one. With no
        // detector yet and no config, initStepDetector creates nothing.
        mInitStepCfg = intent?.getParcelableExtra<InitStepCfg>(StepService.getInitCfgKey()) ?: mInitStepCfg
        // Creates the detector on the first call that has a config; later calls only refresh the
        // current step and the notification.
        initStepDetector(context)

        mHandler?.removeMessages(MSG_REFRESH_NOTIFY_STEP)
        mHandler?.sendEmptyMessageDelayed(MSG_REFRESH_NOTIFY_STEP, REFRESH_NOTIFY_STEP_DURATION)
    }

    fun onDestroy() {
        if (DebugConfig.isDebug()) {
            DebugConfig.debug("StepService destroy")
        }
        // quitSafely lets messages already due run, but drops pending delayed saves and refreshes.
        // A pending delayed save is therefore made due now so it still runs.
        if (mHandler?.hasMessages(MSG_SAVE_STEP) == true) {
            mHandler?.removeMessages(MSG_SAVE_STEP)
            mHandler?.sendEmptyMessage(MSG_SAVE_STEP)
        }
        mHandlerThread?.quitSafely()
        mStepDetector?.onDestroy()
    }

    /**
     * 注册步数变换的回调
     * @param stepCall
     */
    override fun registerStepCall(stepCall: IStepCall?) {
        if (DebugConfig.isDebug()) {
            DebugConfig.debug("registerStepCall " + Thread.currentThread())
        }
        if (stepCall != null) {
            mCallbacks.register(stepCall)
        }
        if (mStepDetector != null) {
            if (DebugConfig.isDebug()) {
                DebugConfig.debug("mStepDetector")
            }
            notifyOnInitResultCall(mIsInitSucc, "")
            notifyOnStepChange(CURRENT_STEP)
        } else {
            if (DebugConfig.isDebug()) {
                DebugConfig.debug("mStepDetector==null!!")
            }
        }

    }

    /**
     * 反注册步数变换的回调
     * @param stepCall
     */
    override fun unregisterStepCall(stepCall: IStepCall?) {
        if (stepCall != null) {
            mCallbacks.unregister(stepCall)
        }
    }

    /**
     * 获取当前计步数
     * @return
     */
    override fun getCurrentTimeSportStep(): Long {
        return CURRENT_STEP
    }

    /**
     * 获取数据库中保存的步数，以JSON数组字符串返回
     * @return
     */
    override fun getTodaySportStepArray(): String {
        if (mTodayStepDBHelper != null) {
            val todaySteps = mTodayStepDBHelper?.getTodaySteps()
            return Gson().toJson(todaySteps)
        }
        return ""
    }

    override fun asBinder(): IBinder {
        TODO("not implemented")

    }

    private fun initStepDetector(context: Context) {
        if (DebugConfig.isDebug()) {
            DebugConfig.debug("initStepDetector")
        }
        // Creation is retried on every call while mStepDetector is null, including after an
        // unsupported sensor left it null.
        if (mStepDetector == null) {
            val initStepCfg = mInitStepCfg
            if (initStepCfg != null) {
                if (DebugConfig.isDebug()) {
                    DebugConfig.log("mInitStepCfg succ form host=======" + initStepCfg.stepsToday)
                }
                val sm = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
                mStepDetector = getIStepDetector(
                    context = context,
                    separate = separate,
                    boot = isboot,
                    onStepCounterListener = mOnStepCounterListener,
                    mInitStepCfg = initStepCfg
                )

                // A null detector (no step sensor) gives false here, so no foreground notification
                // is started.
                this.mIsInitSucc = mStepDetector?.init(sm, SAMPLING_PERIOD_US) ?: false
                CURRENT_STEP = mStepDetector?.getCurrentStep() ?: 0
                // A non-zero stepsToday from the host overrides the detector's count; e.g.
                // detector 120 and stepsToday 3000 gives 3000, while stepsToday 0 keeps 120.
                val stepsToday = mInitStepCfg?.stepsToday ?: 0L
                if (stepsToday != 0L) {
                    CURRENT_STEP = stepsToday
                }

                notifyOnInitResultCall(mIsInitSucc, "")
                notifyOnStepChange(CURRENT_STEP)

                if (mIsInitSucc) {
                    mStepNotificationHelp.setInitStepCfg(mInitStepCfg)
                    // The notification first shows 0; the next refresh replaces it with the real
                    // total, because mLastUpdateStep still differs from it.
                    mStepNotificationHelp.updateNotification(0, false)
                    mStepNotificationHelp.startForeground(mService)
                }
                if (DebugConfig.isDebug()) {
                    DebugConfig.debug("initStepDetector>>support:" + mIsInitSucc)
                }
            } else {
                if (DebugConfig.isDebug()) {
                    DebugConfig.log("mInitStepCfg err form host==========")
                }
            }

        } else {
            CURRENT_STEP = mStepDetector?.getCurrentStep() ?: 0   //保证返回的是最新的步数
            mStepNotificationHelp.setInitStepCfg(mInitStepCfg)
            mStepNotificationHelp.updateNotification(CURRENT_STEP)
            if (DebugConfig.isDebug()) {
                DebugConfig.log("initStepDetector>>!!")
            }
        }
    }

    /**
     * Single reused record of the last save, compared by date and steps so the same pair is never
     * written twice.
     */
    private var todayStepData = TodayStepData()
    private fun saveDb(handler: Boolean, currentStep: Long) {
        //相同日期和步数情况下不进行第二次保存
        if (todayStepData.date == getTodayDate() && todayStepData.steps == currentStep) {
            if (DebugConfig.isDebug()) {
                DebugConfig.log("already save step info...")
            }
            return
        }
        todayStepData.date = getTodayDate()
        todayStepData.time = System.currentTimeMillis()
        todayStepData.steps = currentStep
        // Tries update first and inserts only when update reports false; a missing helper yields
        // null, so neither call is made.
        if (mTodayStepDBHelper?.update(todayStepData) == false) {
            //更新数据库失败，尝试insert
            mTodayStepDBHelper?.insert(todayStepData)
        }
    }

    private fun getTodayDate(): String {
        // Local calendar day as text, compared with the stored record's date to detect a new day.
        return DateUtil.format(java.util.Date(), "yyyy-MM-dd")
    }

    private val mOnStepCounterListener = object : OnStepCounterListener {
        override fun onStepChange(step: Long) {
            // Steps reported outside the main process are ignored and leave CURRENT_STEP
            // unchanged.
            if (AssistantTools.isMainProcess(mService, AssistantTools.getCurrentProcessName(mService))) {
                CURRENT_STEP = step
            }
        }

        override fun onDateChange() {
            // Zeroing the total and posting an immediate refresh makes clients see 0 without
            // waiting up to 3 seconds; the refresh then queues a save of 0.
            CURRENT_STEP = 0
            mHandler?.removeMessages(MSG_REFRESH_NOTIFY_STEP)
            mHandler?.sendEmptyMessage(MSG_REFRESH_NOTIFY_STEP)
            cleanDb()
        }

        // Unlike a date change, no immediate refresh is posted; the next periodic refresh picks up
        // the zero.
        override fun onReboot() {
            CURRENT_STEP = 0
            cleanDb()
        }

    }

    /**
     * Also resets the forced-save counter, so the 51-change count restarts for the cleared day.
     */
    private fun cleanDb() {
        mDbSaveCount = 0
        mTodayStepDBHelper?.clearSteps()
        mTodayStepDBHelper?.closeDb()
    }

    private fun getIStepDetector(
        context: Context,
        separate: Boolean,
        boot: Boolean,
        onStepCounterListener: OnStepCounterListener? = null,
        mInitStepCfg: InitStepCfg
    ): IStepDetector? {
        // Returns null when the device lacks a step-counter sensor; callers treat this as a failed
        // init.
        return if (StepSensorManager.instance.isSupportStepSensor(context)) {
            StepCounterDetector(context, separate, boot, onStepCounterListener, mInitStepCfg)
        } else {
            null
        }
    }


    /**
     * 通知步数变化
     * @param totalStep
     */
    private fun notifyOnStepChange(totalStep: Long) {
        if (DebugConfig.isDebug()) {
            DebugConfig.debug("notifyOnStepChange:" + Thread.currentThread())
        }
        try {
            // Any Throwable from a client is swallowed, so it never reaches the caller.
            broadcastAlive { it.onStepChange(totalStep) }
        } catch (e: Throwable) {
            //可能存在上述binder无效的情况
        }
    }

    /**
     * Like notifyOnStepChange, any Throwable from a client is swallowed.
     */
    private fun notifyOnInitResultCall(succ: Boolean, errInfo: String) {
        if (DebugConfig.isDebug()) {
            DebugConfig.debug("notifyOnInitResultCall:" + Thread.currentThread())
        }
        try {
            broadcastAlive { it.onInitResultCall(succ, errInfo) }
        } catch (e: Throwable) {
            //可能存在上述binder无效的情况
        }
    }

    /**
     * Calls action on every registered callback. beginBroadcast and finishBroadcast stay paired,
     * also when action throws; callbacks whose binder is dead are unregistered instead of called.
     */
    private fun broadcastAlive(action: (IStepCall) -> Unit) {
        val N = mCallbacks.beginBroadcast()
        try {
            var i = 0
            while (i < N) {
                val call = mCallbacks.getBroadcastItem(i)
                val binder = call.asBinder()
                //这里还需要确认以下binder是否有效
                if (binder != null && binder.isBinderAlive) {
                    action(call)
                } else {
                    // RemoteCallbackList works on a snapshot taken by beginBroadcast, so
                    // unregistering here does not shift the indices of the remaining items in this
                    // loop.
                    mCallbacks.unregister(call)
                }
                i++
            }
        } finally {
            mCallbacks.finishBroadcast()
        }
    }
}
