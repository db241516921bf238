/*
 * Turns an Intent's launch extras into one IntentExtras value, then removes those extras from the
 * Intent, so parsing the same Intent again yields defaults. parseIntentExtras reads every value
 * first, builds the result and only then calls consumeOneShotExtras; swapping that order would
 * lose the values.
 */
package com.elterel.unitedrentals.main

import android.content.Intent
import android.os.Build
import android.os.Parcelable

class IntentParser {
    fun parseIntentExtras(intent: Intent): IntentExtras {
        val showLoaderOnly = intent.getBooleanExtra(SHOW_LOADER_ONLY, false)
        val reloadProfile = intent.getBooleanExtra(RELOAD_PROFILE, false)
        // From API 33 the typed lookup is used; older versions fall back to the untyped call with
        // a safe cast, so a payload that is not a NavigationData gives null.
        val deepLinkData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(DEEP_LINK_DATA, NavigationData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(DEEP_LINK_DATA) as? NavigationData
        }
        // One int key drives two flags: missing gives -1 and both false, 1 sets only force, 2 sets
        // only skip, so both are never true.
        val forceReloadOfEquipment = intent.getIntExtra(RELOAD_EQUIPMENT_STATE, RELOAD_ON_DEMAND) == FORCE_RELOAD
        val skipReloadOfEquipment = intent.getIntExtra(RELOAD_EQUIPMENT_STATE, RELOAD_ON_DEMAND) == SKIP_RELOAD
        val showSelectAccountScreen = intent.getBooleanExtra(SHOW_SELECT_ACCOUNT, false)
        val intentExtras = IntentExtras(
            showLoaderOnly,
            reloadProfile,
            deepLinkData,
            forceReloadOfEquipment,
            skipReloadOfEquipment,
            showSelectAccountScreen,
        )
        consumeOneShotExtras(intent)
        return intentExtras
    }

    private fun consumeOneShotExtras(intent: Intent) {
        intent.removeExtra(SHOW_LOADER_ONLY)
        intent.removeExtra(RELOAD_PROFILE)
        intent.removeExtra(DEEP_LINK_DATA)
        intent.removeExtra(RELOAD_EQUIPMENT_STATE)
        intent.removeExtra(SHOW_SELECT_ACCOUNT)
    }

    companion object {
        const val RELOAD_EQUIPMENT_STATE = "reload_equipment_state"
        const val OPEN_TAB_DEEP_LINK = "open_tab_deep_link"
        const val DO_NOT_ASK_NOTIFICATION_PERMISSION = "DO_NOT_ASK_NOTIFICATION_PERMISSION"
        const val SHOW_LOADER_ONLY = "show_loader_only"
        const val RELOAD_PROFILE = "reload_profile"
        const val DEEP_LINK_DATA: String = "deep_link_data"
        const val SHOW_SELECT_ACCOUNT = "show_select_account"
        const val SHOW_PRODUCTION_DIALOG_ALERT_KEY = "show_production_alert_key"
        const val FORCE_RELOAD = 1
        const val SKIP_RELOAD = 2

        const val RELOAD_ON_DEMAND = -1
    }
}
