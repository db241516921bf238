/*
 * Carries what the rental item details screen needs: the bundle info it shows, callbacks for back
 * and for opening a URL, and shared state for the current main tab.
 */
package com.elterel.unitedrentals.equipment.detail.itemdetails.viewdata

import androidx.compose.runtime.MutableState
import com.elterel.unitedrentals.equipment.detail.itemdetails.RentalDetailBundleInfo
import com.elterel.unitedrentals.main.MainTab

data class RentalItemDetailsViewData(
    val info: RentalDetailBundleInfo,
    val onBack: () -> Unit,
    val onNavigationClicked: (url: String) -> Unit,
    val currentTab: MutableState<MainTab>,
)
