package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.customviews.compose.UrLoaderLayout
import com.elterel.unitedrentals.customviews.compose.bottomsheet.CallAndNavigateBottomSheet
import com.elterel.unitedrentals.customviews.navigation.NavigationRoutes
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationDetailScreenData
import com.elterel.unitedrentals.equipment.detail.viewmodel.ReservationViewModel
import com.elterel.unitedrentals.equipment.quickactionsscreen.QuickActionsViewModel
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.QuickActionsDataState
import com.elterel.unitedrentals.util.compose.ProductionAlert

/**
 * Builds the three click callbacks once per change of their keys, so ReservationContent gets
 * stable lambdas and does not recompose just because this function ran again.
 */
@Composable
private fun ReservationScreenContent(
    screenData: ReservationDetailScreenData,
    viewModel: ReservationViewModel,
    snackbarHostState: SnackbarHostState,
    quickActionState: State<QuickActionsDataState>,
    navController: NavHostController,
    equipmentId: String,
    branchId: String,
    quickActionViewModel: QuickActionsViewModel,
    quickActionId: String,
    contentPadding: PaddingValues,
) {
    ProductionAlert(screenData.isProduction)
    CallAndNavigateBottomSheet(screenData.callAndNavigate)
    val onVerifyBoxClick: () -> Unit =
        remember(navController, equipmentId, branchId) {
            {
                // navigateSafely is an extension declared in NavigationUtils, so it must be called
                // inside this scope.
                with(NavigationUtils) {
                    navController.navigateSafely(
                        NavigationRoutes.verifyReservation(equipmentId, branchId),
                    )
                }
            }
        }

    // Keyed on the view model and quickActionId, so a new action id yields a new callback instead
    // of reusing the old one.
    val onQuickActionClicked: () -> Unit =
        remember(quickActionViewModel, quickActionId) {
            {
                // The quick action is started before its analytics event is sent, on every tap.
                quickActionViewModel.initQuickAction(quickActionId)
                quickActionViewModel.quickActionEquipmentDetailsAnalytics()
            }
        }

    val onReservationDetailsClick: () -> Unit =
        remember(navController, equipmentId) {
            {
                with(NavigationUtils) {
                    navController.navigateSafely(
                        NavigationRoutes.reservationDetails(equipmentId),
                    )
                }
            }
        }

    ReservationContent(
        screenData,
        viewModel,
        snackbarHostState,
        contentPadding,
        quickActionState,
        navController,
        onVerifyBoxClick,
        onQuickActionClicked,
        onReservationDetailsClick,
    )
}

@Composable
fun ReservationContent(
    screenData: ReservationDetailScreenData,
    viewModel: ReservationViewModel,
    snackbarHostState: SnackbarHostState,
    contentPadding: PaddingValues,
    quickActionState: State<QuickActionsDataState>,
    navController: NavHostController,
    onVerifyBoxClick: () -> Unit,
    onQuickActionClicked: () -> Unit,
    onReservationDetailsClick: () -> Unit,
) {
    // Loading comes from a flow and errors from LiveData; the error state is null until the
    // LiveData has a value.
    val isLoading = screenData.isLoading.collectAsState()
    val errorState = screenData.error.observeAsState()
    val isRefreshingState = remember { mutableStateOf(false) }
    // Remembered per view model so the pull-refresh state keeps the same refresh callback across
    // recompositions.
    val onRefresh = remember(viewModel) { { viewModel.onRefreshStatus() } }
    // The indicator follows isRefreshingState, which only changes where this function writes it.
    val pullRefreshState = rememberPullRefreshState(isRefreshingState.value, onRefresh)
    // pullRefresh is placed before verticalScroll so it wraps the scroll and receives its leftover
    // drag at the top as a nested-scroll parent.
    UrLoaderLayout(
        isLoading = isLoading,
        errorState = errorState,
        onClearErrors = viewModel::clearErrors,
        loadingScreen = { ReservationDetailsLoadingScreen(contentPadding) },
        snackbarHostState = snackbarHostState,
        collapsedContent = {
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .pullRefresh(pullRefreshState)
                        .verticalScroll(rememberScrollState()),
            ) {
                ReservationMapSection(
                    quickActionState,
                    navController,
                    screenData.branchId,
                    contentPadding,
                )
                Column(
                    modifier = Modifier.fillMaxSize(),
                ) {
                    ReservationStatusSectionPullToRefreshWrapper(
                        isRefreshingState.value,
                        pullRefreshState,
                        screenData,
                        onVerifyBoxClick,
                    )
                    QuickActionsSection(screenData.quickActions, onReservationDetailsClick, onQuickActionClicked)
                    ReservationRentalAgreement(screenData, viewModel)
                }
            }
        },
    )
}
