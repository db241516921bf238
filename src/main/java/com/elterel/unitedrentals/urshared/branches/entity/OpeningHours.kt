/*
 * Branch opening hours as strings for weekdays, Saturday and Sunday.
 */
package com.elterel.unitedrentals.urshared.branches.entity

data class OpeningHours(
    val weekday: String,
    val saturday: String,
    val sunday: String,
)
