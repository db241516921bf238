/*
 * Builds the reservation sub-detail screen with Jetpack Compose. The top composable puts a
 * back-arrow top bar, the main tab bar and a snackbar slot into UrScaffold, then hands the same
 * ReservationSubDetailScreenData down to the content. The content draws a header with the
 * reservation name, then a list of labelled values: number, duration, purchase order, rental
 * rates, estimated total and requester. Clicks on the bars go back to the model through its onBack
 * and onNavigationClicked callbacks, so this file holds no navigation logic of its own.
 */
package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.SectionTitle
import com.elterel.unitedrentals.customviews.compose.SectionValue
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.compose.ValueWithHeader
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationSubDetailScreenData
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationSubDetailViewData
import com.elterel.unitedrentals.invoices.preview.ComponentPreviewWithUrTheme
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.views.components.MainActivityBottomBar
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
fun ReservationSubDetailsView(model: ReservationSubDetailScreenData) {
    // The snackbar state is remembered so it lasts across recompositions. Here it is only given to
    // AlertSnackBar, and nothing in this file posts a message to it.
    val snackbarHostState = remember { SnackbarHostState() }
    // The content lambda receives the scaffold's PaddingValues and passes them on. Without them
    // the content would be drawn under the top and bottom bars.
    UrScaffold(
        topBar = {
            UrTopAppBar(
                title = stringResource(id = R.string.reservation_details),
                onNavClicked = model.onBack,
                navIcon = Icons.AutoMirrored.Filled.ArrowBack
            )
        },
        bottomBar = {
            MainActivityBottomBar(
                currentTab = model.currentTab,
                onNavigationClick = { model.onNavigationClicked(it) }
            )
        },
        snackbarContent = {
            AlertSnackBar(snackbarHostState = snackbarHostState)
        },
        content = { ReservationDetailsItemViewContent(padding = it, data = model) }
    )
}

@Composable
internal fun ReservationDetailsItemViewContent(padding: PaddingValues, data: ReservationSubDetailScreenData) {
    // Modifier order matters here. fillMaxSize comes before padding, so the column takes the whole
    // content area and then insets its children by the bar padding. The nested-scroll interop
    // connection shares nested scroll events with a View-based parent.
    Column(
        modifier = Modifier
            .nestedScroll(rememberNestedScrollInteropConnection())
            .fillMaxSize()
            .padding(padding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HeaderView(data = data.info)
        DetailedInfoView(data = data)
    }
}

@Composable
private fun HeaderView(data: ReservationSubDetailViewData) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The name gets the default spacing on the start, top and end sides, but only medium
        // spacing below. This keeps it closer to the detail rows that follow.
        UrText(
            text = data.reservationName,
            modifier = Modifier.padding(
                start = spacing.default,
                top = spacing.default,
                end = spacing.default,
                bottom = spacing.medium
            ),
            color = themeColor.onSurface,
            textAlign = TextAlign.Start,
            style = themeTypo.bodyLarge.medium()
        )
    }
}

@Composable
private fun DetailedInfoView(data: ReservationSubDetailScreenData) {
    // Only micro vertical padding is applied here, because each ValueWithHeader and the rate
    // section set their own horizontal insets.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = spacing.micro),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ValueWithHeader(
            header = stringResource(id = R.string.reservation_number),
            value = data.info.reservationId
        )
        ValueWithHeader(
            header = stringResource(id = R.string.duration),
            value = data.info.reservationDuration
        )
        ValueWithHeader(
            header = stringResource(id = R.string.reservation_purchase_order),
            value = data.info.reservationPurchaseOrder
        )
        RentalRateView(data = data)
        // The estimated total is the only value here with a fallback. An empty string shows the
        // not-available label, while a value such as "$120.00" is shown as is. The other fields
        // are shown unchanged even when they are empty.
        ValueWithHeader(
            header = stringResource(id = R.string.estimated_total),
            value = data.reservationEstimatedTotal.value.ifEmpty { stringResource(id = R.string.not_available_label) }
        )
        // The last row passes includeBottomSpacing = false, while every row above uses the
        // default. The column's micro padding then closes the list.
        ValueWithHeader(
            header = stringResource(id = R.string.requested_by),
            value = data.info.reservationRequestedBy,
            includeBottomSpacing = false
        )
    }
}

/**
 * Shows the daily, weekly and monthly rates as label-over-value pairs under one section title,
 * followed by a divider. All three values are read straight from the screen data without any
 * fallback.
 */
@Composable
private fun RentalRateView(data: ReservationSubDetailScreenData) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing.default, vertical = spacing.medium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SectionTitle(
                text = stringResource(id = R.string.rental_rate),
            )
            // SpaceBetween places the daily pair at the start and the monthly pair at the end,
            // with the weekly pair in the gap between them.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    SectionValue(text = stringResource(id = R.string.daily))
                    SectionValue(text = data.dailyRate)
                }

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    SectionValue(text = stringResource(id = R.string.weekly))
                    SectionValue(text = data.weeklyRate)
                }

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    SectionValue(text = stringResource(id = R.string.monthly))
                    SectionValue(text = data.monthlyRate)
                }
            }
        }
        // The divider sits outside the padded inner column. Because of that, the horizontal
        // default spacing does not inset it.
        UrHorizontalDivider()
    }
}

/**
 * Renders the full screen in both light and dark themes using the placeholder view data. The empty
 * trailing lambda fills the constructor's last function parameter with a no-op.
 */
@PreviewLightDark
@Composable
fun ReservationDetailsItemViewContentPreview() {
    ComponentPreviewWithUrTheme {
        ReservationSubDetailsView(
            model = ReservationSubDetailScreenData(info = ReservationSubDetailViewData.PLACEHOLDER) {},
        )
    }
}
