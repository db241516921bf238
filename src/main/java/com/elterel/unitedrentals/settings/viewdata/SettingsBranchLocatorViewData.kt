/*
 * Wraps branch-locator view data as a settings tab whose isNavigationVisible returns false, so
 * navigation is reported hidden.
 */
package com.elterel.unitedrentals.settings.viewdata

import com.elterel.unitedrentals.branchlocator.viewdata.BranchLocatorViewData

data class SettingsBranchLocatorViewData(val data: BranchLocatorViewData) : SettingsTabViewData {

    override fun isNavigationVisible() = false
}
