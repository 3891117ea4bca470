/*
 * Measures one enter-to-exit interval on a single lazily created shared instance. onEnter clears
 * state and records a start stamp from TimeUtils.now(). onExit or collectDuration then turns that
 * stamp into a stored duration once, and it stays until the next onEnter.
 */
package com.kg.ad.applist

import kotlin.LazyThreadSafetyMode
import time.TimeUtils

class AppsStatisticBusiness private constructor() {

    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppsStatisticBusiness()
        }

        val instance by instanceLazy
    }

    private var startTimeStamp: Long = 0

    private var duration: Int = 0

    fun onEnter() {
        resetImpl()
        this.startTimeStamp = TimeUtils.now()
    }

    fun onExit() {
        checkDuration()
    }

    fun collectDuration(): Int {
        checkDuration()
        return duration
    }

    private fun checkDuration() {
        // Computes only once per onEnter, because startTimeStamp is zeroed afterwards; without a
        // prior onEnter the stamp is 0, so collectDuration returns 0.
        if (this.startTimeStamp > 0 && this.duration == 0) {
            this.duration = (TimeUtils.now() - this.startTimeStamp).toInt()
            // Discard negative or implausibly long durations
            if (this.duration < 0 || this.duration > 10800) {
                this.duration = 0
            }
            this.startTimeStamp = 0
        }
    }

    private fun resetImpl() {
        this.startTimeStamp = 0
        this.duration = 0
    }
}
