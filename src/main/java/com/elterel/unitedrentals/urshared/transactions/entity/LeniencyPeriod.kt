/*
 * Holds an optional start and end, as LocalDateTime values without a time zone.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

import kotlinx.datetime.LocalDateTime

data class LeniencyPeriod(
    val startDate: LocalDateTime?,
    val endDate: LocalDateTime?
)
