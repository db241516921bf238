/*
 * Carries a rental's details, where every field except pickupType is nullable, so callers must
 * handle absent values; dates, amount and readings are unparsed strings.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

data class RentalDetails(
    val createdDateTime: String?,
    val pendingPickup: Boolean?,
    val rentalAmount: String?,
    val currency: String?,
    val pastDue: Boolean?,
    val pickupType: PickupType,
    val pickupId: String?,
    val orderedBy: ContactInfo?,
    val bulk: Boolean?,
    val leniencyPeriod: LeniencyPeriod?,
    val meter: String?,
    val odometer: String?,
    val lastBilledDate: String?
)
