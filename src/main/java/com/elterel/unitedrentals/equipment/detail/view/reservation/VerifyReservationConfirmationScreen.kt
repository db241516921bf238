/*
 * Shows the closing screen of reservation verification: a scaffold whose title carries the
 * transaction id, the main bottom bar, a centered checkmark with a confirmation message, and a
 * done button. The scaffold hands its inner padding to a column in which the message area takes
 * all spare height, so the button sits at the bottom. Tapping done navigates back to the
 * reservation screen if it is on the back stack, or otherwise removes the verification screens.
 */
package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ui.component.appbar.MainBottomBar
import com.elterel.unitedrentals.util.extensions.capitalizeAllWord
import com.elterel.unitedrentals.util.ui.theme.spacing

@Composable
fun VerifyReservationConfirmationScreen(
    transactionId: String,
    transactionWithLineId: String,
    navController: NavHostController,
    currentTab: MainTab
) {
    // Because this handler is disabled, it consumes no back presses and system back keeps its
    // default behavior.
    BackHandler(enabled = false) {

    }
    // The title is the capitalized resource string followed by " #" and the transaction id, so id
    // "12345" gives a title ending in " #12345".
    UrScaffold(
        topBar = {
            UrTopAppBar(
                title = stringResource(id = R.string.verify_reservation).capitalizeAllWord().plus(
                    " #$transactionId"
                )
            )
        },
        bottomBar = { MainBottomBar(currentTab = currentTab) }) {
        // The padding passed in is the scaffold's inner padding, which keeps the content clear of
        // the top and bottom bars.
        ConfirmationContent(paddingValues = it, navController, transactionWithLineId)
    }
}

@Composable
private fun ConfirmationContent(
    paddingValues: PaddingValues,
    controller: NavHostController,
    transactionWithLineId: String
) {
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .padding(spacing.default)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // MainContent is weighted to fill the remaining height, which leaves DoneButton at the
        // bottom of the column.
        MainContent()
        DoneButton(controller, transactionWithLineId)
    }
}

@Composable
private fun DoneButton(
    controller: NavHostController,
    transactionWithLineId: String,
) {
    // The route strings must match the nav graph's route templates exactly; otherwise neither pop
    // finds its destination.
    UrButton(
        modifier = Modifier
            .padding(spacing.default)
            .fillMaxWidth(),
        onClick = {
            val poppedBackStack =
                controller.popBackStack("reservation/{transId}", false)
            if (!poppedBackStack) {
                // This runs only when no reservation entry was found, and it pops up to and
                // including the verify route, so that screen leaves the stack too.
                controller.popBackStack(
                    "reservation_verify/{transWithLineId}",
                    true
                )
            }
        },
        text = stringResource(id = R.string.done).uppercase()
    )
}

@Composable
private fun ColumnScope.MainContent() {
    // weight(1f) is reachable only because MainContent extends ColumnScope.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(spacing.default),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.checkmark),
                contentDescription = stringResource(id = R.string.verify_reservation),
            )
            PrometoTitle(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.verify_order_reservation_confirmation_message).uppercase(),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Calls the screen with fixed sample ids, a newly remembered nav controller and the equipment list
 * tab.
 */
@Composable
private fun VerifyReservationConfirmationScreenPreview() {
    VerifyReservationConfirmationScreen(
        "12345",
        "12345_2",
        rememberNavController(),
        MainTab.EQUIPMENT_LIST
    )
}
