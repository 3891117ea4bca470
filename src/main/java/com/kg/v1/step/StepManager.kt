/*
 * Wraps a step-counting SDK as a lazily created singleton. initialize starts the SDK with a
 * starting count, and the SDK reports back through onInitResultCall and onStepChange. Each change
 * is cached in mTodayStep, saved under a preference key and passed to every weakly held observer
 * that is still reachable. resetStepService stops the SDK, saves the new count, then runs
 * initialize again.
 */
package com.kg.v1.step

import android.content.Context
import android.content.Intent
import global.Global
import com.bravitro.good.step.BraviTroStepSDK
import com.bravitro.good.step.IStepCallWrap
import com.bravitro.good.step.StepService
import com.bravitro.good.step.bean.InitStepCfg
import java.lang.ref.WeakReference
import java.util.ArrayList
import prefs.PreferenceStore
import video.yixia.tv.lab.logger.DebugLog

class StepManager private constructor() : IStepCallWrap {

    var mStepSDK: BraviTroStepSDK? = null

    /**
     * 当前步数
     */
    var mTodayStep: Long = 0

    /**
     * 是否支持计步
     */
    var isSupportStep: Boolean = false

    fun initialize(step: Long) {
        val cfg = InitStepCfg()
        cfg.setInitStep(step)
        BraviTroStepSDK.initContext(Global.getGlobalContext())
        // apply returns the SDK object itself, so mStepSDK refers to it. The daemon callback
        // restarts it with the singleton as listener and the same cfg.
        mStepSDK = BraviTroStepSDK.apply {
            isPrintLog = false
            demonCall = object : BraviTroStepSDK.IDemonCall {
                override fun onDemonStart(context: Context, intent: Intent) {
                    // 服务意图仅被构建，实际重启通过 SDK 完成
                    val serviceIntent = Intent(context, StepService::class.java)
                    if (intent.action == Intent.ACTION_BOOT_COMPLETED)
                        serviceIntent.putExtra("intent_name_boot", true)
                    this@apply.start(instance, true, cfg)
                }
            }
        }
        // Falls back to step only when nothing has been saved.
        mTodayStep = PreferenceStore.getInstance().getLong("bb_step_record", step)
        mStepSDK?.start(this, true, cfg)
    }

    fun resetStepService(step: Long) {
        mStepSDK?.stop()//关闭计步
        // Saving first means the read in initialize returns this value instead of the old record.
        setTodayStep(step)//初始化的步数可设置，包括为0
        initialize(step)
    }

    override fun onInitResultCall(succ: Boolean, errInfo: String?) {
        if (DebugLog.isDebug()) {
            DebugLog.e("StepManager", "errInfo=" + errInfo)
        }
        isSupportStep = succ

        if (mObserves != null) {
            for (item in mObserves!!) {
                item?.get()?.onInitResultCall(succ, errInfo)
            }
        }
    }

    override fun onStepChange(totalStep: Long) {
        mTodayStep = totalStep
        // Saving each total lets the next initialize resume from it. For example, after 1200 is
        // reported, initialize(0) sets mTodayStep to 1200.
        setTodayStep(mTodayStep)
        if (DebugLog.isDebug()) {
            DebugLog.e("StepManager", "totalStep=" + totalStep)
        }
        if (mObserves != null) {
            for (item in mObserves!!) {
                item?.get()?.onStepChange(totalStep)
            }
        }
    }

    fun setTodayStep(step: Long) {
        PreferenceStore.getInstance().putLong("bb_step_record", step)
    }

    /**
     * Observers are matched by equality. Cleared references are skipped but stay in the list.
     */
    private fun hasRegistered(target: IStepObserver): Boolean {
        var result = false

        if (mObserves != null) {
            for (item in mObserves!!) {
                val observer = item?.get()

                if (observer != null && observer == target) {
                    result = true
                }
            }
        }

        return result
    }

    fun registerObserver(target: IStepObserver) {
        if (!hasRegistered(target)) {
            mObserves?.add(WeakReference(target))
        }
    }

    fun unregisterObserver(target: IStepObserver) {
        if (mObserves != null) {
            val size = mObserves!!.size
            for (i in 0..size - 1) {
                // Removes the first match and stops. registerObserver's check keeps live
                // duplicates out.
                if (mObserves!![i].get() == target) {
                    mObserves?.remove(mObserves!![i])
                    return
                }
            }
        }
    }

    companion object {

        val instance: StepManager by lazy {
            StepManager()
        }

        var mObserves: MutableList<WeakReference<IStepObserver>>? = ArrayList<WeakReference<IStepObserver>>()
    }
}
