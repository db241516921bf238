/*
 * Serves time values straight from the device clock in the system default zone, with nothing
 * cached, so each call reflects the current instant.
 */
package com.elterel.unitedrentals.util.timer

import com.elterel.unitedrentals.infrastructure.time.TimeProvider
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

class SystemTimeProvider : TimeProvider {

    override fun currentTimeMillis(): Long = System.currentTimeMillis()

    override fun currentLocalDate(): LocalDate = LocalDate.now()

    override fun currentLocalDateTime(): LocalDateTime = LocalDateTime.now()

    override fun currentTime(): LocalTime = LocalTime.now()
}
