/*
 * Renders a Compose screen that previews every SharedDateTimeFormat applied to one sample
 * LocalDateTime. The sample starts as the current time in the system zone and is held in state.
 * The icon button opens a date dialog, then a time dialog, and confirming the time replaces the
 * sample. Changing the sample recomposes every formatted row. The screen also shows the default
 * JVM locale next to the resources configuration locale, because the two can differ.
 */
package com.elterel.unitedrentals.settings.views

import android.text.format.DateFormat
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerDefaults
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.settings.viewdata.DateTimeViewData
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.util.LocalAwarePatternProvider
import com.elterel.unitedrentals.util.LocaleAwareDateFormatter
import com.elterel.unitedrentals.util.toLocalDateFromUTC
import com.elterel.unitedrentals.util.toStartOfDayMillisUTC
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import org.threeten.bp.ZoneId
import java.util.Locale

@Composable
fun UiDesignDateTimeView(data: DateTimeViewData) {
    val scroll = rememberScrollState()
    // Remembered without a key, so one formatter instance is reused across recompositions.
    val localeAwareDateFormatter = remember { LocaleAwareDateFormatter(LocalAwarePatternProvider()) }
    val configuration = LocalConfiguration.current
    // Keyed on the configuration, so the shown locale is re-read when the configuration object
    // changes. Index 0 is the primary resources locale.
    val localAwaredefaultLocale = remember(configuration) {
        configuration.locales[0]
    }
    // Read once and remembered, so a zone change while the screen stays composed is not picked up.
    val defaultZoneId = remember { ZoneId.systemDefault() }
    // The key never changes after the first composition, so the sample keeps the user's last
    // confirmed value.
    var dateResponse by remember(defaultZoneId) { mutableStateOf(org.threeten.bp.LocalDateTime.now(defaultZoneId)) }
    val showDatePicker = remember { mutableStateOf(false) }
    val showTimePicker = remember { mutableStateOf(false) }
    // Carries the confirmed date from the date dialog to the time dialog. It is never cleared. If
    // the date dialog confirms with no selection, the value from an earlier round is kept, and the
    // time step falls back to the sample's own date only while this is still null.
    val selectedDate = remember { mutableStateOf<org.threeten.bp.LocalDate?>(null) }
    if (showDatePicker.value) {
        // This state lives only while the dialog is in composition, so each opening seeds the
        // picker from the current sample's date. Material3 date pickers work in UTC milliseconds.
        val datePickerState = rememberDatePickerState(dateResponse.toLocalDate().toStartOfDayMillisUTC())
        DatePickerDialog(
            onDismissRequest = { showDatePicker.value = false },
            confirmButton = {
                TextButton(onClick = {
                    datePickerState.selectedDateMillis?.let {
                        // Confirming does not change the sample yet. It only stores the date and
                        // opens the time dialog.
                        selectedDate.value = it.toLocalDateFromUTC()
                    }
                    showDatePicker.value = false
                    showTimePicker.value = true
                }) {

                }
            },
            dismissButton = {
                TextButton(onClick = { showDatePicker.value = false }) {

                }
            }
        ) {
            DatePicker(datePickerState)
        }
    }

    if (showTimePicker.value) {
        // Follows the device 12/24-hour setting, which decides the picker's clock layout.
        val is24Hour = DateFormat.is24HourFormat(LocalContext.current)
        // Like the date state, this is recreated on each opening with the sample's current hour
        // and minute.
        val timePickerState = rememberTimePickerState(
            initialHour = dateResponse.hour,
            initialMinute = dateResponse.minute,
            is24Hour = is24Hour
        )

        AlertDialog(
            onDismissRequest = { showTimePicker.value = false },
            confirmButton = {
                TextButton(onClick = {
                    dateResponse = (selectedDate.value ?: dateResponse.toLocalDate())
                        .atTime(timePickerState.hour, timePickerState.minute)
                    showTimePicker.value = false
                }) {

                }
            },
            dismissButton = {
                TextButton(onClick = { showTimePicker.value = false }) {

                }
            },
            text = {
                TimePicker(
                    state = timePickerState,
                    colors = TimePickerDefaults.colors(
                        selectorColor = themeColor.primary,
                        periodSelectorSelectedContainerColor = themeColor.primaryContainer,
                        periodSelectorSelectedContentColor = themeColor.primary,
                        periodSelectorUnselectedContentColor = themeColor.outline,
                    )
                )
            }
        )
    }

    // Padding comes before background, so the outer padding is not painted with the surface color.
    // The scroll modifier comes last, so the whole list scrolls as one.
    Column(
        modifier = Modifier
            .padding(spacing.default)
            .fillMaxSize()
            .background(themeColor.surface)
            .verticalScroll(scroll),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = spacing.large),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight gives the text column all the width the trailing icon button does not use.
            Column(Modifier.weight(1f)) {
                UrText(
                    text = "Sample LocalDateTime:",
                    textStyle = themeTypo.bodySmall,
                    color = themeColor.onSurfaceVariant,
                )
                UrText(
                    text = "$dateResponse",
                    textStyle = bolded(themeTypo.bodyLarge),
                    color = themeColor.onSurfaceVariant,
                )
                Spacer(Modifier.height(8.dp))
                UrText(
                    text = "Sample zone (for TZ formats):",
                    textStyle = themeTypo.bodySmall,
                    color = themeColor.onSurfaceVariant,
                )
                UrText(
                    text = "$defaultZoneId",
                    textStyle = bolded(themeTypo.bodyLarge),
                    color = themeColor.onSurfaceVariant,
                )
            }
            // Entry point of the edit flow: date dialog, then time dialog, then a new sample.
            IconButton(onClick = { showDatePicker.value = true }) {

            }
        }

        UrText(
            text = "Locale",
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = spacing.nano),
            textStyle = bolded(themeTypo.titleMedium),
            color = themeColor.onSurface,
        )
        UrText(
            text = buildString {
                // This is the locale the shared formatter is described as using. It is shown
                // beside the configuration locale below so that a mismatch is visible.
                append("SharedDateTimeFormatter uses Locale.getDefault(): ")
                append(Locale.getDefault().toLanguageTag())
                append(" — ")
                append(Locale.getDefault().displayName)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = spacing.nano),
            textStyle = themeTypo.bodySmall,
            color = themeColor.onSurfaceVariant,
        )
        UrText(
            text = buildString {
                append("Configuration (Resources) locale: ")
                append(localAwaredefaultLocale.toLanguageTag())
                append(" — ")
                append(localAwaredefaultLocale.displayName)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = spacing.default),
            textStyle = themeTypo.bodySmall,
            color = themeColor.onSurfaceVariant,
        )

        UrText(
            text = "SharedDateTimeFormat",
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = spacing.small),
            textStyle = bolded(themeTypo.titleMedium),
            color = themeColor.onSurface,
        )

        // One row per enum entry, in declaration order. Underscores become spaces in the label, so
        // TIME_ONLY_WITH_TIME_ZONE reads "TIME ONLY WITH TIME ZONE".
        SharedDateTimeFormat.entries.forEach { formatter ->
            DateTimeSample(
                label = formatter.name.replace('_', ' '),
                sample = formatSample(localeAwareDateFormatter, formatter, dateResponse, defaultZoneId),
            )
        }
    }
}

// Formats that include a time zone need a zoned date-time; the rest use the local one.
private fun formatSample(
    formatter: LocaleAwareDateFormatter,
    format: SharedDateTimeFormat,
    sampleDateTime: org.threeten.bp.LocalDateTime,
    zoneId: ZoneId,
): String = when (format) {
    // Only these two entries get a ZonedDateTime built with the remembered system zone. Every
    // other entry goes through the LocalDateTime overload, so a new zone-based format must be
    // listed here. atZone moves a local time that falls in a daylight-saving gap forward by the
    // gap length.
    SharedDateTimeFormat.DATE_AND_TIME_BRANCH_TIME_ZONE,
    SharedDateTimeFormat.TIME_ONLY_WITH_TIME_ZONE,
        -> formatter.formatDate(sampleDateTime.atZone(zoneId), format)
    else -> formatter.formatDate(sampleDateTime, format)
}

/**
 * Shows one preview row: a small outlined label above the bold formatted value, with default
 * bottom spacing between rows.
 */
@Composable
private fun DateTimeSample(label: String, sample: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = spacing.default),
    ) {
        UrText(
            text = label,
            textStyle = themeTypo.labelSmall,
            color = themeColor.outline,
        )
        UrText(
            text = sample,
            textStyle = bolded(themeTypo.bodyLarge),
            color = themeColor.onSurface,
        )
    }
}

/**
 * Wraps the screen in the app theme because the view reads themeColor, themeTypo and spacing. It
 * passes a default DateTimeViewData.
 */
@Preview
@Composable
fun UiDesignDateTimeViewPreview() {
    UrAppTheme {
        UiDesignDateTimeView(DateTimeViewData())
    }
}
