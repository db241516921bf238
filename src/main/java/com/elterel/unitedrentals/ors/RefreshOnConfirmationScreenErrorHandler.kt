/*
 * A callable taking a Throwable that hands every error it receives to the view model's
 * handleError, so it can be passed wherever a failure callback is expected.
 */
package com.elterel.unitedrentals.ors

internal class RefreshOnConfirmationScreenErrorHandler(private val viewModel: RentMarketplaceViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.handleError(error)
    }
}
