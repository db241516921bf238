/*
 * Lists the screens a navigation flow can start from, mostly split by whether an account exists.
 * As an AccountSelectorContract.Model, each value can serve as the selector's model.
 */
package com.elterel.unitedrentals.login.shared

import com.elterel.unitedrentals.core.presenters.accounts.AccountSelectorContract

enum class NavigationFlowSourceScreen : AccountSelectorContract.Model {
    SelectAccount,
    FirstSetup,
    DashboardNoAccount,
    DashboardWithAccount,
    DashboardWithAccountForceReloadEquipment,
    DashboardWithAccountForceReloadEquipmentNoSelector,
    EquipmentNoAccount,
    EquipmentWithAccount,
    SettingsNoAccount,
    SettingsWithAccount,
    InvoicesNoAccount,
    InvoicesWithAccount
}
