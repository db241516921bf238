/*
 * Lists the items on one reservation. A keyed effect asks the view model to load data for the
 * given transaction-with-line id, and the screen collects two flows from it: the reservation
 * header and its item list. A progress bar shows until the header is non-null. After that a lazy
 * list shows the branch contact header, a divider, and one row per item. The top bar pops the back
 * stack, and the bottom bar receives the current tab.
 */
package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import org.koin.compose.viewmodel.koinViewModel
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.FullScreenProgressBar
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.compose.toolbox.ToolboxTextWithPhone
import com.elterel.unitedrentals.equipment.detail.viewmodel.VerifyReservationViewModel
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ui.component.appbar.MainBottomBar
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.util.formatPhoneNumber
import com.elterel.unitedrentals.util.ui.theme.getSpacing

@Composable
fun VerifyReservationItemsScreen(
    transactionWithLineId: String,
    transactionId: String,
    viewModel: VerifyReservationViewModel = koinViewModel(),
    navController: NavHostController,
    currentTab: MainTab
) {
    // Keyed on transactionWithLineId, so the load runs when the screen enters composition and
    // again only if that id changes, not on every recomposition.
    LaunchedEffect(transactionWithLineId) {
        viewModel.reservationsOnTransaction(transactionWithLineId)
    }
    // Each new value from either flow triggers recomposition, so the list redraws whenever the
    // view model publishes new items.
    val reservations by viewModel.reservations.collectAsState()
    val reservation by viewModel.reservation.collectAsState()

    UrScaffold(
        topBar = {
            UrTopAppBar(
                title = "${stringResource(R.string.items_on_reservation)} #$transactionId",
                onNavigationClick = { navController.popBackStack() }
            )
        },
        bottomBar = {
            MainBottomBar(currentTab)
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // Show a loader until the reservation header data has arrived
            if (reservation == null) {
                // Only the header is checked here. If the header is present but the item list is
                // empty, the list shows just the header and the divider.
                FullScreenProgressBar()
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    item {
                        VerifyHeader(transaction = reservation)
                    }
                    item {
                        DividerBlock()
                    }
                    // The last argument is true only for the final row. For example, with three
                    // items only index 2 gets true.
                    itemsIndexed(reservations) { index, reservationItem ->
                        VerifyReservationListItem(
                            reservationItem.catClass,
                            reservationItem.name,
                            reservationItem.quantity.quantityOnRent,
                            reservationItem.imagePath,
                            index == reservations.lastIndex
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun VerifyHeader(transaction: Transaction?) {
    // If the transaction, its branch or the phone number is null, the chain gives null and no
    // formatting is done. The country code is passed even when it is null.
    val formattedPhoneNumber = transaction?.branch?.phoneNumber?.let {
        it.formatPhoneNumber(transaction.branch?.countryCode)
    }
    Box(modifier = Modifier
        .padding(top = getSpacing().default)
        .padding(horizontal = getSpacing().default)
    ) {
        ToolboxTextWithPhone(
            text = stringResource(R.string.to_add_or_change_these_items_contact_your_local_branch_at),
            alternativeText = stringResource(R.string.verify_order_reservation_items_header_note),
            phoneNumber = formattedPhoneNumber
        )
    }
}

@Composable
private fun DividerBlock() {
    // The top padding separates this divider from the header text above it.
    UrHorizontalDivider(modifier = Modifier.padding(top = getSpacing().default))
}
