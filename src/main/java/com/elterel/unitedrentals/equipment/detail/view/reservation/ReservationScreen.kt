package com.elterel.unitedrentals.equipment.detail.view.reservation

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.TopBarShareIcon
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.equipment.detail.viewdata.ReservationViewStates
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationDetailScreenData
import com.elterel.unitedrentals.equipment.detail.viewmodel.ReservationViewModel
import com.elterel.unitedrentals.equipment.quickactionsscreen.MainActivityNavigationHelper
import com.elterel.unitedrentals.equipment.quickactionsscreen.QuickActionsViewModel
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ui.component.appbar.MainBottomBar
import com.elterel.unitedrentals.util.extensions.shareText
import io.mockk.mockk
import org.koin.androidx.compose.koinViewModel

@Composable
fun ReservationScreen(
    transactionId: String, navController: NavHostController,
    currentTab: MainTab, viewModel: ReservationViewModel = koinViewModel(),
    quickActionsViewModel: QuickActionsViewModel = koinViewModel()
) {
    // The cast throws unless the screen is hosted by MainActivity; the share action and the
    // navigation helper both rely on it.
    val mainActivity = LocalActivity.current as MainActivity
    // This runs on every recomposition and hands the view model a new helper each time.
    quickActionsViewModel.setNavigationHelper(
        MainActivityNavigationHelper(mainActivity)
    )
    val data: ReservationDetailScreenData = viewModel.createScreenData()

    // Keyed on transactionId, so the reservation loads once per id rather than on every
    // recomposition.
    LaunchedEffect(transactionId) {
        viewModel.initReservation(transactionId)
    }
    // System back pops this destination from the nav stack instead of finishing the activity, the
    // same as the top bar's back arrow.
    BackHandler { navController.popBackStack() }

    val snackbarHostState = remember { SnackbarHostState() }
    // Both casts assume reservationDetail already holds ReservationViewStates.Details when the
    // screen first composes; any other state throws here. The values are read at composition time,
    // so the extend callback gets whatever they held during the last recomposition.
    val transIdWithLineId =
        (data.reservationDetail.value as ReservationViewStates.Details).transIdWithLineId.value

    val transId = (data.reservationDetail.value as ReservationViewStates.Details).transId.value

    val quickActionState = quickActionsViewModel.quickActionViewData.collectAsState()
    val isLoading = data.isLoading.collectAsState()

    UrScaffold(topBar = {
        UrTopAppBar(
            title = stringResource(R.string.reservation_details),
            trailingContent = {
                val isHBVisible = !isLoading.value
                TopBarShareIcon(isHBVisible, shareAction = {
                    val shareText = viewModel.shareReservationData()
                    mainActivity.shareText(shareText)
                })
            },
            onBackPress = { navController.popBackStack() },
        )
    }, bottomBar = {
        MainBottomBar(selectedTab = currentTab)
    }, snackbarHost = {
        AlertSnackBar(
            hostState = snackbarHostState,
        )
    }) { paddingValues ->
        ReservationDetailsContent(
            paddingValues = paddingValues,
            data,
            viewModel,
            snackbarHostState,
            {
                QuickActions(quickActionState.value, navController, false, {}) {
                    quickActionsViewModel.checkAndCallExtendReservation(
                        transIdWithLineId, transId
                    )
                }
            },
            {
                // Builds the pass dialog in extend mode for the same transactionId, laid out with
                // the scaffold's padding.
                showPassDialog(
                    navController, SuccessMode.Extend, transactionId, paddingValues
                )
            },
        )
    }
}

@Preview(uiMode = UI_MODE_NIGHT_YES)
@Preview(uiMode = UI_MODE_NIGHT_NO)
@Composable
private fun ReservationScreenPreviewPhone() = ContentDimensionsProvider(
    DeviceSize.PHONE,
    Orientation.PORTRAIT
) {
    previewAppTheme {
        val navController = rememberNavController()
        val subNavController = rememberNavController()
        // Explicit instances replace the koinViewModel defaults. Backends are mockk stubs, and the
        // reservation API is a mock service.
        val viewModel =
            ReservationViewModel(
                SavedStateHandle(),
                { MockReservationApiService().provideMockApiService() },
                ObserveReservationDetailUseCase(mockk()),
                StopReservationUseCase(mockk()),
                GetMapsDirectionsUseCase(mockk()),
                StartReservationByIdUseCase(mockk()),
                object : OpenerUseCase {}
            )
        val quickActionsViewModel = QuickActionsViewModel(
            GetCurrentLocationUseCase(mockk()),
            ObserveLiveAssetSessionUseCase(mockk(relaxed = true), mockk(relaxed = true)),
            RefreshLiveAssetSessionUseCase(mockk()),
            StartLiveAssetSessionTimerUseCase(mockk(relaxed = true)),
            StopLiveAssetSessionTimerUseCase(mockk(relaxed = true)),
            ObserveAppContextUseCase(mockk()),
            GetSupportPhoneNumbersUseCase(
                mockk(relaxed = true),
                mockk(relaxed = true)
            ),
            ObserveLocationSettingsStatusUseCase(mockk(relaxed = true)),
            ObserveRegionUseCase(mockk(relaxed = true)),
            ObserveSessionUseCase(mockk(relaxed = true)),
            object : OpenerUseCase {
                // Each read of this getter builds a new use case around a non-relaxed mock. Any
                // unstubbed call on that mock throws.
                override val sessionUseCase: ObserveSessionUseCase
                    get() {
                        val regionUseCase = mockk<ObserveRegionUseCase>()
                        return ObserveSessionUseCase(regionUseCase)
                    }
            },
            ObserveReservationListUseCase(mockk(relaxed = true)),
            mockk(relaxed = true)
        )
        ReservationScreen(
            transactionId = "1470337068", navController = navController, MainTab.Home,
            viewModel = viewModel,
            quickActionsViewModel = quickActionsViewModel
        )
    }
}
