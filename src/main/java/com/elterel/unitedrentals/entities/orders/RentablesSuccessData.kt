/*
 * Result of a rentables load; jobsitesCount defaults to null when not supplied.
 */
package com.elterel.unitedrentals.entities.orders

data class RentablesSuccessData(
        val rentableEntityList: List<RentableEntity>,
        val jobsitesCount: Int? = null
)
