package com.bravitro.good.step.model

import android.content.Context
import android.content.SharedPreferences
import com.bravitro.good.step.BraviTroStepSDK

/**
 * The step detector's state, kept in preferences so that counting carries on across service and
 * device restarts: the day counted, today's count, the sensor reading and offset it rests on, and
 * whether the offset must be rebuilt.
 */
class StepModel private constructor(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("bravitro_step_model", Context.MODE_PRIVATE)

    fun getTodayDate(): String = prefs.getString(KEY_TODAY_DATE, "") ?: ""

    fun setTodayDate(date: String) = prefs.edit().putString(KEY_TODAY_DATE, date).apply()

    fun getCurrentStep(): Long = prefs.getLong(KEY_CURRENT_STEP, 0L)

    fun setCurrentStep(step: Long) = prefs.edit().putLong(KEY_CURRENT_STEP, step).apply()

    /** True until the first reading of a new day or user sets the offset. */
    fun isCleanStep(): Boolean = prefs.getBoolean(KEY_CLEAN_STEP, true)

    fun setCleanStep(clean: Boolean) = prefs.edit().putBoolean(KEY_CLEAN_STEP, clean).apply()

    fun getOffsetStep(): Float = prefs.getFloat(KEY_OFFSET_STEP, 0f)

    fun setOffsetStep(offset: Float) = prefs.edit().putFloat(KEY_OFFSET_STEP, offset).apply()

    fun isCounterStepReset(): Boolean = prefs.getBoolean(KEY_COUNTER_STEP_RESET, false)

    fun setCounterStepReset(reset: Boolean) =
        prefs.edit().putBoolean(KEY_COUNTER_STEP_RESET, reset).apply()

    fun getElapsedRealtime(): Long = prefs.getLong(KEY_ELAPSED_REALTIME, 0L)

    fun setElapsedRealtime(time: Long) = prefs.edit().putLong(KEY_ELAPSED_REALTIME, time).apply()

    /** The sensor's last raw reading. */
    fun getCounterStep(): Int = prefs.getInt(KEY_COUNTER_STEP, 0)

    fun setCounterStep(counter: Int) = prefs.edit().putInt(KEY_COUNTER_STEP, counter).apply()

    /**
     * The sensor's counter starts again from zero after a shutdown, so the next reading rebuilds
     * the offset from today's saved count.
     */
    fun onShutdown(shutdown: Boolean) {
        if (shutdown) {
            setCounterStepReset(true)
        }
    }

    companion object {
        private const val KEY_TODAY_DATE = "today_date"
        private const val KEY_CURRENT_STEP = "current_step"
        private const val KEY_CLEAN_STEP = "clean_step"
        private const val KEY_OFFSET_STEP = "offset_step"
        private const val KEY_COUNTER_STEP_RESET = "counter_step_reset"
        private const val KEY_ELAPSED_REALTIME = "elapsed_realtime"
        private const val KEY_COUNTER_STEP = "counter_step"

        @Volatile
        private var sInstance: StepModel? = null

        @JvmStatic
        fun getInstance(): StepModel {
            return sInstance ?: synchronized(this) {
                sInstance ?: StepModel(BraviTroStepSDK.getAppContext()).also { sInstance = it }
            }
        }
    }
}
