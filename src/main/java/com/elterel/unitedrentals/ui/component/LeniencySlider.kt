/*
 * Builds a pickup-date leniency picker: a calendar row, a horizontally snapping row of per-day
 * rate cells, a pickup-time row and a contract info line, all fed by StateFlows collected from
 * LeniencyViewModel. A date picked in the dialog reaches the model as UTC start-of-day millis
 * through reloadSlider, and a picked time reaches it as hour and minute through
 * updateContractStartTime. LeniencySlider owns the MutableState<Boolean> flags that open each
 * dialog; the dialog buttons and dismiss handlers set them back to false. While filteredRates is
 * empty the row shows 28 placeholder cells. Otherwise each cell draws a header with the day and an
 * animated month label, a price area whose two pills slide according to isBeforeContractTime, and
 * a check button that follows item.isSelected.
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

// Leniency rate row with the date and time pickers and the contract start info line.
@Composable
fun LeniencySlider(
    model: LeniencyViewModel = koinViewModel(),
    formatter : AppDateFormatter = koinInject()
) {
    // One width shared by ScrollToSelectedItem and every RateItemView, so changing it here changes
    // both together.
    val itemWidth = 120.dp
    val listState = rememberLazyListState()
    // Snapping is tied to listState, so a fling comes to rest on an item boundary instead of
    // part-way between cells.
    val snapBehavior = rememberSnapFlingBehavior(listState)

    // Each collected StateFlow is read as Compose state, so any emission from the model recomposes
    // this whole function.
    val filteredRates by model.filteredRates.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    val selectedTime by model.selectedTime.collectAsState()
    val formattedSelectedTime by model.formattedSelectedTime.collectAsState()
    val timeZoneAbbreviation by model.timeZoneAbbreviation.collectAsState()
    val contractStartTime by model.contractStartTime.collectAsState()
    val formattedContractStartTime by model.formattedContractStartTime.collectAsState()
    val isBeforeContractTime by model.isBeforeContractTime.collectAsState()
    val isBeforeContract = remember { mutableStateOf(false) }
    val showDatePicker = remember { mutableStateOf(false) }
    val showTimePicker = remember { mutableStateOf(false) }
    // Uses the device default zone and is read again on every recomposition, so the fallbacks
    // below move forward if the screen stays open past midnight.
    val today = LocalDate.now()

    val shouldScrollToFirst = remember { mutableStateOf(false) }

    // Keyed only on selectedTime, so a later change to contractStartTime alone does not rerun it.
    // With a null contract time nothing is assigned. A null selectedTime gives false because of
    // the == true comparison.
    LaunchedEffect(selectedTime) {
        contractStartTime?.let {
            isBeforeContract.value = selectedTime?.isBefore(it) == true
        }
    }

    // Scrolls to the first cell only when the flag is set and rates exist, then clears the flag,
    // so each request scrolls once even though filteredRates keeps changing.
    LaunchedEffect(filteredRates, shouldScrollToFirst.value) {
        if (shouldScrollToFirst.value && filteredRates.isNotEmpty()) {
            listState.animateScrollToItem(0)
            shouldScrollToFirst.value = false
        }
    }

    // derivedStateOf re-evaluates only when the layout info it reads changes. It keeps only cells
    // lying wholly inside the viewport: with a viewport of 0..1000 px, a cell at offset 900 and
    // size 240 ends at 1140 and is dropped.
    val visibleIndices by remember {
        derivedStateOf {
            val layoutInfo = listState.layoutInfo
            val visibleItems = layoutInfo.visibleItemsInfo
            visibleItems.filter { itemInfo ->
                itemInfo.offset >= layoutInfo.viewportStartOffset &&
                        itemInfo.offset + itemInfo.size <= layoutInfo.viewportEndOffset // Fully visible
            }.map { it.index }
        }
    }

    ScrollToSelectedItem(
        model, listState, itemWidth
    )

    // The four-week fallback matches the 28 placeholder cells drawn while no rates exist.
    val effectiveLastDate = model.getLastLeniencyDate() ?: today.plusDays(28)

    val effectiveContractDate = model.contractStartDate?.toLocalDate() ?: today
    // This later of contract date and today is passed as firstPossibleDate, so it is the earliest
    // day the dialog allows. A contract date three days back gives today; one five days ahead
    // gives that day.
    val maxSelectableDate = maxOf(effectiveContractDate, today)
    val date = model.getSelectedDate() ?: today

    // Arguments are positional: effectiveLastDate is the upper bound, maxSelectableDate the lower
    // bound and date the preselection. The callback receives the picker's UTC-midnight millis.
    DatePickerDialogView(showDatePicker, effectiveLastDate, maxSelectableDate, date,
        {
            model.reloadSlider(it)
        }
    )

    // The model's current contract start time seeds the picker's hour and minute each time the
    // dialog opens.
    TimePickerDialogView(
        showTimePicker = showTimePicker,
        contractStartTime = model.getContractStartTime(),
        updateContractStartTime = { hour, minute ->
            model.updateContractStartTime(hour, minute)
        }
    )
    Column(modifier = Modifier.fillMaxWidth()) {
        // The calendar icon stops responding while loading, so a new date cannot start a reload
        // while another one is still in progress.
        DatePickerBox(isEnabled = !isLoading) {
            showDatePicker.value = true
        }

        LazyRow(
            modifier = Modifier
                .fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 16.dp),
            reverseLayout = false,
            flingBehavior = snapBehavior
        ) {
            // Placeholder keys use a "loading_" prefix, which sets them apart from the date-string
            // keys of real cells when the row switches over.
            if (filteredRates.isEmpty()) {
                items(28, key = { index -> "loading_$index" }) { index ->
                    LoadingRateItem(isFirst = index == 0, isLast = index == 27)
                }
            } else {
                // Keys are the leniencyDay strings, so filteredRates must hold at most one entry
                // per day; LazyRow rejects duplicate keys at runtime.
                itemsIndexed(
                    filteredRates,
                    key = { _, rate -> rate.rate.leniencyDay.toString() }
                ) { index, rate ->
                    RateItemView(
                        item = rate,
                        isFirst = index == 0,
                        isLast = index == filteredRates.lastIndex,
                        itemWidth = itemWidth,
                        isLoading = isLoading,
                        isBeforeContractTime = isBeforeContractTime,
                        modifier = Modifier.width(itemWidth),
                        onRateClick = RateSelectionAction(model, rate, rememberUpdatedState(isLoading)),
                        isMonthVisible = isMonthVisible(index, filteredRates, visibleIndices),
                        dayFormatter = remember(formatter) { ShortDayNameFormatter(formatter) },
                        monthFormatter = remember(formatter) { MonthNameFormatter(formatter) }
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(spacing.medium))

        // The shown text is the formatted time and the zone abbreviation joined by one space. It
        // opens the time dialog only when not loading.
        TimePickerBox(
            time = "$formattedSelectedTime $timeZoneAbbreviation",
            isEnabled = !isLoading,
            onCalendarClick = { showTimePicker.value = true }
        )

        LeniencyContractInfo(formattedContractStartTime)

    }
}

@Composable
fun DatePickerDialogView(
    showDatePicker: MutableState<Boolean>,
    lastPossibleDate: LocalDate,
    firstPossibleDate: LocalDate,
    selectedDate: LocalDate?,
    onDateSelected: (dateInMillis: Long) -> Unit,
    setMinAsDefaultSelected: Boolean = true,
) {
    // Returning early drops the picker state whenever the dialog closes, so each opening starts
    // again from selectedDate.
    if (!showDatePicker.value) return

    // Preselection order: the given date first, then the lower bound when setMinAsDefaultSelected
    // is true, otherwise nothing is preselected. Values are UTC start-of-day millis, the form the
    // Material DatePicker works in.
    val initialSelectedDateMillis =
        when {
            selectedDate != null -> selectedDate.toStartOfDayMillisUTC()
            setMinAsDefaultSelected -> firstPossibleDate.toStartOfDayMillisUTC()
            else -> null
        }

    // If firstPossibleDate falls after lastPossibleDate, no day passes isSelectableDate and the
    // year range is empty.
    val datePickerState =
        rememberDatePickerState(
            initialSelectedDateMillis = initialSelectedDateMillis,
            yearRange = firstPossibleDate.year..lastPossibleDate.year,
            selectableDates =
                object : SelectableDates {
                    override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                        // The picker reports each day as UTC midnight, so reading it in UTC keeps
                        // the calendar day. Reading it in a zone behind UTC would move it to the
                        // previous day.
                        val date = Instant.ofEpochMilli(utcTimeMillis).atZone(ZoneId.of("UTC")).toLocalDate()
                        // Both bounds are inclusive: the first and last possible dates can be
                        // picked.
                        return !date.isBefore(firstPossibleDate) && !date.isAfter(lastPossibleDate)
                    }

                    override fun isSelectableYear(year: Int): Boolean {
                        return year >= firstPossibleDate.year && year <= lastPossibleDate.year
                    }
                },
        )
    val dateFormatter = remember { DatePickerDefaults.dateFormatter() }
    // Remembered against the flag object, so the same lambda is reused until a different
    // MutableState is passed in.
    val onDismiss = remember(showDatePicker) { { showDatePicker.value = false } }
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    datePickerState.selectedDateMillis?.let(onDateSelected)
                    showDatePicker.value = false
                },
            ) {
                UrText(stringResource(R.string.ok), style = themeTypo.labelLarge)
            }
        },
        dismissButton = {
            TextButton(onClick = { showDatePicker.value = false }) {
                UrText(stringResource(R.string.cancel), style = themeTypo.labelLarge)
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
    // Takes the first configured locale, so the headline follows the user's top language
    // preference.
    val locale = config.locales[0]
    // formatDate yields null when nothing is selected, and the select_date string is shown
    // instead. One line with an ellipsis keeps long localized dates from wrapping the compact
    // header.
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
        // Follows the system 12/24-hour setting, which changes only the dial's display, not the
        // hour value read back.
        val is24Hour = DateFormat.is24HourFormat(context)
        // Created inside the visibility check, so each opening starts again from contractStartTime
        // instead of the last unconfirmed dial position.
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
                timePickerDialogConfirmButton(state, updateContractStartTime, showTimePicker)
            },
            modifier = Modifier,
            dismissButton = {
                timePickerDialogDismissButton(showTimePicker)
            },
            icon = null,
            title = {
                UrText(stringResource(R.string.equipment_extend_select_time))
            },
            text = {
                timePickerDialogPicker(state)
            },
        )
    }
}

// Confirm button for time picker dialog
@Composable
private fun timePickerDialogConfirmButton(
    timePickerState: TimePickerState,
    updateTime: (Int, Int) -> Unit,
    showTimePicker: MutableState<Boolean>
) {
    val onClick = remember(timePickerState, updateTime, showTimePicker) {
        {
            // Values are read at click time. TimePickerState.hour is always 0 to 23, even when the
            // dial shows AM/PM.
            val hour = timePickerState.hour
            val minute = timePickerState.minute
            updateTime(hour, minute)
            // Closing comes after the update, so the model already has the new time when the
            // dialog leaves composition.
            showTimePicker.value = false
        }
    }
    TextButton(
        onClick = onClick,
        content = { Text(stringResource(R.string.ok)) }
    )
}

// Dismiss button for time picker dialog
@Composable
private fun timePickerDialogDismissButton(showTimePicker: MutableState<Boolean>) {
    // Cancel only hides the dialog. The model is not touched, and the next opening starts again
    // from the model's time.
    val onClick = remember(showTimePicker) { { showTimePicker.value = false } }
    TextButton(
        onClick = onClick,
        content = {
            Text(stringResource(R.string.cancel))
        }
    )
}

// Time picker display for time picker dialog
@Composable
private fun timePickerDialogPicker(timePickerState: TimePickerState) {
    TimePicker(
        state = timePickerState,
        colors = TimePickerDefaults.colors(
            selectorColor = getThemeColor().primary,
            periodSelectorSelectedContainerColor = getThemeColor().primaryContainer,
            periodSelectorSelectedContentColor = getThemeColor().primary,
            periodSelectorUnselectedContentColor = getThemeColor().outline
        ),
        layoutType = TimePickerLayoutType.Vertical
    )
}

// Date picker row component
@Composable
private fun DatePickerBox(
    isEnabled: Boolean = true,
    onCalendarClick: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        UrText(text = stringResource(R.string.pickup_request_choose_date))

        // A disabled icon is dimmed to half-alpha outline colour, so the user can see why taps do
        // nothing.
        val iconColor =
            if (isEnabled) getThemeColor().primary else getThemeColor().outline.copy(alpha = 0.5f)

        Icon(
            imageVector = Icons.Default.CalendarToday,
            contentDescription = stringResource(R.string.pickup_request_choose_date),
            modifier = Modifier
                .size(24.dp)
                .clickable(enabled = isEnabled, onClick = onCalendarClick),
            tint = iconColor
        )
    }
}

// Time picker row component
@Composable
private fun TimePickerBox(
    time: String,
    isEnabled: Boolean = true,
    onCalendarClick: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        UrText(text = stringResource(R.string.pickup_request_pickup_time))

        val textColor = if (isEnabled) {
            getThemeColor().primary
        } else {
            getThemeColor().outline.copy(alpha = 0.5f)
        }

        // The time text itself is the click target. The label on the left does not open the
        // dialog.
        UrText(
            text = time,
            modifier = Modifier
                .padding(start = 8.dp)
                .clickable(enabled = isEnabled, onClick = onCalendarClick),
            color = textColor
        )
    }
}

// This part of the slider file holds the single-rate cell views. It draws one
// rate cell with its header, price pill and check button. These members are
// declared in other parts and used here:
// @Composable private fun PricePillOrPlaceholder(item: LeniencyItem, isLoading: Boolean, itemWidth: Dp, isBeforeContractTime: Boolean, isMonthVisible: Boolean)
// @Composable private fun CheckButton(item: LeniencyItem)
// @Composable private fun cellBorder(modifier: Modifier, isFirst: Boolean, isLast: Boolean): Modifier
@Composable
private fun RateItemView(
    item: LeniencyItem,
    isFirst: Boolean,
    isLast: Boolean,
    itemWidth: Dp,
    isLoading: Boolean,
    isBeforeContractTime: Boolean,
    modifier: Modifier = Modifier,
    onRateClick: () -> Unit,
    isMonthVisible: Boolean,
    dayFormatter: (LocalDate) -> String,
    monthFormatter: (LocalDate) -> String
) {
    // isSelected is a Compose State, so reading .value here recomposes this cell when the
    // selection changes.
    val backgroundColor = if (item.isSelected.value) getThemeColor().primaryContainer else Color.White
    // Order matters: the fill is painted first, cellBorder's drawBehind then draws lines over it,
    // and clickable covers the whole bordered cell.
    val borderedModifier = modifier
            .width(itemWidth)
            .background(backgroundColor).cellBorder(
        isFirst = isFirst,
        isLast = isLast
    )
        .clickable(onClick = onRateClick)

    Column(
        modifier = borderedModifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        RateItemHeader(
            item = item,
            isMonthVisible = isMonthVisible,
            dayFormatter = dayFormatter,
            monthFormatter = monthFormatter
        )
        // forcePriceShow follows isMonthVisible, so a cell showing its month label also shows its
        // price text, whatever its own shouldShowPrice flags say.
        PricePillOrPlaceholder(item = item, isLoading = isLoading, itemWidth = itemWidth, isBeforeContractTime = isBeforeContractTime, forcePriceShow = isMonthVisible)
        CheckButton(item = item)
    }
}

@Composable
private fun RateItemHeader(
    item: LeniencyItem,
    isMonthVisible: Boolean,
    dayFormatter: (LocalDate) -> String,
    monthFormatter: (LocalDate) -> String
) {
    val textColor = if (item.isSelected.value) {
        getThemeColor().primary
    } else {
        getThemeColor().onSurface
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(getSpacing().small),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        UrText(
            text = dayFormatter(item.rate.leniencyDay),
            color = textColor,
            textStyle = getThemeTypo().titleLarge
        )

        // The fixed 16 dp height keeps every cell the same height whether or not its month label
        // is showing.
        Row(
            modifier = Modifier.height(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The month label fades and expands in or out as the cell moves into or out of the set
            // passed in as isMonthVisible.
            AnimatedVisibility(
                visible = isMonthVisible,
                enter = fadeIn().plus(expandVertically()),
                exit = fadeOut().plus(shrinkVertically())
            ) {
                UrText(
                    modifier = Modifier.animateContentSize(),
                    text = monthFormatter(item.rate.leniencyDay),
                    color = textColor,
                    textStyle = getThemeTypo().labelSmall
                )
            }
        }
    }
}

@Composable
private fun PricePillOrPlaceholder(
    item: LeniencyItem,
    isLoading: Boolean,
    itemWidth: Dp,
    isBeforeContractTime: Boolean,
    forcePriceShow: Boolean
) {
    // A pill is drawn when either price exists and the rate is not marked unavailable. Without
    // one, a shimmer shows while loading, else a 30 dp spacer of the same height as a pill, so
    // rows stay aligned.
    if ((item.rate.price != null && !item.rate.priceUnavailable) ||
        (item.rate.priceBefore != null && !item.rate.priceUnavailable)
    ) {
        PricePill(item = item, isBeforeContractTime = isBeforeContractTime, forcePriceShow = forcePriceShow)
    } else {
        if (isLoading) {
            LoadingPill(itemWidth = itemWidth)
        } else {
            Box(modifier = Modifier.height(30.dp))
        }
    }
}

@Composable
private fun PricePill(item: LeniencyItem, isBeforeContractTime: Boolean, forcePriceShow: Boolean) {
    val density = LocalDensity.current
    val pillWidthPx = with(density) { 116.dp.toPx() }
    val gapPx = with(density) { 30.dp.toPx() }
    // The shift is one pill width plus a gap: 116 + 30 = 146 dp, which is 438 px at density 3.
    val offsetAmountPx = pillWidthPx + gapPx

    // Calculate offset based on isBeforeContractTime
    val beforeOffset = if (isBeforeContractTime) 0f else -offsetAmountPx
    // The two pills share one spot in the Box. Before contract time the price pill is pushed 146
    // dp right; otherwise the priceBefore pill is pushed 146 dp left. The pushed pill is moved out
    // of view and clipToBounds hides it.
    val afterOffset = if (isBeforeContractTime) offsetAmountPx else 0f

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(30.dp)
            .clipToBounds()
    ) {
        // priceBefore pill
        item.rate.priceBefore?.let { priceBefore ->
            if (!item.rate.priceUnavailable) {
                // This pill is left out if priceBefore is null or the rate is marked unavailable,
                // leaving only the price pill to slide in.
                SinglePricePill(
                    price = priceBefore,
                    type = item.rate.itemTypeBefore,
                    shouldShowPrice = item.shouldShowPriceBefore.value || forcePriceShow,
                    targetOffsetPx = beforeOffset,
                    currency = item.rate.currency
                )
            }
        }

        // price pill
        item.rate.price?.let { price ->
            if (!item.rate.priceUnavailable) {
                SinglePricePill(
                    price = price,
                    type = item.rate.itemType,
                    shouldShowPrice = item.shouldShowPrice.value || forcePriceShow,
                    targetOffsetPx = afterOffset,
                    currency = item.rate.currency
                )
            }
        }
    }
}

@Composable
private fun SinglePricePill(
    price: Double,
    type: LeniencyType,
    shouldShowPrice: Boolean,
    targetOffsetPx: Float,
    currency: String
) {
    // Shape and colour come from the leniency type, so pills of neighbouring days in one lenient
    // run join into a single band.
    val shape = type.shape()
    val background = type.color()

    // Animate the offset changes
    val animatedOffsetPx by animateFloatAsState(
        targetValue = targetOffsetPx,
        animationSpec = androidx.compose.animation.core.tween(
            durationMillis = 300
        ),
        label = "pillOffsetAnimation"
    )

    // Padding comes before the offset and the background after it, so the coloured fill moves with
    // the offset while the outer gap stays put.
    Row(
        modifier = Modifier.fillMaxWidth().leniencyPadding(type)
            .offset { IntOffset(animatedOffsetPx.roundToInt(), 0) }
            .height(30.dp)
            .background(color = background, shape = shape)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The price text fades in after a 200 ms delay, so it appears once the slide is mostly
        // done. Hiding uses the default fade.
        AnimatedVisibility(
            visible = shouldShowPrice,
            enter = fadeIn(animationSpec = androidx.compose.animation.core.tween(300, 200)),
            exit = fadeOut()
        ) {
            UrText(
                text = price
                    .toCurrencyString(true, currency),
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                style = themeTypo.titleMedium.bolded()
            )
        }
    }
}

/**
 * Draws the check mark button for a leniency option, a shimmering loading pill,
 * and the padding modifier chosen for each leniency type.
 */

@Composable
private fun CheckButton(item: LeniencyItem) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(getSpacing().small),
        contentAlignment = Alignment.Center,
    ) {
        // A 24 dp box with 12 dp corners is a full circle. When selected it is filled with primary
        // and holds a white check; otherwise it stays transparent with a 2 dp outline ring.
        Box(
            modifier =
                Modifier
                    .size(24.dp)
                    .background(
                        color = if (item.isSelected.value) getThemeColor().primary else Color.Transparent,
                        shape = RoundedCornerShape(12.dp),
                    ).then(
                        if (!item.isSelected.value) {
                            Modifier.border(
                                width = 2.dp,
                                color = getThemeColor().outline,
                                shape = RoundedCornerShape(12.dp),
                            )
                        } else {
                            Modifier
                        },
                    ),
            contentAlignment = Alignment.Center,
        ) {
            if (item.isSelected.value) {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = "Selected",
                    modifier = Modifier.size(18.dp),
                    tint = Color.White,
                )
            }
        }
    }
}

@Composable
private fun LoadingPill(itemWidth: Dp) {
    // The shimmer is 8 dp narrower than the cell, for example 120 - 8 = 112 dp, and is clipped to
    // 16 dp corners, so it sits centred with a margin.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        val color = getThemeColor().outline.copy(alpha = 0.5f)
        Box(
            modifier =
                Modifier.clip(RoundedCornerShape(16.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            ShimmerAnimLine(
                itemWidth - 8.dp,
                height = 28.dp,
                shimmerColor = color,
            )
        }
    }
}

/**
 * Start cells are padded only at the start and end cells only at the end, and middle cells get
 * none. Pills of a lenient run therefore meet edge to edge across cells. Normal, single and none
 * types keep 2 dp on both sides.
 */
@Composable
fun Modifier.leniencyPadding(leniencyType: LeniencyType): Modifier =
    when (leniencyType) {
        LeniencyType.NORMAL -> this.padding(horizontal = 2.dp)
        LeniencyType.SINGLE_LENIENCY -> this.padding(horizontal = 2.dp)
        LeniencyType.START_LENIENCY -> this.padding(start = 2.dp)
        LeniencyType.MIDDLE_LENIENCY -> this.padding(0.dp)
        LeniencyType.END_LENIENCY -> this.padding(end = 2.dp)
        LeniencyType.NONE -> this.padding(horizontal = 2.dp)
    }

/**
 * Matches leniencyPadding: a run rounds only its outer corners, start on the left and end on the
 * right, with square joins in between.
 */
fun LeniencyType.shape(): RoundedCornerShape = when (this) {
    LeniencyType.START_LENIENCY -> RoundedCornerShape(
        topStart = 8.dp,
        topEnd = 0.dp,
        bottomEnd = 0.dp,
        bottomStart = 8.dp
    )
    LeniencyType.MIDDLE_LENIENCY -> RoundedCornerShape(0.dp)
    LeniencyType.END_LENIENCY -> RoundedCornerShape(
        topStart = 0.dp,
        topEnd = 8.dp,
        bottomEnd = 8.dp,
        bottomStart = 0.dp
    )
    LeniencyType.NORMAL, LeniencyType.SINGLE_LENIENCY -> RoundedCornerShape(8.dp)
    LeniencyType.NONE -> RoundedCornerShape(0.dp)
}

@Composable
fun LeniencyType.color(): Color = when (this) {
    LeniencyType.NORMAL -> DeepBlue
    // All leniency positions share one fill so a run shows as one band, set apart from the
    // DeepBlue of a normal day.
    LeniencyType.SINGLE_LENIENCY, LeniencyType.START_LENIENCY, LeniencyType.MIDDLE_LENIENCY, LeniencyType.END_LENIENCY -> customLightColors.primaryLow
    // NONE uses a transparent fill, so any text in such a pill shows over the cell background.
    LeniencyType.NONE -> Color.Transparent
}

@Composable
private fun Modifier.cellBorder(
    isFirst: Boolean,
    isLast: Boolean
): Modifier {
    val color = DarkGrey

    // The lambda is rebuilt only when isFirst or isLast changes. It captures the constant DarkGrey
    // colour.
    val drawBorder: DrawScope.() -> Unit = remember(isFirst, isLast) {
        {
            val strokeWidth = 2.dp.toPx()
            // Outer edges of the strip use 2 dp; inner sides use 1 dp. Adjacent cells each draw a
            // 1 dp line on their shared edge, so the join looks like one divider.
            val strokeWidthSelected = 1.dp.toPx()

            // Top Border
            drawLine(
                color = color,
                start = androidx.compose.ui.geometry.Offset(0f, 0f),
                end = androidx.compose.ui.geometry.Offset(size.width, 0f),
                strokeWidth = strokeWidth
            )

            // Bottom Border
            drawLine(
                color = color,
                start = androidx.compose.ui.geometry.Offset(0f, size.height),
                end = androidx.compose.ui.geometry.Offset(size.width, size.height),
                strokeWidth = strokeWidth
            )

            // Left Border
            drawLine(
                color = color,
                start = androidx.compose.ui.geometry.Offset(0f, 0f),
                end = androidx.compose.ui.geometry.Offset(0f, size.height),
                strokeWidth = if (isFirst) strokeWidth else strokeWidthSelected
            )

            // Right Border
            drawLine(
                color = color,
                start = androidx.compose.ui.geometry.Offset(size.width, 0f),
                end = androidx.compose.ui.geometry.Offset(size.width, size.height),
                strokeWidth = if (isLast) strokeWidth else strokeWidthSelected
            )
        }
    }

    // drawBehind paints under this modifier's content, but in the chain built by RateItemView it
    // comes after background, so the lines appear on top of the fill.
    return this.drawBehind(drawBorder)
}

@Composable
private fun LoadingRateItem(isFirst: Boolean = false, isLast: Boolean = false, borderColor: Color = Color.LightGray) {
    // Cache the drawBehind lambda to avoid recreating it on every recomposition
    val drawBorder: DrawScope.() -> Unit = remember(isFirst, isLast, borderColor) {
        {
            val strokeWidth = 1.dp.toPx()
            val top = 0f
            val bottom = size.height

            // Top border
            drawLine(
                color = borderColor,
                start =
                androidx.compose.ui.geometry
                    .Offset(0f, top),
                end =
                androidx.compose.ui.geometry
                    .Offset(size.width, top),
                strokeWidth = strokeWidth
            )
            // Bottom border
            drawLine(
                color = borderColor,
                start =
                androidx.compose.ui.geometry
                    .Offset(0f, bottom),
                end =
                androidx.compose.ui.geometry
                    .Offset(size.width, bottom),
                strokeWidth = strokeWidth
            )
            // Left border
            if (isFirst) {
                // Side lines are drawn only at the first and last placeholders, so the 28 loading
                // cells read as one continuous strip.
                drawLine(
                    color = borderColor,
                    start =
                    androidx.compose.ui.geometry
                        .Offset(0f, top),
                    end =
                    androidx.compose.ui.geometry
                        .Offset(0f, bottom),
                    strokeWidth = strokeWidth
                )
            }
            // Right border
            if (isLast) {
                drawLine(
                    color = borderColor,
                    start =
                    androidx.compose.ui.geometry
                        .Offset(size.width, top),
                    end =
                    androidx.compose.ui.geometry
                        .Offset(size.width, bottom),
                    strokeWidth = strokeWidth
                )
            }
        }
    }

    // Placeholders have a fixed 100 × 120 dp size, separate from itemWidth. The lines come before
    // the background, so the 30 % grey fill is painted over them and they still show through it.
    Box(
        modifier =
        Modifier
            .width(100.dp)
            .height(120.dp)
            .drawBehind(drawBorder)
            .background(Color.LightGray.copy(alpha = 0.3f)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "...",
            color = Color.Gray
        )
    }
}
