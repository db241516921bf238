package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.navigation.NavigationRoutes
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.VerifyReservationScreenState
import com.elterel.unitedrentals.equipment.detail.viewmodel.VerifyReservationViewModel
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ui.component.appbar.MainBottomBar
import com.elterel.unitedrentals.util.extensions.capitalizeAllWord
import org.koin.androidx.compose.koinViewModel

@Composable
fun VerifyReservationScreen(
    transactionWithLineId: String,
    transactionId: String,
    viewModel: VerifyReservationViewModel = koinViewModel(),
    navController: NavHostController,
    currentTab: MainTab,
) {
    // Keyed on transactionWithLineId, so reservations load once per id and reload only when the id
    // changes, not on every recomposition.
    LaunchedEffect(transactionWithLineId) {
        viewModel.reservationsOnTransaction(transactionWithLineId)
    }

    val reservationsState = viewModel.reservations.collectAsState()
    // Only the first five reservations are passed on; a shorter list is kept whole and an empty
    // list stays empty.
    val reservationList = reservationsState.value.take(5)
    val reservationData =
        viewModel.reservation.collectAsState()
    // The cast throws if this screen is hosted by any activity other than MainActivity.
    val activity = LocalActivity.current as MainActivity
    val branchInfo = viewModel.branchInfo.collectAsState()
    val jobsiteInfo = viewModel.jobsiteInfo.collectAsState()
    // Starts with no reservation selected; remember does not survive a configuration change, so
    // the selection resets then.
    val selectedReservation = remember { mutableStateOf<ReservationInfoData?>(null) }

    val isLoading = viewModel.isLoading.collectAsState()
    val error = viewModel.error.collectAsState()
    val verificationSuccess = viewModel.verificationSuccess.collectAsState()
    val screenData = viewModel.screenState.collectAsState()

    val snackBarHostState = remember { SnackbarHostState() }

    ShowErrorSnackBar(
        snackBarHostState = snackBarHostState,
        error = readError(error),
        onDismiss = { viewModel.clearError() },
    )

    // Keyed on the success flag, so the effect reruns each time it flips; the check skips the run
    // where it turns false.
    LaunchedEffect(readVerificationSuccess(verificationSuccess)) {
        if (readVerificationSuccess(verificationSuccess)) {
            val route =
                NavigationRoutes.verifyReservationConfirmation(
                    transactionWithLineId,
                    transactionId,
                )
            with(NavigationUtils) { navController.navigateSafely(route) }
            // Cleared after navigating so a flag still set to true does not navigate to the
            // confirmation again.
            viewModel.resetVerificationSuccess()
        }
    }

    // Back presses are ignored while a request is still loading.
    BackHandler {
        if (!readIsLoading(isLoading)) {
            navController.popBackStack()
        }
    }

    UrScaffold(
        topBar = {
            verifyReservationTopBar(transactionId, navController, screenData, isLoading)
        },
        bottomBar = { verifyReservationBottomBar(currentTab) },
        snackbarHost = { AlertSnackBar(snackBarHostState) },
    ) { innerPadding ->
        scaffoldContent(
            selectedReservation = selectedReservation,
            screenData = screenData,
            model = viewModel,
            activity = activity,
            reservationList = reservationList,
            reservationsState = reservationsState,
            branchInfo = branchInfo,
            jobsiteInfo = jobsiteInfo,
            controller = navController,
            transactionWithLineId = transactionWithLineId,
            transactionId = transactionId,
            reservationData = reservationData,
            innerPadding = innerPadding,
        )
    }
}

@Composable
private fun verifyReservationTopBar(
    transactionId: String,
    controller: NavHostController,
    screenData: State<VerifyReservationScreenState>,
    isLoading: State<Boolean>,
) {
    UrTopAppBar(
        title = stringResource(R.string.verify_reservation).capitalizeAllWord() +
            " #$transactionId",
        onBack =
            if (readScreenState(screenData) == VerifyReservationScreenState.Error) {
                null
            } else {
                { controller.popBackStack() }
            },
        showBackButton = !readIsLoading(isLoading),
    )
}

@Composable
private fun verifyReservationBottomBar(tab: MainTab) {
    MainBottomBar(activeTab = tab)
}
