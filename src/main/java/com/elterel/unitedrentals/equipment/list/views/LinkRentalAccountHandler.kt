/*
 * Sends the user into the link-rental-account flow through the main activity.
 */
package com.elterel.unitedrentals.equipment.list.views

import com.elterel.unitedrentals.core.presenters.accounts.AccountSelectorContract
import com.elterel.unitedrentals.login.shared.NavigationFlowSourceScreen
import com.elterel.unitedrentals.main.MainActivity

/**
 * Handler for linking rental account.
 */
class LinkRentalAccountHandler(
    private val mainActivity: MainActivity
) {
    /**
     * The argument must actually be an AccountSelectorContract.Model, or the cast throws
     * ClassCastException.
     */
    suspend operator fun invoke(args: NavigationFlowSourceScreen) =
        mainActivity.navigateToLinkRentalAccount(args as AccountSelectorContract.Model)
}
