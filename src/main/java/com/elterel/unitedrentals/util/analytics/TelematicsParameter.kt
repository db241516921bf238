/*
 * Pairs each telematics analytics parameter constant with its string key.
 */
package com.elterel.unitedrentals.util.analytics

enum class TelematicsParameter(val parameter: String) {
    VIEW("view"),
    EQUIPMENT_ID("equipmentID"),
    ALERT_TYPE("alert_type")
}
