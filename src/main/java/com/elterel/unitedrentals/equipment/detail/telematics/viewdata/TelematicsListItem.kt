/*
 * One telematics row: name, optional date-time, value, an order number, and an optional alert with
 * its level.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.viewdata

data class TelematicsListItem(
    val name: String,
    val dateTime: String?,
    val value: String,
    val order: Int,
    val alert: String? = null,
    val alertLevel: AlertLevel = AlertLevel.NONE
) {
    /**
     * Four-argument form; alert stays null and level stays NONE.
     */
    constructor(name: String, unit: String?, value: String, order: Int) : this(name, unit, value, order, null)
}
