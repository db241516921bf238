package com.elterel.unitedrentals.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyItem
import com.elterel.unitedrentals.ratecalendar.LeniencyType
import com.elterel.unitedrentals.ratecalendar.RateCalendarListItem
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

// Themed content of the single leniency preview.
@Composable
private fun RateItemSingleLeniencyPreviewContent(item: LeniencyItem) {
    // Only this call passes isFirstLeniency as true. With doesItemShowMonth also true, the month
    // name shows too: "October" for a 12 Oct date in an English locale.
    RateItemView(
        item = item,
        isFirstLeniency = true,
        isEndRate = false,
        width = 120.dp,
        isLastLeniency = false,
        isLastDateRate = false,
        showLeniencyDialog = {},
        doesItemShowMonth = true,
        formatDay = { date -> date.format(DateTimeFormatter.ofPattern("EEE, dd")) },
        formatMonth = { date -> date.format(DateTimeFormatter.ofPattern("MMMM")) }
    )
}

@Preview(showBackground = true)
@Composable
private fun RateItemStartLeniencyPreview() {
    // Nothing writes these state holders during a preview, so the label stays hidden and both
    // lines stay shown for the whole render.
    val item = LeniencyItem(
        RateCalendarListItem(
            type = LeniencyType.SINGLE_LENIENCY,
            date = LocalDate.of(2025, 10, 12),
            rate = 125.00
        ),
        doesItemShowLeniencyLabel = mutableStateOf(false),
        doesItemShowStartLine = mutableStateOf(true),
        doesItemShowFinishLine = mutableStateOf(true)
    )
    UrAppTheme {
        // "EEE, dd" renders 12 Oct 2025 as "Sun, 12" in an English locale. The empty
        // showLeniencyDialog makes taps do nothing here.
        RateItemView(
            item = item,
            isFirstLeniency = false,
            isEndRate = false,
            width = 120.dp,
            isLastLeniency = false,
            isLastDateRate = false,
            showLeniencyDialog = {},
            doesItemShowMonth = true,
            formatDay = { date -> date.format(DateTimeFormatter.ofPattern("EEE, dd")) },
            formatMonth = { date -> date.format(DateTimeFormatter.ofPattern("MMMM")) }
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun RateItemMiddleLeniencyPreview() {
    val item = LeniencyItem(
        RateCalendarListItem(
            type = LeniencyType.SINGLE_LENIENCY,
            date = LocalDate.of(2025, 10, 13),
            rate = 125.00
        ),
        doesItemShowLeniencyLabel = mutableStateOf(false),
        doesItemShowStartLine = mutableStateOf(true),
        doesItemShowFinishLine = mutableStateOf(true)
    )
    UrAppTheme {
        // doesItemShowMonth is false, so only the day text shows: "Mon, 13" for this date in an
        // English locale.
        RateItemView(
            item = item,
            isFirstLeniency = false,
            isEndRate = false,
            width = 120.dp,
            isLastLeniency = false,
            isLastDateRate = false,
            showLeniencyDialog = {},
            doesItemShowMonth = false,
            formatDay = { date -> date.format(DateTimeFormatter.ofPattern("EEE, dd")) },
            formatMonth = { date -> date.format(DateTimeFormatter.ofPattern("MMMM")) }
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun RateItemEndLeniencyPreview() {
    val item = LeniencyItem(
        RateCalendarListItem(
            type = LeniencyType.SINGLE_LENIENCY,
            date = LocalDate.of(2025, 10, 12),
            rate = 125.00
        ),
        doesItemShowLeniencyLabel = mutableStateOf(false),
        doesItemShowStartLine = mutableStateOf(true),
        doesItemShowFinishLine = mutableStateOf(true)
    )
    UrAppTheme {
        // The flags match the middle preview; only the date differs, 12 Oct instead of 13 Oct.
        RateItemView(
            item = item,
            isFirstLeniency = false,
            isEndRate = false,
            width = 120.dp,
            isLastLeniency = false,
            isLastDateRate = false,
            showLeniencyDialog = {},
            doesItemShowMonth = false,
            formatDay = { date -> date.format(DateTimeFormatter.ofPattern("EEE, dd")) },
            formatMonth = { date -> date.format(DateTimeFormatter.ofPattern("MMMM")) }
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun RateItemNormalPreview() {
    val item = LeniencyItem(
        RateCalendarListItem(
            type = LeniencyType.SINGLE_LENIENCY,
            date = LocalDate.of(2025, 10, 15),
            rate = 125.00
        ),
        doesItemShowLeniencyLabel = mutableStateOf(false),
        doesItemShowStartLine = mutableStateOf(true),
        doesItemShowFinishLine = mutableStateOf(true)
    )
    UrAppTheme {
        // The item has the same hidden label and visible lines as the other previews, dated 15 Oct
        // 2025.
        RateItemNormalPreviewContent(item)
    }
}
