package com.elterel.unitedrentals.util.timer

import com.elterel.unitedrentals.infrastructure.time.TimeProvider

class SystemTimeTimer(private val timeProvider: TimeProvider) : Timer {
    private var startTime: Long = Timer.UNINITIALIZED
    /**
     * Holds only closed segments; time running since the latest start or resume is excluded until
     * stop.
     */
    private var currentDuration: Long = 0

    /**
     * Start the timer reset the current duration
     */
    override fun start() {
        startTime = timeProvider.currentTimeMillis()
        currentDuration = 0
    }

    /**
     * Resume from the time is was stopped not reseting the currentDuration
     */
    override fun resume() {
        // Also valid before start, because stop then counts from this point.
        startTime = timeProvider.currentTimeMillis()
    }

    /**
     * When reset is called the next start should start over from 0
     */
    override fun reset() {
        startTime = Timer.UNINITIALIZED
        currentDuration = 0
    }

    /**
     * Example: start at 1000, stop at 4000, resume at 10000, and stop at 12000 gives 5000.
     */
    override fun stop() {
        if (startTime == Timer.UNINITIALIZED) {
            // timer is not running do not update currentDuration
            return
        }
        // update the current duration
        currentDuration += timeProvider.currentTimeMillis() - startTime
        startTime = Timer.UNINITIALIZED
    }

    /**
     * Get the accumulated duration
     */
    override fun getCurrentDuration(): Long = currentDuration

}
