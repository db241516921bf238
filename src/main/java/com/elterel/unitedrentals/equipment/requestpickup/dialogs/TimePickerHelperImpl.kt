/*
 * Stores the pickup date and time being picked; a time picked before any date is kept aside as
 * tmpTime until a date arrives. validateDateAndTime and getValidTime raise a time to the contract
 * time when the selected day is today in the branch zone or the contract's day.
 * validateDateAndTime also passes the result through the branch zone to resolve daylight-saving
 * gaps.
 */
package com.elterel.unitedrentals.equipment.requestpickup.dialogs

import com.elterel.unitedrentals.infrastructure.time.ZonedTimeProvider
import com.elterel.unitedrentals.util.localTimeToString
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZonedDateTime

open class TimePickerHelperImpl(
    private val branchZoneTimeProvider: ZonedTimeProvider
) : TimePickerHelper {

    override fun getSelectedDate(): LocalDate? {
        return selectedDateTime?.toLocalDate()
    }

    override fun getSelectedTime(): LocalTime? {
        return selectedDateTime?.toLocalTime()
    }

    private var selectedDateTime: LocalDateTime? = null
    private var tmpTime: LocalTime? = null

    override fun getSelectedDateTime(): LocalDateTime? {
        return selectedDateTime
    }

    override fun getTmpTime(): LocalTime? {
        return tmpTime
    }

    override fun setSelectedDateTime(date: LocalDate?, time: LocalTime?) {
        if (date == null || time == null) {
            return
        }
        selectedDateTime = LocalDateTime.of(date, time)
    }

    override fun setSelectedDateTime(dateTime: LocalDateTime?) {
        selectedDateTime = dateTime
    }

    override fun clearDateAndTime() {
        selectedDateTime = null
        tmpTime = null
    }

    override fun setSelectedTime(time: LocalTime?) {
        val selectedDate = getSelectedDate()
        // With no date selected the time only goes to tmpTime; otherwise it replaces the time part
        // of the stored date.
        verifyDateAndTime(selectedDate, time) {
            selectedDateTime = LocalDateTime.of(selectedDateTime?.toLocalDate(), time)
        }
    }

    override fun validateDateAndTime(
        date: LocalDate?,
        time: LocalTime?,
        contractZonedDateTime: ZonedDateTime?
    ) {
        verifyDateAndTime(date, time) {
            selectedDateTime =
                validTimeDuringDSTChange(date, LocalDateTime.of(date, time).validTime(contractZonedDateTime))
        }
    }

    // Round-trips through the branch zone so a time inside a DST gap is shifted to a valid one
    private fun validTimeDuringDSTChange(date: LocalDate?, time: LocalTime): LocalDateTime {
        return if (date == null) {
            LocalDateTime.of(date, time)
        } else {
            val zoneId = branchZoneTimeProvider.getZoneId()
            // Example: 02:30 on a spring-forward day where clocks jump from 02:00 to 03:00 comes
            // back as 03:30, as ZonedDateTime.of shifts gap times by the gap length.
            ZonedDateTime.ofInstant(
                ZonedDateTime.of(date, time, zoneId).toInstant(),
                zoneId
            ).toLocalDateTime()
        }
    }

    private fun verifyDateAndTime(
        date: LocalDate?,
        time: LocalTime?,
        callback: () -> Unit
    ) {
        // A null time changes nothing; a null date parks the time in tmpTime; a date clears
        // tmpTime and runs the update.
        if (time == null) return
        if (date == null) {
            tmpTime = time
        } else {
            tmpTime = null
            callback()
        }
    }

    override fun getValidTime(
        selectedDateTime: LocalDateTime?,
        contractZonedDateTime: ZonedDateTime?
    ): LocalTime? {
        return selectedDateTime.validTime(contractZonedDateTime)
    }

    override fun timeFormatted(time: LocalTime): String {
        return localTimeToString(time, "hh:mm a")
    }

    private fun LocalDateTime?.validTime(contractZonedDateTime: ZonedDateTime?): LocalTime {
        val currentDate = branchZoneTimeProvider.currentZonedDate()
        val currentTime = branchZoneTimeProvider.currentZonedTime()
        val selectedDate = this?.toLocalDate()
        val selectedTime = this?.toLocalTime()
        val contractDate = contractZonedDateTime?.toLocalDate()
        val contractTime = contractZonedDateTime?.toLocalTime() ?: currentTime
        // Example: selected today at 09:00, no contract, branch time 11:15 gives 11:15; tomorrow
        // at 09:00 gives 09:00. With a null receiver the condition fails before isAfter, and the
        // current time is returned.
        return if ((selectedDate?.isEqual(currentDate) == true || (selectedDate != null && contractDate?.isEqual(selectedDate) == true)) && contractTime.isAfter(selectedTime)) {
            contractTime
        } else {
            selectedTime ?: currentTime
        }
    }
}
