/*
 * Holds an equipment location as five address text fields. empty() builds a value with every field
 * set to an empty string.
 */
package com.elterel.unitedrentals.requestservice.viewdata

data class EquipmentLocationData(
    val address1: String,
    val address2: String,
    val city: String,
    val state: String,
    val zip: String
) {
    companion object {
        fun empty() = EquipmentLocationData(
            address1 = "",
            address2 = "",
            city = "",
            state = "",
            zip = ""
        )
    }
}
