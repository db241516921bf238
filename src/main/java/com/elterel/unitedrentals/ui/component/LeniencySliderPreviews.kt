/*
 * Compose previews of the leniency slider's rate cells. Most of them build one LeniencyItem around
 * a RateCalendarListItem with a rate of 125.0 and a fixed date, create its state holders with
 * mutableStateOf and draw a single cell inside UrAppTheme. The loading preview draws a placeholder
 * cell without an item. The first group picks a dedicated composable for each leniency type, while
 * the later groups pass their variations through RateItemView flags and date formatter lambdas. No
 * preview here reads a view model, so each one depends only on the values written in it.
 */
package com.elterel.unitedrentals.ui.component

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyViewModel
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.ui.theme.spacing
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.threeten.bp.LocalDate
import android.text.format.DateFormat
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
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.toStartOfDayMillisUTC
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import org.threeten.bp.Instant
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerDefaults
import androidx.compose.material3.TimePickerLayoutType
import androidx.compose.material3.TimePickerState
import androidx.compose.ui.Alignment
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyItem
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import com.elterel.unitedrentals.ratecalendar.LeniencyType
import com.elterel.unitedrentals.util.extensions.toCurrencyString
import com.elterel.unitedrentals.util.ui.theme.bolded
import kotlin.math.roundToInt
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.filled.Check
import androidx.compose.ui.draw.clip
import com.elterel.unitedrentals.invoices.utils.ShimmerAnimLine
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.DarkGrey
import com.elterel.unitedrentals.util.ui.theme.DeepBlue
import com.elterel.unitedrentals.ratecalendar.RateCalendarListItem
import org.threeten.bp.format.DateTimeFormatter

// Previews of LeniencySlider.kt from older versions of the rate cell (RateItemSingleLeniency, the
// isFirstLeniency/width/formatDay RateItemView, URPreview). They do not fit the rate cell that
// LeniencySlider.kt now declares, so they were moved here unchanged and this file stays out of
// the build (build/excluded-sources.txt).

// ==================== PREVIEWS ====================

@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5, heightDp = 200)
@Composable
private fun RateItemSingleLeniencyPreview() {
    // The single and start previews share this day. The middle and end previews use the following
    // day, and the unavailable preview uses the day after that.
    val testDate = LocalDate.of(2025, 10, 10)
    // Fully qualified names are used here even though LeniencyItem, RateCalendarListItem and
    // LeniencyType are imported above; both forms resolve to the same classes.
    val leniencyItem = com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyItem(
        item =
        com.elterel.unitedrentals.ratecalendar.RateCalendarListItem(
            leniencyType = com.elterel.unitedrentals.ratecalendar.LeniencyType.SINGLE_LENIENCY,
            rate = 125.0,
            date = testDate
        ),
        isAvailable = mutableStateOf(true),
        isLoading = mutableStateOf(false),
        isSelectable = mutableStateOf(true)
    )
    // Only the cell is wrapped in the theme; building the item is plain Kotlin and needs none.
    UrAppTheme {
        // Called with the item alone, so any other parameter of the composable takes its default.
        RateItemSingleLeniency(item = leniencyItem)
    }
}

/**
 * name sets the label shown in the preview pane. This group sets no heightDp, unlike the single
 * preview's 200 dp.
 */
@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5, name = "Start Leniency")
@Composable
private fun RateItemStartLeniencyPreview() {
    val testDate = LocalDate.of(2025, 10, 10)
    // Same date and rate as the single preview; only the leniency type differs.
    val leniencyItem = com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyItem(
        item =
        com.elterel.unitedrentals.ratecalendar.RateCalendarListItem(
            leniencyType = com.elterel.unitedrentals.ratecalendar.LeniencyType.START_LENIENCY,
            rate = 125.0,
            date = testDate
        ),
        isAvailable = mutableStateOf(true),
        isLoading = mutableStateOf(false),
        isSelectable = mutableStateOf(true)
    )
    UrAppTheme {
        RateItemStartLeniency(item = leniencyItem)
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5, name = "Middle Leniency")
@Composable
private fun RateItemMiddleLeniencyPreview() {
    // One day after the start preview, so the middle and end previews share a date.
    val testDate = LocalDate.of(2025, 10, 11)
    // MIDDLE_LENIENCY, with the same available, not-loading and selectable flags as the start
    // preview.
    val leniencyItem = com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyItem(
        item =
        com.elterel.unitedrentals.ratecalendar.RateCalendarListItem(
            leniencyType = com.elterel.unitedrentals.ratecalendar.LeniencyType.MIDDLE_LENIENCY,
            rate = 125.0,
            date = testDate
        ),
        isAvailable = mutableStateOf(true),
        isLoading = mutableStateOf(false),
        isSelectable = mutableStateOf(true)
    )
    UrAppTheme {
        // Like the other dedicated cells in this group, it is picked by name; nothing here checks
        // that the item's type matches the composable.
        RateItemMiddleLeniency(item = leniencyItem)
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5, name = "End Leniency")
@Composable
private fun RateItemEndLeniencyPreview() {
    // Uses the same date as the middle preview.
    val testDate = LocalDate.of(2025, 10, 11)
    // Built with isAvailable false, unlike the other leniency previews.
    val leniencyItem = com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyItem(
        item =
        com.elterel.unitedrentals.ratecalendar.RateCalendarListItem(
            leniencyType = com.elterel.unitedrentals.ratecalendar.LeniencyType.END_LENIENCY,
            rate = 125.0,
            date = testDate
        ),
        isAvailable = mutableStateOf(false),
        isLoading = mutableStateOf(false),
        isSelectable = mutableStateOf(true)
    )
    UrAppTheme {
        // Drawn by RateItemEndLeniency even though the item is marked unavailable;
        // RateItemUnavailable below gets an item of its own.
        RateItemEndLeniency(item = leniencyItem)
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5, name = "Unavailable")
@Composable
private fun RateItemUnavailablePreview() {
    val testDate = LocalDate.of(2025, 10, 12)
    // NORMAL type with isAvailable false.
    val leniencyItem = com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyItem(
        item =
        com.elterel.unitedrentals.ratecalendar.RateCalendarListItem(
            leniencyType = com.elterel.unitedrentals.ratecalendar.LeniencyType.NORMAL,
            rate = 125.0,
            date = testDate
        ),
        isAvailable = mutableStateOf(false),
        isLoading = mutableStateOf(false),
        isSelectable = mutableStateOf(true)
    )
    UrAppTheme {
        // The unavailable state has its own composable rather than a flag on a shared one.
        RateItemUnavailable(item = leniencyItem)
    }
}

/**
 * The only preview that builds no item. The placeholder is marked both first and last, as a lone
 * cell in the row would be.
 */
@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5, name = "Loading")
@Composable
private fun LoadingRateItemPreview() {
    // Wrapped in the theme like the other previews, although there is no date or rate to format.
    UrAppTheme {
        LoadingRateItem(isFirst = true, isLast = true)
    }
}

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

/**
 * Unlike the group above, this preview builds the item with display flags (leniency label, start
 * line, finish line) instead of availability flags, and passes its date formatting to RateItemView
 * as lambdas.
 */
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
    // All four position flags are false here, as in the middle and end previews that follow, so
    // the only flag that sets this call apart is doesItemShowMonth, which is true here and false
    // in the next two.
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

/**
 * Same item flags as the start preview just above; the date is one day later.
 */
@Preview(showBackground = true)
@Composable
private fun RateItemMiddleLeniencyPreview() {
    // The type stays SINGLE_LENIENCY despite the preview's name; only the flags passed to
    // RateItemView vary.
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
    // Turning doesItemShowMonth off is the only change from the start preview's call; the
    // formatMonth lambda is still passed.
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
    // Uses the same date as the start preview of this group, one day before the middle one.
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

/**
 * Shares the item shape of the three previews above but draws through
 * RateItemNormalPreviewContent, so its look comes from that function's arguments rather than from
 * flags set in this preview.
 */
@Preview(showBackground = true)
@Composable
private fun RateItemNormalPreview() {
    // Still SINGLE_LENIENCY, although the preview is named for the normal type.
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
    // isLeniency, isLoading, isDragging and isEditing are all false, and onModifyDate does nothing
    // when called, so the cell shows the plain none state.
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
    // As in the first group, RateCalendarListItem is built with leniencyType as the parameter
    // name, and here it also gets isSelected set to false.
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
    // Again only the cell is wrapped in the theme. Both selection previews pass 120.dp as
    // rateWidth, the same width the earlier groups pass as width.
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
