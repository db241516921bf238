/*
 * The title and value pairs of one split group, with their shared percent.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.entity

data class AllocationsWithTheSamePercentage(
    val percentage: Int,
    val allocations: List<AllocationTitleValue>
)
