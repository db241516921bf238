/*
 * Reads the system clock and converts it to local date and time in the device's current default
 * time zone.
 */
package com.elterel.unitedrentals.urshared.app.utils

import kotlin.time.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class SystemSharedTimeProvider : SharedTimeProvider {
    override fun currentLocalTime(): LocalTime = currentLocalDateTime().time

    override fun currentLocalDate(): LocalDate = currentLocalDateTime().date

    override fun currentLocalDateTime(): LocalDateTime =
        Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())

    /**
     * Epoch milliseconds do not depend on the time zone, unlike the local values above.
     */
    override fun currentMillis(): Long = Clock.System.now().toEpochMilliseconds()
}
