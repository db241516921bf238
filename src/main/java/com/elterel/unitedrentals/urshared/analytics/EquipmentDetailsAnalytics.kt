/*
 * Declares equipment detail events; only the alert and delivery feedback calls carry values.
 */
package com.elterel.unitedrentals.urshared.analytics

interface EquipmentDetailsAnalytics {
    fun loaded()
    fun viewAlert(alert: String?)
    fun quickActions()
    fun deliveryFeedback(contractId: String, equipmentItemId: String, status: String)
}
