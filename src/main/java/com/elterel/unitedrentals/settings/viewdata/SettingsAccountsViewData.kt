/*
 * Wraps accounts-selection data as a settings tab whose isNavigationVisible returns false.
 */
package com.elterel.unitedrentals.settings.viewdata

data class SettingsAccountsViewData(val data: AccountsSelectionViewData) : SettingsTabViewData {

    override fun isNavigationVisible() = false
}
