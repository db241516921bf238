package com.elterel.unitedrentals.urshared.region

/**
 * Platform-agnostic interface for providing system measurement system information.
 */
interface SystemMeasurementProvider {
    /**
     * Returns the current system measurement system
     */
    fun getMeasurementSystem(): SystemMeasurementSystem
}
