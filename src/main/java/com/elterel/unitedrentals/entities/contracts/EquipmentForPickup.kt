/*
 * Pairs an equipment id with the quantity to pick up.
 */
package com.elterel.unitedrentals.entities.contracts

data class EquipmentForPickup(val id: String, val quantity: Int)
