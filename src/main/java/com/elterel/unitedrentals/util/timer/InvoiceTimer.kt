/*
 * Measures milliseconds elapsed since the last start. Resume, reset and stop do nothing, so the
 * duration keeps growing until start is called again.
 */
package com.elterel.unitedrentals.util.timer

import com.elterel.unitedrentals.infrastructure.time.TimeProvider

class InvoiceTimer(private val timeProvider: TimeProvider) : Timer {
    private var startTime: Long = Timer.UNINITIALIZED

    override fun getCurrentDuration(): Long {
        if (startTime == Timer.UNINITIALIZED) {
            // Before any start, -1 is returned rather than a duration.
            return Timer.UNINITIALIZED
        }
        return timeProvider.currentTimeMillis() - startTime
    }

    override fun start() {
        startTime = timeProvider.currentTimeMillis()
    }

    override fun resume() = Unit

    override fun reset() = Unit

    override fun stop() = Unit

    companion object {
        /**
         * Ten minutes, expressed in milliseconds.
         */
        const val INVOICES_EXPIRATION_TIME_MILLIS = 10 * 60 * 1000L
    }
}
