/*
 * Shows one equipment alert category in the dashboard bottom sheet. It asks the shared view model
 * to load that category's data, filtered by the search text, and renders whatever UI state the
 * view model publishes, passing the sheet's click handler through.
 */
package com.elterel.unitedrentals.smartdashboard.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavController

import com.elterel.unitedrentals.dashboard.viewmodels.DashboardViewModel
import com.elterel.unitedrentals.ui.shared.RenderSharedUiState
import com.elterel.unitedrentals.urshared.ui.da.UiState
import com.elterel.unitedrentals.urshared.ui.dashboard.SharedDashboardViewModel

@Composable
fun EquipmentsAlertCategoryView(
    navController: NavController,
    sharedDashboardViewModel: SharedDashboardViewModel,
    dashboardViewModel: DashboardViewModel,
    category: String,
    searchQuery: MutableState<String>
) {

    val uiState = sharedDashboardViewModel.equipmentAlertCategorySheetUiState.collectAsState()
    // Keyed on the category and the query text, so a change to either cancels any running load and
    // starts a new one.
    LaunchedEffect(category, searchQuery.value) {
        sharedDashboardViewModel.getEquipmentAlertCategorySheetData(
            category,
            searchQuery.value
        )
    }

    DashboardBottomSheetContent(
        navController,
        dashboardViewModel
    ) {
        // The click handler comes from DashboardBottomSheetContent as the lambda argument and
        // reaches the renderer unchanged.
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
