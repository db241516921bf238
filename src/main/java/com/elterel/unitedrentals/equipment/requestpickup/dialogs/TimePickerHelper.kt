/*
 * Declares the contract for holding a pickup date and time chosen in steps, checking it against a
 * contract date and time, formatting times, and reading back the stored value or a time kept while
 * no date exists.
 */
package com.elterel.unitedrentals.equipment.requestpickup.dialogs

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZonedDateTime

interface TimePickerHelper {

    fun setSelectedDateTime(dateTime: LocalDateTime?)

    fun setSelectedDateTime(date: LocalDate?, time: LocalTime?)

    fun setSelectedTime(time: LocalTime?)

    fun validateDateAndTime(date: LocalDate?, time: LocalTime?, contractZonedDateTime: ZonedDateTime?)

    fun timeFormatted(time: LocalTime): String

    fun clearDateAndTime()

    fun getSelectedDateTime(): LocalDateTime?

    fun getSelectedDate(): LocalDate?

    fun getSelectedTime(): LocalTime?

    fun getTmpTime(): LocalTime?

    fun getValidTime(
            selectedDateTime: LocalDateTime?,
            contractZonedDateTime: ZonedDateTime?
    ): LocalTime?
}
