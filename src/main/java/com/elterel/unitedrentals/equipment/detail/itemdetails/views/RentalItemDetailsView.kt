/*
 * Builds the rental item details screen in Compose from one RentalItemDetailsViewData.
 * RentalItemDetailsView wraps the content in UrScaffold with a back-arrow top bar, the main bottom
 * navigation bar and a snackbar host. The content column stacks HeaderView above DetailedInfoView,
 * and both read the same RentalDetailBundleInfo. Flags on that info decide which sub-status text
 * and which quantity sections appear.
 */
package com.elterel.unitedrentals.equipment.detail.itemdetails.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.elterel.unitedrentals.customviews.compose.ValueWithHeader
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.entities.orders.RentableType
import com.elterel.unitedrentals.equipment.detail.itemdetails.RentalDetailBundleInfo
import com.elterel.unitedrentals.equipment.detail.itemdetails.viewdata.RentalItemDetailsViewData
import com.elterel.unitedrentals.equipment.shared.views.LabelValueLargeSection
import com.elterel.unitedrentals.equipment.shared.views.QuantityOnPickupSection
import com.elterel.unitedrentals.equipment.shared.views.QuantityOnRentSection
import com.elterel.unitedrentals.equipment.shared.views.StatusView
import com.elterel.unitedrentals.equipment.shared.views.SubStatusView
import com.elterel.unitedrentals.invoices.preview.ComponentPreviewWithUrTheme
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.views.components.MainActivityBottomBar
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.R

/**
 * Back clicks go to model.onBack and tab clicks to model.onNavigationClicked; the rest of the
 * screen comes from model.info through RentalItemDetailsViewContent.
 */
@Composable
fun RentalItemDetailsView(model: RentalItemDetailsViewData) {
    // remember keeps one SnackbarHostState across recompositions; it is handed only to
    // AlertSnackBar here.
    val snackbarHostState = remember { SnackbarHostState() }
    UrScaffold(topBar = {
        UrTopAppBar(
            title = stringResource(R.string.rental_details),
            onIconClick = model.onBack,
            imageVector = Icons.AutoMirrored.Filled.ArrowBack
        )
    }, bottomBar = {
        MainActivityBottomBar(
            currentSelectedScreen = model.currentTab,
            onNavigationClicked = { model.onNavigationClicked(it) }
        )
    }, snackbarHost = { AlertSnackBar(snackBarHostState = snackbarHostState) }) {
        // The scaffold's inner padding is passed on so the content is inset from the top and
        // bottom bars.
        RentalItemDetailsViewContent(values = it, model = model)
    }
}

@Composable
internal fun RentalItemDetailsViewContent(values: PaddingValues, model: RentalItemDetailsViewData) {
    // The nested scroll interop connection lets this Compose content take part in nested scrolling
    // with an enclosing Android View hierarchy. padding(values) comes after fillMaxSize, so the
    // column fills the screen and then insets its children.
    Column(
        modifier = Modifier
            .nestedScroll(rememberNestedScrollInteropConnection())
            .fillMaxSize()
            .padding(values), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        HeaderView(model.info)
        DetailedInfoView(model.info)
    }
}

/**
 * Shows the item name, the on-rent-until date, the status and the sub-status. It also shows the
 * quantity sections when info.showQuantities is set.
 */
@Composable
private fun HeaderView(info: RentalDetailBundleInfo) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The bottom padding is smaller than the other sides, so the name sits closer to the
        // section below it.
        UrText(
            text = info.name, modifier = Modifier.padding(
                start = spacing.default,
                top = spacing.default,
                end = spacing.default,
                bottom = spacing.medium
            ), color = themeColor.onSurface, textAlign = TextAlign.Start, style = medium(themeTypo.bodyLarge)
        )


        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = spacing.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            LabelValueLargeSection(
                label = stringResource(R.string.on_rent_until_label),
                value = info.endDate
            )
            StatusView(status = info.status, statusTextColor = info.statusColor)

            // When a service request is available, its sub-status is shown above the quantities
            // and the block after the quantities is skipped. A null serviceRequestedSubStatus is
            // passed as an empty string.
            if (info.serviceRequestAvailable)
                SubStatusView(
                    RentableType.RENTAL,
                    false,
                    subStatus = info.serviceRequestedSubStatus ?: "",
                    ""
                )
            // Quantities always sit between the two possible sub-status positions, so which branch
            // runs decides whether the sub-status appears above or below them.
            ShowQuantities(info = info)
            // This branch runs only without a service request. If shouldShowUnavailableDescription
            // is true, the fixed unavailable-description string wins, and showWarningIcon and
            // subStatus are ignored. Otherwise subStatus is shown, or an empty string if it is
            // null, with the icon flag from info.
            if (!info.serviceRequestAvailable) {
                if (info.shouldShowUnavailableDescription)
                    SubStatusView(
                        RentableType.RENTAL,
                        false,
                        subStatus = stringResource(R.string.delivery_status_unavailable_description),
                        ""
                    )
                else
                    SubStatusView(
                        RentableType.RENTAL,
                        info.showWarningIcon,
                        subStatus = info.subStatus ?: "",
                        ""
                    )
            }

        }

    }
}


/**
 * Emits both quantity sections together or neither. The choice depends only on
 * info.showQuantities.
 */
@Composable
private fun ShowQuantities(info: RentalDetailBundleInfo) {
    if (info.showQuantities) {
        QuantityOnRentSection(quantityOnRent = info.quantityOnRent)
        QuantityOnPickupSection(quantityOnPickup = info.quantityOnPickup)
    }
}

/**
 * Lists the item's identifying fields as selectable header/value rows, each followed by a divider
 * except the last.
 */
@Composable
private fun DetailedInfoView(info: RentalDetailBundleInfo) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = spacing.micro),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ValueWithHeader(
            header = stringResource(R.string.equipment_id_label_wo_colon),
            value = info.itemID,
            showDivider = true,
            selectable = true,
        )
        ValueWithHeader(
            header = stringResource(R.string.serial_number_label),
            value = info.serialNumber,
            showDivider = true,
            selectable = true,
        )
        // This row depends on showQuantityOnPickup, which is a separate flag from showQuantities.
        // The pickup quantity can therefore appear in both the header and this list, in only one
        // of them, or in neither.
        if (info.showQuantityOnPickup)
            ValueWithHeader(
                header = stringResource(R.string.quantity_on_pickup),
                value = info.quantityOnPickup,
                showDivider = true,
                selectable = true,
            )
        // Unlike the pickup row, the on-rent quantity row is always shown in this list, whatever
        // the flags say.
        ValueWithHeader(
            header = stringResource(R.string.quantity_on_rent),
            value = info.quantityOnRent,
            showDivider = true,
            selectable = true,
        )
        ValueWithHeader(
            header = stringResource(R.string.cat_class_label),
            value = info.catClass,
            showDivider = true,
            selectable = true,
        )
        ValueWithHeader(
            header = stringResource(R.string.make_model_label),
            value = info.makeModel,
            showDivider = true,
            selectable = true,
        )
        // showDivider is false on this row only because it is the last one in the column.
        ValueWithHeader(
            header = stringResource(R.string.year_label),
            value = info.year,
            showDivider = false,
            selectable = true,
        )
    }
}


@Composable
fun RentalItemDetailsViewPreview() {
    ComponentPreviewWithUrTheme {
    }

}
