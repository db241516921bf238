/*
 * Immutable value record describing one branch; data-class equality, hashing and copy cover all
 * seventeen properties.
 */
package com.elterel.unitedrentals.urshared.branches.entity

import com.elterel.unitedrentals.urshared.transactions.entity.Address
import com.elterel.unitedrentals.urshared.transactions.entity.Country
import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import com.elterel.unitedrentals.urshared.transactions.entity.Location
import kotlinx.datetime.TimeZone

/**
 * Address, location, opening hours and manager name and email may be null when unknown, while
 * every other property must be present; country is held both as a Country object and as a separate
 * countryCode string.
 */
data class Branch(
    val id: BranchId,
    val name: String,
    val address: Address?,
    val location: Location?,
    val businessType: String,
    val businessTypeCode: String,
    val phoneNumber: String,
    val timeOffset: String,
    val timeZone: TimeZone,
    val deliveryStatusAvailable: Boolean,
    val currency: Currency,
    val country: Country,
    val countryCode: String,
    val openingHours: OpeningHours?,
    val managerName: String?,
    val managerEmail: String?,
    val isForBranchLocator: Boolean,
)
