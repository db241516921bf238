package com.elterel.unitedrentals.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyItem
import com.elterel.unitedrentals.ratecalendar.LeniencyType
import com.elterel.unitedrentals.ratecalendar.RateCalendarListItem
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

// region Preview
/** Preview for rate item in "none" selection state. */

@URPreview
@Composable
private fun RateItemNonePreview() {
    // The state holders are created without remember, which is fine here because a static preview
    // never needs them to survive recomposition.
    val item = LeniencyItem(
        RateCalendarListItem(
            leniencyType = LeniencyType.SINGLE_LENIENCY,
            rate = 125.0,
            date = LocalDate.of(2025, 10, 16),
            isSelected = false
        ),
        mutableStateOf(false),
        mutableStateOf(true),
        mutableStateOf(true)
    )
    UrAppTheme {
        // Formatters are passed in as lambdas, so date text is decided by the caller. The patterns
        // use the default locale: "EEE, dd" gives a short weekday name and a two-digit day, and
        // "MMMM" gives the full month name.
        RateItemView(
            item = item,
            isLeniency = false, // Not a leniency state
            isSelected = false, // Not selected
            rateWidth = 120.dp,
            isLoading = false,
            isDragging = false,
            isEditing = false,
            onModifyDate = {},
            dateFormatDayMonth = { it.format(DateTimeFormatter.ofPattern("EEE, dd")) },
            dateFormatMonth = { it.format(DateTimeFormatter.ofPattern("MMMM")) }
        )
    }
}

/** Preview for rate item in selected state. */

@URPreview
@Composable
private fun RateItemSelectedPreview() {
    val item = LeniencyItem(
        RateCalendarListItem(
            leniencyType = LeniencyType.SINGLE_LENIENCY,
            rate = 125.0,
            date = LocalDate.of(2025, 10, 17),
            isSelected = false
        ),
        mutableStateOf(false),
        mutableStateOf(true),
        mutableStateOf(true)
    )
    UrAppTheme {
        // Apart from the date, only the isSelected argument differs from the none preview. The
        // item's own isSelected stays false.
        RateItemView(
            item = item,
            isLeniency = false,
            isSelected = true, // Selected state
            rateWidth = 120.dp,
            isLoading = false,
            isDragging = false,
            isEditing = false,
            onModifyDate = {},
            dateFormatDayMonth = { it.format(DateTimeFormatter.ofPattern("EEE, dd")) },
            dateFormatMonth = { it.format(DateTimeFormatter.ofPattern("MMMM")) }
        )
    }
}
// endregion
