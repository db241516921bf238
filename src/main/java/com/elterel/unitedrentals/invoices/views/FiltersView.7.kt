package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.ui.component.DatePickerDialogView
import com.elterel.unitedrentals.util.toLocalDateFromUTC
import kotlinx.coroutines.flow.MutableStateFlow
import org.threeten.bp.LocalDate

// Invoice date filter: a from and a to field, each opening its own date picker
// whose range is bounded by the other selected date.
@Composable
private fun InvoiceDateSection(
    minValue: LocalDate?,
    maxValue: LocalDate?,
    fromDate: LocalDate?,
    toDate: LocalDate?,
    onFromSelected: (LocalDate?) -> Unit,
    onToSelected: (LocalDate?) -> Unit,
    shouldKeepFocus: MutableStateFlow<Boolean>
) {

    val showFromPicker = remember {
        mutableStateOf(false)
    }
    val showToPicker = remember {
        mutableStateOf(false)
    }
    // Local copies let a pick show at once, before the caller recomposes with new values.
    val selectedFromDate = remember {
        mutableStateOf(fromDate)
    }
    val selectedToDate = remember {
        mutableStateOf(toDate)
    }
    // The remembered copies ignore later parameter values, so these effects push each new fromDate
    // and toDate from the caller into local state; without them, a reset from outside would not
    // show in the fields or pickers.
    LaunchedEffect(fromDate) {
        if (fromDate != selectedFromDate.value) {
            selectedFromDate.value = fromDate
        }
    }
    LaunchedEffect(toDate) {
        if (toDate != selectedToDate.value) {
            selectedToDate.value = toDate
        }
    }


    // The from picker's upper bound is the chosen to date, so from never passes to; with no to
    // date it falls back to maxValue.
    DatePickerDialogView(
        active = showFromPicker,
        maxDate = selectedToDate.value ?: maxValue,
        minDate = minValue,
        selectedDate = selectedFromDate.value,
        onDateSelected = remember(onFromSelected) {
            { time ->
                selectedFromDate.value = time.toLocalDateFromUTC()
                onFromSelected(selectedFromDate.value)
            }
        },
        false
    )
    // Mirrors the from picker: the lower bound is the chosen from date, else minValue.
    DatePickerDialogView(
        active = showToPicker,
        maxDate = maxValue,
        minDate = selectedFromDate.value ?: minValue,
        selectedDate = selectedToDate.value,
        onDateSelected = remember(onToSelected) {
            { time ->
                selectedToDate.value = time.toLocalDateFromUTC()
                onToSelected(selectedToDate.value)
            }
        },
        false
    )

    GeneralSectionView(title = stringResource(R.string.invoice_date)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {

            // Clearing only reports null to the caller; the local value changes only when the
            // caller passes null back through fromDate and the effect above runs.
            DateSelectionField(
                rowScope = this,
                selectedDate = selectedFromDate,
                showPicker = showFromPicker,
                shouldKeepFocus = shouldKeepFocus,
                fromPlaceholder = stringResource(R.string.invoices_filtering_field_date_from_placeholder),
                testTag = "fromDate",
                clearDate = remember(onFromSelected) {
                    { onFromSelected(null) }
                },
            )
            DateSelectionField(
                rowScope = this,
                selectedDate = selectedToDate,
                showPicker = showToPicker,
                shouldKeepFocus = shouldKeepFocus,
                fromPlaceholder = stringResource(R.string.invoices_filtering_field_date_to_placeholder),
                testTag = "toDate",
                clearDate = remember(onToSelected) {
                    { onToSelected(null) }
                },
            )
        }
    }
}
