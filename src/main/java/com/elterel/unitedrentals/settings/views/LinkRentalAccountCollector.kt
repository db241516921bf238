/*
 * Forwards each emitted source screen to the activity's link-rental-account navigation, which
 * takes an AccountSelectorContract.Model.
 */
package com.elterel.unitedrentals.settings.views

import com.elterel.unitedrentals.core.presenters.accounts.AccountSelectorContract
import com.elterel.unitedrentals.login.shared.NavigationFlowSourceScreen
import com.elterel.unitedrentals.main.MainActivity

import kotlinx.coroutines.flow.FlowCollector

internal class LinkRentalAccountCollector(
    private val activity: MainActivity
) : FlowCollector<NavigationFlowSourceScreen> {

    override suspend fun emit(value: NavigationFlowSourceScreen) {
        // Emitted values must also be AccountSelectorContract.Model instances; any other
        // NavigationFlowSourceScreen makes this cast throw ClassCastException.
        activity.navigateToLinkRentalAccount(value as AccountSelectorContract.Model)
    }
}
