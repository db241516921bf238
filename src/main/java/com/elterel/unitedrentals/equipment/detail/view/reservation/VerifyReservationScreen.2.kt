package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.customviews.compose.FullScreenProgressBar
import com.elterel.unitedrentals.customviews.compose.bottomsheet.CallAndNavigateBottomSheet
import com.elterel.unitedrentals.customviews.navigation.NavigationRoutes
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.VerifyReservationScreenState
import com.elterel.unitedrentals.equipment.detail.viewmodel.VerifyReservationViewModel
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.util.formatPhoneNumber
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor

/**
 * Chooses the verify-reservation screen body from the screen state, and hosts the
 * call-and-navigate sheet that the branch and jobsite taps open.
 */
@Composable
private fun VerifyReservationScaffoldContent(
    paddingValues: PaddingValues,
    transactionState: State<Transaction?>,
    screenStateHolder: State<VerifyReservationScreenState>,
    model: VerifyReservationViewModel,
    activity: MainActivity,
    list: List<Transaction>,
    reservationsState: State<List<Transaction>>,
    firstFlag: State<Boolean>,
    secondFlag: State<Boolean>,
    callSheetState: MutableState<Boolean>,
    controller: NavHostController,
    reservationId: String,
    tempCompanyId: String,
) {
    //BOTTOM SHEET FOR CALL AND NAVIGATE
    CallAndNavigateBottomSheet(callSheetState)

    // Switching between error, loading and content states animates rather than swapping at once.
    AnimatedContent(
        targetState = screenState(screenStateHolder),
        label = "VerifyReservationContent"
    ) { screenState ->
        when (screenState) {
            is VerifyReservationScreenState.Error -> {
                val transaction = currentTransaction(transactionState)
                // Without a branch phone number, the error screen receives null. Otherwise the
                // number is formatted with the branch country code.
                val formattedPhone = transaction?.branch?.phoneNumber?.let { number ->
                    formatPhoneNumber(number, currentTransaction(transactionState)?.branch?.countryCode)
                }

                // Clearing the error in the model is what leaves this state.
                VerifyReservationErrorScreen(
                    formattedPhone,
                    { model.clearError() },
                    paddingValues
                )
            }

            is VerifyReservationScreenState.Loading -> {
                FullScreenProgressBar()
            }

            is VerifyReservationScreenState.Content -> {
                // The transaction may still be null here, so every section below has to cope with
                // a missing transaction.
                val transaction = currentTransaction(transactionState)
                VerifyReservationContent(
                    paddingValues = paddingValues,
                    model = model,
                    activity = activity,
                    transaction = transaction,
                    equipments = list,
                    itemsState = reservationsState,
                    onViewAllItems = {
                        with(NavigationUtils) {
                            // navigateSafely is reached through the NavigationUtils scope opened
                            // by `with`.
                            controller.navigateSafely(
                                NavigationRoutes.verifyItems(reservationId, tempCompanyId)
                            )
                        }
                    },
                    onJobsiteClick = { callSheetState.value = firstFlag.value },
                    onBranchClick = { callSheetState.value = secondFlag.value },
                    onVerify = {
                        model.verifyReservation(
                            tempCompanyId,
                            currentTransaction(transactionState)?.transSeqId.toString()
                        )
                    }
                )
            }

            is VerifyReservationScreenState.InitialLoading -> {
                // The first load shows the same full-screen spinner as later loads.
                FullScreenProgressBar()
            }
        }
    }

}

@Composable
private fun VerifyReservationContent(
    model: VerifyReservationViewModel,
    transaction: Transaction?,
    paddingValues: PaddingValues,
    activity: MainActivity,
    equipments: List<Transaction>,
    itemsState: State<List<Transaction>>,
    onJobsiteClick: () -> Unit,
    onBranchClick: () -> Unit,
    onViewAllItems: () -> Unit,
    onVerify: () -> Unit,
) {
    // Dates are formatted on every recomposition, and a null transaction gives null date inputs.
    val startDate = model.getFormattedDate(transaction?.startDateTime)
    val returnDate = model.getFormattedDate(transaction?.returnDateTime)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(themeColor.surface)
            .padding(paddingValues),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives the list only the height left over, so VerifyButton stays visible below
        // it instead of scrolling away.
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(bottom = spacing.default)
        ) {
            // Each section is its own lazy item, so the sections are composed only as they scroll
            // into view.
            item {
                VerifyHeader(transaction)
            }

            item {
                reservationItemsSection(
                    equipments = equipments,
                    itemsState = itemsState,
                    onViewAllItems = onViewAllItems
                )
            }

            item {
                reservationDatesSection(
                    startDate = startDate,
                    returnDate = returnDate,
                    transaction = transaction
                )
            }

            item {
                branchSection(
                    model = model,
                    transaction = transaction,
                    onBranchClick = onBranchClick
                )
            }

            item {
                jobsiteSection(
                    model = model,
                    transaction = transaction,
                    onJobsiteClick = onJobsiteClick,
                    activity = activity
                )
            }
        }

        VerifyButton(
            onVerify = onVerify
        )
    }
}
