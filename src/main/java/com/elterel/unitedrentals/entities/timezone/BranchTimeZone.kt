/*
 * Pairs a branch identifier with the time zone text stored for it.
 */
package com.elterel.unitedrentals.entities.timezone

data class BranchTimeZone(val branchId: String, val timeZone: String)
