/*
 * Opens the link rental account screen from the activity, casting the given source screen to the
 * account selector model it expects.
 */
package com.elterel.unitedrentals.login.shared

import com.elterel.unitedrentals.core.presenters.accounts.AccountSelectorContract
import com.elterel.unitedrentals.main.MainActivity

internal class NavigateToLinkRentalAccount(
    private val activity: MainActivity
) {
    suspend operator fun invoke(from: NavigationFlowSourceScreen) {
        activity.navigateToLinkRentalAccount(from as AccountSelectorContract.Model)
    }
}
