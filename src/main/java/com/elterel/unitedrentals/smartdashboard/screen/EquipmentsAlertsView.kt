/*
 * Shows the equipment alerts list in the dashboard bottom sheet, rendering the UI state the shared
 * view model publishes. Unlike the category view, it starts no load itself. It supplies a
 * deep-link handler, so links that map to bottom-sheet navigation data are pushed as another
 * sheet.
 */
package com.elterel.unitedrentals.smartdashboard.screen

import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavController

import com.elterel.unitedrentals.dashboard.viewmodels.DashboardViewModel
import com.elterel.unitedrentals.ui.shared.RenderSharedUiState
import com.elterel.unitedrentals.urshared.ui.da.UiState
import com.elterel.unitedrentals.urshared.ui.dashboard.SharedDashboardViewModel

@Composable
fun EquipmentsAlertsView(
    navController: NavController,
    sharedDashboardViewModel: SharedDashboardViewModel,
    dashboardViewModel: DashboardViewModel
) {

    val uiState = sharedDashboardViewModel.equipmentAlertsSheetUiState.collectAsState()
    // Marks the link as handled on the view model before anything else. It returns true only when
    // the URI string parses into navigation data, which is then pushed; any other link gives
    // false.
    val onDeepLink: (String, Uri) -> Boolean = { url, uri ->
        dashboardViewModel.onDeepLinkHandled(url)
        BottomSheetNavigationData.getNavigationDataFromLink(uri.toString())?.let {
            dashboardViewModel.pushBottomSheet(it)
            true
        } ?: false
    }
    DashboardBottomSheetContent(
        navController,
        dashboardViewModel,
        onNavigationDeepLink = onDeepLink
    ) {
        Content(uiState.value, onClick = it)
    }
}

@Composable
private fun Content(
    uiState: UiState,
    onClick: (url: String) -> Unit
) {
    RenderSharedUiState(
        uiState = uiState,
        onClick = onClick
    )
}
