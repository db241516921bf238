package com.elterel.unitedrentals.util.timer

interface Timer {
    /**
     * Start tracking the timer and reset the current duration
     */
    fun start()

    /**
     * Reset the timer
     */
    fun reset()

    /**
     * Resume the timer starting from the time it was stopped
     */
    fun resume()

    /**
     * Stop the timer from tracking time
     */
    fun stop()

    /**
     * Get the current duration of the timer
     */
    fun getCurrentDuration(): Long

    companion object {
        /**
         * Marks a start time that was never set; InvoiceTimer also returns it as the duration.
         */
        const val UNINITIALIZED = -1L
        const val INVOICES_TIMER = "INVOICES_TIMER"
        const val SYSTEM_TIMER = "SYSTEM_TIMER"
    }
}
