package com.elterel.unitedrentals.urshared.region

/**
 * Platform-agnostic interface for providing system measurement system information.
 */
interface SystemMeasurementProvider {
    /**
     * Returns the current system measurement system, or null when the device reports none
     */
    fun getMeasurementSystem(): SystemMeasurementSystem?
}
