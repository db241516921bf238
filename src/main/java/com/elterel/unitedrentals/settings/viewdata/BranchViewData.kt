/*
 * Settings-tab view data that lists branches and reports which one the user taps.
 */
package com.elterel.unitedrentals.settings.viewdata

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elterel.unitedrentals.urshared.branches.entity.Branch

/**
 * Because branches is a SnapshotStateList, adding or removing entries triggers Compose
 * recomposition without replacing this object.
 */
data class BranchViewData(val branches: SnapshotStateList<Branch>, val onBranchClicked: (Branch) -> Unit) : SettingsTabViewData {
    override fun isNavigationVisible(): Boolean = super.isNavigationVisible()
}
