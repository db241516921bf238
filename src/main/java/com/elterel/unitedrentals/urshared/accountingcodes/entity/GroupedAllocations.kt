/*
 * All split groups that begin on one start date, ordered by descending percent.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.entity

import kotlinx.datetime.LocalDateTime

data class GroupedAllocations(
    val startDate: LocalDateTime,
    val allocations: List<AllocationsWithTheSamePercentage>
)
