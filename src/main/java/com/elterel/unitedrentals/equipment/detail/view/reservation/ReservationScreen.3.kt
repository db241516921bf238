package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.equipment.detail.view.rental.ReservationHeaderView
import com.elterel.unitedrentals.equipment.detail.view.rental.ViewRateCalendarButton
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationDetailScreenData
import com.elterel.unitedrentals.equipment.detail.viewmodel.ReservationViewModel
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsModalBottomSheet
import com.elterel.unitedrentals.util.ui.theme.spacing

// Lays out the scrollable reservation body inside a pull-to-refresh box and wires its sections.
@ExperimentalMaterialApi
@Composable
fun ReservationContentBody(
    pullRefreshState: PullRefreshState,
    quickActionsVisible: State<Boolean>,
    controller: NavHostController,
    values: PaddingValues,
    refreshing: MutableState<Boolean>,
    data: ReservationDetailScreenData,
    onVerifyClick: () -> Unit,
    onDetailsClick: () -> Unit,
    onQuickActionClick: () -> Unit,
    model: ReservationViewModel
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState),
        contentAlignment = Alignment.TopStart
    ) {
        // Modifier order matters here. Scroll comes before the padding, so the padding sits inside
        // the scrolled content and moves with it. The extra 64dp at the bottom keeps the last
        // section from ending flush with the screen edge.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(values)
                .padding(start = spacing.default)
                .padding(bottom = 64.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Reading these .value properties during composition makes this Column recompose when
            // the reservation detail changes.
            val details = data.reservationDetail.value
            VerificationInfoBox(
                ui = details.verificationBanner.value,
                phone = data.branch.value.phoneNumber.value,
                startDate = details.reservationStartDate.value,
                onClick = onVerifyClick
            )

            // The header and the rate calendar button appear only when header data exists; with
            // null data both are skipped.
            data.headerData.value?.let {
                ReservationHeaderView(
                    model = it,
                    verificationStatus = details.verificationStatusLabel.value,
                    modifier = Modifier.padding(
                        top = spacing.default,
                        end = spacing.default
                    )
                )

                ViewRateCalendarButton(
                    visible = data.isViewRateCalendarVisible,
                    uniqueProductId = data.headerData.value?.id,
                    controller = controller,
                    onClick = { model.onViewRateCalendar() }
                )
            }

            UrHorizontalDivider(
                modifier = Modifier.padding(top = spacing.medium)
            )

            StatusView(details)

            Details(details, onDetailsClick)

            VerifyReservationButton(details.isVerifyButtonVisible.value, onVerifyClick)

            QuickActionBtn(onQuickActionClick)

            UrHorizontalDivider()

            val branch = data.branch.value
            Branch(branch, model::onBranchClicked)

            val delivery = data.delivery.value
            Delivery(delivery, model::onDeliveriesClicked)

            MoreDetails(details)
        }
        // Declared after the Column so it draws on top of the content; it stays at the top centre
        // while the content scrolls.
        PullRefreshIndicator(
            refreshing = refreshing.value,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
    // Sits outside the Box, so it is not part of the pull-to-refresh area. It receives the State
    // itself rather than its value, so visibility is read inside the sheet.
    QuickActionsModalBottomSheet(quickActionsVisible, controller)
}
