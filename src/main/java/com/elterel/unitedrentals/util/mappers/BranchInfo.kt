/*
 * Carries a branch's id, location, country code and geocoding address, each of which may be null.
 */
package com.elterel.unitedrentals.util.mappers

import com.elterel.unitedrentals.urshared.transactions.entity.Location

internal data class BranchInfo(
    val id: String?,
    val location: Location?,
    val countryCode: String?,
    val geocodingAddress: String?
)
