/*
 * Renders the pickup-request step where the user sets a quantity and a pickup time, linking the
 * screen's view model with a leniency-slider view model. The content composable configures the
 * slider view model once, then forwards the slider's selected rate and time back to the screen
 * view model through two collectors, while rate-fetch errors flow the other way. The slider's
 * selection is cleared both at setup and when the content leaves composition. The quantity picker
 * appears only for bulk items, and the two hint banners share a private helper that draws an icon
 * beside the text.
 */
package com.elterel.unitedrentals.equipment.requestpickup.pages

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrStringDropDownList
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.equipment.detail.view.rental.PickupRequestRentalHeaderView
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyRatesManager
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SchedulePickupListItem
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseDateViewModel
import com.elterel.unitedrentals.ui.component.LeniencySlider
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

import kotlinx.coroutines.launch

import org.koin.androidx.compose.koinViewModel

@Composable
fun PickupRequestChooseDateScreenContent(
    paddingValues: PaddingValues,
    viewModel: RequestPickupChooseDateViewModel,
    leniencyRatesManager: LeniencyRatesManager,
    rental: SchedulePickupListItem
) {
    val leniencyViewModel: LeniencyViewModel = koinViewModel()

    val ratesError by leniencyViewModel.errorState.collectAsState()

    // Nothing is drawn while the screen view model has no selected item; inside, `it` is that
    // item, and its id seeds the slider rates.
    viewModel.getSelectedItem()?.let {
        // Keyed on Unit, so the setup and both collectors run once while this content stays in
        // composition and are cancelled when it leaves; clearing comes first so an earlier
        // selection is reset before the collectors start.
        LaunchedEffect(Unit) {
            leniencyViewModel.clearSelectedItem()
            leniencyViewModel.setRatesAvailableEvent(viewModel.areRatesAvailableEvent)
            leniencyViewModel.setLeniencyDataSource(leniencyRatesManager)
            // Time checks are handed to the screen view model, which receives a local date and an
            // offset in seconds.
            leniencyViewModel.setTimeValidationFunction { timeLocalDate, offsetSeconds ->
                viewModel.validatedTime(timeLocalDate, offsetSeconds)
            }

            // Seeds the slider with the item id, whether rates are available, and the leniency and
            // time already chosen on the screen view model.
            leniencyViewModel.initLeniencyRates(
                it.id,
                viewModel.areRatesAvailable(),
                viewModel.selectedLeniency,
                viewModel.getSelectedTime()
            )

            // Each collector gets its own child coroutine because collect suspends for as long as
            // the flow runs, so a second collect in the same coroutine would not start; null
            // emissions are skipped, so a cleared selection does not overwrite the screen's
            // choice.
            launch {
                leniencyViewModel.selectedRateItem
                    .collect { item ->
                        item?.let { viewModel.onRateSelected(it) }
                    }
            }

            launch {
                leniencyViewModel.selectedTime
                    .collect { item ->
                        item?.let { viewModel.onTimeSelected(Pair(it.hour, it.minute)) }
                    }
            }

        }

        // Re-runs whenever errorState emits a different value, including its first value, copying
        // it into the screen view model.
        LaunchedEffect(ratesError) {
            viewModel.setRatesFetchingError(ratesError)
        }

        // Clearing on disposal stops the slider view model from keeping this rental's selection
        // after the screen is gone.
        DisposableEffect(true) {
            onDispose {
                leniencyViewModel.clearSelectedItem()
            }
        }

        Box(
            modifier = Modifier
                .padding(paddingValues)
        ) {
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                PickupRequestRentalHeaderView(pickupData = rental)
                QuantityToPickup(rental) { viewModel.onQuantityChanged(it) }
                LeniencySlider(model = leniencyViewModel)
                // Reading .value here makes hint text changes trigger recomposition; an empty
                // string shows no banner.
                TooltipHintView(viewModel.tooltipHintState.value)
                InfoTooltipHintView(viewModel.ratesUnavailableHintState.value)
            }
        }

    }

}

@Composable
fun QuantityToPickup(item: SchedulePickupListItem, onQuantitySelected: (Int) -> Unit) {
    val expanded = remember { mutableStateOf(false) }
    // Held as a string because the dropdown works with string items; a returned quantity of 3
    // starts as "3".
    val selectedQuantity = remember { mutableStateOf(item.quantityReturned.value.toInt().toString()) }

    // remember keeps the old text when a different item arrives, so the quantity is re-read
    // whenever the item id changes.
    LaunchedEffect(item.id) {
        selectedQuantity.value = item.quantityReturned.value.toInt().toString()
    }

    // Non-bulk items render neither the row nor the divider.
    if (item.bulkItem) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing.default, vertical = 0.dp)
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = spacing.small),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {

            UrText(text = stringResource(R.string.quantity_on_pickup), style = themeTypo.bodyLarge)

            UrStringDropDownList(
                expanded,
                item.quantitiesToPick,
                onValueChanged = {
                    item.quantityReturned.value = selectedQuantity.value.toInt()
                    onQuantitySelected(selectedQuantity.value.toInt())
                },
                selectedItem = selectedQuantity,
                backgroundColor = themeColor.surface,
                textStyle = themeTypo.bodyLarge,
                color = themeColor.primary
            )
        }

        UrHorizontalDivider()
    }

}

@Composable
fun TooltipHintView(text: String) {
    // Empty text emits nothing; the two public overloads differ only in the icon they pass.
    if (text.isEmpty()) return

    TooltipHintView(text, image = {
        Image(painter = painterResource(R.drawable.ic_stars), contentDescription = null)
    })
}

@Composable
fun InfoTooltipHintView(text: String) {
    if (text.isEmpty()) return

    TooltipHintView(text, image = {
        Image(painter = painterResource(R.drawable.glyphs_small_info), contentDescription = null)
    })
}

@Composable
private fun TooltipHintView(
    text: String,
    image: @Composable () -> Unit
) {
    // Padding is applied before and after the background, giving a spacing.default margin outside
    // the rounded tinted box and spacing.small padding inside it.
    AnimatedVisibility(visible = text.isNotEmpty()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(spacing.default)
                .background(themeColor.primaryContainer, shape = RoundedCornerShape(4.dp))
                .padding(spacing.small),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            image()
            UrText(
                text = text,
                modifier = Modifier.padding(start = spacing.small),
                style = themeTypo.labelMedium
            )
        }
    }
}
