/*
 * Bundles equipment names, ids, extended date and contract number as plain strings.
 */
package com.elterel.unitedrentals.equipment.extend.viewdata

/**
 * Being a data class, equality compares all four strings.
 */
data class ExtendEquipmentShareData(
    val equipmentNames: String,
    val equipmentIds: String,
    val extendedDate: String,
    val contractNumber: String
)
