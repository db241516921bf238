package com.elterel.unitedrentals.ui.component

import android.text.format.DateFormat
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerFormatter
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.toStartOfDayMillisUTC
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId

@Composable
fun DatePickerDialogView(
    showDatePicker: MutableState<Boolean>,
    lastPossibleDate: LocalDate,
    firstPossibleDate: LocalDate,
    selectedDate: LocalDate?,
    onDateSelected: (dateInMillis: Long) -> Unit,
    setMinAsDefaultSelected: Boolean = true,
) {
    // Returning early drops the remembered picker state, so each time the dialog opens it starts
    // again from the current arguments.
    if (!showDatePicker.value) return

    // An existing selection wins over the default. With neither, nothing is preselected, and
    // confirming only closes the dialog.
    val initialSelectedDateMillis =
        when {
            selectedDate != null -> selectedDate.toStartOfDayMillisUTC()
            setMinAsDefaultSelected -> firstPossibleDate.toStartOfDayMillisUTC()
            else -> null
        }

    val datePickerState =
        rememberDatePickerState(
            initialSelectedDateMillis = initialSelectedDateMillis,
            yearRange = firstPossibleDate.year..lastPossibleDate.year,
            selectableDates =
                object : SelectableDates {
                    override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                        // The picker passes UTC-midnight millis for each day, so converting in UTC
                        // keeps the same calendar day. A local zone west of UTC would shift it
                        // back one day.
                        val date = Instant.ofEpochMilli(utcTimeMillis).atZone(ZoneId.of("UTC")).toLocalDate()
                        // Both bounds are inclusive.
                        return !date.isBefore(firstPossibleDate) && !date.isAfter(lastPossibleDate)
                    }

                    // Years outside the first and last dates' years are hidden. Days inside the
                    // edge years are still limited by isSelectableDate.
                    override fun isSelectableYear(year: Int): Boolean {
                        return year >= firstPossibleDate.year && year <= lastPossibleDate.year
                    }
                },
        )
    // Remembered so the formatter is not rebuilt on every recomposition.
    val dateFormatter = remember { DatePickerDefaults.dateFormatter() }
    val onDismiss = remember(showDatePicker) { { showDatePicker.value = false } }
    // Confirm passes the millis only when a date is selected, but every button closes the dialog.
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    datePickerState.selectedDateMillis?.let(onDateSelected)
                    showDatePicker.value = false
                },
            ) {
                UrText(stringResource(R.string.dialog_positive_button), style = themeTypo.labelLarge)
            }
        },
        dismissButton = {
            TextButton(onClick = { showDatePicker.value = false }) {
                UrText(stringResource(R.string.dialog_negative_button), style = themeTypo.labelLarge)
            }
        },
    ) {
        DatePicker(
            state = datePickerState,
            dateFormatter = dateFormatter,
            headline = { CompactDatePickerHeadline(datePickerState.selectedDateMillis, dateFormatter) },
        )
    }
}

@Composable
private fun CompactDatePickerHeadline(
    selectedDateMillis: Long?,
    formatter: DatePickerFormatter,
) {
    val config = LocalConfiguration.current
    // Uses the configuration's first locale, so the headline follows the user's preferred
    // language.
    val locale = config.locales[0]
    // formatDate yields null when no date is selected, which falls back to the prompt text.
    val headlineText = formatter.formatDate(selectedDateMillis, locale) ?: stringResource(R.string.select_date)
    UrText(
        headlineText,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
        style = themeTypo.headlineMedium,
        color = themeColor.onSurface,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

@Composable
fun TimePickerDialogView(
    showTimePicker: MutableState<Boolean>,
    contractStartTime: LocalTime,
    updateContractStartTime: (Int, Int) -> Unit
) {
    if (showTimePicker.value) {
        val context = LocalContext.current
        // Matches the device's 12- or 24-hour setting.
        val is24Hour = DateFormat.is24HourFormat(context)
        val state =
            rememberTimePickerState(
                initialHour = contractStartTime.hour,
                initialMinute = contractStartTime.minute,
                is24Hour = is24Hour,
            )
        val onDismiss = remember(showTimePicker) { { showTimePicker.value = false } }
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                timePickerDialogViewLambda2(state, updateContractStartTime, showTimePicker)
            },
            modifier = Modifier,
            dismissButton = {
                timePickerDialogViewLambda3(showTimePicker)
            },
            icon = null,
            title = {
                UrText(stringResource(R.string.select_time))
            },
            text = {
                timePickerDialogViewLambda4(state)
            },
        )
    }
}
