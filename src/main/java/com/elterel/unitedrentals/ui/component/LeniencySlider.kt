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
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyViewModel
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.ui.theme.spacing
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.threeten.bp.LocalDate

// Leniency rate row with the date and time pickers and the contract start info line.
@Composable
fun LeniencySlider(
    model: LeniencyViewModel = koinViewModel(),
    formatter : AppDateFormatter = koinInject()
) {
    // The same width is given to ScrollToSelectedItem and each card.
    val itemWidth = 120.dp
    val listState = rememberLazyListState()
    val snapBehavior = rememberSnapFlingBehavior(listState)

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
    val today = LocalDate.now()

    val shouldScrollToFirst = remember { mutableStateOf(false) }

    // Reruns only when selectedTime changes. With no contract start time, the flag keeps its
    // previous value.
    LaunchedEffect(selectedTime) {
        contractStartTime?.let {
            isBeforeContract.value = selectedTime?.isBefore(it) == true
        }
    }

    // The flag is cleared after scrolling, so later rate updates don't jump back to the first
    // card.
    LaunchedEffect(filteredRates, shouldScrollToFirst.value) {
        if (shouldScrollToFirst.value && filteredRates.isNotEmpty()) {
            listState.animateScrollToItem(0)
            shouldScrollToFirst.value = false
        }
    }

    val visibleIndices by remember {
        derivedStateOf {
            val layoutInfo = listState.layoutInfo
            val visibleItems = layoutInfo.visibleItemsInfo
            // Only cards lying wholly inside the viewport count, so a card clipped at either edge
            // gets isVisible false. derivedStateOf lets readers recompose only when this index
            // list changes, not on every scroll frame.
            visibleItems.filter { itemInfo ->
                itemInfo.offset >= layoutInfo.viewportStartOffset &&
                        itemInfo.offset + itemInfo.size <= layoutInfo.viewportEndOffset // Fully visible
            }.map { it.index }
        }
    }

    ScrollToSelectedItem(
        model, listState, itemWidth
    )

    // With no last leniency date, the range ends 28 days after today.
    val effectiveLastDate = model.lastLeniencyDate ?: today.plusDays(28)

    val effectiveContractDate = model.contractStartDate ?: today
    // Clamps a past contract date up to today: if today is the 10th, a contract on the 7th gives
    // the 10th and one on the 14th gives the 14th.
    val maxSelectableDate = maxOf(effectiveContractDate, today)
    val date = model.selectedDate ?: today

    DatePickerDialogView(showDatePicker, effectiveLastDate, maxSelectableDate, date,
        {
            model.reloadSlider(it)
        }
    )

    TimePickerDialogView(
        show = showTimePicker,
        time = model.contractStartTime,
        onTimeSelected = { hour, minute ->
            model.updateContractStartTime(hour, minute)
        }
    )
    Column(modifier = Modifier.fillMaxWidth()) {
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
            if (filteredRates.isEmpty()) {
                // While there are no rates, 28 placeholder cards fill the row, the same count as
                // the default 28-day window below.
                items(28, key = { index -> "loading_$index" }) {
                    LoadingRateItem()
                }
            } else {
                // Keys are leniencyDay strings, so each card keeps its identity across reloads.
                // Compose throws if two rates share a leniencyDay.
                itemsIndexed(
                    filteredRates,
                    key = { _, rate -> rate.rate.leniencyDay.toString() }
                ) { index, rate ->
                    RateItemView(
                        rateItem = rate,
                        modifier = Modifier.width(itemWidth),
                        formatter = formatter,
                        isBeforeContractTime = isBeforeContractTime,
                        isVisible = index in visibleIndices
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(spacing.medium))

        TimePickerBox(
            text = "$formattedSelectedTime $timeZoneAbbreviation",
            isEnabled = !isLoading,
            onClick = { showTimePicker.value = true }
        )

        LeniencyContractInfo(formattedContractStartTime)

    }
}
