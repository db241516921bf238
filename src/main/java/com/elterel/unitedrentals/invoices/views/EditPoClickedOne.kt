/*
 * Adapts editPoClicked into a function object of type (InvoiceListItem) -> Boolean, capturing both
 * view models once at construction.
 */
package com.elterel.unitedrentals.invoices.views

import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.NativeInvoicesViewModel
import com.elterel.unitedrentals.invoices.navigation.NavigationViewModel

internal class EditPoClickedOne(
    private val nativeInvoicesViewModel: NativeInvoicesViewModel,
    private val navigationViewModel: NavigationViewModel
) : (InvoiceListItem) -> Boolean {

    /**
     * Returns editPoClicked's result unchanged for the clicked item.
     */
    override fun invoke(it: InvoiceListItem): Boolean {
        return editPoClicked(nativeInvoicesViewModel, navigationViewModel, it)
    }
}
