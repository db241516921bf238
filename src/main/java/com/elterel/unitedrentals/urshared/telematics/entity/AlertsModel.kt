/*
 * Wraps an Alerts collection in a model with a single field.
 */
package com.elterel.unitedrentals.urshared.telematics.entity

data class AlertsModel(
    val alerts: Alerts
)
