/*
 * Groups three optional Location values, any or all of which may be null.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

data class LocationInfo(
    val location: Location?,
    val branchLocation: Location?,
    val jobsiteLocation: Location?
)
