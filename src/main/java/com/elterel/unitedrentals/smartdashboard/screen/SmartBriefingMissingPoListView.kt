/*
 * Shows the missing-PO smart briefing bottom sheet. It collects the shared view model's sheet UI
 * state, asks for the sheet data once, and draws that state with the shared renderer inside the
 * dashboard bottom-sheet frame. The frame also receives handleDeepLink, which turns a segment
 * action into another sheet on the dashboard's stack.
 */
package com.elterel.unitedrentals.smartdashboard.screen

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavController
import com.elterel.unitedrentals.dashboard.viewmodels.DashboardViewModel
import com.elterel.unitedrentals.ui.shared.RenderSharedUiState
import com.elterel.unitedrentals.urshared.ui.dashboard.SharedDashboardViewModel

@Composable
fun SmartBriefingMissingPoListView(
    navController: NavController,
    sharedDashboardViewModel: SharedDashboardViewModel,
    dashboardViewModel: DashboardViewModel
) {
    val smartBriefingMissingPoSheetUiState = sharedDashboardViewModel.smartBriefingMissingPoSheetUiState.collectAsState()
    // Keyed on Unit, so the data request runs once per entry into composition, not on each
    // recomposition.
    LaunchedEffect(Unit, block = {
        sharedDashboardViewModel.getSmartBriefingMissingPoSheetData()
    })
    // Opens the bottom sheet a segment action points to, unless it is already on top; returns whether the link was handled
    val handleDeepLink = { url: String, uri: Uri ->
        val nextDestination = BottomSheetNavigationData.getNavigationDataFromSmartBriefingSegmentAction(uri.toString())
        if (nextDestination != null) {
            // The url counts as handled whenever it maps to a destination, even when no sheet ends
            // up pushed.
            dashboardViewModel.onDeepLinkHandled(url)
            // Checking the top of the stack stops a second copy of the sheet already showing from
            // being pushed, such as when the same action is tapped twice.
            if (dashboardViewModel.bottomSheetStack.value.peek() != nextDestination) {
                dashboardViewModel.pushBottomSheet(nextDestination)
            }
            true
        } else {
            // Links that map to no bottom sheet report false.
            false
        }
    }
    DashboardBottomSheetContent(
        navController,
        dashboardViewModel,
        null,
        handleDeepLink
    ) { onEvent ->
        com.elterel.unitedrentals.ui.shared.RenderSharedUiState(
            uiState = smartBriefingMissingPoSheetUiState.value, onClick = onEvent
        )
    }
}
