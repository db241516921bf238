/*
 * Declares the account switch event, tagged with its source screen.
 */
package com.elterel.unitedrentals.urshared.analytics

interface AccountsAnalytics {
    fun accountSwitch(
        accountSwitchSource: AccountSwitchSource
    )
}
