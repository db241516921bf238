/*
 * Holds one integer usage reading together with the date-time it belongs to.
 */
package com.elterel.unitedrentals.urshared.telematics.entity

import kotlinx.datetime.LocalDateTime

data class UsageInDay(
    val usageValue: Int,
    val usageDate: LocalDateTime
)
