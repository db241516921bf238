/*
 * Settings-tab view data that passes each clicked link string to a handler the caller supplies.
 */
package com.elterel.unitedrentals.settings.viewdata

class AiChatViewData(val onLinkClicked: (String) -> Unit) : SettingsTabViewData {
    /**
     * Keeps the interface's default navigation visibility.
     */
    override fun isNavigationVisible(): Boolean = super.isNavigationVisible()
}
