/*
 * Wraps the view model's forced profile refresh as a plain no-argument callback.
 */
package com.elterel.unitedrentals.invoices.views

import com.elterel.unitedrentals.invoices.InvoicesViewModel

internal class ProfileForceRefreshAction(private val viewModel: InvoicesViewModel) : () -> Unit {
    override operator fun invoke() {
        viewModel.profileForceRefresh()
    }
}
