/*
 * Holds one equipment item's location, address, jobsite, return instant and SIM flag; unlike the
 * header types, it has no @Serializable annotation.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata

import kotlin.time.Instant

data class EquipmentLocation(
    val id: String,
    val transId: String?,
    val lineId: String?,
    val returnData: Instant?,
    val duration: String,
    val imagePath: String?,
    val jobsiteName: String?,
    val name: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val hasCoordinates: Boolean,
    val simActive: Boolean
)
