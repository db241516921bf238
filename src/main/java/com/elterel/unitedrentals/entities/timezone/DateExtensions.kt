/*
 * Converts java.util.Date instants to threeten local date and date-time values as seen in the
 * device's default time zone.
 */
package com.elterel.unitedrentals.entities.timezone

import java.util.Date
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

fun Date.toLocalDate(): LocalDate =
    Instant.ofEpochMilli(this.time).atZone(ZoneId.systemDefault()).toLocalDate()

fun Date.toLocalDateTime(): LocalDateTime =
    Instant.ofEpochMilli(this.time).atZone(ZoneId.systemDefault()).toLocalDateTime()
