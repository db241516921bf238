/*
 * Wraps editPoClicked as an (InvoiceListItem) -> Boolean value that holds the invoices and
 * navigation view models it needs.
 */
package com.elterel.unitedrentals.invoices.views

import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.NativeInvoicesViewModel
import com.elterel.unitedrentals.invoices.navigation.NavigationViewModel

internal class EditPoClickedThree(
    private val nativeInvoicesViewModel: NativeInvoicesViewModel,
    private val navigationViewModel: NavigationViewModel
) : (InvoiceListItem) -> Boolean {

    /**
     * Delegates straight to editPoClicked and returns its result as is.
     */
    override fun invoke(it: InvoiceListItem): Boolean {
        return editPoClicked(nativeInvoicesViewModel, navigationViewModel, it)
    }
}
