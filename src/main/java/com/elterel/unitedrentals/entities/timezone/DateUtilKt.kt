/*
 * Extensions turn a java.util.Date into a threeten LocalDate or LocalDateTime from its epoch
 * milliseconds, read in the system default zone, so results shift when that zone changes.
 */
@file:JvmName("DateUtilKt")

package com.elterel.unitedrentals.entities.timezone

import java.util.Date

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

fun Date.toLocalDate(): LocalDate {
    return Instant.ofEpochMilli(time)
            .atZone(ZoneId.systemDefault())
            .toLocalDate()
}

fun Date.toLocalDateTime(): LocalDateTime {
    return Instant.ofEpochMilli(time)
            .atZone(ZoneId.systemDefault())
            .toLocalDateTime()
}
