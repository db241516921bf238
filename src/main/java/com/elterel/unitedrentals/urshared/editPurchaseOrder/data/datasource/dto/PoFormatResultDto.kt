/*
 * Holds a purchase order format result for kotlinx serialization, mapping abbreviated JSON keys to
 * readable property names.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The nullable properties have no defaults, so under default Json settings each key must appear,
 * though it may be null; serial names must match exactly.
 */
@Serializable
data class PoFormatResultDto(
    val poFormat: String?,
    val effectiveDate: String?,
    @SerialName("expirationDdate")
    val expirationDate: String?,
    @SerialName("lastMaintDate")
    val lastMaintenanceDate: String?,
    @SerialName("lastMaintTime")
    val lastMaintenanceTime: String?,
    @SerialName("lastMaintUser")
    val lastMaintenanceUser: String?
)
