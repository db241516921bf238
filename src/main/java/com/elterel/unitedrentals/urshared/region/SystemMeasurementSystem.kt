package com.elterel.unitedrentals.urshared.region

/**
 * Enum representing the system of measurement units.
 */
enum class SystemMeasurementSystem {
    /**
     * With only two values, a when that covers both needs no else.
     */
    METRIC,
    IMPERIAL
}
