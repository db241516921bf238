/*
 * Turns editPoClicked into a function object over an invoice item, keeping both view models it is
 * built with for each call.
 */
package com.elterel.unitedrentals.invoices.views

import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.NativeInvoicesViewModel
import com.elterel.unitedrentals.invoices.navigation.NavigationViewModel

internal class EditPoClickedTwo(
    private val nativeInvoicesViewModel: NativeInvoicesViewModel,
    private val navigationViewModel: NavigationViewModel
) : (InvoiceListItem) -> Boolean {

    /**
     * Passes the item and stored view models through and returns editPoClicked's result.
     */
    override fun invoke(it: InvoiceListItem): Boolean {
        return editPoClicked(nativeInvoicesViewModel, navigationViewModel, it)
    }
}
