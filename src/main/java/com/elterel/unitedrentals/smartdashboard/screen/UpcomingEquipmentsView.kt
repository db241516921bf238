/*
 * Shows the upcoming-equipment bottom sheet by collecting the shared view model's sheet UI state
 * and drawing it with the shared renderer inside the dashboard bottom-sheet frame. Click events
 * from the renderer go back through the frame's onEvent. No data request happens here, so the
 * sheet shows whatever state the shared view model already holds.
 */
package com.elterel.unitedrentals.smartdashboard.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavController
import com.elterel.unitedrentals.dashboard.viewmodels.DashboardViewModel
import com.elterel.unitedrentals.ui.shared.RenderSharedUiState
import com.elterel.unitedrentals.urshared.ui.da.UiState
import com.elterel.unitedrentals.urshared.ui.dashboard.SharedDashboardViewModel

@Composable
fun UpcomingEquipmentView(
    navController: NavController,
    sharedDashboardViewModel: SharedDashboardViewModel,
    dashboardViewModel: DashboardViewModel
) {


    // collectAsState recomposes the sheet each time the flow emits a new UiState.
    val upcomingEquipmentsSheetUiState =
        sharedDashboardViewModel.upcomingEquipmentSheetUiState.collectAsState()
        DashboardBottomSheetContent(
            navController,
            dashboardViewModel,
        ){ onEvent ->
            Content(upcomingEquipmentsSheetUiState.value, onEvent)
        }
}

/**
 * Hands the state and click callback straight to the shared renderer.
 */
@Composable
private fun Content(uiState: UiState, onEvent: (String) -> Unit) {
    com.elterel.unitedrentals.ui.shared.RenderSharedUiState(
        uiState = uiState, onClick = onEvent
    )
}
