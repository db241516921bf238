/*
 * Wraps a list of Alert values as one collection type.
 */
package com.elterel.unitedrentals.urshared.telematics.entity

data class Alerts(
    val alerts: List<Alert>
)
