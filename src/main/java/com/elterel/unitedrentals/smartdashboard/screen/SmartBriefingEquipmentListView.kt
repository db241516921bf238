/*
 * Renders the smart briefing equipment list inside the dashboard bottom sheet. The shared view
 * model's sheet state is collected and its data requested once. Links tapped in the content become
 * bottom sheet navigation data, which is pushed onto the dashboard view model's sheet stack.
 */
package com.elterel.unitedrentals.smartdashboard.screen

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavController
import com.elterel.unitedrentals.dashboard.viewmodels.DashboardViewModel
import com.elterel.unitedrentals.ui.shared.RenderSharedUiState
import com.elterel.unitedrentals.urshared.ui.dashboard.SharedDashboardViewModel

@Composable
fun SmartBriefingEquipmentListView(
    navController: NavController,
    sharedDashboardViewModel: SharedDashboardViewModel,
    dashboardViewModel: DashboardViewModel
) {
    val uiState by sharedDashboardViewModel.smartBriefingEquipmentSheetUiState.collectAsState()
    // Keyed on Unit, so the fetch runs once when the view enters composition.
    LaunchedEffect(Unit) {
        sharedDashboardViewModel.getSmartBriefingEquipmentSheetData()
    }

    // Returns true when the link maps to sheet navigation data, marking it as handled; links that
    // do not map return false.
    val onUrl: (String, Uri) -> Boolean = { url, uri ->
        val linkedData = BottomSheetNavigationData.getNavigationDataFromSmartBriefingSegmentAction(uri.toString())
        linkedData?.let {
            dashboardViewModel.onDeepLinkHandled(url)
            // Skips the push when an equal destination is already on top, so a link to the current
            // sheet does not stack a duplicate.
            if (dashboardViewModel.bottomSheetStack.value.peek() != it) {
                dashboardViewModel.pushBottomSheet(linkedData)
            }
            true
        } ?: false
    }

    DashboardBottomSheetContent(
        navController = navController,
        dashboardViewModel = dashboardViewModel,
        onNavigationDeepLink = onUrl,
        content = { onClick -> RenderSharedUiState(uiState = uiState, onClick = onClick) }
    )
}
