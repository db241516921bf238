/*
 * Immutable equipment record: mostly nullable descriptive strings and four non-null Double rates.
 * The trailing optional fields default to null, so existing callers can leave them out.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

data class EquipmentDetails(
    val make: String?,
    val model: String?,
    val serial: String?,
    val year: String?,
    val eqpValue: String?,
    val cadEqpValue: String?,
    val dayRate: Double,
    val weekRate: Double,
    val monthRate: Double,
    val minRate: Double,
    val urPickup: Boolean?,
    val urDeliver: Boolean?,
    val eqpStatus: String?,
    val shiftCode: String?,
    val commandEquipmentType: CommandEquipmentType? = null,
    val deviceSource: DeviceSource? = null,
    val lesseeCode: String? = null,
    val vehicleNumber: String? = null
)
