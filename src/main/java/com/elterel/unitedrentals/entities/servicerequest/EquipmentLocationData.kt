/*
 * Holds the street address parts of where the equipment is.
 */
package com.elterel.unitedrentals.entities.servicerequest

data class EquipmentLocationData(
    val address1: String,
    val address2: String,
    val city: String,
    val state: String,
    val zip: String
)
