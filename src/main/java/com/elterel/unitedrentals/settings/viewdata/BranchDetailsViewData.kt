/*
 * Settings-tab view data holding one branch and, optionally, its resolved postal address.
 */
package com.elterel.unitedrentals.settings.viewdata

import android.location.Address
import com.elterel.unitedrentals.urshared.branches.entity.Branch

/**
 * branchAddressDetails is nullable, so the screen must handle a branch shown without address
 * details.
 */
data class BranchDetailsViewData(val branch: Branch, val branchAddressDetails: Address?) : SettingsTabViewData {
    override fun isNavigationVisible(): Boolean = super.isNavigationVisible()
}
