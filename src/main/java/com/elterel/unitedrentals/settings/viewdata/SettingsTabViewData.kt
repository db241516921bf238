/*
 * Settings view data show navigation by default unless an implementer overrides it.
 */
package com.elterel.unitedrentals.settings.viewdata

const val SETTINGS_RESTORE_SCREEN_KEY = "settings_restore_screen"

interface SettingsTabViewData {
    fun isNavigationVisible(): Boolean {
        return true
    }
}
