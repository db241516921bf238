/*
 * Renders a month-grid rate calendar for one transaction, driven by the state flows of a
 * LeniencyViewModel. RateCalendar collects that state and keeps the shown month in local state.
 * Month changes from the picker dialog or a horizontal swipe are passed to
 * viewModel.onMonthSelected, and its return value becomes the month shown. MonthCalendarGrid uses
 * calculateWeeks to lay out Sunday-first rows, padded with days from the neighbouring months, and
 * matches each date to a LeniencyItem by its leniencyDay. DayCell then draws a PriceIndicator for
 * dates from branch-today onward: a shimmer while the price is null, otherwise a coloured pill
 * that uses the "before" rate fields while isBeforeContractTime holds.
 */
package com.elterel.unitedrentals.equipment.detail.ratecalendar.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.data.util.capitalizing
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyItem
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyViewModel
import com.elterel.unitedrentals.invoices.utils.ShimmerAnimFullWidth
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.ratecalendar.LeniencyType
import com.elterel.unitedrentals.ui.component.color
import com.elterel.unitedrentals.ui.component.leniencyPadding
import com.elterel.unitedrentals.ui.component.shape
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormatConfig
import com.elterel.unitedrentals.util.LocaleAwareDateFormatter
import com.elterel.unitedrentals.util.extensions.toCurrencyString
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import org.koin.compose.viewmodel.koinViewModel
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import kotlin.math.abs

@Suppress("LongMethod", "CyclomaticComplexMethod", "LambdaParameterEventTrailing")
@Composable
fun RateCalendar(transactionId: String, viewModel: LeniencyViewModel = koinViewModel(), snackBarHostState : SnackbarHostState) {
    // Each collected flow triggers recomposition when it emits, so the grid, the header and the
    // enabled state follow the view model without extra wiring.
    val filteredRates by viewModel.filteredRates.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val maxRatesDate by viewModel.maxRatesDate.collectAsState()
    val isBeforeContractTime by viewModel.isBeforeContractTime.collectAsState()
    val currentBranchDateTime by viewModel.currentBranchDateTime.collectAsState()
    val errorState by viewModel.errorState.collectAsState()
    val currentBranchDate = currentBranchDateTime.toLocalDate()
    // Read on every recomposition. When the view model has no selection, the branch's current date
    // stands in, so the first month shown is the branch's month.
    val selectedDate = viewModel.getSelectedDate() ?: currentBranchDate
    val showMonthPicker = remember { mutableStateOf(false) }
    // Only seeds the month once; later changes come from the effect below, the picker callback and
    // swipes.
    var currentMonth by remember { mutableStateOf(YearMonth.from(selectedDate)) }
    // Horizontal drag distance in pixels, summed from drag start to drag end and then compared
    // with the swipe threshold.
    var dragOffset by remember { mutableFloatStateOf(0f) }

    // Keyed on Unit, so it runs once each time this composable enters composition. It switches the
    // calendar to full-month mode before the rates are requested.
    LaunchedEffect(Unit) {
        viewModel.setFullMonthCalendarMode()
        viewModel.initLeniencyRates(transactionId)
    }

    // Sync currentMonth when selectedDate changes
    LaunchedEffect(selectedDate) {
        // This also replaces any month the user swiped to whenever selectedDate takes a new value.
        currentMonth = YearMonth.from(selectedDate)
    }

    ShowErrorSnackBar(snackbarHostState = snackBarHostState, error = errorState, onDismiss = {})

    // These bounds limit the picker to months from the branch's current month through the month of
    // maxRatesDate.
    val currentBranchMonth = YearMonth.from(currentBranchDate)
    val maxMonth = YearMonth.from(maxRatesDate)


    // The picked month goes through the view model, and whatever onMonthSelected returns is stored
    // as currentMonth, so the view model decides the month actually shown.
    MonthYearPickerDialog(
        showDialog = showMonthPicker,
        initialYearMonth = currentMonth,
        minYearMonth = currentBranchMonth,
        maxYearMonth = maxMonth,
        onYearMonthSelected = { selectedMonth ->
            currentMonth = viewModel.onMonthSelected(selectedMonth, currentMonth)
        },
    )

    val isRefreshing = remember { mutableStateOf(false) }
    // A pull-to-refresh gesture reloads the rates for the same transactionId through
    // initLeniencyRates.
    val pullRefreshState =
        rememberPullRefreshState(
            isRefreshing.value,
            onRefresh = { viewModel.initLeniencyRates(transactionId) },
        )

    Column(modifier = Modifier.fillMaxWidth()) {
        // The header text is formatted from selectedDate, not currentMonth. The picker icon is
        // disabled while rates are loading.
        DatePickerBox(
            isEnabled = !isLoading,
            currentMonth = LocaleAwareDateFormatter.formatDate(selectedDate, SharedDateTimeFormatConfig.dateNoDay()),
            onCalendarClick = { showMonthPicker.value = true },
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .pullRefresh(pullRefreshState)
                .verticalScroll(rememberScrollState())
                .pointerInput(currentBranchDate) {
                    detectHorizontalDragGestures(
                        onHorizontalDrag = { change, dragAmount ->
                            change.consume()
                            dragOffset += dragAmount
                        },
                        onDragStart = {
                            dragOffset = 0f
                        },
                        onDragEnd = {
                            if (abs(dragOffset) > 100) {
                                currentMonth = if (dragOffset < 0) {
                                    val nextMonth = currentMonth.plusMonths(1)
                                    viewModel.onMonthSelected(nextMonth, currentMonth)
                                } else {
                                    val previousMonth = currentMonth.minusMonths(1)
                                    // Back swipes stop at the branch's current month, matching the
                                    // picker's minimum. Forward swipes have no bound here, so any
                                    // limit must come from onMonthSelected.
                                    if (previousMonth.isBefore(YearMonth.from(currentBranchDate))) {
                                        currentMonth
                                    } else {
                                        viewModel.onMonthSelected(previousMonth, currentMonth)
                                    }
                                }
                            }
                            dragOffset = 0f
                        },
                    )
                },
        ) {
            // The refresh indicator is overlaid on top of the grid at its top centre.
            Box {
                MonthCalendarGrid(
                    month = currentMonth,
                    leniencyList = filteredRates,
                    today = currentBranchDate,
                    isBeforeContractTime = isBeforeContractTime,
                )
                PullRefreshIndicator(
                    isRefreshing.value,
                    pullRefreshState,
                    Modifier.align(Alignment.TopCenter),
                )
            }
        }
    }
}

/**
 * Shows the month label on the left and a calendar icon on the right. The icon's click and its
 * tint both follow isEnabled, and when disabled it is drawn in the outline colour at half alpha.
 */
@Composable
fun DatePickerBox(
    isEnabled: Boolean = true,
    currentMonth: String,
    onCalendarClick: () -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        UrText(text = currentMonth)
        Icon(
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    enabled = isEnabled,
                    onClick = onCalendarClick,
                ),
            imageVector = Icons.Default.CalendarToday,
            tint = if (isEnabled) {
                themeColor.primary
            } else {
                themeColor.outline.copy(alpha = 0.5f)
            },
            contentDescription = stringResource(R.string.pickup_request_choose_date),
        )
    }
}

@Suppress("LongMethod", "LongParameterList")
@Composable
private fun MonthCalendarGrid(month: YearMonth, leniencyList: List<LeniencyItem>, today: LocalDate, isBeforeContractTime: Boolean) {
    val firstDayOfMonth = month.atDay(1)
    val daysInMonth = month.lengthOfMonth()
    val daysInPreviousMonth = month.plusMonths(-1).lengthOfMonth()

    // DayOfWeek.value runs from 1 for Monday to 7 for Sunday. Taking % 7 and subtracting 1 maps
    // Sunday to -1, Monday to 0 and so on up to Saturday at 5, and calculateWeeks then adds
    // firstDayOfWeek + 1 leading cells. Example: a month starting on Wednesday (3) gives 2, which
    // means three leading cells.
    val firstDayOfWeek = (firstDayOfMonth.dayOfWeek.value % 7) - 1

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, themeColor.secondaryContainer),
    ) {
        DayOfWeekHeaders()

        // Every row holds exactly seven (dayNumber, monthOffset) pairs, where the offset is -1 for
        // the previous month, 0 for this month and 1 for the next.
        val weeks = calculateWeeks(firstDayOfWeek, daysInMonth)

        weeks.forEachIndexed { weekIndex, week ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                week.forEachIndexed { dayIndex, (dayNumber, monthOffset) ->
                    val isLastDayOfRow = dayIndex == week.size - 1
                    val isLastRow = weekIndex == weeks.size - 1
                    // Leading cells carry numbers up to 0, counted back from the previous month's
                    // end. Example: if the previous month has 30 days, leading numbers -2, -1 and
                    // 0 become 28, 29 and 30.
                    val actualDayNumber = if (monthOffset < 0) {
                        daysInPreviousMonth + dayNumber
                    } else {
                        dayNumber
                    }

                    // plusMonths handles year rollover, so December's trailing cells fall in
                    // January of the next year.
                    val actualMonth = month.plusMonths(monthOffset.toLong())

                    val date = actualMonth.atDay(actualDayNumber)

                    // This is a linear search for each cell. If several items share a leniencyDay,
                    // the first one in the list is used; with no match the cell shows no price.
                    val leniencyItem = leniencyList.find {
                        it.rate.leniencyDay == date
                    }

                    // Cells from the neighbouring months get the shaded background, and cells
                    // before branch-today never show a price, even when a matching item exists.
                    DayCell(
                        dayNumber = actualDayNumber,
                        isToday = date == today,
                        isBeforeToday = date.isBefore(today),
                        isCurrentMonth = (monthOffset == 0),
                        isLastCol = isLastDayOfRow,
                        isLastRow = isLastRow,
                        item = leniencyItem,
                        isBeforeContractTime = isBeforeContractTime,
                    )
                }
            }
        }
    }
}

@Composable
private fun DayOfWeekHeaders() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {
        // The order runs Sunday to Saturday, matching the Sunday-first columns from
        // calculateWeeks. Index 6 is the last column, so it has no right separator, and every
        // header keeps its bottom line.
        listOf(
            stringResource(R.string.sun).capitalizing(),
            stringResource(R.string.mon).capitalizing(),
            stringResource(R.string.tue).capitalizing(),
            stringResource(R.string.wed).capitalizing(),
            stringResource(R.string.thu).capitalizing(),
            stringResource(R.string.fri).capitalizing(),
            stringResource(R.string.sat).capitalizing(),
        ).forEachIndexed { index, day ->
            Box(
                modifier = Modifier
                    .height(32.dp)
                    .weight(1f),
                contentAlignment = Alignment.Center,
            ) {
                UrText(
                    text = day,
                    textColor = themeColor.outline,
                    textStyle = themeTypo.bodyMedium.medium(),
                    textAlign = TextAlign.Center,
                )
                BottomRightBorder(isLastCol = index == 6, isLastRow = false)
            }
        }
    }
}

@Composable
private fun RowScope.DayCell(
    dayNumber: Int,
    item: LeniencyItem?,
    isToday: Boolean,
    isBeforeToday: Boolean,
    isCurrentMonth: Boolean,
    isLastCol: Boolean,
    isLastRow: Boolean,
    isBeforeContractTime: Boolean,
) {
    // Today's highlight takes precedence over the neighbouring-month shading, so today stays
    // highlighted even in a padding cell.
    val backgroundColor = when {
        isToday -> themeColor.primaryContainer
        !isCurrentMonth -> themeColor.surfaceContainer
        else -> Color.Transparent
    }

    Box(
        modifier = Modifier
            .height(64.dp)
            .weight(1f)
            .background(backgroundColor),
        contentAlignment = Alignment.Center,
    ) {
        // The separators are drawn before the content, so the day number and pill paint over them.
        BottomRightBorder(isLastCol, isLastRow)
        Column(
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            UrText(
                text = formatWithLeadingZero(dayNumber),
                textColor = themeColor.onSurface,
                textStyle = themeTypo.bodyMedium,
                textAlign = TextAlign.Center,
            )
            // A price is shown only when the date is today or later and a matching item exists;
            // the spacer is added only in that case.
            if (!isBeforeToday) {
                item?.let {
                    Spacer(Modifier.height(spacing.small))
                    PriceIndicator(
                        item = item,
                        isToday = isToday,
                        isBeforeContractTime = isBeforeContractTime,
                    )
                }
            }
        }
    }
}

/**
 * Draws 1 dp separators along a cell's right and bottom edges. They are omitted on the last column
 * and the last row, where the grid's own 1 dp border forms the outer edge.
 */
@Composable
private fun BoxScope.BottomRightBorder(isLastCol: Boolean, isLastRow: Boolean) {
    if (!isLastCol) {
        Spacer(
            modifier = Modifier
                .fillMaxHeight()
                .width(1.dp)
                .background(themeColor.secondaryContainer)
                .align(Alignment.CenterEnd),
        )
    }
    if (!isLastRow) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(themeColor.secondaryContainer)
                .align(Alignment.BottomCenter),
        )
    }
}

/**
 * Pads to at least two digits, for example 5 becomes "05" and 12 stays "12".
 */
private fun formatWithLeadingZero(number: Int) = number.toString().padStart(2, '0')

/**
 * firstDayOfWeek must be in -1..5, as computed in MonthCalendarGrid. Example: a 30-day month
 * starting on Wednesday has three leading cells plus 1..4 in row one, then 5..11, 12..18 and
 * 19..25, and a last row of 26..30 with next-month days 1 and 2, giving five rows.
 */
private fun calculateWeeks(firstDayOfWeek: Int, daysInMonth: Int): List<List<Pair<Int, Int>>> {
    val weeks = mutableListOf<List<Pair<Int, Int>>>()
    var week = mutableListOf<Pair<Int, Int>>()

    // The range -firstDayOfWeek until 1 is empty when the month starts on Sunday, so no leading
    // cells are added in that case.
    for (day in -firstDayOfWeek until 1) {
        week.add(Pair(day, -1))
    }

    for (day in 1..daysInMonth) {
        week.add(Pair(day, 0))
        if (week.size == 7) {
            // The row is copied before the builder is replaced, so each stored row is a separate
            // list.
            weeks.add(week.toList())
            week = mutableListOf()
        }
    }

    // Runs only when the last row is partial. A month that ends on Saturday gets no trailing
    // cells, because the loop above has already flushed that row.
    if (week.isNotEmpty()) {
        var day = 1
        while (week.size < 7) {
            week.add(Pair(day, 1))
            day++
        }
        weeks.add(week.toList())
    }

    return weeks
}

@Composable
private fun PriceIndicator(item: LeniencyItem, isToday: Boolean, isBeforeContractTime: Boolean) {
    val rate = item.rate
    Column(
        verticalArrangement = Arrangement.spacedBy(1.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Whether the shimmer shows depends only on rate.price, even when the pill below shows
        // priceBefore.
        if (item.rate.price == null) {
            ShimmerPricePill()
        } else {
            // While isBeforeContractTime holds, the price, the leniency type and the visibility
            // flag all come from the "before" fields; otherwise they come from the regular ones.
            PricePill(
                price = if (isBeforeContractTime) rate.priceBefore else rate.price,
                leniencyType = if (isBeforeContractTime) rate.itemTypeBefore else rate.itemType,
                shouldShowPrice = if (isBeforeContractTime) {
                    item.shouldShowPriceBefore
                } else {
                    item.shouldShowPrice
                }.value,
                isToday = isToday,
                currency = item.rate.currency,
            )
        }
    }
}

@Suppress("LongParameterList")
@Composable
private fun PricePill(
    price: Double?,
    leniencyType: LeniencyType,
    shouldShowPrice: Boolean,
    isToday: Boolean,
    currency: String,
) {
    // The shape, colour and leniency padding are all derived from the type after today's
    // remapping, so a middle-leniency day that is today is drawn like a start-leniency day.
    val leniencyType = mapLeniencyType(leniencyType, isToday)
    val shape = leniencyType.shape()
    val backgroundColor = leniencyType.color()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .leniencyPadding(leniencyType)
            .height(22.dp)
            .background(color = backgroundColor, shape = shape)
            .padding(horizontal = 2.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
    ) {
        // The pill background stays visible when shouldShowPrice is false; only the price text
        // fades. It fades in over 300 ms after a 200 ms delay and fades out with the default spec.
        AnimatedVisibility(
            visible = shouldShowPrice,
            enter = fadeIn(animationSpec = tween(durationMillis = 300, delayMillis = 200)),
            exit = fadeOut(),
        ) {
            UrText(
                text = price.toCurrencyString(currencyCode = currency),
                textColor = themeColor.onPrimary,
                textStyle = themeTypo.labelSmall.medium(),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
private fun ShimmerPricePill() {
    // A placeholder drawn in place of the pill while the rate has no price.
    ShimmerAnimFullWidth(
        padding = PaddingValues(horizontal = 2.dp),
        height = 20.dp,
    )
}

// On today, a middle-leniency day is shown with the start-leniency pill.
private fun mapLeniencyType(leniencyType: LeniencyType, isToday: Boolean): LeniencyType = if (leniencyType == LeniencyType.MIDDLE_LENIENCY && isToday) {
    LeniencyType.START_LENIENCY
} else {
    leniencyType
}
