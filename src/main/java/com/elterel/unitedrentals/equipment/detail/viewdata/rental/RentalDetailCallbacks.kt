/*
 * Holds the Compose-stable bundle of click and navigation handlers that the rental detail screen
 * invokes on user actions.
 */
package com.elterel.unitedrentals.equipment.detail.viewdata.rental

import androidx.compose.runtime.Stable

@Stable
data class RentalDetailCallbacks(
    val onBack: () -> Unit,
    val onCall: (phone: String) -> Unit,
    val getDirection: () -> Unit,
    val onNavigationClicked: (destination: String) -> Unit,
    val onShare: () -> Unit,
    val onQuickActionClicked: () -> Unit
)
