/*
 * Flattens the equipment list into comma-separated line-id and quantity strings; an empty list
 * gives empty strings.
 */
@file:JvmName("PickupRequestParamsKt")

package com.elterel.unitedrentals.urshared.pickuprequest.entitty

internal fun mapToTransactionsLineIds(equipments: List<EquipmentForPickup>) : String {
    return equipments.joinToString(",") { getLineNumFromRentalId(it.id) }
}

internal fun mapToQuantitiesLine(equipments: List<EquipmentForPickup>) : String {
    return equipments.joinToString(",") { it.quantity.toString() }
}

private fun getLineNumFromRentalId(id: String) : String {
    // Keeps the text after the first underscore, so "R_3" gives "3"; an id without an underscore
    // gives "1".
    return if (id.isEmpty() || id.indexOf("_") < 0)
            "1"
        else
            id.substring(id.indexOf("_") + 1)
}
