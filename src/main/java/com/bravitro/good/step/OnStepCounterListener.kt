package com.bravitro.good.step

/**
 * What a step detector tells the service: today's count, a new day, a restart of the device, and
 * a reset to a new start count.
 */
interface OnStepCounterListener {

    fun onStepChange(step: Long)

    fun onDateChange()

    fun onReboot()

    fun onResetStep() {
    }
}
