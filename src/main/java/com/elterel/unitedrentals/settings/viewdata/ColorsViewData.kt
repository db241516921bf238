/*
 * Settings-tab view data with no fields that uses the interface's default navigation visibility.
 */
package com.elterel.unitedrentals.settings.viewdata

class ColorsViewData : SettingsTabViewData {
    override fun isNavigationVisible(): Boolean = super.isNavigationVisible()
}
