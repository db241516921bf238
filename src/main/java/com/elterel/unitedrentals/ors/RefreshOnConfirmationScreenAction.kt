/*
 * A no-argument callable that, each time it is invoked, tells the view model the profile has been
 * fetched.
 */
package com.elterel.unitedrentals.ors

internal class RefreshOnConfirmationScreenAction(private val viewModel: RentMarketplaceViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onProfileFetched()
    }
}
