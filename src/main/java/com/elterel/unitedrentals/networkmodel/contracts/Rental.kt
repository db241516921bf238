/*
 * Pairs a nullable rental id with its required attributes record.
 */
package com.elterel.unitedrentals.networkmodel.contracts

data class Rental(
    val id: String?,
    val attributes: RentalAttributes
)
