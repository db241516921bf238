/*
 * Tracks a pickup date and time that are chosen in separate steps. The combined value is kept in
 * Compose state, so readers of selectedDateTime recompose when it changes. A time picked before
 * any date is held in tmpTime, and the two parts are joined into one LocalDateTime once both are
 * known. validateDateAndTime can also move the time forward to the contract time or the branch's
 * current time, then resolves daylight-saving gaps in the branch zone.
 */
package com.elterel.unitedrentals.equipment.requestpickup.helpers

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.elterel.unitedrentals.infrastructure.time.ZonedTimeProvider
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.util.AppDateFormatter

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZonedDateTime

class PickupDateTimeSelection(private val branchZoneTimeProvider: ZonedTimeProvider, private val dateFormatter: AppDateFormatter) {

    /**
     * Null means that no date and time have been chosen yet.
     */
    private val selectedDateTimeState: MutableState<LocalDateTime?> = mutableStateOf(null)
    val selectedDateTime: LocalDateTime?
        get() = selectedDateTimeState.value

    // Temporary
    var tmpTime: LocalTime? = null
        private set

    val selectedDate: LocalDate? get() = selectedDateTime?.toLocalDate()

    fun setSelectedDateTime(dateTime: LocalDateTime?) {
        selectedDateTimeState.value = dateTime
    }
    fun clearDateAndTime() {
        selectedDateTimeState.value = null
        tmpTime = null
    }
    /**
     * Does nothing when either part is null, so the earlier selection and tmpTime stay as they
     * are.
     */
    fun setSelectedDateTime(localDate: LocalDate?, localTime: LocalTime?) {
        if(localDate != null && localTime != null) {
            setSelectedDateTime(LocalDateTime.of(localDate, localTime))
        }
    }
    var selectedTime: LocalTime?
        get() = selectedDateTime?.toLocalTime()
        set(selected) {
        // When no date is selected, the time is only held in tmpTime. A null value is ignored.
        verifyDateAndTime(selectedDate, selected) {
            setSelectedDateTime(LocalDateTime.of(selectedDate, selected))
        }
    }

    fun validateDateAndTime(validatedLocalDate: LocalDate?, selectedTime: LocalTime?, contractDateTime: ZonedDateTime?) {
        // Ensure if time picked has to be equal or above the contract
        verifyDateAndTime(validatedLocalDate, selectedTime) {
            val dateTime = LocalDateTime.of(validatedLocalDate, selectedTime)
            // The time is recomputed so it is not earlier than the contract time, or than the
            // current time, on the matching day.
            val localTime = validTime(dateTime, contractDateTime)
            selectedDateTimeState.value = validTimeDuringDSTChange(validatedLocalDate, localTime)
        }
    }

    /**
     * During daylight change, some times are skipped. If time is skipped, Is necessary to adjust the date time.
     */
    private fun validTimeDuringDSTChange(validatedLocalDate: LocalDate?, localTime: LocalTime?): LocalDateTime {
        if(validatedLocalDate == null) return LocalDateTime.of(validatedLocalDate, localTime)

        val zonedDateTime = branchZoneTimeProvider.getZoneId()
        val zonedTime = ZonedDateTime.of(validatedLocalDate, localTime, zonedDateTime)
        // ZonedDateTime.of moves a local time that falls in a gap forward by the gap's length. For
        // example, 02:30 in a one-hour spring-forward gap becomes 03:30, and the round trip
        // through the instant keeps that result.
        val validZonedTime = ZonedDateTime.ofInstant(zonedTime.toInstant(), zonedDateTime)
        return validZonedTime.toLocalDateTime()
    }

    private fun verifyDateAndTime(validatedLocalDate: LocalDate?, validatedLocalTime: LocalTime?, callback: () -> Unit) {
        // A null time returns here without touching tmpTime or the selection.
        if(validatedLocalTime == null) return;

        if(validatedLocalDate == null) {
            tmpTime = validatedLocalTime
        } else {
            tmpTime = null;
            callback()
        }
    }

    fun getValidTime(dateTime: LocalDateTime?, contractSelectedDateTime: ZonedDateTime?) : LocalTime {
        return validTime(dateTime, contractSelectedDateTime);
    }

    fun timeFormatted(time: LocalTime) : String {
        return dateFormatter.formatTime(time, SharedDateTimeFormat.TIME_ONLY);
    }


    /**
     * Uses the contract time (or the current time when there is no contract) when the selected date is today
     * or the contract date and that time is after the selected time.
     * Otherwise returns the selected time, falling back to the current time.
     */
    private fun validTime(selectedPickupDate: LocalDateTime?, contractSelectedDateTime: ZonedDateTime?) : LocalTime {
        val currentDate = branchZoneTimeProvider.currentZonedDate()
        val currentTime = branchZoneTimeProvider.currentZonedTime();

        val selectedDate = selectedPickupDate?.toLocalDate()
        val selectedTime = selectedPickupDate?.toLocalTime()

        val contractSelectedDate = contractSelectedDateTime?.toLocalDate()
        val contractSelectedTime = contractSelectedDateTime?.toLocalTime() ?: currentTime

        // True when the selected date is the branch's current date or equals the contract date. A
        // null selected date yields false and short-circuits the later isAfter check.
        val dateComparison = selectedDate?.isEqual(currentDate) == true || (selectedDate != null && contractSelectedDate?.isEqual(selectedDate) == true)


        // Example: with no contract and the branch clock at 10:15, choosing today at 09:00 gives
        // 10:15, while choosing tomorrow at 09:00 keeps 09:00.
        if(dateComparison && contractSelectedTime.isAfter(selectedTime)) {
            return contractSelectedTime
        }

        // With no selected date-time, this falls back to the branch's current time.
        return selectedTime ?: currentTime;
    }
}
