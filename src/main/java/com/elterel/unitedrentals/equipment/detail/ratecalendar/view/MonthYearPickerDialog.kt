/*
 * Shows a modal dialog where the user picks a month and a year from two side-by-side scrolling
 * lists and confirms a YearMonth within an inclusive min/max range. MonthYearPickerDialog holds
 * the pending year and month as state and passes them down to MonthSelector and YearSelector,
 * which report taps back through callbacks. MonthItem and YearItem draw single rows and style them
 * by selection and, for months, by whether that month falls in range. The OK button is enabled
 * only while the combined selection lies in range; confirming calls onYearMonthSelected and then
 * hides the dialog through the shared showDialog flag.
 */
package com.elterel.unitedrentals.equipment.detail.ratecalendar.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import java.util.Locale
import org.threeten.bp.Month
import org.threeten.bp.YearMonth
import org.threeten.bp.format.TextStyle

/**
 * Dialog for selecting month and year separately
 * Provides a single-level picker with month and year selectors
 *
 * @param showDialog Controls dialog visibility
 * @param initialYearMonth Initial year and month to show
 * @param minYearMonth Minimum selectable year and month
 * @param maxYearMonth Maximum selectable year and month
 * @param onYearMonthSelected Callback when a year and month are selected
 */
@Composable
fun MonthYearPickerDialog(
    showDialog: MutableState<Boolean>,
    initialYearMonth: YearMonth = YearMonth.now(),
    minYearMonth: YearMonth = YearMonth.now(),
    maxYearMonth: YearMonth = YearMonth.now().plusYears(2),
    onYearMonthSelected: (YearMonth) -> Unit
){
    // Returning before the remember calls drops this state while hidden, so each reopening starts
    // again from initialYearMonth.
    if (!showDialog.value) return

    // State to manage current selection
    val currentYear = remember { mutableIntStateOf(initialYearMonth.year) }
    // Changing the year never adjusts this month, so the pair can leave the range, which the
    // confirm check below catches.
    val currentMonth = remember { mutableStateOf(initialYearMonth.month) }

    // Validation for the selected date
    val isConfirmEnabled by remember {
        // Recomputed only when the year or month state it reads changes, so the button updates as
        // soon as either list is tapped.
        derivedStateOf {
            val selectedYearMonth = YearMonth.of(currentYear.intValue, currentMonth.value)
            // Both bounds are inclusive: with min 2024-03 and max 2026-03, choosing 2026 after May
            // was selected gives 2026-05, which is after max, so OK turns disabled until an
            // earlier month is picked.
            !selectedYearMonth.isBefore(minYearMonth) && !selectedYearMonth.isAfter(maxYearMonth)
        }
    }

    // AlertDialog
    AlertDialog(
        onDismissRequest = remember(showDialog) { { showDialog.value = false } },
        title = {
            UrText(
                text = stringResource(R.string.select_month_year),
                modifier = Modifier.padding(bottom = getSpacing().small),
                color = getThemeColor().onSurface
            )
                },
                text = {
             Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(150.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                 // Both selectors get weight 1f, so each takes half the width and the full
                 // remaining height of the 150dp column.
                 Row(
                     modifier = Modifier.fillMaxWidth().weight(1f),
                     horizontalArrangement = Arrangement.spacedBy(getSpacing().small),
                     verticalAlignment = Alignment.Top
                 ) {
                     // Month Picker
                   MonthSelector(
                        selectedMonth = currentMonth.value,
                        selectedYear = currentYear.intValue,
                        minYearMonth = minYearMonth,
                        maxYearMonth = maxYearMonth,
                        onMonthSelected =  remember {{ currentMonth.value = it }},
                        modifier = Modifier.weight(1f)
                    )
                     // Year Picker
                     YearSelector(
                        selectedYear = currentYear.intValue,
                        minYear = minYearMonth.year,
                        maxYear = maxYearMonth.year,
                        onYearSelected = remember { {  currentYear.intValue = it } },
                        modifier = Modifier.weight(1f)
                    )
                }
            }
                },
        confirmButton = {
            UrTextButton(
                text = stringResource(R.string.ok).uppercase(),
                onClick = remember(onYearMonthSelected, showDialog) {
                    {
                        // The state is read when the button is clicked, so it reflects the last
                        // taps in both lists.
                        val selectedYearMonth = YearMonth.of(currentYear.intValue, currentMonth.value)
                        onYearMonthSelected(selectedYearMonth)
                        // The dialog is hidden only after the callback has received the value.
                        showDialog.value = false
                        }
                },
                enabled = isConfirmEnabled
            )
                },
        dismissButton = {
            UrTextButton(
                text = stringResource(R.string.cancel).uppercase(),
                onClick = remember(showDialog) {{ showDialog.value = false }}
            )
                },
        shape = RoundedCornerShape(getSpacing().default),
        containerColor = getThemeColor().surface
            )
}

@Composable
private fun MonthSelector(
    selectedMonth: Month,
    selectedYear: Int,
    minYearMonth: YearMonth,
    maxYearMonth: YearMonth,
    onMonthSelected: (Month) -> Unit,
    modifier: Modifier = Modifier
) {
    // Month.value runs 1 to 12 and list index is value minus 1, so subtracting 2 puts the month
    // before the selection at the top: June (6) opens at index 4 (May), and January gives -1,
    // clamped to 0.
    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex = (selectedMonth.value - 2).coerceAtLeast(0) // Show available months + some spacing
    )

    // Also runs on first composition, and runs again with an animated scroll each time
    // selectedMonth changes.
    LaunchedEffect(selectedMonth) {
        listState.animateScrollToItem((selectedMonth.value - 2).coerceAtLeast(0))
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Title
        UrText(
            text = stringResource(R.string.month),
            modifier = Modifier.padding(bottom = getSpacing().small),
            color = getThemeColor().outline,
            style = getThemeTypo().bodyMedium,
            textAlign = TextAlign.Center
        )

        // Month list
        LazyColumn(
            modifier = Modifier
                .fillMaxHeight()
                .background(
                    getThemeColor().surfaceVariant.copy(alpha = 0.3f),
                    RoundedCornerShape(getSpacing().small)
                ).padding(
                    vertical = getSpacing().micro

                ),
            state = listState
        ) {
            // Month.entries lists JANUARY to DECEMBER in order, matching the index arithmetic used
            // for scrolling.
            itemsIndexed(Month.entries) { _, month ->
                val yearMonth = YearMonth.of(selectedYear, month)
                // Range membership depends on the selected year: with min 2024-03, January and
                // February are disabled while 2024 is selected and enabled for 2025.
                val isEnabled = !yearMonth.isBefore(minYearMonth) && !yearMonth.isAfter(maxYearMonth)
                val isSelected = month == selectedMonth

                // Disabled months are blocked twice, by the guard in this lambda and by
                // MonthItem's clickable being disabled.
                MonthItem(
                    month = month,
                    isSelected = isSelected,
                    isEnabled = isEnabled,
                    onClick = { if (isEnabled) onMonthSelected(month) }
                )
            }
        }
    }
}

@Composable
private fun YearSelector(
    selectedYear: Int,
    minYear: Int,
    maxYear: Int,
    onYearSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // Inclusive range, so min 2024 and max 2026 give three entries; if minYear exceeds maxYear the
    // list is empty.
    val years = (minYear..maxYear).toList()
    // The selected year sits at index selectedYear minus minYear, and the extra minus 1 leaves one
    // earlier year visible: min 2024 with 2026 selected opens at index 1 (2025).
    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex = (selectedYear - minYear - 1).coerceAtLeast(0) // Show available years + some spacing
    )

    LaunchedEffect(selectedYear) {
        // Uses the same offset as the initial position, so the animation lands where the list
        // would have opened.
        val targetIndex = (selectedYear - minYear - 1).coerceAtLeast(0)
        // Skips scrolling when the index is past the list, which happens when selectedYear is
        // beyond maxYear, for example an initial year outside the range.
        if (targetIndex < years.size) {
            listState.animateScrollToItem(targetIndex)
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Title
        UrText(
            text = stringResource(R.string.equipment_rental_detail_header_year),
            modifier = Modifier.padding(bottom = getSpacing().small),
            color = getThemeColor().outline,
            style = getThemeTypo().bodyMedium,
            textAlign = TextAlign.Center
        )

        // Year list
        LazyColumn(
            modifier = Modifier
                .fillMaxHeight()
                .background(
                    getThemeColor().surfaceVariant.copy(alpha = 0.3f),
                    RoundedCornerShape(getSpacing().small)
                ).padding(
                    vertical = getSpacing().micro

                ),
            state = listState
        ) {
            // Every year in the range is tappable; limits within a year are handled by
            // MonthSelector and the confirm check.
            itemsIndexed(years) { _, year ->
                YearItem(
                    year = year,
                    isSelected = year == selectedYear,
                    onClick = { onYearSelected(year) }
                )
            }
        }
    }
}

@Composable
internal fun MonthItem(
    month: Month,
    isSelected: Boolean,
    isEnabled: Boolean,
    onClick: () -> Unit
) {
    // The background reflects only selection, so a selected month that has become disabled after a
    // year change keeps its highlight.
    val backgroundColor = when {
        isSelected -> getThemeColor().primaryContainer
        else -> Color.Transparent
    }

    val textColor = when {
        // Disabled is checked first, so a selected but out-of-range month shows faded text on the
        // highlighted background.
        !isEnabled -> getThemeColor().outline.copy(alpha = 0.3f)
        isSelected -> getThemeColor().primary
        else -> getThemeColor().onSurface
    }

    val verticalPadding = getSpacing().medium

    // Padding follows clickable, so the whole padded row, not just the text, responds to taps and
    // shows the ripple.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor, RoundedCornerShape(getSpacing().micro))
            .clickable(enabled = isEnabled) { onClick() }
            .padding(
                horizontal = getSpacing().default,
                vertical = verticalPadding
            ),
        contentAlignment = Alignment.Center
    ) {
        UrText(
            text = month.getDisplayName(TextStyle.FULL, Locale.getDefault()),
            color = textColor,
            style = getThemeTypo().bodyMedium,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
internal fun YearItem(
    year: Int,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Same highlight rule as MonthItem, but without a disabled state, because every listed year is
    // within range.
    val backgroundColor = when {
        isSelected -> getThemeColor().primaryContainer
        else -> Color.Transparent
    }

    val textColor = when {
        isSelected -> getThemeColor().primary
        else -> getThemeColor().onSurface
    }

    val verticalPadding = getSpacing().medium

    // Clickable has no enabled flag here, so every row reports its year when tapped.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor, RoundedCornerShape(getSpacing().micro))
            .clickable { onClick() }
            .padding(
                horizontal = getSpacing().default,
                vertical = verticalPadding
            ),
        contentAlignment = Alignment.Center
    ) {
        // The year is shown as a plain integer string, without locale grouping.
        UrText(
            text = year.toString(),
            color = textColor,
            style = getThemeTypo().bodyMedium,
            textAlign = TextAlign.Center
        )
    }
}
