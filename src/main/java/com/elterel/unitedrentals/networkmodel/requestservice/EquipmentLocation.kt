/*
 * Address record whose five non-null fields are copied unchanged into EquipmentLocationData.
 */
package com.elterel.unitedrentals.networkmodel.requestservice

data class EquipmentLocation(
    val address1: String,
    val address2: String,
    val city: String,
    val state: String,
    val zip: String
)
