/*
 * Pairs a branch id with a time zone string.
 */
package com.elterel.unitedrentals.urshared.branches.data.local.entity

data class GeocodedBranchEntity(
    val branchId: String,
    val timeZone: String,
)
