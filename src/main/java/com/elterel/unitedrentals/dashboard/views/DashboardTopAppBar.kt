package com.elterel.unitedrentals.dashboard.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Badge
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The parameters are never read in the body, hence the UNUSED_PARAMETER suppression; the bar draws
 * only a 4 dp badge.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNUSED_PARAMETER")
@Composable
private fun DashboardTopAppBar(
    hasAlerts: Boolean,
    onAlertsClick: () -> Unit,
    onPaymentWarningsClick: () -> Unit,
    onSignOutClick: () -> Unit,
) {
    TopAppBar(
        title = { /*no-op*/ },
        navigationIcon = { Badge { Box(modifier = Modifier.size(4.dp)) } },
        actions = { /*no-op*/ },
    )
}
