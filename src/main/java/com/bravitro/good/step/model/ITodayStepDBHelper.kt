package com.bravitro.good.step.model

import com.bravitro.good.step.bean.TodayStepData

/**
 * Today's counts as the service saves them: one row a day.
 */
interface ITodayStepDBHelper {

    fun getTodaySteps(): List<TodayStepData>

    /** False when no row of that day exists yet. */
    fun update(data: TodayStepData): Boolean

    fun insert(data: TodayStepData)

    fun clearSteps()

    fun closeDb()
}
