package com.elterel.unitedrentals.dashboard.newdashbo

import androidx.compose.runtime.Composable

import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ui.component.appbar.MainBottomBar

/**
 * To improve runtime performance Compose creates Singletons for stable "default" lambdas.
 */
@Suppress("ktlint:standard:property-naming")
val dashboardBottomBar: @Composable () -> Unit =
  @Composable {
    // Bottom bar with the dashboard tab marked as current.
    MainBottomBar(currentTab = MainTab.DASHBOARD)
  }
