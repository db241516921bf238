/*
 * Holds a branch's latitude, longitude and address as plain strings.
 */
package com.elterel.unitedrentals.smartbriefing.viewdata

data class SmartBriefingBranchDirections(
    val latitude: String,
    val longitude: String,
    val address: String
)
