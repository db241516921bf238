/*
 * Bundles the three identifiers passed together to load telematics data.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.viewdata

data class TelematicsDataLoadParams(
    val equipmentId: String,
    val simId: String,
    val transactionId: String,
)
