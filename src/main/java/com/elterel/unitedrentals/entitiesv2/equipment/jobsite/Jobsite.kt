/*
 * Jobsite value with id, name, Address and LocationCoordinates; as a data class it compares by all
 * four fields.
 */
package com.elterel.unitedrentals.entitiesv2.equipment.jobsite

import com.elterel.unitedrentals.entities.orders.LocationCoordinates
import com.elterel.unitedrentals.entitiesv2.equipment.address.Address

data class Jobsite(
    val id: String,
    val name: String,
    val address: Address,
    val location: LocationCoordinates
)
